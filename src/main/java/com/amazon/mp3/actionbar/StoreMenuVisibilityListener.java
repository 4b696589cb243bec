/*
 * A single callback that shows or hides a store menu according to the given visibility flag.
 */
package com.amazon.mp3.actionbar;

public interface StoreMenuVisibilityListener {
    void toggleStoreMenuVisibility(boolean visible);
}
