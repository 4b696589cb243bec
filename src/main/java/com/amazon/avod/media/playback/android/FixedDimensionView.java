package com.amazon.avod.media.playback.android;

/**
 * Can be implemented by any subclass of {@link android.view.View} to render content at fixed
 * pixel dimensions. This is typically useful for setting the height and width to the decoded
 * dimensions of a video.
 */
public interface FixedDimensionView {
  /**
   * Sets the pixel size of the rendered content, for example the decoded video width and height.
   */
  void setFixedDimensions(int width, int height);
}
