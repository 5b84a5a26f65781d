/*
 * Copies a source bitmap into a new size × size ARGB bitmap, keeping only an anti-aliased circle
 * inscribed in that square.
 */
package com.velbevel.cheerlife.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class Proccess_circle_image {
    public Bitmap processImage(Bitmap bitmap, float size) {
        Bitmap b = Bitmap.createBitmap((int) size, (int) size,Bitmap.Config.ARGB_8888);
        // CLAMP with no matrix means no scaling: the source's top-left corner sits at the origin,
        // and a smaller source has its edge pixels stretched outward.
        BitmapShader shader = new BitmapShader (bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Canvas c = new Canvas(b);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        // For a size of 100, the circle is centered at (50, 50) with radius 50.
        c.drawCircle(size / 2.0f, size / 2.0f, size / 2.0f, paint);
        return b;
    }
}
