package com.amazon.mp3.fragment.view.recyclerview.listener;

/**
 * Should be extended by all appropriate listeners.
 */
public interface BaseRecyclerViewListener {
}
