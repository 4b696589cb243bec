/*
 * A context-menu row with a fixed share icon and label. On click it hands the episode's share
 * element to SharingManager with the holder's context, dispatches the element's onShare methods
 * under the owner id, and then closes the menu. It observes no stored state.
 */
package com.amazon.podcast.views.contextMenu;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.sharing.SharingManager;
import com.amazon.podcast.views.EmberTextView;

final class ShareItemViewHolder extends ContextMenuItemViewHolder {
    private final Context context;
    private final Resources resources;

    public ShareItemViewHolder(@NonNull final View itemView, final Resources resources,
                        final Context context) {
        super(itemView);
        this.resources = resources;
        this.context = context;
    }

    public void bind(final EpisodeOptionsElement episodeOptionsElement,
                     final MethodsDispatcher methodsDispatcher, final String ownerId, final EmberTextView dismiss,
                     final boolean showText) {
        final View.OnClickListener shareOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The share element is used twice: first passed to SharingManager with the
                // holder's context, then its onShare methods are dispatched, so both happen on
                // every click.
                SharingManager.handleEpisodeOptionsShareClick(
                    context,
                    episodeOptionsElement.getShare()
                                         );
                methodsDispatcher.dispatch(ownerId,
                                           episodeOptionsElement.getShare().getOnShare());
                // The dismiss view is optional; when it is null the menu stays open after sharing.
                if (dismiss == null) {
                    return;
                }
                dismiss.performClick();
            }
        };

        super.bindImage(R.drawable.ic_action_share);
        // The same string serves as the visible label and the content description.
        final String contentDescription = resources.getString(R.string.podcast_share);
        super.bindText(contentDescription, showText);
        super.bindClickerListener(shareOnClickListener);
        itemView.setContentDescription(contentDescription);
        itemView.setId(R.id.context_menu_share_element);
    }
}
