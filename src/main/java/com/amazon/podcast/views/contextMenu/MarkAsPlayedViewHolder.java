/*
 * A context-menu row that marks an episode played or unplayed and keeps the player in step.
 * bindCompletedState observes the live completed record into isCompleted, which drives both the
 * drawn icon and label and the click action. On click the cached progress is cleared; if the
 * episode is the one loaded in the player, marking unplayed rewinds it to the start, while marking
 * played pauses, seeks to the end and moves to the next item if it had been playing. The element's
 * mark-played or mark-unplayed methods are then dispatched under the owner id and the menu is
 * closed.
 */
package com.amazon.podcast.views.contextMenu;

import Podcast.EpisodeOptionsInterface.v1_0.CompletedElement;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.completed.Completed;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.media.playback.PlaybackCache;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.ToastView;

final class MarkAsPlayedViewHolder extends ContextMenuItemViewHolder {
    private final Resources resources;
    private final Context context;
    /**
     * False until the first record arrives; a null record also counts as not completed.
     */
    private boolean isCompleted;
    /**
     * Taken once at construction and used for every seek, pause and media-id check.
     */
    private Playback playback;
    private ToastView markAsPlayedToastView;

    public MarkAsPlayedViewHolder(@NonNull final View itemView, final Resources resources,
                           final Context context) {
        super(itemView);
        this.resources = resources;
        this.context = context;
        this.playback = Podcast.getPlayback();
        markAsPlayedToastView = new ToastView(context, ToastView.ToastViewType.MARK_AS_PLAYED, "MARK_AS_PLAYED_TOAST_FLAG");
    }

    public void bind(EpisodeOptionsElement episodeOptionsElement,
                     MethodsDispatcher methodsDispatcher,
                     String ownerId, LifecycleOwner lifecycleOwner, EmberTextView dismiss,
                     boolean showText) {
        final View.OnClickListener completedOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset the cached progress of this episode
                PlaybackCache.get(episodeOptionsElement.getCompleted().getId()).updateProgress(0L);
                // Reads the observed state at click time, so the action matches the row as last
                // drawn.
                if (isCompleted) {
                    if (isEpisodeInMediaPlayer(episodeOptionsElement)) {
                        playback.seekTo(0);
                    }
                    methodsDispatcher.dispatch(ownerId,
                                               episodeOptionsElement.getCompleted()
                                                                    .getOnMarkUnplayed());
                } else {
                    markAsPlayedToastView.dismissToast();
                    markAsPlayedToastView.showToast();
                    // seek the current episode to its end
                    int duration = (int) (playback.getPlaybackDuration());
                    // The player is only touched when this episode is the loaded media; otherwise
                    // only the progress cache and dispatch change.
                    if (isEpisodeInMediaPlayer(episodeOptionsElement)) {
                        // The state is read before pause changes it; only an episode that was
                        // playing advances to the next item, so a paused one stays loaded at its
                        // end.
                        final int playbackState = Podcast.getPlayback().getPlaybackState();
                        playback.pause();
                        playback.seekTo(duration);
                        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
                            playback.next();
                        }
                    }
                    methodsDispatcher.dispatch(ownerId,
                                               episodeOptionsElement.getCompleted().getOnMarkPlayed());
                }
                if (dismiss == null) {
                    return;
                }
                dismiss.performClick();
            }
        };

        // The observer is registered and the icon drawn right away, so the row shows
        // mark-as-played before the first record arrives.
        bindCompletedState(episodeOptionsElement.getCompleted(), lifecycleOwner, showText);
        bindCompletedIcon(showText);
        super.bindClickerListener(completedOnClickListener);
    }

    private void bindCompletedState(final CompletedElement completedElement,
                                    final LifecycleOwner lifecycleOwner,
                                    final boolean showText) {
        final LiveData<Completed> completedLiveData =
            Podcast.getAppSync().completed().readLive(context, completedElement.getId());
        completedLiveData.observe(lifecycleOwner, new Observer<Completed>() {
            @Override
            public void onChanged(Completed completed) {
                // Null means no record, which is shown as not completed.
                isCompleted = (completed == null) ? false : completed.getCompleted();
                bindCompletedIcon(showText);
            }
        });
    }

    private void bindCompletedIcon(boolean showText) {
        if (isCompleted) {
            super.bindImage(R.drawable.ic_action_radiouncheck);
            final String markAsUnplayed = resources.getString(R.string.podcast_mark_as_unplayed);
            super.bindText(markAsUnplayed, showText);
            itemView.setContentDescription(markAsUnplayed);
            itemView.setId(R.id.context_menu_mark_as_unplayed_element);
        } else {
            super.bindImage(R.drawable.ic_action_doneinline);
            final String markAsPlayed = resources.getString(R.string.podcast_mark_as_played);
            super.bindText(markAsPlayed, showText);
            itemView.setContentDescription(markAsPlayed);
            itemView.setId(R.id.context_menu_mark_as_played_element);
        }
    }

    /**
     * Compares the completed element's id with the player's current media id; requires the player
     * to have media loaded, since mediaId is read from getMedia() directly.
     */
    private boolean isEpisodeInMediaPlayer(final EpisodeOptionsElement episodeOptionsElement) {
        final String currentMediaId = playback.getMedia().mediaId();
        return episodeOptionsElement.getCompleted().getId().equals(currentMediaId);
    }

}
