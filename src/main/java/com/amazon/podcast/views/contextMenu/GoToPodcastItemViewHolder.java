/*
 * A context-menu row with a fixed icon, label and right caret that, when clicked, dispatches the
 * episode's go-to-podcast selection methods under the owner id and then closes the menu. It
 * observes no stored state, so every bind draws the same row.
 */
package com.amazon.podcast.views.contextMenu;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;

final class GoToPodcastItemViewHolder extends ContextMenuItemViewHolder {
    private final Resources resources;

    public GoToPodcastItemViewHolder(@NonNull final View itemView, final Resources resources) {
        super(itemView);
        this.resources = resources;
    }

    public void bind(EpisodeOptionsElement episodeOptionsElement,
                     MethodsDispatcher methodsDispatcher, String ownerId, EmberTextView dismiss,
                     boolean showText) {
        final View.OnClickListener addEpisodeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatches the element's go-to-podcast onItemSelected methods under the owner
                // id.
                methodsDispatcher.dispatch(ownerId,
                                           episodeOptionsElement.getGoToPodcast()
                                                                .getOnItemSelected());
                // The dismiss view is optional; when it is null the menu stays open after
                // dispatch.
                if (dismiss == null) {
                    return;
                }
                dismiss.performClick();
            }
        };

        super.bindImage(R.drawable.podcast_ic_action_visitexternal);
        // The same string is used for the visible label and for the content description.
        final String contentDescription = resources.getString(R.string.podcast_go_to_podcast);
        super.bindText(contentDescription, showText);
        super.bindClickerListener(addEpisodeClickListener);
        super.showRightCaret();
        itemView.setContentDescription(contentDescription);
        itemView.setId(R.id.context_menu_go_to_podcast_element);
    }

}
