/*
 * Static helpers that have Glide load an image from a string URL, Uri or File into an ImageView.
 * The overloads with a context argument add a cross-fade, high priority and disk caching of both
 * source and resized images. The two-argument form uses the app-wide context from ContextUtils
 * with Glide's defaults.
 */
package com.valletia.common.http;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valletia.common.utils.ContextUtils;

import java.io.File;

public class GlideClient {
  public static String testImg = "https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/bd_logo1_31bdc765.png";

  public static void load(String url, ImageView iv) {
    // An application context is not bound to any screen, so this load is not paused or cleared
    // when the view's activity or fragment stops.
    Glide.with(ContextUtils.getContext()).load(url).into(iv);
  }

  public static void load(Context context, String url, ImageView iv) {
    Glide.with(context).load(url).crossFade().priority(Priority.HIGH)
        .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
  }

  public static void load(Context context, Uri url, ImageView iv) {
    Glide.with(context).load(url).crossFade().priority(Priority.HIGH)
        .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
  }

  public static void load(Context context, File url, ImageView iv) {
    Glide.with(context).load(url).crossFade().priority(Priority.HIGH)
        .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
  }

  public static void load(Activity context, String url, ImageView iv) {
    Glide.with(context).load(url).crossFade().priority(Priority.HIGH)
        .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
  }

  /**
   * Support and framework Fragment types each get an overload so that Glide.with can tie the load
   * to that fragment's lifecycle.
   */
  public static void load(Fragment context, String url, ImageView iv) {
    Glide.with(context).load(url).crossFade().priority(Priority.HIGH)
        .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
  }

  public static void load(android.app.Fragment context, String url, ImageView iv) {
    Glide.with(context).load(url).crossFade().priority(Priority.HIGH)
        .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
  }

  public static void load(FragmentActivity context, String url, ImageView iv) {
    Glide.with(context).load(url).crossFade().priority(Priority.HIGH)
        .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
  }
}
