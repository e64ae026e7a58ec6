package com.privatra.dny01.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads each banner slide's image (normally a URL string) into its ImageView with Glide.
 */
public class BannnerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path is passed to Glide unchanged, so any model Glide loads works here.
        Glide.with(context).load(path).into(imageView);
    }
}
