/*
 * Adapts an EpisodeOptionsElement into the rows of a context menu RecyclerView. `bind` stores the
 * shared state and builds an ordered, filtered list of option elements. `getItemViewType` maps
 * each element's class to a ViewType int, and `onCreateViewHolder` builds the holder subclass for
 * that int. `onBindViewHolder` casts the holder back by the element's class and binds it with the
 * stored state. `bind` has to run before the list is counted, because `options` is null until
 * then. Rows appear in a fixed order: play, download, save, car preset, completed, go to podcast,
 * follow, share.
 */
package com.amazon.podcast.views.contextMenu;

import Podcast.EpisodeOptionsInterface.v1_0.CarPresetElement;
import Podcast.EpisodeOptionsInterface.v1_0.CompletedElement;
import Podcast.EpisodeOptionsInterface.v1_0.DownloadElement;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.EpisodeOptionsInterface.v1_0.FollowElement;
import Podcast.EpisodeOptionsInterface.v1_0.GoToPodcastElement;
import Podcast.EpisodeOptionsInterface.v1_0.PlayEpisodeElement;
import Podcast.EpisodeOptionsInterface.v1_0.SaveElement;
import Podcast.EpisodeOptionsInterface.v1_0.ShareElement;

import BrabeNix.v1_0.TemplateElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.views.EmberTextView;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class ContextMenuItemsAdapter extends RecyclerView.Adapter<ContextMenuItemViewHolder> {
    private static final Logger logger = LoggerFactory.getLogger("ContextMenuItemsAdapter");

    private final Resources resources;
    private Context context;
    private EmberTextView dismiss;

    private List<TemplateElement> options;
    private EpisodeOptionsElement episodeOptionsElement;
    private MethodsDispatcher methodsDispatcher;
    private String ownerId;
    private LifecycleOwner lifecycleOwner;
    private boolean isPopUp;
    private UiMetricAttributes.PageType pageType;

    public ContextMenuItemsAdapter(@NonNull final Resources resources, Context context) {
        this.resources = resources;
        this.context = context;
    }

    /**
     * Returns false only when all three hold: the current media id equals the completion id, the
     * playback state is 3, and position over duration is at most 0.95. For example, 570 of 600
     * gives exactly 0.95 and so returns false, while 580 of 600 gives about 0.967 and returns
     * true. The numerator is cast to double so the ratio is not cut down by integer division.
     */
    private boolean isEpisodePlaybackCompleted(EpisodeOptionsElement episodeOptionsElement) {
        Playback playback = Podcast.getPlayback();
        String mediaId = playback.getMedia().mediaId();
        String completionId = episodeOptionsElement.getCompleted().getId();

        return (mediaId == null || !mediaId.equals(completionId)
                || playback.getPlaybackState() != 3
                || ((double) playback.getPlaybackPosition() / playback.getPlaybackDuration()) > 0.95);
    }

    /**
     * Asks the playback layer whether the completion id has already been marked complete.
     */
    private boolean isMarkedAsPlayed(EpisodeOptionsElement episodeOptionsElement) {
        String completionId = episodeOptionsElement.getCompleted().getId();
        Playback playback = Podcast.getPlayback();
        return playback.isCompleted(completionId);
    }

    /**
     * Each present element is appended in a fixed order, and null elements are skipped. An element
     * with every option null gives an empty list and no rows.
     */
    private List<TemplateElement> toArrayOptions(EpisodeOptionsElement episodeOptionsElement) {
        List<TemplateElement> list = new ArrayList<>();
        if (episodeOptionsElement.getPlayEpisode() != null) {
            list.add(episodeOptionsElement.getPlayEpisode());
        }

        if (episodeOptionsElement.getDownload() != null) {
            list.add(episodeOptionsElement.getDownload());
        }

        if (episodeOptionsElement.getSave() != null) {
            list.add(episodeOptionsElement.getSave());
        }

        if (episodeOptionsElement.getCarPreset() != null) {
            list.add(episodeOptionsElement.getCarPreset());
        }

        if (episodeOptionsElement.getCompleted() != null) {
            // Left out while this episode is playing short of its end and is already marked as played
            if (isEpisodePlaybackCompleted(episodeOptionsElement) || !isMarkedAsPlayed(episodeOptionsElement)) {
                list.add(episodeOptionsElement.getCompleted());
            }
        }

        if (episodeOptionsElement.getGoToPodcast() != null) {
            list.add(episodeOptionsElement.getGoToPodcast());
        }

        if (episodeOptionsElement.getFollow() != null) {
            list.add(episodeOptionsElement.getFollow());
        }

        if (episodeOptionsElement.getShare() != null) {
            list.add(episodeOptionsElement.getShare());
        }

        return list;
    }

    /**
     * Every call replaces all stored state and rebuilds the option list, then redraws all rows.
     * `isPopUp` is passed to the car preset holder as its `showImage` flag, and it sets row height
     * in `onCreateViewHolder`.
     */
    public void bind(@NonNull final EpisodeOptionsElement episodeOptionsElement, @NonNull final MethodsDispatcher methodsDispatcher, @NonNull final String ownerId,
                     @NonNull final LifecycleOwner lifecycleOwner, final EmberTextView dismiss, final boolean isPopUp, final UiMetricAttributes.PageType pageType) {
        this.episodeOptionsElement = episodeOptionsElement;
        this.options = toArrayOptions(episodeOptionsElement);
        this.methodsDispatcher = methodsDispatcher;
        this.ownerId = ownerId;
        this.lifecycleOwner = lifecycleOwner;
        this.dismiss = dismiss;
        this.isPopUp = isPopUp;
        this.pageType = pageType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An element matching none of the listed classes falls through to the share view type.
        TemplateElement option = options.get(position);

        if (option instanceof GoToPodcastElement) {
            return ViewType.goToPodcast.getValue();
        } else if (option instanceof PlayEpisodeElement) {
            return ViewType.play.getValue();
        } else if (option instanceof FollowElement) {
            return ViewType.follow.getValue();
        } else if (option instanceof SaveElement) {
            return ViewType.save.getValue();
        } else if (option instanceof DownloadElement) {
            return ViewType.download.getValue();
        } else if (option instanceof CompletedElement) {
            return ViewType.markAsPlayed.getValue();
        } else if (option instanceof CarPresetElement) {
            return ViewType.carModePreset.getValue();
        } else {
            return ViewType.share.getValue();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ContextMenuItemViewHolder holder, final int position) {
        // Each cast relies on `onCreateViewHolder` having built the holder class that matches this
        // element's view type. An element that matches none of these branches is left unbound.
        TemplateElement option = options.get(position);

        if (option instanceof GoToPodcastElement) {
            ((GoToPodcastItemViewHolder) holder).bind(episodeOptionsElement, methodsDispatcher, ownerId, dismiss, isPopUp);
        } else if (option instanceof PlayEpisodeElement) {
            ((PlayItemViewHolder) holder).bind(episodeOptionsElement, methodsDispatcher, ownerId, dismiss, isPopUp);
        } else if (option instanceof FollowElement) {
            ((FollowItemViewHolder) holder).bind(episodeOptionsElement, methodsDispatcher, ownerId, lifecycleOwner, dismiss, isPopUp);
        } else if (option instanceof SaveElement) {
            ((SaveItemViewHolder) holder).bind(episodeOptionsElement, methodsDispatcher, ownerId, lifecycleOwner, dismiss, isPopUp);
        } else if (option instanceof DownloadElement) {
            ((DownloadItemViewHolder) holder).bind(episodeOptionsElement, methodsDispatcher, ownerId, lifecycleOwner, dismiss, isPopUp, pageType);
        } else if (option instanceof ShareElement) {
            ((ShareItemViewHolder) holder).bind(episodeOptionsElement, methodsDispatcher, ownerId, dismiss, isPopUp);
        } else if (option instanceof CompletedElement) {
            ((MarkAsPlayedViewHolder) holder).bind(episodeOptionsElement, methodsDispatcher, ownerId, lifecycleOwner, dismiss, isPopUp);
        } else if (option instanceof CarPresetElement) {
            ((CarModePresetItemViewHolder) holder).bind(episodeOptionsElement, dismiss, isPopUp, pageType);
        }
    }

    @Override
    public ContextMenuItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View content = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.podcast_context_menu_item, parent, false);

        // The height is set only when the holder is created, so a recycled holder keeps the height
        // it was created with.
        if (isPopUp) {
            content.getLayoutParams().height = resources.getDimensionPixelSize(R.dimen.podcast_medium_list_item_height);
        }

        if (ViewType.goToPodcast.getValue() == viewType) {
            return new GoToPodcastItemViewHolder(content, resources);
        } else if (ViewType.play.getValue() == viewType) {
            return new PlayItemViewHolder(content, resources);
        } else if (ViewType.follow.getValue() == viewType) {
            return new FollowItemViewHolder(content, resources, context);
        } else if (ViewType.save.getValue() == viewType) {
            return new SaveItemViewHolder(content, resources, context);
        } else if (ViewType.download.getValue() == viewType) {
            return new DownloadItemViewHolder(content, resources, context);
        } else if (ViewType.share.getValue() == viewType) {
            return new ShareItemViewHolder(content, resources, context);
        } else if (ViewType.markAsPlayed.getValue() == viewType) {
            return new MarkAsPlayedViewHolder(content, resources, context);
        } else if (ViewType.carModePreset.getValue() == viewType) {
            return new CarModePresetItemViewHolder(content, resources, context);
        } else {
            // An unknown view type is logged and no holder is returned.
            logger.error("View type does not match any options in EpisodeOptionsElement: " + viewType);
            return null;
        }
    }

    /**
     * Integer view type ids; each constant pairs with one holder class in `onCreateViewHolder`.
     */
    private enum ViewType {
        goToPodcast(0),
        play(1),
        follow(2),
        save(3),
        download(4),
        share(5),
        markAsPlayed(6),
        carModePreset(7);

        private final int value;

        ViewType(final int value) {
            this.value = value;
        }

        int getValue() {
            return value;
        }

    }

}
