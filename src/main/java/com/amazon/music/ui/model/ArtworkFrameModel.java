/*
 * Block subtype that passes null to the Block constructor and nests playback-state and play-icon
 * enums.
 */
package com.amazon.music.ui.model;

import com.amazon.music.model.Block;

public class ArtworkFrameModel extends Block {

  protected ArtworkFrameModel() {
    super(null);
  }

  public enum PlayState {
    STOPPED, PAUSED, PLAYING;
  }

  public enum PlayIconType {
    PLAY_ICON, STATION_ICON;
  }
}
