/*
 * Loads images into ImageViews through Glide. Every load entry point picks a bitmap, gif or
 * default builder and passes it to applyOptions. That method turns ImageOptions into Glide
 * RequestOptions through RequestOptionsFactory, then adds thumbnail, preload or blur-to-background
 * handling before the request starts. The blur-named entry points only build options with a corner
 * radius and a corner direction. init must run before any load with non-null options, because it
 * sets the context that the factory, the blur and release read.
 */
package com.belderix.mx_image_loader_engine_glide.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.belderix.mx_image_loader_engine_glide.options.RequestOptionsFactory;
import com.belderix.mx_image_loader_engine_glide.transform.BlurTransformation;

import java.lang.ref.WeakReference;

import image.loader.engine.ImageLoaderEngine;
import image.loader.factory.OptionsFactory;
import image.loader.options.ImageOptions;

public class GlideImageLoader implements ImageLoaderEngine {
  /**
   * Set only by init and null until then; it is kept as passed, not as the application context.
   */
  private Context context;
  /**
   * True from init until release has run on the main thread, so release does nothing before init
   * or after it has run.
   */
  private boolean initialized = false;
  private String resolveUrl(String url) {
    if (url == null) return "";

    // map asset and absolute file paths to URIs Glide can load
    if (url.startsWith("assets://")) {
      return url.replace("assets://","file:///android_asset/");
    } else if (url.startsWith("/")) {
      return "file://" + url;
    }
    return url;
  }

  /**
   * radius becomes the corner radius and sample becomes the corner direction, so
   * RequestOptionsFactory rounds the corners that sample names; no effect bit is set here.
   */
  private ImageOptions createBlurConfig(int radius,  int sample) {
    ImageOptions.Builder builder = new ImageOptions.Builder();
    builder.setCornerRadius(radius);
    builder.setCornerDirection(sample);
    return builder.build();
  }

  @Override
  public void loadUrl(Activity activity, ImageView iv, String url, ImageOptions options) {
    submitRequest(Glide.with(activity), url, iv, options);
  }
  public void loadUrl(Context context, ImageView iv, String url, ImageOptions options) {
    submitRequest(Glide.with(context), url, iv, options);
  }

  @Override
  public void loadUrlBlur(Context context, ImageView iv, String icon, int blurRadius) {
    // Defaults the direction to 0x1111, the same all-corners code that loadResourceBlur passes.
    loadUrlBlur(context, iv, icon, blurRadius, 0x1111);
  }

  public void loadUrlBlur(Context context, ImageView iv, String icon, int blurRadius, int blurSample) {
    ImageOptions option = null;
    // A radius of zero or below leaves the options null, which gives a plain load with no
    // RequestOptions applied.
    if (blurRadius > 0) {
      option = createBlurConfig(blurRadius, blurSample);
    }

    loadUrl(context, iv, icon, option);
  }

  @Override
  public void loadResource(Context context, ImageView iv, int resId) {
    // -1 fails the radius check in loadResourceBlurDirected, so this ends as a plain load with
    // null options.
    loadResourceBlur(context, iv, resId, -1);
  }

  public void loadResource(Context context, ImageView iv, int resId, ImageOptions options) {
    if (context == null) return;
    RequestBuilder r;
    // Resources use Glide's default drawable builder unless the gif flag asks for asGif; unlike
    // submitRequest, they never force asBitmap.
    if (options != null && options.isGif()) {
      r = Glide.with(context).asGif().load(resId);
    } else {
      r = Glide.with(context).load(resId);
    }
    applyOptions(r, iv, options);
  }

  public void loadResourceBlur(Context context, ImageView iv, int resId, int blurRadius) {
    // 0x1111 is all four corner bits, which toCornerType maps to ALL.
    loadResourceBlurDirected(context, iv, resId, blurRadius, 0x1111);
  }

  public void loadResourceBlurDirected(Context context, ImageView iv, int resId, int blurRadius, int direction) {
    ImageOptions option = null;
    if (blurRadius > 0) {
      option = createBlurConfig(blurRadius,direction);
    }

    loadResource(context, iv, resId, option);
  }

  private void submitRequest(RequestManager manager, String url, ImageView iv, ImageOptions options) {
    RequestBuilder r;
    // Only options with the gif flag take the gif builder. Null and non-gif options both take the
    // bitmap builder.
    if (options == null) {
      r = manager.asBitmap();
    } else if (options.isGif()){
      r = manager.asGif();
    } else {
      r = manager.asBitmap();
    }
    r.load(resolveUrl(url));
    applyOptions(r,iv,options);
  }

  private void applyOptions(RequestBuilder r, ImageView iv, ImageOptions options) {
    WeakReference<ImageView> ivWeak = new WeakReference<>(iv);
    if (ivWeak.get() == null) return;
    // Without options the request goes straight into the view with Glide defaults, and the
    // thumbnail, preload and blur steps are skipped.
    if (options == null) {
      if (ivWeak.get() != null) {
        r.into(ivWeak.get());
      }
      return;
    }
    // Needs the context from init, because the factory's constructor asks it for the application
    // context.
    OptionsFactory<RequestOptions> op = new RequestOptionsFactory(context);
    RequestOptions ro = op.create(options);
    if (ro != null) {
      r.apply(ro);
    }


    // Thumbnail
    if (options.getThumbnail() != 0.0f) {
      // 0 means no thumbnail and a negative value throws. A positive value is Glide's size
      // multiplier: 0.25 shows a quarter-size load until the full image arrives.
      if (options.getThumbnail() < 0) {
        throw new IllegalArgumentException("thumbnail value cannot a minus value");
      } else {
        r.thumbnail(options.getThumbnail());
      }
    }

    // Preload only fills Glide's caches; the ImageView is left unchanged.
    if (options.isPreload()){
      r.preload();
    } else if(options.getBlurTargetView() != null) {
      // the blur is drawn onto the target view's background once the image is ready
      final RequestListener requestListener = new RequestListener() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
          return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
          // Gif loads deliver a non-Bitmap resource and skip the blur. into(ImageView) gives a
          // ViewTarget, whose view becomes the source view for blurToView.
          if (resource instanceof Bitmap && target instanceof ViewTarget) {
                final View view = ((ViewTarget) target).getView();
                if(options.getBlurTargetView().getMeasuredHeight() == 0){
                  //height may be 0
                  ViewTreeObserver observer = options.getBlurTargetView().getViewTreeObserver();
                  // A dead observer can take no listener, so in that case no blur is drawn.
                  if(observer.isAlive()){
                    // The blur waits for the first pre-draw, after layout has sized the view; the
                    // listener removes itself so that later frames do not blur again.
                    observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                      @Override
                      public boolean onPreDraw() {
                        ViewTreeObserver observer = options.getBlurTargetView().getViewTreeObserver();
                        observer.removeOnPreDrawListener(this);

                        new BlurTransformation(context, Glide.get(context).getBitmapPool(), options.getBlurRadius(), options.getBlurSample()).blurToView((Bitmap)resource, view, options.getBlurTargetView());
                        // false cancels only this drawing pass, and blurToView has already
                        // invalidated the view for the next one.
                        return false;
                      }
                    });
                  }
                }else {

                  new BlurTransformation(context, Glide.get(context).getBitmapPool(), options.getBlurRadius(), options.getBlurSample()).blurToView((Bitmap)resource, view, options.getBlurTargetView());
                }


          }
          // false from either callback lets Glide go on to set the resource or the error into the
          // ImageView as usual.
          return false;
        }
      };
      if (ivWeak.get() != null) {
        r.listener(requestListener).into(ivWeak.get());
      }
    }
    else if (ivWeak.get() != null) {
      r.into(ivWeak.get());
    }
  }

  public void clearMemory() {
    // Glide requires clearMemory to run on the main thread.
    Glide.get(context).clearMemory();
  }

  @Override
  public void init(Context context) {
    this.context = context;
    Glide.get(context.getApplicationContext()).setMemoryCategory(MemoryCategory.NORMAL);
    initialized = true;
  }

  @Override
  public void release() {
    if (initialized) {
      // Calls from other threads are posted to the main looper. Until that post runs, initialized
      // stays true, so a second release posts again.
      if (Looper.getMainLooper() == Looper.myLooper()) {
        clearMemory();
        Glide.with(context).onDestroy();
        initialized = false;
      } else {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
          @Override
          public void run() {
            clearMemory();
            Glide.with(context).onDestroy();
            initialized = false;
          }
        });
      }


    }
  }
}
