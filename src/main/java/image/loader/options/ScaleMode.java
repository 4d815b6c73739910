/*
 * The scale choices an ImageOptions carries; None is its default.
 */
package image.loader.options;

public enum ScaleMode {
  None, FitCenter, CenterCrop, CenterInside, CircleCrop
}
