/*
 * Blurs a bitmap, in place or in a mutable copy, with two separable box passes, horizontal then
 * vertical, over an int pixel array.
 */
package com.belderix.mx_image_loader_engine_glide.transform;

import android.graphics.Bitmap;

/**
 * A box blur over the bitmap's pixels: each pixel becomes the mean of the (2r+1) pixels around it,
 * first along rows, then along columns.
 */
public final class BlurUtils {
  private BlurUtils() {
  }

  public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
    // setPixels needs a mutable bitmap, so an immutable or non-reusable source is copied as
    // ARGB_8888.
    Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
    if (radius < 1) {
      return bitmap;
    }
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    int[] pixels = new int[w * h];
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
    int[] pass = new int[w * h];
    boxPass(pixels, pass, w, h, radius, 1, w);
    // Swapping length with lines and step with stride turns the same pass vertical, and the result
    // is written back into pixels.
    boxPass(pass, pixels, h, w, radius, w, 1);
    bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    return bitmap;
  }

  // Blurs `lines` lines of `length` pixels; step is the distance between neighbours in a line,
  // stride the distance between the starts of two lines.
  private static void boxPass(int[] in, int[] out, int length, int lines, int radius, int step, int stride) {
    for (int line = 0; line < lines; line++) {
      int start = line * stride;
      for (int i = 0; i < length; i++) {
        int a = 0, r = 0, g = 0, b = 0, n = 0;
        // The window is clipped at the edges, so with radius 2 the first pixel of a line averages
        // only pixels 0 to 2, with n equal to 3.
        for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
          int p = in[start + k * step];
          // The unsigned shift keeps alpha in 0 to 255 instead of sign-extending it.
          a += p >>> 24;
          r += (p >> 16) & 0xff;
          g += (p >> 8) & 0xff;
          b += p & 0xff;
          n++;
        }
        out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
      }
    }
  }
}
