/*
 * Shows a vertical, scrollable list of visual row items and turns scrolling and item updates into
 * dispatched methods. init builds the RecyclerView, layout manager, adapter and divider once, from
 * the constructor. bind then loads the first items and installs a scroll listener, and later
 * AddVisualRowItemsMethod calls append more items. The onViewed and onEndOfList lists and the
 * isEndOfListTriggered flag are shared by bind, the append path and the scroll listener, so the
 * end-of-list methods are dispatched once per batch of items.
 */
package com.amazon.podcast.views.visualRowTemplate;

import Podcast.Touch.VisualRowTemplateInterface.v1_0.AddVisualRowItemsMethod;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowTemplate;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.R;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.views.BaseView;
import com.amazon.podcast.views.TemplateContext;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VisualRowTemplateView extends BaseView<VisualRowTemplate> {
    private static final String TAG = VisualRowTemplateView.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(VisualRowTemplateView.class.getSimpleName());
    private final TemplateContext templateContext;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private VisualRowItemsAdapter adapter;
    private List<Method> onViewed;
    private List<Method> onEndOfList;
    /**
     * Set once the end-of-list methods have been dispatched, so repeated scroll events near the
     * end do not send them again; cleared by bind and by each appended batch.
     */
    private boolean isEndOfListTriggered;
    private DividerItemDecoration divider;

    public VisualRowTemplateView(TemplateContext templateContext) {
        super(templateContext);
        this.templateContext = templateContext;
        init();
    }

    @Override
    public void handleTemplateMethod(final String targetId, final Method method) {
        // Only the append method is handled here; any other method is ignored.
        if (method instanceof AddVisualRowItemsMethod) {
            addListItemsMethod((AddVisualRowItemsMethod) method);
        }
    }

    /**
     * Needs bind to have run first, because the adapter field is only assigned there. The new
     * batch's onViewed and onEndOfList lists replace the earlier ones, and onViewed is dispatched
     * right away. Clearing the flag afterwards lets the next approach to the end request more
     * items.
     */
    private void addListItemsMethod(AddVisualRowItemsMethod addVisualRowItemsMethod) {
        onEndOfList = addVisualRowItemsMethod.getOnEndOfList();
        onViewed = addVisualRowItemsMethod.getOnViewed();

        adapter.addItems(addVisualRowItemsMethod.getItems());
        handleOnViewed();
        isEndOfListTriggered = false;
    }

    private View init() {
        Context context = getContext();
        View visualRowShelfView = inflate(context, R.layout.podcast_visual_row_template, this);
        recyclerView = (RecyclerView) findViewById(R.id.podcast_visual_row_template_recyclerview);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter field is picked up from the RecyclerView in bind()
        VisualRowItemsAdapter visualRowItemsAdapter = new VisualRowItemsAdapter(getResources(), getOwnerId(),
                getMethodsDispatcher(), getLifecycleOwner(), getContext(), templateContext,
                UiMetricAttributes.PageType.PODCAST_SHOW_DETAIL);
        recyclerView.setAdapter(visualRowItemsAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // Keeps up to ten off-screen rows cached before they are recycled.
        recyclerView.setItemViewCacheSize(10);

        divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.visual_row_items_divider_view));
        recyclerView.addItemDecoration(divider);
        return visualRowShelfView;
    }

    @Override
    public void bind(VisualRowTemplate data, boolean deeplink) {
        onViewed = data.getOnViewed();
        onEndOfList = data.getOnEndOfList();
        isEndOfListTriggered = false;
        adapter = (VisualRowItemsAdapter) recyclerView.getAdapter();
        adapter.bind(data.getItems());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Fires when four or fewer positions remain past the last visible one. With 20
                // items and position 16 visible, 20 - 16 = 4 triggers it, while position 15 gives
                // 5 and does not.
                if (layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition() <= 4) {
                    if (!isEndOfListTriggered) {
                        getMethodsDispatcher().dispatch(getOwnerId(), onEndOfList);
                        isEndOfListTriggered = true;
                    }
                }
            }
        });
    }


    @Override
    public void onConfigurationChanged() {
    }

    @Override
    public void handleOnViewed() {
        // Dispatches under this view's owner id, using whichever onViewed list bind or the latest
        // appended batch stored.
        getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
    }

}
