/*
 * Holds every load setting in private fields that only the nested Builder writes; fields without a
 * setter keep their initial values.
 */
package image.loader.options;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * How one image is loaded and shown; built with {@link Builder}. Effects is a bit mask: 1 gray,
 * 8 blur. Corner direction uses the corner bits 0x1000 top left, 0x100 top right, 0x1 bottom left,
 * 0x10 bottom right (0x1111, all four, by default).
 */
public class ImageOptions {
  /**
   * ARGB_8888 by default, which uses four bytes per pixel.
   */
  private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
  /**
   * Width and height stay 0 because the Builder has no setter for them.
   */
  private int width;
  private int height;
  private boolean diskCacheEnabled = true;
  private boolean cacheInMemory = true;
  private boolean gif;
  private boolean preload;
  private float thumbnail;
  /**
   * -1 lies outside the generated resource ids, which are positive.
   */
  private int placeholderResId = -1;
  private Drawable placeholderDrawable;
  private int errorResId = -1;
  private Drawable errorDrawable;
  private int effects;
  private View blurTargetView;
  private int blurRadius;
  private int blurSample = 1;
  private ScaleMode scaleMode = ScaleMode.None;
  private int cornerRadius;
  private int cornerStyle;
  private int cornerDirection = 0x1111;

  public Bitmap.Config getBitmapConfig() { return bitmapConfig; }
  public int getWidth() { return width; }
  public int getHeight() { return height; }
  public boolean isDiskCacheEnabled() { return diskCacheEnabled; }
  public boolean isCacheInMemory() { return cacheInMemory; }
  public boolean isGif() { return gif; }
  public boolean isPreload() { return preload; }
  public float getThumbnail() { return thumbnail; }
  public int getPlaceholderResId() { return placeholderResId; }
  public Drawable getPlaceholderDrawable() { return placeholderDrawable; }
  public int getErrorResId() { return errorResId; }
  public Drawable getErrorDrawable() { return errorDrawable; }
  public int getEffects() { return effects; }
  public View getBlurTargetView() { return blurTargetView; }
  public int getBlurRadius() { return blurRadius; }
  public int getBlurSample() { return blurSample; }
  public ScaleMode getScaleMode() { return scaleMode; }
  public int getCornerRadius() { return cornerRadius; }
  public int getCornerStyle() { return cornerStyle; }
  public int getCornerDirection() { return cornerDirection; }

  public static class Builder {
    /**
     * Every setter writes into this one object and build hands out that same object, so anything
     * set after build changes the options already built.
     */
    private final ImageOptions options = new ImageOptions();

    public Builder setScaleMode(ScaleMode scaleMode) {
      options.scaleMode = scaleMode;
      return this;
    }

    /**
     * The radius in pixels, as ImageLoader.display passes it; the default is 0.
     */
    public Builder setCornerRadius(int cornerRadius) {
      options.cornerRadius = cornerRadius;
      return this;
    }

    /**
     * Corner bits combine with a bitwise or: 0x1000 | 0x100 = 0x1100 selects the two top corners.
     */
    public Builder setCornerDirection(int cornerDirection) {
      options.cornerDirection = cornerDirection;
      return this;
    }

    /**
     * Stored as given; ImageOptions puts no range on it.
     */
    public Builder setThumbnail(float thumbnail) {
      options.thumbnail = thumbnail;
      return this;
    }

    public Builder setPreload(boolean preload) {
      options.preload = preload;
      return this;
    }

    public ImageOptions build() {
      return options;
    }
  }
}
