/*
 * Gives the React module a toolbar fixed at construction and returns that same instance on every
 * call.
 */
package com.amazon.music.connect.feed;

import androidx.appcompat.widget.Toolbar;

import com.amazon.mp3.reactnativemodule.provider.ToolbarProvider;

public class DefaultToolbarProvider implements ToolbarProvider {

  private final Toolbar toolbar;

  public DefaultToolbarProvider(Toolbar toolbar) {
    this.toolbar = toolbar;
  }

  @Override
  public Toolbar getToolbar() {
    return toolbar;
  }
}
