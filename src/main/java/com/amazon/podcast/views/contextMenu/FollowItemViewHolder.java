/*
 * A context-menu row that follows or unfollows the podcast an episode belongs to. bindFollowState
 * observes the live follow record, and each change updates isFollowed and redraws the icon, label,
 * description and view id. The click listener reads isFollowed at click time to choose between the
 * element's unfollow and follow method lists, so the action matches what the row shows. bind draws
 * nothing itself: until the observer first fires, the row keeps whatever the base holder showed
 * before.
 */
package com.amazon.podcast.views.contextMenu;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.EpisodeOptionsInterface.v1_0.FollowElement;
import Podcast.FollowInterface.v1_0.FollowWriteElement;

import TorviLor.v1_0.WriteMethod;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.follow.Follow;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.ToastView;

final class FollowItemViewHolder extends ContextMenuItemViewHolder {
    private final Context context;
    private final Resources resources;
    /**
     * False until the first record arrives; a null record also counts as not followed.
     */
    private boolean isFollowed;
    /**
     * Built once in init and reused across binds.
     */
    private ToastView followToastView;

    public FollowItemViewHolder(@NonNull final View itemview, final Resources resources,
                         final Context context) {
        super(itemview);
        this.resources = resources;
        this.context = context;
        init();
    }

    public void bind(EpisodeOptionsElement episodeOptionsElement,
                     MethodsDispatcher methodsDispatcher, String ownerId,
                     LifecycleOwner lifecycleOwner, EmberTextView dismiss, boolean showText) {

        final View.OnClickListener followOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unfollowing shows no toast; following dismisses and reshows the toast so it
                // restarts, then dispatches the follow methods under the owner id.
                if (isFollowed) {
                    methodsDispatcher.dispatch(ownerId,
                                               episodeOptionsElement.getFollow().getOnUnFollow());
                } else {
                    followToastView.dismissToast();
                    followToastView.showToast();
                    methodsDispatcher.dispatch(ownerId,
                                               episodeOptionsElement.getFollow().getOnFollow());
                }
                // The dismiss view is optional; when it is null the menu stays open.
                if (dismiss == null) {
                    return;
                }
                dismiss.performClick();
            }
        };

        // The click listener is bound after the observer is registered, so the row's look and
        // action both come from isFollowed.
        bindFollowState(episodeOptionsElement, lifecycleOwner, showText);
        super.bindClickerListener(followOnClickListener);
    }

    private void bindFollowState(final EpisodeOptionsElement episodeOptionsElement,
                                 final LifecycleOwner lifecycleOwner,
                                 final boolean showText) {
        final FollowElement followElement = episodeOptionsElement.getFollow();
        final LiveData<Follow> followLiveData = Podcast.getAppSync()
                                                       .follow()
                                                       .readLive(context, followElement.getId());
        followLiveData.observe(lifecycleOwner, new Observer<Follow>() {
            @Override
            public void onChanged(Follow follow) {
                // Null means no record, which is shown as not followed.
                isFollowed = (follow == null) ? false : follow.isFollowed();
                // The podcast title comes from the first method of the follow list, which must be
                // a WriteMethod whose first element is a FollowWriteElement; the casts and get(0)
                // calls fail otherwise.
                final WriteMethod writeMethod = (WriteMethod) followElement.getOnFollow().get(0);
                final FollowWriteElement followWriteElement = (FollowWriteElement) writeMethod
                    .getElement().get(0);
                bindFollowIcon(followWriteElement.getTitle(), showText);
            }
        });
    }

    /**
     * The title fills the format string; for example the title "News" goes into the follow label's
     * placeholder, and the description stays the fixed follow or unfollow label.
     */
    private void bindFollowIcon(final String title, final boolean showText) {
        if (isFollowed) {
            super.bindImage(R.drawable.ic_following);
            super.bindText(String.format(
                resources.getString(R.string.podcast_episode_options_unfollow_label),
                title), showText);
            itemView.setContentDescription(resources.getString(R.string.podcast_unFollow_label));
            itemView.setId(R.id.context_menu_unfollow_podcast_element);
        } else {
            super.bindImage(R.drawable.ic_follow);
            super.bindText(String.format(
                resources.getString(R.string.podcast_episode_options_follow_label), title),
                           showText);
            itemView.setContentDescription(resources.getString(R.string.podcast_follow_label));
            itemView.setId(R.id.context_menu_follow_podcast_element);
        }
    }

    private void init() {
        followToastView = new ToastView(context, ToastView.ToastViewType.FOLLOW, "FOLLOW_PODCAST_NAVIGATION_TOAST_FLAG");
    }

}
