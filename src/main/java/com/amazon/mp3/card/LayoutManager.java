package com.amazon.mp3.card;

import android.view.View;

/**
 * Interface defining the contract for layout managers that are used with cards
 *
 * Views are added to a layout manager in order. The way the views are arranged is determined
 * by the LayoutManager. Layout Managers are used to add views to a card so they can be laid out in
 * a linear manner, in rows and columns (ie grid layout), in two columns (ie common layout with left
 * thumbnail and right text), or may be something more free-form and arbitrary.
 *
 * The CardLayout contains properties that help the layout manager differentiate how views should
 * be added to the layout manager but the CardLayoutType is the main driver behind the LayoutManager.
 *
 */

public interface LayoutManager {
    /**
     * Views are laid out in the order they are added.
     */
    void addView(View v);
    /**
     * Removes all added views; the manager should then be ready to accept new views from the
     * start.
     */
    void clearAll();
}
