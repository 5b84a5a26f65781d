// Stand-in for the youth Banner library (not served here): the base of the loader that a Banner
// uses to make each page's ImageView and to put an image (a URL, file, resource id...) into it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
