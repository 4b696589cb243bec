/*
 * Shows a full-page episode list. The constructor inflates the layout, shows the loading view and
 * wires the action bar's back button. bind then sets the title and hands the items, with their
 * end-of-list and viewed methods, to the list view. Later AddEpisodeRowItemsMethod calls that
 * reach handleTemplateMethod add further items to the same list. handleOnViewed dispatches the
 * onViewed methods that bind stored under this view's owner id, so bind has to run before it for
 * there to be methods to send.
 */
package com.amazon.podcast.views.episodeRowTemplate;

import Podcast.Touch.EpisodeRowTemplateInterface.v1_0.AddEpisodeRowItemsMethod;
import Podcast.Touch.EpisodeRowTemplateInterface.v1_0.EpisodeRowTemplate;

import ZalleDor.v1_0.Method;

import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.views.ActionBarView;
import com.amazon.podcast.views.BaseView;
import com.amazon.podcast.views.LoadingView;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemsListView;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EpisodeRowTemplateView extends BaseView<EpisodeRowTemplate> {

    private static final String TAG = "EpisodeRowTemplateView";
    private static final Logger logger = LoggerFactory.getLogger(EpisodeRowTemplateView.class.getSimpleName());

    private EpisodeRowItemsListView episodeRowItemsListView;
    private ActionBarView actionBarView;
    private LoadingView loadingView;
    private List<Method> onViewed;
    private List<Method> onEndOfList;
    private boolean isEndOfListTriggered;
    private final TemplateContext templateContext;

    public EpisodeRowTemplateView(@NonNull TemplateContext templateContext) {
        super(templateContext);
        this.templateContext = templateContext;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.podcast_episode_row_template, this);
        this.setBackgroundColor(Podcast.getRuntimeStyleSheet().getBaseColor());
        episodeRowItemsListView = findViewById(R.id.podcast_episode_row_template_list_view);
        actionBarView = findViewById(R.id.action_bar_view);
        loadingView = findViewById(R.id.podcast_episode_row_template_list_loading_view);

        // The loading view starts visible. Only bind hides it, and only when the template has at
        // least one item, so an empty template keeps it showing.
        loadingView.setVisibility(VISIBLE);

        actionBarView.bindBackButton(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackPressed();
            }
        });
    }

    @Override
    public void onConfigurationChanged() {

    }

    @Override
    public void bind(@NonNull EpisodeRowTemplate value, boolean hideActionBar) {

        if (value != null && !value.getItems().isEmpty()) {
            loadingView.setVisibility(GONE);
        }

        // Hiding is one-way here: a later bind with false does not make the action bar visible
        // again.
        if (hideActionBar) {
            actionBarView.setVisibility(View.GONE);
        }

        actionBarView.bindTitle(value.getHeader());

        onViewed = value.getOnViewed();
        onEndOfList = value.getOnEndOfList();
        // Reset on every bind, so an end-of-list state from an earlier template does not carry
        // over to the new one.
        isEndOfListTriggered = false;
        // This runs on every bind. Before it receives any items, the list view gets the owner id,
        // dispatcher, lifecycle owner, context, the see-all-episodes page type and the header.
        episodeRowItemsListView.create(
                (getOwnerId()),
                getMethodsDispatcher(),
                getLifecycleOwner(),
                getTemplateContext(),
                UiMetricAttributes.PageType.PODCASTS_SEE_ALL_EPISODES,
                value.getHeader());
        episodeRowItemsListView.bind(value.getItems(), value.getOnEndOfList(), value.getOnViewed());
    }

    @Override
    public void handleOnViewed() {
        // Sends whatever onViewed list the last bind stored, under this view's owner id.
        getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
    }

    @Override
    public void handleTemplateMethod(String elementId, Method method) {
        // Only AddEpisodeRowItemsMethod is acted on, and any other method is ignored. Its items go
        // to the list view together with that page's own end-of-list and viewed methods.
        if (method instanceof AddEpisodeRowItemsMethod) {
            AddEpisodeRowItemsMethod addEpisodeRowItemsMethod = (AddEpisodeRowItemsMethod)method;
            episodeRowItemsListView.addItems(addEpisodeRowItemsMethod.getOnEndOfList(), addEpisodeRowItemsMethod.getOnViewed(), addEpisodeRowItemsMethod.getItems());
        }
    }
}
