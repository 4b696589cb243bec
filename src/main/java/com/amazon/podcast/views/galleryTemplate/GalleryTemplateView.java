/*
 * Shows a gallery template as a vertical RecyclerView of widgets under an action bar and an app
 * bar that fade in as the list scrolls. init inflates the layout and creates the layout manager
 * and WidgetsAdapter, so it must run before bind. bind then shows or hides the placeholder based
 * on the first widget, hands widgets and headers to the adapter, and installs listeners for
 * scrolling and the nav bar title. While scrolling, the onEndOfList methods are dispatched once
 * when the list nears its end. An AddWidgetsMethod received through handleTemplateMethod appends
 * widgets, replaces onEndOfList and re-arms that dispatch for the next approach to the end.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.AddWidgetsMethod;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryHeaderElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryTemplate;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.WidgetElement;

import ZalleDor.v1_0.Method;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.views.ActionBarView;
import com.amazon.podcast.views.BaseView;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.UiMetrics;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GalleryTemplateView extends BaseView<GalleryTemplate> {

    /**
     * Created in init and replaced in onConfigurationChanged; bind re-reads it from the recycler
     * view so it refers to whichever adapter is installed.
     */
    private WidgetsAdapter adapter;
    private RecyclerView recyclerView;
    private ConstraintLayout actionBarLayout;
    private ActionBarView actionBarView;
    private View galleryView;
    /**
     * Latch so onEndOfList is dispatched at most once per bind or per added batch of widgets; the
     * scroll listener sets it and bind and addWidgetsMethod clear it.
     */
    private boolean isEndOfListTriggered;
    private LinearLayoutManager layoutManager;
    /**
     * Methods dispatched when the list nears its end; each bind and each AddWidgetsMethod replaces
     * them.
     */
    private List<Method> onEndOfList;

    private static final Logger logger =
        LoggerFactory.getLogger(GalleryTemplateView.class.getSimpleName());

    private static final String TAG = GalleryTemplateView.class.getSimpleName();

    /**
     * Captured only while null or empty, so the first bind that supplies onViewed methods keeps
     * them.
     */
    private List<Method> onViewed;
    private ImageView baseBackground;
    private ImageView background;
    private ConstraintLayout galleryTemplateView;
    private View emptyViewPlaceHolder;
    private AppBarLayout appBarView;
    private TemplateContext templateContext;

    // start, end, maximum opacities for the ActionBar
    private float MIN_TOOLBAR_OPACITY_VALUE = 0;
    /**
     * Opacity at the end of the fade; after scaling by MAX_DRAWABLE_OPACITY it becomes alpha
     * (int)(0.85 * 255) = 216.
     */
    private float MAX_TOOLBAR_OPACITY_VALUE = .85f;

    private float MIN_SCROLL_PERCENTAGE_FOR_OPACITY_UPDATE = 0;
    /**
     * The fade spans scroll fractions 0 to 0.1; at any scroll fraction above 0.1 the bars stay at
     * maximum opacity.
     */
    private float MAX_SCROLL_PERCENTAGE_FOR_OPACITY_UPDATE = 0.1f;
    /**
     * Drawable alpha runs from 0 to 255, so the 0 to 1 opacity is multiplied by this value.
     */
    private float MAX_DRAWABLE_OPACITY = 255;

    public GalleryTemplateView(final TemplateContext templateContext) {
        super(templateContext);
        this.templateContext = templateContext;

        init();
    }

    /**
     * Appends the new widgets and re-arms the end-of-list latch so the next time the list nears
     * its end it dispatches the newly received onEndOfList methods.
     */
    private void addWidgetsMethod(final AddWidgetsMethod addWidgetsMethod) {
        onEndOfList = addWidgetsMethod.getOnEndOfList();
        adapter.addItems(addWidgetsMethod.getWidgets());
        isEndOfListTriggered = false;
    }

    /**
     * Dispatches at once only if the view is already on screen; otherwise handleOnViewed is not
     * called from here.
     */
    private void bindOnViewed(@NonNull final GalleryTemplate galleryTemplate) {
        if (CollectionUtils.isEmpty(onViewed)) {
            onViewed = galleryTemplate.getOnViewed();
            if (UiMetrics.isOnScreen(galleryView)) {
                handleOnViewed();
            }
        }
    }

    /**
     * Returns null when no header element was sent, like the other header getters below.
     */
    private String getHeader(@Nullable final GalleryHeaderElement headers) {
        String header = null;

        if (headers != null) {
            header = headers.getPageHeader();
        }

        return header;
    }

    private String getNavBarHeader(@Nullable final GalleryHeaderElement headers) {
        String header = null;

        if (headers != null) {
            header = headers.getNavBarHeader();
        }

        return header;
    }

    /**
     * Returns how far the list has scrolled as a fraction of its scrollable distance, offset /
     * (range - extent); for example range 2000, extent 800 and offset 300 give 300 / 1200 = 0.25.
     */
    private float getScrollPercentage(@NonNull RecyclerView recyclerView) {
        float extra = recyclerView.computeVerticalScrollOffset();
        float range = recyclerView.computeVerticalScrollRange();
        float page = recyclerView.computeVerticalScrollExtent();
        float base = range - page;

        // Content that fits on one page has no scrollable distance; returning 1 avoids dividing by
        // zero and makes updateBackgroundOpacity show both bars at full 0.85 opacity.
        if (base <= 0) {
            return 1;
        }

        float offset = extra / base;

        return offset;
    }

    /**
     * Boxed so callers can tell a missing header element (null) from an explicit false.
     */
    private Boolean getShowNavBarTextOnScroll(@Nullable final GalleryHeaderElement headers) {
        Boolean showNavBarTextOnScroll = null;

        if (headers != null) {
            showNavBarTextOnScroll = headers.isShowNavBarTextOnScroll();
        }

        return showNavBarTextOnScroll;
    }

    private String getSubheader(@Nullable final GalleryHeaderElement headers) {
        String header = null;

        if (headers != null) {
            header = headers.getPageSubheader();
        }

        return header;
    }

    private void init() {
        galleryView = inflate(getContext(), R.layout.podcast_gallery_template_view, this);
        baseBackground = findViewById(R.id.gallery_template_base_background);
        // Paints the base background with the runtime style sheet's base color before any content
        // is bound.
        baseBackground.setBackgroundColor(Podcast.getRuntimeStyleSheet().getBaseColor());
        galleryTemplateView = findViewById(R.id.podcast_gallery_template_view);
        background = findViewById(R.id.gallery_template_view_background);
        recyclerView = findViewById(R.id.gallery_template_recycler_view);
        actionBarView = findViewById(R.id.action_bar_view);
        emptyViewPlaceHolder = findViewById(R.id.podcast_home_feature_play_placeholder);
        actionBarLayout = findViewById(R.id.podcast_action_bar_constraint_layout);
        actionBarView.bindBackButton(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                handleBackPressed();
            }
        });

        appBarView = findViewById(R.id.main_appbar);

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // The adapter receives the owner id and methods dispatcher so widgets can dispatch their
        // own methods.
        adapter = new WidgetsAdapter(templateContext, getLifecycleOwner(), getOwnerId(), getResources(),
            getMethodsDispatcher());
        // Gives the action bar layout full width, content height and no margins.
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.setMargins(0, 0, 0, 0);
        actionBarLayout.setLayoutParams(buttonLayoutParams);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Registers the gallery view with BaseView's on-viewed handling.
        addOnViewedListener(galleryView);
    }

    /**
     * Compares the scroll offset in pixels against the action bar's height, so the title appears
     * once the list has scrolled by more than one action bar height.
     */
    private boolean isScrolledOverThreshold() {
        return recyclerView.computeVerticalScrollOffset() > actionBarView.getHeight();
    }

    /**
     * The listener runs on every scroll change in the view tree and rebinds the title each time,
     * so the headers captured here stay in use until another bind adds a new listener.
     */
    private void setNavBarTitle(@Nullable final GalleryHeaderElement headers) {
        ViewTreeObserver observer = galleryTemplateView.getViewTreeObserver();
        if (observer == null) {
            return;
        }
        Boolean showNavBarTextOnScroll = getShowNavBarTextOnScroll(headers);
        observer.addOnScrollChangedListener(() -> {
            // Only an explicit true makes the title depend on scroll position; null or false binds
            // the nav bar header at all times, which is null when no headers were sent.
            if (showNavBarTextOnScroll != null && showNavBarTextOnScroll) {
                showNavBarTextOnScroll(getNavBarHeader(headers));
            } else {
                actionBarView.bindTitle(getNavBarHeader(headers));
            }
        });
    }

    private void showNavBarTextOnScroll(String navBarHeader) {
        if (isScrolledOverThreshold()) {
            actionBarView.bindTitle(navBarHeader);
        } else {
            // Below the threshold the title is hidden rather than cleared, so bindTitle shows it
            // again once the threshold is passed.
            actionBarView.showTitle(false);
        }
    }

    @Override
    public void bind(@NonNull final GalleryTemplate galleryTemplate, boolean shouldHideActionBar) {
        // bind only ever hides the action bar; showActionBar makes it visible again.
        if (shouldHideActionBar) {
            actionBarView.setVisibility(GONE);
        }
        adapter.setIsActionBarHidden(shouldHideActionBar);
        bindOnViewed(galleryTemplate);
        onEndOfList = galleryTemplate.getOnEndOfList();
        isEndOfListTriggered = false;
        adapter = (WidgetsAdapter) recyclerView.getAdapter();
        // the first widget of the gallery template decides whether the empty placeholder view is shown.
        if(galleryTemplate.getWidgets().size() > 0) {
            // For example, a first widget that is an episode or podcast featured-play element
            // hides the placeholder, while an empty list or any other first widget shows it.
            WidgetElement widgetElement = galleryTemplate.getWidgets().get(0);
            if (widgetElement instanceof EpisodeFeaturedPlayElement) {
                emptyViewPlaceHolder.setVisibility(GONE);
            } else if (widgetElement instanceof PodcastFeaturedPlayElement) {
                emptyViewPlaceHolder.setVisibility(GONE);
            } else {
                emptyViewPlaceHolder.setVisibility(VISIBLE);
            }
        } else {
            emptyViewPlaceHolder.setVisibility(VISIBLE);
        }

        GalleryHeaderElement headers = galleryTemplate.getHeaders();
        // The page header and subheader go to the adapter with the widgets, which renders them as
        // list content rather than in the nav bar.
        adapter.bind(galleryTemplate.getWidgets(), getHeader(headers),
            getSubheader(headers), galleryTemplate.getAbout());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // For example, with 20 items and the last visible position at 16, 20 - 16 = 4
                // triggers the dispatch, so loading starts about four items before the end.
                if (layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition() <= 4) {
                    if (!isEndOfListTriggered) {
                        getMethodsDispatcher().dispatch(getOwnerId(), onEndOfList);
                        isEndOfListTriggered = true;
                    }
                }

                // RecyclerView also calls onScrolled with dx and dy both 0 after a layout pass
                // that changes the visible range, so the adapter is told layout is complete only
                // on a real scroll.
                if (dx == 0 && dy == 0) {
                    adapter.setIsLayoutComplete(false);
                } else {
                    adapter.setIsLayoutComplete(true);
                }

                // Recomputed on every scroll callback, so opacity follows the current scroll
                // position rather than the scroll delta.
                updateBackgroundOpacity(recyclerView, appBarView);
            }
        });

        setNavBarTitle(headers);
    }

    @Override
    public void handleOnViewed() {
        // Dispatches whatever onViewed holds at call time, which stays empty until a bind supplies
        // it.
        getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
    }

    @Override
    public void handleTemplateMethod(@NonNull final String name, @NonNull final Method method) {
        // Only AddWidgetsMethod is handled; the name is not used and every other method type is
        // ignored.
        if (method instanceof AddWidgetsMethod) {
            addWidgetsMethod((AddWidgetsMethod) method);
        }
    }

    @Override
    public void onConfigurationChanged() {
        // The scroll listener reads the layoutManager field rather than a captured reference, so
        // it uses this new manager after the swap.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WidgetsAdapter(templateContext, getLifecycleOwner(), getOwnerId(), getResources(),
            getMethodsDispatcher());
        recyclerView.setAdapter(adapter);
    }

    public void showActionBar() {
        // Reverses the hiding that bind applies when shouldHideActionBar is true.
        actionBarView.setVisibility(VISIBLE);
    }

    /**
     * Updates the opacity of the Podcast ActionBar as well as the main ActionBar.
     */
    public void updateBackgroundOpacity(@NonNull RecyclerView recyclerView,
                                @NonNull AppBarLayout appBarLayout) {

        // percentage between 0-1
        float percentage = getScrollPercentage(recyclerView);

        // clamping the percentage so the action bar only fades in over the top 10% of the scroll range
        percentage = MathUtils.clamp(percentage, MIN_SCROLL_PERCENTAGE_FOR_OPACITY_UPDATE,
                MAX_SCROLL_PERCENTAGE_FOR_OPACITY_UPDATE);

        // Maps the clamped 0 to 0.1 range onto 0 to 1; for example, a scroll fraction of 0.05
        // becomes 0.5, giving opacity 0.425 and alpha (int)(0.425 * 255) = 108.
        percentage = (percentage - MIN_SCROLL_PERCENTAGE_FOR_OPACITY_UPDATE)
                / (MAX_SCROLL_PERCENTAGE_FOR_OPACITY_UPDATE - MIN_SCROLL_PERCENTAGE_FOR_OPACITY_UPDATE);

        // this value is used for the opacity of both action bars
        float newOpacity = percentage * (MAX_TOOLBAR_OPACITY_VALUE - MIN_TOOLBAR_OPACITY_VALUE)
                + MIN_TOOLBAR_OPACITY_VALUE;

        // clamping opacity value
        newOpacity = MathUtils.clamp(newOpacity, 0, 1);

        // The cast truncates, so 108.375 becomes 108.
        int newOpacityAsInt = (int) (newOpacity * MAX_DRAWABLE_OPACITY);

        appBarLayout.getBackground().setAlpha(newOpacityAsInt);

        // The activity's action bar may not exist, so it is updated only when the provider returns
        // one.
        ActionBar mActionBar = getTemplateContext().getActionBarProvider().actionBar();
        if(mActionBar != null){
            ColorDrawable colorDrawable
                    = new ColorDrawable();
            // A new dark blue drawable is built on each call and given the same alpha as the app
            // bar, so both bars fade together.
            colorDrawable.setColor(getResources().getColor(R.color.background_dark_blue));
            colorDrawable.setAlpha(newOpacityAsInt);
            mActionBar.setBackgroundDrawable(colorDrawable);
        }

    }
}
