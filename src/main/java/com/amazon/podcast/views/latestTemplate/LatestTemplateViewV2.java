/*
 * Renders the latest-episodes template. init inflates the layout, finds the child views, and
 * prepares the episode list and the featured row with this view's owner id, dispatcher, lifecycle
 * owner and page type. Each bind hides the back bar when in foreground, records and possibly
 * dispatches the onViewed methods, and watches the featured-item cache when the template has a
 * featured element. It then shows either the episode list with its header and footer or, when
 * there are no items, a message with an explore button. Later AddEpisodeRowItemsMethod calls
 * append more rows to the same list.
 */
package com.amazon.podcast.views.latestTemplate;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;
import Podcast.Touch.LatestTemplateInterface.v2_0.AddEpisodeRowItemsMethod;
import Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedItemWriteCacheElement;
import Podcast.Touch.LatestTemplateInterface.v2_0.LatestTemplate;

import ZalleDor.v1_0.Method;

import android.content.res.Resources;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amazon.podcast.BootstrapMethods;
import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.caches.Caches;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.views.ActionBarView;
import com.amazon.podcast.views.BaseView;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.MessageView;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.UiMetrics;
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemView;
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemsListView;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LatestTemplateViewV2 extends BaseView<LatestTemplate> {
    private static final String TAG = LatestTemplateViewV2.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(TAG);
    private View latestTemplateView;
    /**
     * Holds the first non-empty onViewed list seen by bindOnViewed; handleOnViewed dispatches this
     * list.
     */
    private List<Method> onViewed;
    private List<Method> onEndOfList;

    private MessageView messageView;
    private ActionBarView actionBarView;
    private EmberTextView headerText;

    private EpisodeRowItemsListView episodeRowItemsListView;
    private EpisodeRowItemView featuredSingleRowItem;
    private EmberTextView featuredSingleRowItemLabel;
    /**
     * Kept so that a later observer setup can first remove this view's observers from the previous
     * cache LiveData.
     */
    private LiveData<FeaturedItemWriteCacheElement> liveFeaturedPinnedElement;

    public LatestTemplateViewV2(TemplateContext templateContext) {
        super(templateContext);
        init();
    }

    private void bindFeaturedPinnedItem(final FeaturedItemWriteCacheElement featuredItemWriteCacheElement) {
        // The binding runs on the foreground handler 100 milliseconds later, not inside the
        // observer callback that received the element.
        Handlers.INSTANCE.getForeground().postDelayed(new Runnable() {
            @Override
            public void run() {
                String featuredSingleRowItemLabelText = featuredItemWriteCacheElement.getItem().getLabel();
                // A blank label leaves the label view as it was, so a label hidden by an earlier
                // empty cache value stays hidden while the row itself becomes visible.
                if (!StringUtils.isBlank(featuredSingleRowItemLabelText)) {
                    featuredSingleRowItemLabel.setText(featuredSingleRowItemLabelText);
                    featuredSingleRowItemLabel.setVisibility(VISIBLE);
                }

                featuredSingleRowItem.bind(
                        featuredItemWriteCacheElement.getItem());
                featuredSingleRowItem.setVisibility(VISIBLE);
            }
        }, 100);
    }

    private void bindOnViewed(LatestTemplate latest) {
        // Once a non-empty list is held, later binds keep it and do not dispatch again from here;
        // a null or empty list lets the next template's list replace it.
        if (!CollectionUtils.isEmpty(onViewed)) {
            return;
        }

        onViewed = latest.getOnViewed();
        // If the view is already on screen at bind time the methods are dispatched at once;
        // otherwise they stay stored for a later handleOnViewed call.
        if (UiMetrics.isOnScreen(latestTemplateView)) {
            handleOnViewed();
        }
    }

    private void init() {
        // The layout is inflated into this view itself, so every findViewById below searches that
        // layout.
        latestTemplateView = inflate(getContext(), R.layout.podcast_latest_template_view_v2, this);

        episodeRowItemsListView =
                findViewById(R.id.podcast_latest_template_v2_episode_row_items_list_view);

        featuredSingleRowItem = findViewById(R.id.podcast_featured_single_row_episode_item);

        featuredSingleRowItemLabel = findViewById(R.id.podcast_feature_single_row_item_label);
        featuredSingleRowItemLabel.setTypeface(
                Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());

        actionBarView = findViewById(R.id.action_bar_view);
        actionBarView.bindBackButton(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleBackPressed();
                    }
                });

        messageView = findViewById(R.id.podcast_latest_template_v2_message_view);

        headerText = findViewById(R.id.latest_template_v2_header_text);
        headerText.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());

        addOnViewedListener(latestTemplateView);

        // The list and the featured row get the same owner id, dispatcher, lifecycle owner,
        // context and page type, so the methods they dispatch and their metrics belong to the
        // latest library page.
        episodeRowItemsListView.create(
                getOwnerId(),
                getMethodsDispatcher(),
                getLifecycleOwner(),
                getTemplateContext(),
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_LATEST);
        featuredSingleRowItem.bindMetadata(
                getOwnerId(),
                getMethodsDispatcher(),
                getLifecycleOwner(),
                getTemplateContext(),
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_LATEST);
    }

    private void initiateFeaturedPinnedElementObserver() {
        // Removing the old observers first stops repeated binds from stacking observers that would
        // each rebind the featured row.
        if (liveFeaturedPinnedElement != null) {
            liveFeaturedPinnedElement.removeObservers(getLifecycleOwner());
        }

        liveFeaturedPinnedElement =
                Caches.INSTANCE.latestTemplateV2FeaturedItemCache().read();
        liveFeaturedPinnedElement.observe(
                getLifecycleOwner(),
                new Observer<FeaturedItemWriteCacheElement>() {
                    @Override
                    public void onChanged(final FeaturedItemWriteCacheElement featuredItemWriteCacheElement) {
                        // A missing element or a missing item hides both the label and the row.
                        if (featuredItemWriteCacheElement == null || featuredItemWriteCacheElement.getItem() == null) {
                            featuredSingleRowItemLabel.setVisibility(GONE);
                            featuredSingleRowItem.setVisibility(GONE);
                        } else {
                            bindFeaturedPinnedItem(featuredItemWriteCacheElement);
                        }
                    }
                });
    }

    private void showMessageView() {
        final Resources resources = getResources();

        final String primaryText =
                resources.getString(R.string.podcast_latest_template_message_primary_text);
        final String secondaryText =
                resources.getString(R.string.podcast_latest_template_message_secondary_text);
        messageView.bind(primaryText, secondaryText);

        final String exploreText = resources.getString(R.string.podcast_explore);
        final View.OnClickListener buttonClickListener =
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The marketplace id is read when the button is clicked, not when the
                        // message is shown.
                        final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();

                        // The browse-start methods go before the click metric, and the combined
                        // list is dispatched once under this view's owner id.
                        final List<Method> methodList = new ArrayList<>();
                        methodList.addAll(
                                BootstrapMethods.onBrowseStarted(getContext(), marketplaceId, resources));
                        methodList.addAll(
                                UiMetricMethods.onClicked(
                                        UiMetricAttributes.PageType.PODCASTS_LIBRARY_LATEST,
                                        UiMetricAttributes.ActionType.GO_PODCASTS_HOME,
                                        UiMetricAttributes.ContentName.PODCASTS_LIBRARY_LATEST));

                        getMethodsDispatcher().dispatch(getOwnerId(), methodList);
                    }
                };

        messageView.bindButton(exploreText, buttonClickListener);

        messageView.setVisibility(VISIBLE);
    }

    @Override
    public void bind(LatestTemplate latest, boolean isOnForeground) {
        // When not in foreground, the back bar keeps whatever visibility it already had.
        if (isOnForeground) {
            actionBarView.setVisibility(GONE);
        }

        bindOnViewed(latest);

        onEndOfList = latest.getOnEndOfList();

        // A template without a featured element leaves any earlier observer and featured row in
        // place.
        if (latest.getFeaturedPinnedElement() != null) {
            initiateFeaturedPinnedElementObserver();
        }

        final List<EpisodeRowItemElement> items = latest.getItems();

        // A null or empty items list falls through to the message view. For example, a template
        // with zero items shows the explore prompt and leaves the header text and the list
        // untouched.
        if (items != null && !items.isEmpty()) {
            messageView.setVisibility(GONE);

            headerText.setText(latest.getHeader());
            // The list gets its end-of-list and viewed methods straight from this template,
            // separately from the onViewed list held by this view.
            episodeRowItemsListView.bind(items, latest.getOnEndOfList(), latest.getOnViewed());
            episodeRowItemsListView.addFooter();

            return;
        }

        showMessageView();
    }

    @Override
    public void handleOnViewed() {
        getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
    }

    @Override
    public void handleTemplateMethod(String templateName, Method method) {
        // Other method types are ignored. An AddEpisodeRowItemsMethod appends its items together
        // with its own end-of-list and viewed methods.
        if (method instanceof AddEpisodeRowItemsMethod) {
            final AddEpisodeRowItemsMethod addEpisodeRowItemsMethod = (AddEpisodeRowItemsMethod) method;
            episodeRowItemsListView.addItems(
                    addEpisodeRowItemsMethod.getOnEndOfList(),
                    addEpisodeRowItemsMethod.getOnViewed(),
                    addEpisodeRowItemsMethod.getItems());
        }
    }

    @Override
    public void onConfigurationChanged() {
        episodeRowItemsListView.onConfigurationChanged();
    }
}
