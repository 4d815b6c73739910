/*
 * Each image library subclasses it, with its own request-options type as T.
 */
package image.loader.factory;

import image.loader.options.ImageOptions;

/**
 * Turns the app's ImageOptions into an image library's own request options.
 */
public abstract class OptionsFactory<T> {
  public abstract T create(ImageOptions options);
}
