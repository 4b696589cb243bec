package com.amazon.mp3.card;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses supply the container through createContentContainer, which is called from this
 * constructor before their own fields are set, so it must not depend on subclass state.
 */
abstract class AbstractCardLayoutManager implements LayoutManager {

    protected final Activity mContext;
    protected ViewGroup mContainer;

    /**
     * Initializes the layout manager
     *
     * @param parent The parent viewgroup in which the contents will be added
     * @param index The position in the parent at which the contents are inserted
     */
    public AbstractCardLayoutManager(final ViewGroup parent, final int index) {
        // The cast fails unless the parent view was created with an Activity context.
        mContext = (Activity) parent.getContext();
        mContainer = createContentContainer();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The container fills the parent and is inserted at the given index, so the index must be
        // within the parent's current child count.
        parent.addView(mContainer, index, params);
    }

    /**
     * Add a view to the layout
     *
     * @param view The view to add
     */
    @Override
    public void addView(final View view) {
        mContainer.addView(view);
    }

    /**
     * Removes all views
     */
    @Override
    public void clearAll() {
        mContainer.removeAllViews();
    }

    /**
     * Creates the widget who will be responsible to display
     * the content of the Card
     *
     * @return the view responsible to contain the content
     */
    protected abstract ViewGroup createContentContainer();
}
