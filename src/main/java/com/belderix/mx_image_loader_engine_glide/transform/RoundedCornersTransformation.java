/*
 * A Glide bitmap transformation that clips the source to a rounded rectangle inset by a margin,
 * rounding only the corners the CornerType selects. transform looks up the type's row in ROUNDED,
 * builds the radii array, and paints the path with a shader of the source onto a transparent
 * pooled bitmap. getId joins the parameters into one string that drives equality, hashing and the
 * disk cache key.
 */
package com.belderix.mx_image_loader_engine_glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the corners that the CornerType names, with the given radius, inside a margin.
 */
public class RoundedCornersTransformation extends BitmapTransformation {
  /**
   * The OTHER_ types round every corner but the one named; DIAGONAL_ types round the named corner
   * and the one opposite.
   */
  public enum CornerType {
    /**
     * ROUNDED is indexed by ordinal, so the order of these constants must match its rows.
     */
    ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT,
    OTHER_TOP_LEFT, OTHER_TOP_RIGHT, OTHER_BOTTOM_LEFT, OTHER_BOTTOM_RIGHT,
    DIAGONAL_FROM_TOP_LEFT, DIAGONAL_FROM_TOP_RIGHT
  }

  // Corners rounded by each CornerType, in its ordinal order: top left, top right, bottom right,
  // bottom left.
  private static final boolean[][] ROUNDED = {
      {true, true, true, true}, {true, false, false, false}, {false, true, false, false},
      {false, false, false, true}, {false, false, true, false}, {true, true, false, false},
      {false, false, true, true}, {true, false, false, true}, {false, true, true, false},
      {false, true, true, true}, {true, false, true, true}, {true, true, true, false},
      {true, true, false, true}, {true, false, true, false}, {false, true, false, true}
  };

  private final int radius;
  private final int margin;
  private final int cornerStyle;
  private final CornerType cornerType;
  private final Bitmap.Config config;

  public RoundedCornersTransformation(Context context, int radius, int margin, int cornerStyle, CornerType cornerType,
      Bitmap.Config config) {
    this.radius = radius;
    this.margin = margin;
    this.cornerStyle = cornerStyle;
    this.cornerType = cornerType;
    // A null config falls back to ARGB_8888.
    this.config = config != null ? config : Bitmap.Config.ARGB_8888;
  }

  @Override
  protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    int width = toTransform.getWidth();
    int height = toTransform.getHeight();
    Bitmap bitmap = pool.get(width, height, config);
    // The cut corners and the margin must stay transparent, so alpha is enabled on the pooled
    // bitmap.
    bitmap.setHasAlpha(true);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The CLAMP shader paints each source pixel at its own coordinates, so the path shows the
    // image unscaled.
    paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    boolean[] rounded = ROUNDED[cornerType.ordinal()];
    float[] radii = new float[8];
    for (int corner = 0; corner < 4; corner++) {
      // Each corner takes two entries, x radius then y radius, both equal; TOP gives {r, r, r, r,
      // 0, 0, 0, 0}.
      radii[corner * 2] = radii[corner * 2 + 1] = rounded[corner] ? radius : 0;
    }
    Path path = new Path();
    // For a 100 by 80 bitmap with margin 10, the rounded rectangle spans 10,10 to 90,70.
    path.addRoundRect(new RectF(margin, margin, width - margin, height - margin), radii, Path.Direction.CW);
    new Canvas(bitmap).drawPath(path, paint);
    return bitmap;
  }

  /**
   * Two instances with the same radius, margin, style and type are equal and share cached results.
   */
  private String getId() {
    return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ", style=" + cornerStyle
        + ", type=" + cornerType + ")";
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RoundedCornersTransformation && getId().equals(((RoundedCornersTransformation) o).getId());
  }

  @Override
  public int hashCode() {
    return getId().hashCode();
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(getId().getBytes(CHARSET));
  }
}
