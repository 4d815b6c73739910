/*
 * Translates one ImageOptions into a Glide RequestOptions: pixel format, size, disk and memory
 * caching, placeholder and error images, then bitmap transformations. The transformations are
 * collected in a fixed order (blur, grayscale, scaling, rounded corners) and applied as one
 * MultiTransformation that runs them in that order. Corner directions arrive as bit codes, and
 * toCornerType maps them to a corner type through a lazily built table.
 */
package com.belderix.mx_image_loader_engine_glide.options;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.belderix.mx_image_loader_engine_glide.transform.BlurTransformation;
import com.belderix.mx_image_loader_engine_glide.transform.GrayscaleTransformation;
import com.belderix.mx_image_loader_engine_glide.transform.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

import image.loader.factory.OptionsFactory;
import image.loader.options.ImageOptions;
import image.loader.options.ScaleMode;

public class RequestOptionsFactory extends OptionsFactory<RequestOptions> {
  /**
   * Application context from the constructor; blur, grayscale and rounded corners are added only
   * when it is non-null.
   */
  private Context appContext;

  public RequestOptionsFactory(Context context) {
    this.appContext = context.getApplicationContext();
  }

  @Override
  public RequestOptions create(ImageOptions options) {
    RequestOptions ro = new RequestOptions();

    // pixel format
    if (options.getBitmapConfig() == Bitmap.Config.ARGB_8888) {
      ro.format(DecodeFormat.PREFER_ARGB_8888);
    } else {
      ro.format(DecodeFormat.PREFER_RGB_565);
    }

    // size
    if (options.getWidth() != 0 && options.getHeight() != 0) {
      ro.override(options.getWidth(), options.getHeight());
    }

    // disk cache
    if (options.isDiskCacheEnabled()) {
      // Gifs cache only their source data; other images cache both source and decoded results,
      // with animation turned off.
      if (options.isGif()) {
        ro.diskCacheStrategy(DiskCacheStrategy.DATA);
      } else {
        ro.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
      }
    } else {
      ro.diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    // cache in memory
    ro.skipMemoryCache(!options.isCacheInMemory());

    // placeholder
    if (options.getPlaceholderResId() != -1) {
      ro.placeholder(options.getPlaceholderResId());
    } else if (options.getPlaceholderDrawable() != null) {
      ro.placeholder(options.getPlaceholderDrawable());
    }

    // error
    if (options.getErrorResId() != -1) {
      ro.error(options.getErrorResId());
    } else if (options.getErrorDrawable() != null) {
      ro.error(options.getErrorDrawable());
    }

    List<Transformation> transformationList = new ArrayList<>();
    if (appContext != null) {
      // Effects form a bit mask where 8 is blur and 1 is grayscale, so 9 adds blur and then
      // grayscale. Blur forces ARGB_8888 over the format chosen above.
      if ((options.getEffects() & 8) != 0) {
        ro.format(DecodeFormat.PREFER_ARGB_8888);
        // with a target view the blur is applied to that view's background after loading instead
        if(options.getBlurTargetView() == null)
          transformationList.add(new BlurTransformation(appContext, Glide.get(appContext).getBitmapPool(), options.getBlurRadius(), options.getBlurSample()));
      }
      if ((options.getEffects() & 1) != 0) {
        transformationList.add(new GrayscaleTransformation(appContext));
      }
    }


    // scale type
    ScaleMode scaleMode = options.getScaleMode();
    // Any mode other than None, FitCenter, CircleCrop and CenterInside falls to CenterCrop.
    // Scaling runs after blur and grayscale, so those effects see the full decoded bitmap.
    if (scaleMode != ScaleMode.None) {
      if (scaleMode == ScaleMode.FitCenter) {
        transformationList.add(new FitCenter());
      } else if (scaleMode == ScaleMode.CircleCrop) {
        transformationList.add(new CircleCrop());
      } else if (scaleMode == ScaleMode.CenterInside) {
        transformationList.add(new CenterInside());
      } else {
        transformationList.add(new CenterCrop());
      }
    }

    try {
      // Corners are added last, so they are cut from the scaled bitmap.
      if (options.getCornerRadius() != 0 && appContext != null) {
        transformationList.add(new RoundedCornersTransformation(appContext, options.getCornerRadius(), 0, options.getCornerStyle(), toCornerType(options), options.getBitmapConfig()));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // With an empty list no transform is set.
    if (transformationList.size() > 0) {
      MultiTransformation mt = new MultiTransformation(transformationList);
      ro.transform(mt);
    }

    return ro;
  }

  /**
   * Each code's position equals its corner type's ordinal, so indexOf on a code yields that
   * ordinal.
   */
  private List<Integer> cornerCodes;
  // corner bits: 0x1000 top left, 0x100 top right, 0x1 bottom left, 0x10 bottom right
  private RoundedCornersTransformation.CornerType toCornerType(ImageOptions options) {
    // add(index, value) needs each index to be at most the current size, so the table builds only
    // if the ordinals run 0 to 14 in the order added. Otherwise add throws and create's catch
    // drops the corners.
    if (cornerCodes == null) {
      cornerCodes = new ArrayList<>();
      cornerCodes.add(RoundedCornersTransformation.CornerType.ALL.ordinal(), 0x1111);
      cornerCodes.add(RoundedCornersTransformation.CornerType.TOP_LEFT.ordinal(), 0x1000);
      cornerCodes.add(RoundedCornersTransformation.CornerType.TOP_RIGHT.ordinal(), 0x100);
      cornerCodes.add(RoundedCornersTransformation.CornerType.BOTTOM_LEFT.ordinal(), 0x1);
      cornerCodes.add(RoundedCornersTransformation.CornerType.BOTTOM_RIGHT.ordinal(), 0x10);
      cornerCodes.add(RoundedCornersTransformation.CornerType.TOP.ordinal(), 0x1100);
      cornerCodes.add(RoundedCornersTransformation.CornerType.BOTTOM.ordinal(), 0x11);
      cornerCodes.add(RoundedCornersTransformation.CornerType.LEFT.ordinal(), 0x1001);
      cornerCodes.add(RoundedCornersTransformation.CornerType.RIGHT.ordinal(), 0x110);
      cornerCodes.add(RoundedCornersTransformation.CornerType.OTHER_TOP_LEFT.ordinal(), 0x111);
      cornerCodes.add(RoundedCornersTransformation.CornerType.OTHER_TOP_RIGHT.ordinal(), 0x1011);
      cornerCodes.add(RoundedCornersTransformation.CornerType.OTHER_BOTTOM_LEFT.ordinal(), 0x1110);
      cornerCodes.add(RoundedCornersTransformation.CornerType.OTHER_BOTTOM_RIGHT.ordinal(), 0x1101);
      cornerCodes.add(RoundedCornersTransformation.CornerType.DIAGONAL_FROM_TOP_LEFT.ordinal(), 0x1010);
      // Example: 0x101, top right plus bottom left, sits at this position and maps back to
      // DIAGONAL_FROM_TOP_RIGHT.
      cornerCodes.add(RoundedCornersTransformation.CornerType.DIAGONAL_FROM_TOP_RIGHT.ordinal(), 0x101);
    }
    // A direction missing from the table gives indexOf -1, and values()[-1] throws. The catch in
    // create turns that into no corners. Example: 0x1100, both top bits, gives TOP.
    return RoundedCornersTransformation.CornerType.values()[cornerCodes.indexOf(options.getCornerDirection())];
  }
}
