package com.amazon.mp3.reactnativemodule.provider;

import androidx.appcompat.widget.Toolbar;

/**
 * Supplies the Toolbar widget from the AndroidX appcompat library.
 */
public interface ToolbarProvider {
    /*Android's open source provided Toolbar*/
    Toolbar getToolbar();
}
