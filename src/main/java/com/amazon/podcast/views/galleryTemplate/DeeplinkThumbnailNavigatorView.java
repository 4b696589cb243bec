/*
 * Renders a thumbnail navigation widget as a header over a vertical grid whose column count comes
 * from resources. init works out one item width from the screen width, the gutter and the item
 * margins, and passes it to the adapter with the item height; MarginItemDecoration then adds the
 * spacing those margins allow for. bind sets the header and items and stores the widget's onViewed
 * and onContentFirstViewed method lists. handleOnViewed later sends those lists through the
 * dispatcher under the owner id.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.ThumbnailNavigationWidgetElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.deeplinkThumbnailNavigator.DeeplinkThumbnailNavigatorAdapter;

import java.util.List;

public final class DeeplinkThumbnailNavigatorView extends LinearLayout implements ScrollableWidgetView {

    private EmberTextView header;
    private RecyclerView recyclerView;
    private String ownerId;
    private MethodsDispatcher methodsDispatcher;
    private int numberOfItemsPerRow;
    private int itemWidth;
    private List<Method> onViewed;
    private List<Method> onContentFirstViewed;
    /**
     * Starts true and is set false after the first onContentFirstViewed dispatch; nothing resets
     * it, so a view rebound to another element does not send those methods again.
     */
    private boolean isFirstView = true;

    public DeeplinkThumbnailNavigatorView(Context context, String ownerId, MethodsDispatcher methodsDispatcher) {
        super(context);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        init();
    }

    private int getItemWidth(Resources resources, int gutterSize, int itemMarginSize) {
        int recyclerViewWidth = getRecyclerViewWidth(resources, gutterSize);
        // Splits the grid width into numberOfItemsPerRow columns after removing one margin per
        // gap, counting both edges (items + 1 margins); for example a 984 px grid, 3 per row and a
        // 16 px margin give (984 - 64) / 3 = 306 px, and integer division drops any remainder.
        return (recyclerViewWidth - (numberOfItemsPerRow + 1) * itemMarginSize) / numberOfItemsPerRow;
    }

    private GridLayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), numberOfItemsPerRow, RecyclerView.VERTICAL, false);
    }

    private int getRecyclerViewWidth(Resources resources, int gutterSize) {
        // Takes the full display width less one gutter on each side, so it assumes the grid spans
        // the screen; for example 1080 px with a 48 px gutter gives 984 px.
        return resources.getDisplayMetrics().widthPixels - (gutterSize * 2);
    }

    private void handleOnContentFirstViewed() {
        if (!isFirstView) {
            return;
        }

        methodsDispatcher.dispatch(ownerId, onContentFirstViewed);
        isFirstView = false;
    }

    private void init() {
        inflate(getContext(), R.layout.podcast_deeplink_thumbnail_navigator, this);
        Resources resources = getResources();

        // Read first because getLayoutManager and getItemWidth both depend on it.
        numberOfItemsPerRow = resources.getInteger(R.integer.deeplink_thumbnail_navigator_items_per_row);
        header = findViewById(R.id.thumbnail_navigator_header_text_view);

        recyclerView = findViewById(R.id.thumbnail_navigator_recycler_view);
        recyclerView.setLayoutManager(getLayoutManager());

        int gutterSize = resources.getDimensionPixelSize(R.dimen.gutter);
        int itemMarginSize = resources.getDimensionPixelSize(R.dimen.margin);
        itemWidth = getItemWidth(resources, gutterSize, itemMarginSize);

        int itemHeight = resources.getDimensionPixelSize(R.dimen.deeplink_thumbnail_navigator_item_height);

        recyclerView.setAdapter(new DeeplinkThumbnailNavigatorAdapter(ownerId, getContext(), getResources(), methodsDispatcher, itemWidth, itemHeight));
        recyclerView.addItemDecoration(new MarginItemDecoration(itemMarginSize, numberOfItemsPerRow));
    }

    public void bind(ThumbnailNavigationWidgetElement widgetElement) {
        header.setText(widgetElement.getHeader());
        ((DeeplinkThumbnailNavigatorAdapter) recyclerView.getAdapter()).bind(widgetElement.getItems());
        // Swaps in a new grid manager with the same span count on every bind, so each element is
        // laid out by a fresh manager rather than one carrying state from an earlier element.
        recyclerView.setLayoutManager(getLayoutManager());

        onViewed = widgetElement.getOnViewed();
        onContentFirstViewed = widgetElement.getOnContentFirstViewed();
    }

    /**
     * Dispatches onViewed on every call but onContentFirstViewed only once; both lists are stored
     * by bind, so bind needs to run first.
     */
    public void handleOnViewed() {
        methodsDispatcher.dispatch(ownerId, onViewed);
        handleOnContentFirstViewed();
    }

    static final class MarginItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacerSize;
        private final int numberOfItemsPerRow;

        MarginItemDecoration(int spacerSize, int numberOfItemsPerRow) {
            this.spacerSize = spacerSize;
            this.numberOfItemsPerRow = numberOfItemsPerRow;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView,
                                   RecyclerView.State state) {
            int itemPosition = recyclerView.getChildAdapterPosition(view);

            // The item's place in its row sets the left inset: with 3 per row and a 16 px spacer,
            // positions 0, 1 and 2 get ratios 1, 2/3 and 1/3, giving insets of 16, 10 and 5 px
            // after truncation.
            double ratio = (double) (numberOfItemsPerRow - itemPosition % numberOfItemsPerRow) / numberOfItemsPerRow;

            // Every item gets the spacer above it, and no right or bottom offset is added.
            outRect.top = spacerSize;
            outRect.left = (int) (spacerSize * ratio); // full spacerSize for the first item in a row, shrinking towards the end of the row
            outRect.right = 0;
            outRect.bottom = 0;
        }
    }
}
