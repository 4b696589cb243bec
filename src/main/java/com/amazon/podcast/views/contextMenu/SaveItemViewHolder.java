/*
 * A context-menu row that adds an episode to, or removes it from, the saved list. bindSaveState
 * observes the live save record into isSaved, and each change redraws the icon, label, description
 * and view id. The click listener reads isSaved at click time to choose between the element's
 * unsave and save method lists and then closes the menu.
 */
package com.amazon.podcast.views.contextMenu;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.EpisodeOptionsInterface.v1_0.SaveElement;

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
import com.amazon.podcast.save.Save;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.ToastView;

final class SaveItemViewHolder extends ContextMenuItemViewHolder {
    private final Context context;
    private final Resources resources;
    /**
     * False until the first record arrives; a null record also counts as not saved.
     */
    private boolean isSaved;
    /**
     * Built once in init and reused across binds.
     */
    private ToastView savePodcastToastView;

    public SaveItemViewHolder(@NonNull final View itemView, final Resources resources,
                       final Context context) {
        super(itemView);
        this.resources = resources;
        this.context = context;
        init();
    }

    public void bind(EpisodeOptionsElement episodeOptionsElement,
                     MethodsDispatcher methodsDispatcher, String ownerId,
                     LifecycleOwner lifecycleOwner, EmberTextView dismiss, boolean showText) {
        final View.OnClickListener saveOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing shows no toast; saving dismisses and reshows the toast so it restarts,
                // then dispatches the save methods under the owner id.
                if (isSaved) {
                    methodsDispatcher.dispatch(ownerId,
                                               episodeOptionsElement.getSave().getOnUnsave());
                } else {
                    savePodcastToastView.dismissToast();
                    savePodcastToastView.showToast();
                    methodsDispatcher.dispatch(ownerId,
                                               episodeOptionsElement.getSave().getOnSave());
                }
                // The dismiss view is optional; when it is null the menu stays open.
                if (dismiss == null) {
                    return;
                }
                dismiss.performClick();
            }
        };

        // The observer is registered and the icon drawn right away, so the row shows the save
        // action before the first record arrives.
        bindSaveState(episodeOptionsElement.getSave(), lifecycleOwner, showText);
        bindSaveIcon(showText);
        super.bindClickerListener(saveOnClickListener);
    }

    private void bindSaveState(final SaveElement save, final LifecycleOwner lifecycleOwner,
                               final boolean showText) {
        final LiveData<Save> saveLiveData = Podcast.getAppSync().save().readLive(context, save.getId());
        saveLiveData.observe(lifecycleOwner, new Observer<Save>() {
            @Override
            public void onChanged(Save save) {
                // Null means no record, which is shown as not saved.
                isSaved = (save == null) ? false : save.isSaved();
                bindSaveIcon(showText);
            }
        });
    }

    /**
     * The saved state shows a cancel icon with the unsave label and the remove view id; otherwise
     * it shows an add icon with the save label and the add view id.
     */
    private void bindSaveIcon(boolean showText) {
        if (isSaved) {
            super.bindImage(R.drawable.ic_action_cancel_inline);
            final String removeDescription = resources.getString(R.string.podcast_unSave);
            super.bindText(removeDescription, showText);
            itemView.setContentDescription(removeDescription);
            itemView.setId(R.id.context_menu_remove_from_playlist_element);
        } else {
            super.bindImage(R.drawable.ic_action_add);
            final String savePodcastDescription = resources.getString(R.string.podcast_save);
            super.bindText(savePodcastDescription, showText);
            itemView.setContentDescription(savePodcastDescription);
            itemView.setId(R.id.context_menu_add_to_playlist_element);
        }
    }

    private void init() {
        savePodcastToastView = new ToastView(context, ToastView.ToastViewType.PLAYLIST, "ADD_PODCAST_NAVIGATION_TOAST_FLAG");
    }

}
