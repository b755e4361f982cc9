/*
 * One shared instance loads an image URL into a view with Glide, with no placeholder or sizing;
 * Glide takes the request's lifetime from the context.
 */
package com.valletia.professor.im.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the IM layer's avatars.
 */
public class ImageLoaderUtil {

    private static final ImageLoaderUtil instance = new ImageLoaderUtil();

    public static ImageLoaderUtil getInstance() {
        return instance;
    }

    public void displayImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }
}
