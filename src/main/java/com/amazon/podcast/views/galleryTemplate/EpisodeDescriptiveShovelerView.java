/*
 * Renders an episode shoveler: a header, a see-more button and a two-row horizontal grid of
 * episode items sized from the screen width. One constructor builds the adapter with a template
 * context for the podcasts home page, the other with a fragment manager for browse home; both load
 * the shared runtime style sheet first if it is missing. bind fills the header, wires the see-more
 * click and shows at most 20 episodes. For a widget with a non-blank id, it also records the
 * widget in the shared content view cache and runs first-view handling once. handleOnViewed
 * dispatches the stored onViewed methods.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.views.library.providers.SeeMoreProvider;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.RuntimeStyleSheet;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.ui.UIContentViewCache.UIContentViewWidgetIndexCache;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.browseHomeWidgets.PodcastEpisodeDescriptiveShovelerModel;
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemsAdapter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class EpisodeDescriptiveShovelerView extends LinearLayout implements ScrollableWidgetView {

    private EmberTextView header;
    private EmberTextView seeMoreButton;
    private RecyclerView recyclerView;
    private int visibleEpisodeRowItemCount;
    private int episodeRowItemWidth;

    private String ownerId;
    private TemplateContext templateContext;
    private MethodsDispatcher methodsDispatcher;
    private LifecycleOwner lifecycleOwner;
    private FragmentManager fragmentManager;
    private List<Method> onViewed;
    private List<Method> onContentFirstViewed;

    private RuntimeStyleSheet runtimeStyleSheet;
    /**
     * Cleared after the first content-first-viewed handling and never reset, so later binds of
     * this view skip that handling.
     */
    private boolean isFirstView = true;
    private String widgetId;

    private UiMetricAttributes.PageType pageType;

    /**
     * Shared singleton; bind registers the widget id here and records how many items the widget
     * has.
     */
    final UIContentViewWidgetIndexCache contentViewCache = UIContentViewWidgetIndexCache.INSTANCE;

    /**
     * Podcasts home variant: pageType is fixed to PODCASTS_HOME, and init builds the adapter with
     * the template context.
     */
    public EpisodeDescriptiveShovelerView(Context context, TemplateContext templateContext, String ownerId, MethodsDispatcher methodsDispatcher, LifecycleOwner lifecycleOwner) {
        super(context);
        this.ownerId = ownerId;
        this.templateContext = templateContext;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
        this.pageType = UiMetricAttributes.PageType.PODCASTS_HOME;

        // Initialises the shared style sheet on first use so the header can get its headline
        // typeface; init still checks the result for null before using it.
        if (Podcast.getRuntimeStyleSheet() == null) {
            Podcast.initializeRuntimeStyleSheet(context);
        }

        runtimeStyleSheet = Podcast.getRuntimeStyleSheet();

        init();
    }

    /**
     * Browse home variant: it takes a fragment manager and page type instead of a template
     * context, and initForBrowseHome builds the adapter with the fragment manager.
     */
    public EpisodeDescriptiveShovelerView(Context context, String ownerId, MethodsDispatcher methodsDispatcher, LifecycleOwner lifecycleOwner, FragmentManager fragmentManager, UiMetricAttributes.PageType pageType) {
        super(context);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
        this.fragmentManager = fragmentManager;
        this.pageType = pageType;

        if (Podcast.getRuntimeStyleSheet() == null) {
            Podcast.initializeRuntimeStyleSheet(context);
        }
        runtimeStyleSheet = Podcast.getRuntimeStyleSheet();

        initForBrowseHome();
    }

    private int getEpisodeRowItemWidth(Resources resources) {
        int displayWidth = resources.getDisplayMetrics().widthPixels;
        int gutterSize = resources.getDimensionPixelSize(R.dimen.gutter);
        // Leaves a gutter on both sides plus one gutter per visible item, then divides the rest
        // evenly; a 1080 px display, a 48 px gutter and 2 visible items give (1080 - (96 + 96)) /
        // 2 = 444 px.
        return (displayWidth - ((gutterSize * 2) + (visibleEpisodeRowItemCount * gutterSize))) / visibleEpisodeRowItemCount;
    }

    private void handleOnContentFirstViewed() {
        if(!isFirstView) {
            return;
        }

        // Both helpers receive the recycler, widget id, dispatcher, owner id and
        // onContentFirstViewed methods; the scroll listener is added before the first call, and
        // the flag limits the pair to one run per view.
        addOnScrollListener(recyclerView, widgetId, methodsDispatcher, ownerId, onContentFirstViewed);

        handleFirstOnContentFirstViewed(recyclerView, widgetId, methodsDispatcher, ownerId, onContentFirstViewed);
        isFirstView = false;
    }

    private void init() {
        inflate(getContext(), R.layout.podcast_episode_descriptive_shoveler, this);
        header = findViewById(R.id.descriptive_shoveler_header);

        if (runtimeStyleSheet != null) {
            header.setTypeface(runtimeStyleSheet.getHeadline4TypeFace());
        }
        seeMoreButton = findViewById(R.id.descriptive_shoveler_see_all_button);

        Resources resources = getResources();
        visibleEpisodeRowItemCount = resources.getInteger(R.integer.podcast_descriptive_shoveler_column_count);
        episodeRowItemWidth = getEpisodeRowItemWidth(resources);

        recyclerView = findViewById(R.id.descriptive_shoveler_recycler_view);
        // A span count of 2 on a horizontal grid gives two rows that scroll sideways, with each
        // column holding two episode items.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new EpisodeRowItemsAdapter(ownerId, methodsDispatcher, lifecycleOwner, getContext(), templateContext, episodeRowItemWidth, UiMetricAttributes.PageType.PODCASTS_HOME));
    }

    private void initForBrowseHome() {
        inflate(getContext(), R.layout.podcast_episode_descriptive_shoveler, this);
        header = findViewById(R.id.descriptive_shoveler_header);

        if (runtimeStyleSheet != null) {
            header.setTypeface(runtimeStyleSheet.getHeadline4TypeFace());
        }
        seeMoreButton = findViewById(R.id.descriptive_shoveler_see_all_button);

        Resources resources = getResources();
        visibleEpisodeRowItemCount = resources.getInteger(R.integer.podcast_descriptive_shoveler_column_count);
        episodeRowItemWidth = getEpisodeRowItemWidth(resources);

        recyclerView = findViewById(R.id.descriptive_shoveler_recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new EpisodeRowItemsAdapter(ownerId, methodsDispatcher, lifecycleOwner, getContext(), fragmentManager, episodeRowItemWidth, UiMetricAttributes.PageType.BROWSE_HOME));
    }

    private void onClickSeeMoreButton(EpisodeDescriptiveShovelerElement widgetElement, PodcastEpisodeDescriptiveShovelerModel model, SeeMoreProvider provider) {

        // The provider route is taken only when both provider and model are non-null, and it
        // passes the model's see-more URI and view reference id; otherwise the element's own
        // see-more methods are dispatched under the owner id.
        if(provider != null && model != null) {
            provider.onSeeMoreClick(model.getSeeMoreUri(), model.getViewReferenceId(), null);
        } else {
            List<Method> methods = widgetElement.getSeeMore().getOnItemSelected();
            methodsDispatcher.dispatch(ownerId, methods);
        }

    }

    public void bind(EpisodeDescriptiveShovelerElement widgetElement, PodcastEpisodeDescriptiveShovelerModel model, SeeMoreProvider provider) {
        header.setText(widgetElement.getHeader());

        seeMoreButton.setText(widgetElement.getSeeMore().getText());
        seeMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSeeMoreButton(widgetElement, model, provider);
            }
        });

        List<EpisodeRowItemElement> items = widgetElement.getItems();
        EpisodeRowItemsAdapter episodeRowItemsAdapter = (EpisodeRowItemsAdapter) recyclerView.getAdapter();

        // Stored before the empty check so handleOnViewed still has methods to send for a widget
        // with no items.
        onViewed = widgetElement.getOnViewed();

        // With no items the adapter keeps what it last showed, and widgetId and
        // onContentFirstViewed keep their previous values.
        if (items == null || items.isEmpty()) {
            return;
        }

        widgetId = widgetElement.getId();
        // Caps the list at 20: 35 items show the first 20, while 7 items show all 7.
        episodeRowItemsAdapter.bind(items.subList(0, Math.min(items.size(), 20)));

        onContentFirstViewed = widgetElement.getOnContentFirstViewed();

        // A blank id skips the cache and first-view handling, though the items are still shown.
        if (StringUtils.isBlank(widgetId)) {
            return;
        }

        contentViewCache.addWidget(widgetId);

        // Records the full item count, not the capped count of at most 20 that are shown.
        contentViewCache.updateNumItemsAccessible(widgetId, items.size());
        handleOnContentFirstViewed();
    }

    /**
     * Sends the onViewed methods stored by the last bind on every call; first-view handling runs
     * from bind, not from here.
     */
    public void handleOnViewed() {
        methodsDispatcher.dispatch(ownerId, onViewed);
    }
}
