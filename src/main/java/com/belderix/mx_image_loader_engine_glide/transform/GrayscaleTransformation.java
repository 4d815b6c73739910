/*
 * A Glide bitmap transformation that desaturates the image into a pooled bitmap of the source's
 * size; every instance is equal to every other and shares one cache key.
 */
package com.belderix.mx_image_loader_engine_glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Draws the image without colour.
 */
public class GrayscaleTransformation extends BitmapTransformation {
  private static final String ID = "GrayscaleTransformation";

  public GrayscaleTransformation(Context context) {
  }

  @Override
  protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    // getConfig can return null, and ARGB_8888 is used then.
    Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
    // outWidth and outHeight are ignored; the result keeps the source's dimensions.
    Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);
    ColorMatrix matrix = new ColorMatrix();
    // Saturation 0 turns each colour into its grey level while alpha is kept.
    matrix.setSaturation(0f);
    Paint paint = new Paint();
    paint.setColorFilter(new ColorMatrixColorFilter(matrix));
    new Canvas(bitmap).drawBitmap(toTransform, 0, 0, paint);
    return bitmap;
  }

  /**
   * Any two instances are equal, matching the fixed hashCode and disk cache key Glide uses to
   * reuse results.
   */
  @Override
  public boolean equals(Object o) {
    return o instanceof GrayscaleTransformation;
  }

  @Override
  public int hashCode() {
    return ID.hashCode();
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID.getBytes(CHARSET));
  }
}
