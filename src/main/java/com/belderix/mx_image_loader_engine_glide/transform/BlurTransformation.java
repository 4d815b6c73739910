/*
 * Blurs bitmaps by drawing them, shrunk by the sample size, onto a pooled bitmap and passing that
 * bitmap with the radius to BlurUtils.blur. As a Glide Transformation, it is identified for
 * equality and cache keys by radius and sample. blurToView instead blurs the part of a loaded
 * bitmap that lies under another view and sets the result as that view's background.
 */
package com.belderix.mx_image_loader_engine_glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class BlurTransformation implements Transformation<Bitmap> {
  private int radius;
  private int sampleSize;
  private BitmapPool bitmapPool;

  public BlurTransformation(Context context, BitmapPool pool, int radius, int sampleSize) {
    bitmapPool = pool;
    this.radius = radius;
    this.sampleSize = sampleSize;
  }

  @NonNull
  @Override
  public Resource<Bitmap> transform(@NonNull Context context,
                              @NonNull Resource<Bitmap> resource,
                              int outWidth,
                              int outHeight) {
    Bitmap source = resource.get();
    int width = source.getWidth();
    int height = source.getHeight();

    // sampleSize must be positive, since 0 throws here. Example: 1000 by 600 with sample 4 gives
    // 250 by 150, and the 1/4 canvas scale draws the whole source into it.
    width = width / sampleSize;
    height = height / sampleSize;
    Bitmap.Config config = null;
    // A null config falls back to ARGB_8888.
    if(source.getConfig()!=null){
      config = source.getConfig();
    }else {
      config = Bitmap.Config.ARGB_8888;
    }
    // A matching pooled bitmap is reused; otherwise a new one is created.
    Bitmap bitmap = bitmapPool.getDirty(width, height, config);
    if (bitmap == null) {
      bitmap = Bitmap.createBitmap(width, height, config);
    }
    Canvas canvas = new Canvas(bitmap);
    canvas.scale(1 / (float)sampleSize, 1 / (float)sampleSize);
    Paint paint = new Paint();
    // Bitmap filtering smooths the downscale.
    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
    canvas.drawBitmap(source, 0, 0, paint);
    bitmap = BlurUtils.blur(bitmap, radius, true);
    // Tying the result to the pool lets Glide return the bitmap to the pool when the resource is
    // released.
    return BitmapResource.obtain(bitmap, bitmapPool);
  }

  @Override
  public boolean equals(Object obj) {
    // Equality compares the id's hash, so instances with the same radius and sample count as
    // equal.
    return this.hashCode() == obj.hashCode();
  }

  @Override
  public int hashCode() {
    return this.getId().hashCode();
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // The id goes into the disk cache key, so results with a different radius or sample are cached
    // separately.
    byte[] id = getId().getBytes();
    messageDigest.update(id);
  }

  private String getId() {
    return "BlurTransformation(radius=" + radius + ", sample=" + sampleSize + ")";
  }

  public void blurToView(Bitmap source, View iv, View applyView) {
    int height = 0, width = 0;
    float setX = 0, setY = 0;
    if(iv != null){
      // Maps view pixels to source pixels, then shrinks by the sample. Example: a 1080-wide source
      // in a 540-wide view with sample 4 gives 0.5, so a 400-wide applyView at left 100 yields a
      // 200-wide bitmap shifted by -50.
      float ivBitmapScaleW = ((float)source.getWidth()/iv.getMeasuredWidth())/sampleSize;
      float ivBitmapScaleH = ((float)source.getHeight()/iv.getMeasuredHeight())/sampleSize;
      height = (int)(applyView.getMeasuredHeight() * ivBitmapScaleH);
      width = (int)(applyView.getMeasuredWidth() * ivBitmapScaleW);
      setX = -applyView.getLeft() * ivBitmapScaleW;
      setY = -applyView.getTop() * ivBitmapScaleH;
    }else{
      // Without a source view, the source is treated as view-sized and only the sample scales it.
      width = applyView.getWidth()/sampleSize;
      height = applyView.getHeight()/sampleSize;
      setX = -applyView.getLeft()/sampleSize;
      setY = -applyView.getTop()/sampleSize;
    }

    // An unmeasured or tiny area leaves the background unchanged.
    if(height == 0 || width == 0) {
      Log.d("blurtest","size==0");
      return;
    }
    Bitmap blur = bitmapPool.getDirty(width, height, Bitmap.Config.ARGB_8888);
    if (blur == null) {
      blur = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
    Canvas canvas = new Canvas(blur);
    // Translating before scaling keeps the offset in output pixels, which moves the region under
    // applyView to the bitmap's origin.
    canvas.translate(setX, setY);
    canvas.scale(1 / (float)sampleSize, 1 / (float)sampleSize);
    Paint paint = new Paint();
    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
    canvas.drawBitmap(source, 0, 0, paint);
    blur = BlurUtils.blur(blur, radius, true);
    applyView.setBackground(new BitmapDrawable(applyView.getResources(), blur));
    applyView.invalidate();
  }

}
