/*
 * Shows a small download button for one episode row and keeps it in step with that episode's
 * download. A public bind clears any earlier LiveData observer and event listeners, then observes
 * the episode's Download LiveData and wires the click handler. Each LiveData change goes to
 * bindDownload, which maps the download state to a button look and decides whether to listen for
 * Downloads events. The event callbacks then update the button between LiveData changes.
 * handleDownloadClick reads the same cached download field to choose between start, cancel and
 * delete.
 */
package com.amazon.podcast.views.episodeRowItemsListView;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.downloads.DownloadProgress;
import com.amazon.podcast.downloads.DownloadState;
import com.amazon.podcast.downloads.Downloads;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.redhoodPlus.MetricsEntityIds;
import com.amazon.podcast.views.DownloadButtonSmall;
import com.amazon.podcast.views.ToastView;
import com.amazon.podcast.views.downloadsTemplate.DownloadsMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the Downloads events listener so that request and progress updates can reach the
 * button directly.
 */
final class DownloadView extends ConstraintLayout implements Downloads.EventsListener {
    /**
     * The last value delivered by the LiveData. Null means no download record exists, and both
     * bindDownload and the click handler treat that as not downloaded.
     */
    private Download download;
    private LiveData<Download> downloadLiveData;
    private DownloadElement downloadElement;
    private DownloadButtonSmall downloadButton;
    /**
     * Accessibility text for the not-downloaded state, formatted in bind from a resource string
     * and the row's description.
     */
    private String downloadLabel;
    /**
     * The page type, content name and see-all title below feed only the remove-download metric in
     * handleDownloadClick. Each public bind overload sets one of contentName or seeAllPageTitle.
     */
    private UiMetricAttributes.PageType pageType;
    private UiMetricAttributes.ContentName contentName;
    private String seeAllPageTitle;

    /**
     * With no record, registers for events under the element id so that request callbacks arrive,
     * then shows either requested or not downloaded. With a record, binds queued, in-progress or
     * downloaded. Any other state leaves the button as it was.
     */
    private void bindDownload(@Nullable final Download download) {
        this.download = download;
        downloadButton.setVisibility(VISIBLE);
        Downloads downloads = Podcast.getDownloads();
        if (download == null) {
            final String id = downloadElement.getId();
            downloads.addEventsListener(id, this);
            if (downloads.isDownloadRequested(id)) {
                downloadButton.bindDownloadRequested();
            } else {
                downloadButton.bindNotDownloaded();
                downloadButton.setContentDescription(downloadLabel);
            }
        } else {
            final DownloadState state = DownloadState.lookup(download.getState());
            if (DownloadState.QUEUED == state) {
                downloadButton.bindQueued();
                downloadButton.setContentDescription(getResources().getString(R.string.podcast_cancel_download_button));
            } else if (DownloadState.IN_PROGRESS == state) {
                final DownloadProgress progress = downloads.getProgress(download.getId());
                // When no progress is known yet, this returns before the button, description and
                // listener change. A later LiveData change or event must update the view.
                if (progress == null) {
                    return;
                }
                downloadButton.bindInProgress(progress.getProgress(), progress.getMaxProgress());
                downloadButton.setContentDescription(getResources().getString(R.string.podcast_cancel_download_button));
                // Listens under the download id so that onProgress can move the bar without
                // waiting for a LiveData change.
                downloads.addEventsListener(download.getId(), this);
            } else if (DownloadState.DOWNLOADED == state) {
                downloadButton.bindDownloaded();
                downloadButton.setContentDescription(getResources().getString(R.string.podcast_remove_download_button));
                // A finished download produces no more progress, so the listener is dropped.
                downloads.removeEventsListener(download.getId(), this);
            }
        }
    }

    /**
     * Chooses the action from the cached state. With no record, it shows the download toast and
     * passes the element's onDownload methods through the settings check. Queued or in-progress
     * downloads are cancelled. A downloaded episode gets delete methods plus a remove metric,
     * dispatched together in one call.
     */
    private void handleDownloadClick(@NonNull final MethodsDispatcher methodsDispatcher, @NonNull final String ownerId) {
        final Downloads downloads = Podcast.getDownloads();
        if (download == null) {
            final ToastView toastAlert = new ToastView(getContext(), ToastView.ToastViewType.DOWNLOAD, "DOWNLOAD_PODCAST_NAVIGATION_TOAST_FLAG");
            toastAlert.dismissToast();
            toastAlert.showToast();
            downloads.checkSettingsAndDispatchOnDownload(ownerId, downloadElement.getOnDownload());
        } else {
            final DownloadState state = DownloadState.lookup(download.getState());
            if (DownloadState.IN_PROGRESS == state) {
                downloads.cancel(download.getId());
            } else if (DownloadState.DOWNLOADED == state) {
                final List<Method> methods = new ArrayList<>();
                methods.addAll(DownloadsMethods.deleteDownloadMethods(getResources(), download.getId()));
                // The metric entity id depends on the plus-metrics feature gate, the episode id
                // and its variant id.
                final String entityId = MetricsEntityIds.podcastEpisode(Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(), download.getId(), download.getPodcastEpisodeVariantId());
                // The metric's last argument is contentName when one was bound, and otherwise the
                // see-all page title.
                if (contentName == null) {
                    methods.addAll(
                            UiMetricMethods.onClicked(
                                    pageType,
                                    UiMetricAttributes.ActionType.REMOVE_DOWNLOAD_PODCAST_EPISODE,
                                    UiMetricAttributes.EntityType.PODCAST_EPISODE,
                                    UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                                    entityId,
                                    null,
                                    seeAllPageTitle
                            )
                    );
                } else {
                    methods.addAll(
                            UiMetricMethods.onClicked(
                                    pageType,
                                    UiMetricAttributes.ActionType.REMOVE_DOWNLOAD_PODCAST_EPISODE,
                                    UiMetricAttributes.EntityType.PODCAST_EPISODE,
                                    UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                                    entityId,
                                    null,
                                    contentName
                            )
                    );
                }
                methodsDispatcher.dispatch(ownerId, methods);
            } else if (DownloadState.QUEUED == state) {
                downloads.cancel(download.getId());
            }
        }
    }

    /**
     * Inflates the layout with this view as its parent and caches the button. The constructor
     * calls this, so downloadButton is set before any bind or callback uses it.
     */
    private void init() {
        // Inflate the view
        inflate(getContext(), R.layout.podcast_episode_row_item_download_view, this);
        downloadButton = findViewById(R.id.episode_row_item_view_download_button_small);
    }

    public DownloadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * First detaches the LiveData observers and the event listeners under both the old element id
     * and the old download id, so that a reused row stops receiving another episode's updates. A
     * null element only hides the button. The old element, label and pageType fields then keep
     * their previous values.
     */
    private void bind(DownloadElement downloadElement, String description, LifecycleOwner lifecycleOwner, final MethodsDispatcher methodsDispatcher, final String ownerId, UiMetricAttributes.PageType pageType) {
        if (null != downloadLiveData) {
            downloadLiveData.removeObservers(lifecycleOwner);
        }
        if (null != this.downloadElement) {
            Podcast.getDownloads().removeEventsListener(this.downloadElement.getId(), this);
        }
        if (null != this.download) {
            Podcast.getDownloads().removeEventsListener(this.download.getId(), this);
        }

        if (downloadElement == null) {
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            this.downloadElement = downloadElement;
            final Resources resources = getResources();
            // For example, a description of "Episode 5" is inserted into the format placeholder of
            // the download-button string.
            downloadLabel = String.format(resources.getString(R.string.podcast_download_episode_button), description);

            // Each Download emitted by this LiveData, including null, goes to bindDownload while
            // lifecycleOwner is active.
            downloadLiveData = Podcast.getAppSync().download().readLive(getContext(), downloadElement.getId());
            downloadLiveData.observe(lifecycleOwner,
                    new Observer<Download>() {
                        @Override
                        public void onChanged(Download download) {
                            bindDownload(download);
                        }
                    }
            );

            // The listener captures the dispatcher and owner id passed to this bind, so a later
            // bind replaces both.
            downloadButton.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleDownloadClick(methodsDispatcher, ownerId);
                        }
                    }
            );

            this.pageType = pageType;
        }
    }

    /**
     * Runs the shared bind first and then stores contentName for the remove metric.
     * seeAllPageTitle keeps whatever value it already had.
     */
    public void bind(DownloadElement downloadElement, String name, LifecycleOwner lifecycleOwner, final MethodsDispatcher methodsDispatcher, final String ownerId, UiMetricAttributes.PageType pageType, final UiMetricAttributes.ContentName contentName) {
        bind(downloadElement, name, lifecycleOwner, methodsDispatcher, ownerId, pageType);
        this.contentName = contentName;
    }

    /**
     * Stores the see-all title. The remove metric uses it only when contentName is null.
     */
    public void bind(DownloadElement downloadElement, String name, LifecycleOwner lifecycleOwner, final MethodsDispatcher methodsDispatcher, final String ownerId, UiMetricAttributes.PageType pageType, final String seeAllPageTitle) {
        bind(downloadElement, name, lifecycleOwner, methodsDispatcher, ownerId, pageType);
        this.seeAllPageTitle = seeAllPageTitle;
    }

    @Override
    public void onDownloadRequestCompleted() {
        downloadButton.bindDownloadRequestCompleted();
    }

    /**
     * Checks isDownloadRequested again before switching the look, so an event for a request that
     * is no longer pending does not change the button.
     */
    @Override
    public void onDownloadRequested() {
        final Downloads downloads = Podcast.getDownloads();
        if (downloads.isDownloadRequested(downloadElement.getId())) {
            downloadButton.bindDownloadRequested();
        }
    }

    /**
     * Passes the raw progress and maximum straight to the button, which draws the bar from them.
     */
    @Override
    public void onProgress(long progress, long maxProgress) {
        downloadButton.bindProgress(progress, maxProgress);
    }
}
