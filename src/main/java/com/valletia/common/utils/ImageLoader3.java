package com.valletia.common.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from a URL into an ImageView through Glide, showing the given drawable while it
 * loads and when the URL is empty or fails.
 */
public class ImageLoader3 {

    public static void load(String url, ImageView imageView, int defaultRes) {
        // dontAnimate: a cross-fade would replace the drawable of a CircleImageView mid-draw.
        Glide.with(imageView.getContext()).load(url).placeholder(defaultRes).error(defaultRes)
                .dontAnimate().into(imageView);
    }

    public static void loadImage(String url, ImageView imageView, int defaultRes) {
        load(url, imageView, defaultRes);
    }
}
