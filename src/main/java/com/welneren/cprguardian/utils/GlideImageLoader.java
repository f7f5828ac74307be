package com.welneren.cprguardian.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.welneren.cprguardian.R;

import java.io.File;

/**
 * Loads the image picker's pictures (local files) with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(new File(path))
                .error(R.mipmap.photo_loadfailed)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Glide's memory cache needs a context, which this loader does not hold; nothing to clear.
     */
    @Override
    public void clearMemoryCache() {
    }
}
