/*
 * Shows a vertical RecyclerView of horizontal rows built from a HorizontalRowTemplate, with an
 * action bar, an optional background image and a loading indicator. init inflates the layout and
 * installs a HorizontalRowTemplateAdapter. bind fills the header, background and adapter, stores
 * the end-of-list methods and registers a scroll listener that dispatches them once per page when
 * the list nears its end. An AddHorizontalItemsMethod arriving through handleTemplateMethod
 * appends the next page and re-arms that trigger. Because the adapter field is assigned only in
 * bind, items can be added only after bind has run.
 */
package com.amazon.podcast.views.horizontalRowTemplate;

import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AddHorizontalItemsMethod;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalRowTemplate;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.views.ActionBarView;
import com.amazon.podcast.views.BaseView;
import com.amazon.podcast.views.LoadingView;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.UiMetrics;
import com.amazon.podcast.views.horizontalRowItemsListView.HorizontalRowTemplateAdapter;
import com.google.android.gms.common.util.CollectionUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a view for the HorizontalRowTemplate, containing a list of rows.
 */
public final class HorizontalRowTemplateView extends BaseView<HorizontalRowTemplate> {
    private static final Logger logger = LoggerFactory.getLogger(HorizontalRowTemplateView.class.getSimpleName());
    private static final String TAG = "HorizontalRowTemplateView";

    private ActionBarView actionBarView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HorizontalRowTemplateAdapter adapter;
    /**
     * Guards the end-of-list dispatch so scrolling fires onEndOfList only once per page; bind and
     * addListItemsMethod reset it to false.
     */
    private boolean isEndOfListTriggered;
    private List<Method> onEndOfList;
    private List<Method> onViewed;
    private ImageView background;
    private LoadingView loadingView;
    private View horizontalRowView;
    private Group backgroundOverlay;

    public HorizontalRowTemplateView(final TemplateContext templateContext) {
        super(templateContext);
        init();
    }

    /**
     * Replaces the previous onEndOfList and onViewed with the incoming page's methods, appends its
     * items, dispatches the new onViewed and only then re-arms the end-of-list trigger.
     */
    private void addListItemsMethod(final AddHorizontalItemsMethod addItemsMethod) {
        onEndOfList = addItemsMethod.getOnEndOfList();
        onViewed = addItemsMethod.getOnViewed();
        adapter.addItems(addItemsMethod.getItems());
        handleOnViewed();
        isEndOfListTriggered = false;
    }

    private void bindOnViewed(final HorizontalRowTemplate horizontalRowTemplate) {
        // Keeps the first non-empty onViewed list, so a later bind does not replace methods
        // already set here or by addListItemsMethod.
        if (!CollectionUtils.isEmpty(onViewed)) {
            return;
        }
        onViewed = horizontalRowTemplate.getOnViewed();
        // Dispatches at once only when the view is already on screen; otherwise nothing is
        // dispatched from this method.
        if (UiMetrics.isOnScreen(horizontalRowView)) {
            handleOnViewed();
        }
    }

    private View init() {
        final Context context = getContext();
        this.horizontalRowView = inflate(
                context,
                R.layout.podcast_horizontal_row_template_view,
                HorizontalRowTemplateView.this);
        this.setBackgroundColor(Podcast.getRuntimeStyleSheet().getBaseColor());

        recyclerView = findViewById(R.id.row_template_recyclerview);
        background = findViewById(R.id.podcast_horizontal_row_template_view_background);
        backgroundOverlay = findViewById(R.id.background_overlay);
        loadingView = findViewById(R.id.horizontal_row_template_loading_view);
        loadingView.setVisibility(View.VISIBLE);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // This local adapter is not stored in the field; bind later reads it back from the
        // RecyclerView.
        final HorizontalRowTemplateAdapter adapter = new HorizontalRowTemplateAdapter(
                context,
                getOwnerId(),
                getMethodsDispatcher(),
                getLifecycleOwner());

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        actionBarView = findViewById(R.id.action_bar_view);
        actionBarView.bindBackButton(view -> handleBackPressed());

        addOnViewedListener(horizontalRowView);

        return horizontalRowView;
    }

    @Override
    public void bind(@NonNull final HorizontalRowTemplate horizontalRowTemplate, final boolean hideActionBar) {
        if (hideActionBar) {
            actionBarView.setVisibility(View.GONE);
        }

        // The loading view is hidden only when the template carries at least one item; an empty
        // template leaves it visible.
        if (horizontalRowTemplate != null && !horizontalRowTemplate.getItems().isEmpty()) {
            loadingView.setVisibility(View.GONE);
        }

        actionBarView.bindTitle(horizontalRowTemplate.getHeader());
        if (horizontalRowTemplate.getBackgroundImage() != null) {
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            Picasso.get()
                    .load(horizontalRowTemplate.getBackgroundImage())
                    .resize(metrics.widthPixels, metrics.heightPixels)
                    .into(background);
            backgroundOverlay.setVisibility(View.VISIBLE);
        }

        bindOnViewed(horizontalRowTemplate);

        onEndOfList = horizontalRowTemplate.getOnEndOfList();
        isEndOfListTriggered = false;

        adapter = (HorizontalRowTemplateAdapter) recyclerView.getAdapter();

        // A missing flag counts as enabled: null gives true, and only an explicit false turns item
        // indexing off.
        boolean isItemIndexingEnabled =
                horizontalRowTemplate.isItemIndexingEnabled() == null
                        || horizontalRowTemplate.isItemIndexingEnabled();
        adapter.bind(
                isItemIndexingEnabled,
                horizontalRowTemplate.getButton(),
                horizontalRowTemplate.getItems());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when four or fewer items lie beyond the last visible position. With 20
                // items and position 16 last visible, 20 − 16 = 4 triggers the dispatch; with
                // position 15 last visible the gap is 5 and nothing happens.
                if (layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition() <= 4
                        && !isEndOfListTriggered) {
                    getMethodsDispatcher().dispatch(getOwnerId(), onEndOfList);
                    isEndOfListTriggered = true;
                }
            }
        });
    }

    @Override
    public void handleOnViewed() {
        getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
    }

    @Override
    public void handleTemplateMethod(@NonNull final String targetId, @NonNull final Method method) {
        // Only AddHorizontalItemsMethod is handled; any other template method is ignored.
        if (method instanceof AddHorizontalItemsMethod) {
            addListItemsMethod((AddHorizontalItemsMethod) method);
        }
    }

    @Override
    public void onConfigurationChanged() {
        // Do nothing.
    }
}
