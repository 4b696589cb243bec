/*
 * Holds the converted device blocks, storing and returning the very list reference it was given.
 */
package com.amazon.music.uicasting;

import com.amazon.music.model.Block;

import java.util.List;

public class UiDeviceListResult {

  private final List<Block> blocks;

  UiDeviceListResult( List<Block> blocks) {
    this.blocks = blocks;
  }

  public List<Block> getBlocks() {
    return blocks;
  }
}
