package com.amazon.mp3.fragment.view.recyclerview.listener

import android.view.View

/**
 * Interface for handling item click events in a RecyclerView.
 *
 * This interface is intended to be implemented by objects that are interested in responding to
 * item click events in a RecyclerView. It extends {@link BaseRecyclerViewListener}.
 *
 * The {@link onClick} method is called when an item in the RecyclerView is clicked.
 *
 * @param view The View that was clicked.
 * @param position The position of the item within the RecyclerView.
 */
interface RecyclerViewItemClickListener : BaseRecyclerViewListener {

  /**
   * Handle the item click event.
   *
   * @param view The View that was clicked.
   * @param position The position of the item within the RecyclerView.
   */
  fun onClick(view: View, position: Int)
}
