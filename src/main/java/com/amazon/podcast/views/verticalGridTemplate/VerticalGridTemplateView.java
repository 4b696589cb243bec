/*
 * Shows a grid of image tiles driven by a VerticalGridTemplate. init inflates the layout, sizes
 * the tiles from the screen width and installs a GridLayoutManager with a VerticalItemsAdapter.
 * bind then fills the header, the optional button, the viewed callbacks and the items, and adds a
 * scroll listener that requests more items near the end of the list. Further items arrive through
 * handleTemplateMethod as an AddVerticalItemsMethod, which appends them to the adapter. The
 * isEndOfListTriggered flag is shared by the scroll listener and addListItemsMethod: once an
 * end-of-list request is sent, no second one goes out until a new page of items resets it.
 */
package com.amazon.podcast.views.verticalGridTemplate;

import Podcast.Touch.VerticalGridTemplateInterface.v1_0.AddVerticalItemsMethod;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.ButtonElement;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalGridTemplate;

import ZalleDor.v1_0.Method;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.R;
import com.amazon.podcast.views.ActionBarView;
import com.amazon.podcast.views.BaseView;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.UiMetrics;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VerticalGridTemplateView extends BaseView<VerticalGridTemplate> {
    private static final Logger logger = LoggerFactory.getLogger(VerticalGridTemplateView.class.getSimpleName());
    private static final String TAG = VerticalGridTemplateView.class.getSimpleName();
    private RecyclerView recyclerView;
    private int verticalItemDimension;
    private int columns;
    private ActionBarView actionBarView;
    private EmberTextView button;
    private VerticalItemsAdapter adapter;
    /**
     * Set when an end-of-list request is dispatched and cleared only when more items arrive, so
     * repeated scroll events cannot re-send it.
     */
    private boolean isEndOfListTriggered;
    /**
     * Replaced by each bind and each appended page, so the scroll listener always dispatches the
     * latest end-of-list callback.
     */
    private List<Method> onEndOfList;
    private GridLayoutManager layoutManager;
    private List<Method> onViewed;
    private View verticalGridView;

    public VerticalGridTemplateView(TemplateContext verticalGridTemplateContext) {
        super(verticalGridTemplateContext);
        init();
    }

    /**
     * Relies on bind having run first, because the adapter field is assigned only there. It stores
     * the new callbacks before dispatching onViewed, so the dispatch uses this page's callbacks.
     * The trigger is cleared last, after the items are in, so the listener may fire again for the
     * next page.
     */
    private void addListItemsMethod(AddVerticalItemsMethod method) {
        onEndOfList = method.getOnEndOfList();
        onViewed = method.getOnViewed();
        adapter.addItems(method.getItems());
        handleOnViewed();
        isEndOfListTriggered = false;
    }

    /**
     * An onViewed list already stored, for example from an appended page, wins over the template's
     * own list. The template's callbacks are only dispatched right away when the view is currently
     * on screen.
     */
    private void bindOnViewed(VerticalGridTemplate template) {
        if (!CollectionUtils.isEmpty(onViewed)) {
            return ;
        }
        onViewed = template.getOnViewed();
        if (UiMetrics.isOnScreen(verticalGridView)) {
            handleOnViewed();
        }
    }

    /**
     * Subtracts the side margins and one gutter more than the column count, then divides the rest
     * evenly. For example, width 1080, margin 16, gutter 8 and 3 columns give 1080 − (8·3 + 8 +
     * 32) = 1016, and 1016 / 3 = 338 pixels after integer division.
     */
    private int getVerticalItemDimension() {
        Resources resources = getResources();
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int padding = 2 * resources.getDimensionPixelSize(R.dimen.margin);
        int gutter = resources.getDimensionPixelSize(R.dimen.gutter);
        int numColumns = resources.getInteger(R.integer.podcast_grid_template_columns);
        int totalGutter = ((gutter * numColumns) + gutter);
        int totalSpacing = totalGutter + padding;
        return (screenWidth - totalSpacing) / numColumns;
    }

    private View init() {
        verticalGridView = inflate(this.getContext(), R.layout.podcast_vertical_grid_template_view, this);
        this.isEndOfListTriggered = false;
        this.button = findViewById(R.id.grid_template_button);
        this.recyclerView = findViewById(R.id.grid_template_recycler_view);
        this.verticalItemDimension = getVerticalItemDimension();
        this.columns = getResources().getInteger(R.integer.podcast_grid_template_columns);
        // The column count comes from a resource, so it can differ by configuration;
        // onConfigurationChanged re-reads it.
        this.layoutManager = new GridLayoutManager(getContext(), columns);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(new VerticalItemsAdapter(getOwnerId(), getResources(),
                getMethodsDispatcher(), verticalItemDimension));
        this.actionBarView = findViewById(R.id.action_bar_view);
        this.actionBarView.bindBackButton(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                handleBackPressed();
            }
        });

        addOnViewedListener(verticalGridView);
        return verticalGridView;
    }

    @Override
    public void bind(VerticalGridTemplate template, boolean bindOnViewed) {
        if (bindOnViewed) {
            // When bindOnViewed is true, the action bar is hidden entirely.
            this.actionBarView.setVisibility(GONE);
        }

        this.actionBarView.bindTitle(template.getHeader());

        ButtonElement buttonElement = template.getButton();

        if (buttonElement == null) {
            button.setVisibility(GONE);
        } else {
            button.setVisibility(VISIBLE);
            button.setText(buttonElement.getText());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMethodsDispatcher().dispatch(getOwnerId(), buttonElement.getOnItemSelected());
                }
            });
        }

        bindOnViewed(template);
        onEndOfList = template.getOnEndOfList();

        // The adapter was created in init; it is kept in a field here so that later appends reach
        // the same instance.
        adapter = (VerticalItemsAdapter) this.recyclerView.getAdapter();
        adapter.bind(template.getItems());

        // A new listener is added on every bind call. It reads the layoutManager field, so it
        // keeps working after onConfigurationChanged swaps the manager.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();

                // Fires when four or fewer items remain past the last visible one. For example, 20
                // items with position 16 visible gives 4. In an empty grid, NO_POSITION (−1) gives
                // 0 + 1 = 1, which also passes.
                if (itemCount - lastVisibleItemPosition <= 4) {
                    if (!isEndOfListTriggered) {
                        getMethodsDispatcher().dispatch(getOwnerId(), onEndOfList);
                        isEndOfListTriggered = true;
                    }
                }

            }
        });
    }

    @Override
    public void handleOnViewed() {
        this.getMethodsDispatcher().dispatch(this.getOwnerId(), onViewed);
    }

    @Override
    public void handleTemplateMethod(String method, Method type) {
        if (type instanceof AddVerticalItemsMethod) {
            this.addListItemsMethod((AddVerticalItemsMethod)type);
        }
    }

    /**
     * Only the column count and the layout manager are rebuilt; the tile size computed in init
     * stays as it was.
     */
    @Override
    public void onConfigurationChanged() {
        columns = getResources().getInteger(R.integer.podcast_grid_template_columns);
        layoutManager = new GridLayoutManager(getContext(), columns);
        recyclerView.setLayoutManager(layoutManager);
    }
}
