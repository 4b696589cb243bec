/*
 * A context-menu row that starts, cancels or deletes an episode's download, with its icon, label,
 * content description and view id following the episode's stored download record. bind stores the
 * download element, subscribes to the live record and reads the current record once as a fallback.
 * It then installs a click listener that acts on whatever record the downloadObject field holds at
 * click time. The observer and the one-time read both write downloadObject, and bindDownloadIcon
 * draws from it, so the row's look and its click action always come from the same state. After an
 * action, the optional dismiss view is clicked to close the menu.
 */
package com.amazon.podcast.views.contextMenu;

import Podcast.EpisodeOptionsInterface.v1_0.DownloadElement;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.downloads.DownloadState;
import com.amazon.podcast.downloads.Downloads;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.ToastView;
import com.amazon.podcast.views.downloadsTemplate.DownloadsMethods;

import java.util.ArrayList;
import java.util.List;

final class DownloadItemViewHolder extends ContextMenuItemViewHolder {
    private final Context context;
    private final Resources resources;
    /**
     * Set at the start of each bind; bindDownloadIcon reads its id to ask whether a download was
     * already requested when no record exists.
     */
    private DownloadElement downloadElement;
    /**
     * Latest download record for the episode, or null when none exists; written by the live
     * observer and by bind's one-time read, and read by the click listener.
     */
    private Download downloadObject;
    /**
     * Built once in init and reused across binds of this holder.
     */
    private ToastView downloadToastView;

    public DownloadItemViewHolder(@NonNull final View itemView, final Resources resources, final Context context) {
        super(itemView);
        this.resources = resources;
        this.context = context;
        // Creates the toast before any bind, so the click listener never finds it null.
        init();
    }

    /**
     * showText is passed on to bindDownloadIcon, which rebinds the item each time the download changes.
     */
    public void bind(EpisodeOptionsElement episodeOptionsElement, MethodsDispatcher methodsDispatcher,
                     String ownerId, LifecycleOwner lifecycleOwner, EmberTextView dismiss,
                     boolean showText, final UiMetricAttributes.PageType pageType) {
        // Stored before the observer is registered, because a LiveData that already holds a value
        // can call onChanged, and so bindDownloadIcon, during observe.
        this.downloadElement = episodeOptionsElement.getDownload();

        final View.OnClickListener downloadOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Downloads downloads = Podcast.getDownloads();
                // With no record, the toast is dismissed and shown again so it restarts, and the
                // request goes through checkSettingsAndDispatchOnDownload instead of the methods
                // dispatcher.
                if (downloadObject == null) {
                    downloadToastView.dismissToast();
                    downloadToastView.showToast();
                    downloads.checkSettingsAndDispatchOnDownload(ownerId, episodeOptionsElement.getDownload().getOnDownload());
                    if (dismiss == null) {
                        return;
                    }
                    dismiss.performClick();
                    return;
                }

                // The record's state picks the action: in progress or queued cancels, downloaded
                // deletes, and any other state does nothing except close the menu.
                final DownloadState downloadState = DownloadState.lookup(downloadObject.getState());
                final String downloadId = downloadObject.getId();
                if (DownloadState.IN_PROGRESS == downloadState || DownloadState.QUEUED == downloadState) {
                    downloads.cancel(downloadId);
                }  else if (DownloadState.DOWNLOADED == downloadState) {
                    // The delete methods are followed by a remove-download click metric for the
                    // given page type, so both go out in one dispatch.
                    final List<Method> methods = new ArrayList<>();
                    methods.addAll(DownloadsMethods.deleteDownloadMethods(resources, downloadId));
                    methods.addAll(UiMetricMethods.onClicked(pageType, UiMetricAttributes.ActionType.REMOVE_DOWNLOAD_PODCAST_EPISODE, UiMetricAttributes.ContentName.PODCAST_CONTEXT_MENU));
                    // When the dispatcher is the Playback, the methods are dispatched under the
                    // download id; any other dispatcher gets the owner id.
                    if (methodsDispatcher instanceof Playback) {
                        methodsDispatcher.dispatch(downloadId, methods);
                    } else {
                        methodsDispatcher.dispatch(ownerId, methods);
                    }
                }

                if (dismiss == null) {
                    return;
                }
                dismiss.performClick();
            }
        };
        // The same id keys both the live subscription and the one-time read.
        final String downloadId = episodeOptionsElement.getDownload().getId();

        // The observer is registered first; if it delivers a value during observe, downloadObject
        // is already set and the one-time read below is skipped.
        bindDownloadState(downloadId, lifecycleOwner, showText);
        // Otherwise the current record is read directly so the row is drawn before the observer
        // fires; with no record, only the download image and text are set, leaving description and
        // view id as they were.
        if (downloadObject == null) {
            downloadObject = getCurrentDownload(downloadId);
            if (downloadObject == null) {
                super.bindImage(R.drawable.ic_download);
                super.bindText(resources.getString(R.string.podcast_download), showText);
            } else {
                bindDownloadIcon(showText);
            }
        } else {
           bindDownloadIcon(showText);
        }
        super.bindClickerListener(downloadOnClickListener);
    }

    /**
     * Returns null when the episode has no download record.
     */
    @Nullable
    private Download getCurrentDownload(final String downloadId) {
        return Podcast.getAppSync().download().read(context, downloadId);
    }

    /**
     * Each call adds another observer tied to the lifecycle owner; every emission, null included,
     * replaces downloadObject and redraws the row.
     */
    private void bindDownloadState(final String downloadId, final LifecycleOwner lifecycleOwner,
                                   final boolean showText) {
        final LiveData<Download> downloadLiveData = Podcast.getAppSync()
                                                           .download()
                                                           .readLive(context, downloadId);
        downloadLiveData.observe(lifecycleOwner, new Observer<Download>() {
            @Override
            public void onChanged(Download download) {
                downloadObject = download;
                bindDownloadIcon(showText);
            }
        });
    }

    /**
     * No record shows cancel if a download was requested, else download; queued or in progress
     * shows cancel; downloaded shows delete; any other state shows download. The view id it sets
     * marks which action a click will take.
     */
    private void bindDownloadIcon(boolean showText) {
        final String downloadContentDescription = resources.getString(
            R.string.podcast_download_label);
        final String removeDownload = resources.getString(R.string.podcast_unDownload_label);
        if (downloadObject == null) {
            // Covers the gap after tapping download and before a record exists; here the cancel
            // description and id from bindDownloadQueuedIcon are kept.
            if (Podcast.getDownloads().isDownloadRequested(downloadElement.getId())) {
                bindDownloadQueuedIcon(showText);
            } else {
                bindNotDownloadedIcon(showText);
                itemView.setContentDescription(downloadContentDescription);
                itemView.setId(R.id.context_menu_download_episode_element);
            }
            return;
        }
        final DownloadState downloadState = DownloadState.lookup(downloadObject.getState());
        if (DownloadState.QUEUED == downloadState || DownloadState.IN_PROGRESS == downloadState) {
            bindDownloadQueuedIcon(showText);
            // Overwrites the cancel description and id that bindDownloadQueuedIcon just set, so a
            // record-backed queued row reads as remove download.
            itemView.setContentDescription(removeDownload);
            itemView.setId(R.id.context_menu_remove_download_element);
        } else if (DownloadState.DOWNLOADED == downloadState) {
            super.bindImage(R.drawable.ic_action_delete);
            super.bindText(removeDownload, showText);
            itemView.setContentDescription(removeDownload);
            itemView.setId(R.id.context_menu_remove_download_element);
        } else {
            bindNotDownloadedIcon(showText);
            itemView.setContentDescription(downloadContentDescription);
            itemView.setId(R.id.context_menu_download_episode_element);
        }
    }

    /**
     * Used for both the requested-without-record and queued or in-progress cases; record-backed
     * callers overwrite its description and id afterwards.
     */
    private void bindDownloadQueuedIcon(boolean showText) {
        final String cancelDownloadDescription = resources.getString(
            R.string.podcast_cancel_button);
        super.bindImage(R.drawable.podcast_ic_action_cancelinline);
        super.bindText(cancelDownloadDescription, showText);
        itemView.setContentDescription(cancelDownloadDescription);
        itemView.setId(R.id.context_menu_cancel_download_element);
    }

    /**
     * Sets only image and text; callers set the content description and view id.
     */
    private void bindNotDownloadedIcon(boolean showText) {
        super.bindImage(R.drawable.ic_download);
        super.bindText(resources.getString(R.string.podcast_download), showText);
    }

    private void init() {
        downloadToastView = new ToastView(context, ToastView.ToastViewType.DOWNLOAD, "DOWNLOAD_PODCAST_NAVIGATION_TOAST_FLAG");
    }

}
