/*
 * Callback whose single method receives changed accessibility label text.
 */
package com.amazon.podcast.views;

public interface Accessibility {
  public void onAccessibilityLabelChange(String eventText);
}
