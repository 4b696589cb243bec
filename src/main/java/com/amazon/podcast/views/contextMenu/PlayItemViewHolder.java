/*
 * A context-menu row with a fixed play icon and label that, when clicked, dispatches the episode's
 * play methods under the owner id and then closes the menu. It observes no stored state.
 */
package com.amazon.podcast.views.contextMenu;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;

final class PlayItemViewHolder extends ContextMenuItemViewHolder {
    private final Resources resources;

    public PlayItemViewHolder(@NonNull final View itemView, final Resources resources) {
        super(itemView);
        this.resources = resources;
    }

    public void bind(EpisodeOptionsElement episodeOptionsElement,
                     MethodsDispatcher methodsDispatcher, String ownerId, EmberTextView dismiss,
                     boolean showText) {
        final View.OnClickListener playEpisodeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatches the element's play-episode onItemSelected methods under the owner id.
                methodsDispatcher.dispatch(ownerId,
                                           episodeOptionsElement.getPlayEpisode().getOnItemSelected());
                // The dismiss view is optional; when it is null the menu stays open after
                // dispatch.
                if (dismiss == null) {
                    return;
                }
                dismiss.performClick();
            }
        };

        super.bindImage(R.drawable.podcast_ic_playback_playinline);
        // The same string serves as the visible label and the content description.
        final String contentDescription = resources.getString(R.string.podcast_play_episode);
        super.bindText(contentDescription, showText);
        super.bindClickerListener(playEpisodeOnClickListener);
        itemView.setContentDescription(contentDescription);
        itemView.setId(R.id.context_menu_play_episode_element);
    }
}
