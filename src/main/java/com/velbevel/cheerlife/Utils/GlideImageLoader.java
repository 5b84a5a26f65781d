package com.velbevel.cheerlife.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads each banner picture (a URL) with Glide, cropped to the page and, unless isRoundImage is
 * turned off, with 8 dp round corners.
 */
public class GlideImageLoader extends ImageLoader {
    public boolean isRoundImage = true;

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (isRoundImage) {
            Glide.with(context).load(path)
                    .transform(new CenterCrop(), new RoundedCorners((int) ScreenSizeHelper.convertDpToPixel(8, context)))
                    .into(imageView);
        } else {
            Glide.with(context).load(path).centerCrop().into(imageView);
        }
    }
}
