/*
 * Renders one context menu row that adds a podcast show to, or removes it from, the car mode
 * presets. `bind` asks the preset handler whether the show is already a preset. It then picks the
 * matching icon, label, content description and view id, and installs a click listener. The click
 * calls the handler's add or remove action and then clicks the dismiss view, if one is given.
 */
package com.amazon.podcast.views.contextMenu;

import Podcast.EpisodeOptionsInterface.v1_0.CarPresetElement;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.EpisodeOptionsInterface.v1_0.PodcastShowCarPresetElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.views.EmberTextView;

final class CarModePresetItemViewHolder extends ContextMenuItemViewHolder {

    private final Resources resources;
    private final Context context;

    /**
     * A snapshot of preset membership taken at bind time. The click listener reads this field, so
     * a tap acts on the state from the last bind.
     */
    private boolean isAdded;

    public CarModePresetItemViewHolder(@NonNull final View itemView, @NonNull final Resources resources, Context context) {
        super(itemView);
        this.resources = resources;
        this.context = context;
    }

    /**
     * The add and remove states differ in icon, label and view id. The id switch lets each state
     * be found as a separate element.
     */
    private void bindCarModePresetIcon(boolean showImage) {
        if (isAdded) {
            super.bindImage(R.drawable.ic_car_mode_close_button);
            String text = resources.getString(R.string.podcast_remove_from_preset_label);
            super.bindText(text, showImage);
            itemView.setContentDescription(text);
            itemView.setId(R.id.context_menu_remove_from_preset_element);
        } else {
            super.bindImage(R.drawable.ic_icon_car_white);
            String text = resources.getString(R.string.podcast_add_to_preset_label);
            super.bindText(text, showImage);
            itemView.setContentDescription(text);
            itemView.setId(R.id.context_menu_add_to_preset_element);
        }
    }

    /**
     * Rows without a car preset, or with a preset that is not a podcast show preset, are left
     * unbound.
     */
    public void bind(final EpisodeOptionsElement element, final EmberTextView dismiss, boolean showImage, final UiMetricAttributes.PageType pageType) {
        if (element.getCarPreset() == null) {
            return;
        }
        CarPresetElement carPresetElement = element.getCarPreset();
        if (!(carPresetElement instanceof PodcastShowCarPresetElement)) {
            return;
        }

        PodcastShowCarPresetElement podcastShowCarPresetElement = ((PodcastShowCarPresetElement) carPresetElement);
        isAdded = Podcast.getCarModeUserPresetHandler().isPartOfPresets(context, podcastShowCarPresetElement.getId());

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                String showId = podcastShowCarPresetElement.getId();
                // A null page type is passed to the handler as an empty string.
                String page = pageType == null ? "" : pageType.toString();
                if (isAdded) {
                    Podcast.getCarModeUserPresetHandler().onRemovePodcastShowFromPresetsClicked(context, showId, page);
                } else {
                    Podcast.getCarModeUserPresetHandler().onAddPodcastShowToPresetsClicked(context, showId, page);
                }

                // Dismiss is optional; without it the menu stays open after the add or remove
                // call.
                if (dismiss == null) {
                    return;
                }
                dismiss.performClick();
            }
        };

        bindCarModePresetIcon(showImage);
        super.bindClickerListener(listener);
    }
}
