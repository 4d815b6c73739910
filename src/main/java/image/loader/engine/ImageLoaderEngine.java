/*
 * Declares the calls that ImageLoader forwards to an image library: setup and release, url loads
 * for an activity or any context, a blurred load and a resource load.
 */
package image.loader.engine;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import image.loader.options.ImageOptions;

/**
 * What an image library does for the app; GlideImageLoader is the one in use.
 */
public interface ImageLoaderEngine {
  void loadUrl(Activity activity, ImageView iv, String url, ImageOptions options);

  void loadUrl(Context context, ImageView iv, String url, ImageOptions options);

  void loadUrlBlur(Context context, ImageView iv, String icon, int blurRadius);

  void loadResource(Context context, ImageView iv, int resId);

  void init(Context context);

  void release();
}
