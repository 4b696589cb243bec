/*
 * Shows a vertical list of gallery widgets in a RecyclerView, with an optional header row and an
 * optional about row placed before the widgets. bind sets the widget list, header and about
 * element, and counts the rows; addItems appends more widgets at the end. getItemViewType picks a
 * view type from the header or about position, or from the class of the widget element.
 * onCreateViewHolder builds the matching holder, giving barker holders sizes computed once in the
 * constructor from the screen width, and onBindViewHolder feeds each holder its element.
 * onViewAttachedToWindow reports holders as viewed, but only the top rows until
 * setIsLayoutComplete(true) is called.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.AboutElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarksElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.FeatureBarkerElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.FollowsElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.JumpBackInElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PillListingNavigatorElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.RegularBarkerElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.SavesElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.ThumbnailNavigationWidgetElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.VisualShovelerCompactElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.WidgetElement;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.galleryTemplate.clientInterfaceConverters.VisualShovelerCompactElementConverter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * RecyclerView Adapter for the Gallery Template
 */
final class WidgetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String ownerId;
    private String header;
    private String subheader;
    private Resources resources;
    private int screenWidth;
    /**
     * Pixel width from a dimension resource; screens wider than this use the wide-screen size
     * rules in the helpers below.
     */
    private int barkerItemThreshold;
    private final int barkerImageWidth;
    private final int barkerImageHeight;
    private final int featuredHorizontalImageItemDimen;
    private final int featuredHorizontalItemWidth;
    /**
     * One rounded-corner transformation instance shared by every barker holder this adapter
     * creates.
     */
    private final RoundedCornersTransformation barkerItemTransformation;
    private MethodsDispatcher methodsDispatcher;
    /**
     * Read only when a FeaturePlayViewHolder is created, so a change reaches only holders created
     * after it.
     */
    private boolean isActionBarHidden;

    /**
     * Null until bind is first called; addItems does nothing while it is null.
     */
    private List<WidgetElement> widgets;

    /**
     * Holds the most recently created header holder; the adapter only writes it.
     */
    private HeaderViewHolder headerViewHolder;

    private final LifecycleOwner lifecycleOwner;
    private AboutElement aboutElement;

    /**
     * Total rows: the widget count, plus one for the header and one for the about row when each is
     * present.
     */
    private Integer itemCount;

    /**
     * Either 0 when a header row is shown, or null when there is none.
     */
    private Integer headerPosition;

    private boolean isLayoutComplete;

    private final TemplateContext templateContext;

    /**
     * 0 when there is no header, 1 when the header takes row 0, and null when there is no about
     * element.
     */
    private Integer aboutPosition;

    public WidgetsAdapter(
            final TemplateContext templateContext,
            final LifecycleOwner lifecycleOwner,
            final String ownerId,
            final Resources resources,
            final MethodsDispatcher methodsDispatcher) {
        this.templateContext = templateContext;
        this.lifecycleOwner = lifecycleOwner;
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        // resources must be assigned before the size helpers below run, because getBarkerItemWidth
        // and the other helpers read the field rather than the parameter.
        this.resources = resources;

        screenWidth = resources.getDisplayMetrics().widthPixels;
        barkerItemThreshold = resources.getDimensionPixelSize(R.dimen.podcast_small_barker_item_threshold);
        // Each size depends on an earlier one: the width feeds the height, the height feeds the
        // featured image size, and the width feeds the featured item width, so these lines must
        // keep this order.
        barkerImageWidth = getBarkerItemWidth(screenWidth);
        barkerImageHeight = getBarkerItemHeight(barkerItemThreshold, screenWidth, barkerImageWidth);
        featuredHorizontalImageItemDimen = getFeaturedHorizontalItemImageDimen(barkerItemThreshold, screenWidth, barkerImageHeight);
        featuredHorizontalItemWidth = getFeaturedHorizontalItemWidth(barkerItemThreshold, screenWidth, barkerImageWidth);
        barkerItemTransformation = new RoundedCornersTransformation(resources.getDimensionPixelSize(R.dimen.podcast_barker_item_image_corner_radius));
        itemCount = 0;
        isLayoutComplete = false;
    }

    /**
     * Wide screens use a 4:1 banner and narrow screens use 16:9. With integer division, a width of
     * 1000 gives 250 on a wide screen and 9000 / 16 = 562 on a narrow one.
     */
    private int getBarkerItemHeight(final int smallestScreenWidthThresholdValue, final int screenWidth, final int barkerImageWidth) {
        if (screenWidth > smallestScreenWidthThresholdValue) {
            return barkerImageWidth / 4;
        }
        return (barkerImageWidth * 9) / 16;
    }

    /**
     * Subtracts a margin and a gutter on each side. For example, a 1080 px screen with a 32 px
     * margin and a 16 px gutter gives 1080 - (64 + 32) = 984.
     */
    private int getBarkerItemWidth(final int screenWidth) {
        return screenWidth - (resources.getDimensionPixelSize(R.dimen.margin) * 2 + resources.getDimensionPixelSize(R.dimen.gutter) * 2);
    }

    /**
     * On narrow screens the featured image is two fifths of the barker height, so a height of 562
     * gives 1124 / 5 = 224. Wide screens use a fixed dimension resource.
     */
    private int getFeaturedHorizontalItemImageDimen(final int smallestScreenWidthThresholdValue, final int screenWidth, final int barkerItemHeight) {
        if (screenWidth > smallestScreenWidthThresholdValue) {
            return resources.getDimensionPixelSize(R.dimen.podcast_featured_horizontal_item_image_dimen);
        }
        return (barkerItemHeight * 2) / 5;
    }

    /**
     * On wide screens a featured item takes half the barker width, so a width of 984 gives 492.
     */
    private int getFeaturedHorizontalItemWidth(final int smallestScreenWidthThresholdValue, final int screenWidth, final int barkerImageWidth) {
        if (screenWidth > smallestScreenWidthThresholdValue) {
            return barkerImageWidth / 2;
        }
        // subtract margins for parent
        return barkerImageWidth - resources.getDimensionPixelSize(R.dimen.podcast_spacer_small) * 2;
    }

    /**
     * Appends to the end of the adapter's own list, which bind created. The insert starts at the
     * old row count, after the header, about and widget rows. For example, with a header, an about
     * row and 3 widgets, itemCount is 5; adding 2 inserts rows 5 and 6 and leaves itemCount at 7.
     */
    void addItems(final List<WidgetElement> widgetElements) {
        if (widgets == null || widgetElements == null || widgetElements.isEmpty()) {
            return;
        }
        int oldSize = itemCount;
        widgets.addAll(widgetElements);
        itemCount += widgetElements.size();

        notifyItemRangeInserted(oldSize, widgetElements.size());
    }

    /**
     * Replaces all content. The list is copied into a new ArrayList, so a later addItems never
     * changes the caller's list, and widgetElements must not be null because the ArrayList
     * constructor rejects null.
     */
    public void bind(
            final List<WidgetElement> widgetElements,
            final String header,
            final String subheader,
            final AboutElement aboutElement) {

        widgets = new ArrayList<>(widgetElements);
        itemCount = widgets.size();

        // The header must be bound before the about row, because bindAbout reads headerPosition to
        // place the about row at 0 or 1.
        bindHeader(header, subheader);
        bindAbout(aboutElement);

        // A full refresh is used here because both the row count and the row layout may have
        // changed.
        notifyDataSetChanged();
    }

    /**
     * A header row is added when either string has text. isBlank treats null, empty and
     * whitespace-only strings alike, so two such values give no header row. headerPosition is
     * reset first so that a previous bind's header does not remain.
     */
    private void bindHeader(final String header, String subheader) {
        headerPosition = null;
        if (StringUtils.isBlank(header) && StringUtils.isBlank(subheader)) {
            return;
        }

        this.header = header;
        this.subheader = subheader;

        headerPosition = 0;
        itemCount++;
    }

    /**
     * A null element clears the about row. Otherwise the about row takes row 1 after a header, or
     * row 0 without one, and adds one to the row count.
     */
    private void bindAbout(final AboutElement aboutElement) {
        this.aboutElement = aboutElement;
        this.aboutPosition = null;
        if (aboutElement == null) {
            return;
        }
        this.aboutPosition = this.headerPosition == null ? 0 : 1;
        itemCount++;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Header and about rows are matched by position first. Every other row is typed by the runtime
     * class of its widget, found through the shifted widget index. Both featured-play element
     * classes share one type and one holder class. Classes not listed here get the unknown value.
     */
    @Override
    public int getItemViewType(final int position) {
        if (headerPosition != null && headerPosition == position) {
            return ViewType.header.getValue();
        }

        if (aboutPosition != null && aboutPosition == position) {
            return ViewType.about.getValue();
        }

        int widgetPos = getWidgetPosition(position);

        final WidgetElement widgetElement = widgets.get(widgetPos);

        if (widgetElement instanceof VisualShovelerCompactElement) {
            return ViewType.visualShovelerCompact.getValue();
        } else if (widgetElement instanceof FollowsElement) {
            return ViewType.follows.getValue();
        } else if (widgetElement instanceof BookmarksElement) {
            return ViewType.bookmarks.getValue();
        } else if (widgetElement instanceof JumpBackInElement) {
            return ViewType.jumpBackIn.getValue();
        } else if (widgetElement instanceof SavesElement) {
            return ViewType.saves.getValue();
        } else if (widgetElement instanceof FeatureBarkerElement) {
            return ViewType.featuredBarker.getValue();
        } else if (widgetElement instanceof RegularBarkerElement) {
            return ViewType.regularBarker.getValue();
        } else if (widgetElement instanceof PillListingNavigatorElement) {
            return ViewType.pillListingNavigator.getValue();
        } else if (widgetElement instanceof EpisodeFeaturedPlayElement) {
            return ViewType.featurePlay.getValue();
        } else if (widgetElement instanceof PodcastFeaturedPlayElement) {
            return ViewType.featurePlay.getValue();
        } else if (widgetElement instanceof EpisodeDescriptiveShovelerElement) {
            return ViewType.episodeDescriptiveShoveler.getValue();
        } else if (widgetElement instanceof ThumbnailNavigationWidgetElement) {
            return ViewType.thumbnailNavigator.getValue();
        }

        return ViewType.unknown.getValue();
    }

    /**
     * Subtracts the number of leading non-widget rows. With both a header and an about row, row 2
     * maps to widget 0. With only one of them, row 1 maps to widget 0.
     */
    private int getWidgetPosition(final int position) {
        if (headerPosition != null && aboutPosition != null) {
            return position - 2;
        }
        if (headerPosition == null && aboutPosition == null) {
            return position;
        }
        return position - 1;
    }

    /**
     * The shifted index is computed for every row, but only widget branches use it; for header and
     * about rows it can be negative. Each cast relies on getItemViewType and onCreateViewHolder
     * having paired this holder class with that element class.
     */
    @Override
    public void onBindViewHolder(
            final RecyclerView.ViewHolder viewHolder,
            final int position) {
        int widgetPosition = getWidgetPosition(position);
        if (viewHolder instanceof FeaturedBarkerViewHolder) {
            FeatureBarkerElement featureBarkerElement = (FeatureBarkerElement) widgets.get(widgetPosition);
            ((FeaturedBarkerViewHolder) viewHolder).bind(featureBarkerElement);
        } else if (viewHolder instanceof RegularBarkerViewHolder) {
            RegularBarkerElement barkerElement = (RegularBarkerElement) widgets.get(widgetPosition);
            ((RegularBarkerViewHolder) viewHolder).bind(barkerElement);
        } else if (viewHolder instanceof VisualShovelerCompactViewHolder) {
            // The gallery element is converted into the widgets-interface element type that
            // VisualShovelerCompactViewHolder binds.
            Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElement visualShovelerCompactElement =
                    VisualShovelerCompactElementConverter.convert((VisualShovelerCompactElement) widgets.get(widgetPosition));
            ((VisualShovelerCompactViewHolder) viewHolder).bind(visualShovelerCompactElement);
        } else if (viewHolder instanceof FollowsVisualShovelerCompactViewHolder) {
            FollowsElement element = (FollowsElement) widgets.get(widgetPosition);
            ((FollowsVisualShovelerCompactViewHolder) viewHolder).bind(element);
        } else if (viewHolder instanceof BookmarksVisualShovelerCompactViewHolder) {
            BookmarksElement element = (BookmarksElement) widgets.get(widgetPosition);
            ((BookmarksVisualShovelerCompactViewHolder) viewHolder).bind(element);
        } else if (viewHolder instanceof JumpBackInVisualShovelerCompactViewHolder) {
            JumpBackInElement element = (JumpBackInElement) widgets.get(widgetPosition);
            ((JumpBackInVisualShovelerCompactViewHolder) viewHolder).bind(element);
        } else if (viewHolder instanceof SavesVisualShovelerCompactViewHolder) {
            SavesElement element = (SavesElement) widgets.get(widgetPosition);
            ((SavesVisualShovelerCompactViewHolder) viewHolder).bind(element);
        } else if (viewHolder instanceof PillListingNavigatorViewHolder) {
            PillListingNavigatorElement element = (PillListingNavigatorElement) widgets.get(widgetPosition);
            ((PillListingNavigatorViewHolder) viewHolder).bind(element);
        } else if (viewHolder instanceof AboutViewHolder) {
            ((AboutViewHolder) viewHolder).bind(aboutElement);
        } else if (viewHolder instanceof FeaturePlayViewHolder) {
            // One holder class serves both featured-play element kinds, so the element's class
            // selects the bind overload. An element of any other class is left unbound.
            WidgetElement element = widgets.get(widgetPosition);
            if (element instanceof EpisodeFeaturedPlayElement) {
                ((FeaturePlayViewHolder) viewHolder).bind((EpisodeFeaturedPlayElement) element);
            } else if (element instanceof PodcastFeaturedPlayElement){
                ((FeaturePlayViewHolder) viewHolder).bind((PodcastFeaturedPlayElement) element);
            }
        } else if (viewHolder instanceof EpisodeDescriptiveShovelerViewHolder) {
            EpisodeDescriptiveShovelerElement element = (EpisodeDescriptiveShovelerElement) widgets.get(widgetPosition);
            ((EpisodeDescriptiveShovelerViewHolder) viewHolder).bind(element);
        } else if (viewHolder instanceof DeeplinkThumbnailNavigatorViewHolder) {
            ThumbnailNavigationWidgetElement element = (ThumbnailNavigationWidgetElement) widgets.get(widgetPosition);
            ((DeeplinkThumbnailNavigatorViewHolder) viewHolder).bind(element);
        } else {
            ((HeaderViewHolder) viewHolder).bind(header, subheader);
        }
    }

    /**
     * Layouts are inflated with attachToRoot false because the RecyclerView attaches item views
     * itself. The shoveler and navigator rows instead build their views in code with the parent's
     * context.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            final ViewGroup parent,
            final int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (ViewType.featuredBarker.getValue() == viewType) {
            View itemView = inflater.inflate(R.layout.podcast_featured_barker_view, parent, false);
            viewHolder = new FeaturedBarkerViewHolder(
                    itemView,
                    barkerImageWidth,
                    barkerImageHeight,
                    featuredHorizontalImageItemDimen,
                    featuredHorizontalItemWidth, screenWidth,
                    barkerItemThreshold,
                    resources,
                    barkerItemTransformation,
                    ownerId,
                    methodsDispatcher);
        } else if (ViewType.regularBarker.getValue() == viewType) {
            View itemView = inflater.inflate(R.layout.podcast_regular_barker_view, parent, false);
            viewHolder = new RegularBarkerViewHolder(
                    itemView,
                    barkerImageWidth,
                    barkerImageHeight,
                    screenWidth,
                    barkerItemThreshold,
                    resources,
                    barkerItemTransformation,
                    ownerId,
                    methodsDispatcher);
        } else if (ViewType.visualShovelerCompact.getValue() == viewType) {
            viewHolder = new VisualShovelerCompactViewHolder(new VisualShovelerCompactView(parent.getContext(), ownerId, methodsDispatcher, lifecycleOwner));
        } else if (ViewType.follows.getValue() == viewType) {
            viewHolder = new FollowsVisualShovelerCompactViewHolder(lifecycleOwner, new FollowsVisualShovelerCompactView(parent.getContext(), ownerId, methodsDispatcher, lifecycleOwner));
        } else if (ViewType.bookmarks.getValue() == viewType) {
            viewHolder = new BookmarksVisualShovelerCompactViewHolder(lifecycleOwner, new BookmarksVisualShovelerCompactView(parent.getContext(), ownerId, methodsDispatcher, lifecycleOwner));
        } else if (ViewType.jumpBackIn.getValue() == viewType) {
            viewHolder = new JumpBackInVisualShovelerCompactViewHolder(lifecycleOwner, new JumpBackInVisualShovelerCompactView(parent.getContext(), ownerId, methodsDispatcher, lifecycleOwner));
        } else if (ViewType.saves.getValue() == viewType) {
            viewHolder = new SavesVisualShovelerCompactViewHolder(lifecycleOwner, new SavesVisualShovelerCompactView(parent.getContext(), ownerId, methodsDispatcher, lifecycleOwner));
        } else if (ViewType.pillListingNavigator.getValue() == viewType) {
            viewHolder = new PillListingNavigatorViewHolder(new PillListingNavigatorView(parent.getContext(), ownerId, methodsDispatcher));
        } else if (ViewType.about.getValue() == viewType) {
            viewHolder = new AboutViewHolder(inflater.inflate(R.layout.podcast_about_view, parent, false), ownerId, methodsDispatcher);
        } else if (ViewType.featurePlay.getValue() == viewType) {
            // The wide layout is chosen and the holder is told it is wide-screen when the screen
            // is at least 480 dp wide.
            if(isScreenSizeGreaterThanMD()) {
                View itemView = inflater.inflate(R.layout.podcast_feature_play_item_wide_screen, parent, false);
                viewHolder = new FeaturePlayViewHolder(itemView, lifecycleOwner, methodsDispatcher, ownerId, resources, true, this.isActionBarHidden);
            } else {
                View itemView = inflater.inflate(R.layout.podcast_feature_play_item, parent, false);
                viewHolder = new FeaturePlayViewHolder(itemView, lifecycleOwner, methodsDispatcher, ownerId, resources, false, this.isActionBarHidden);
            }
        } else if (ViewType.episodeDescriptiveShoveler.getValue() == viewType) {
            viewHolder = new EpisodeDescriptiveShovelerViewHolder(new EpisodeDescriptiveShovelerView(parent.getContext(), templateContext, ownerId, methodsDispatcher, lifecycleOwner));
        } else if (ViewType.thumbnailNavigator.getValue() == viewType) {
            viewHolder = new DeeplinkThumbnailNavigatorViewHolder(new DeeplinkThumbnailNavigatorView(parent.getContext(), ownerId, methodsDispatcher));
        } else {
            final HeaderViewHolder headerViewHolder = new HeaderViewHolder(
                    inflater.inflate(
                            R.layout.podcast_gallery_template_header,
                            parent,
                            false));
            viewHolder = headerViewHolder;
            // The field is overwritten each time a header holder is created, so it always points
            // to the newest one.
            this.headerViewHolder = headerViewHolder;
        }
        return viewHolder;
    }

    /**
     * widthPixels divided by density gives the width in dp. For example, 1440 px at density 3.0 is
     * 480 dp, which passes.
     */
    private boolean isScreenSizeGreaterThanMD() {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return (displayMetrics.widthPixels / displayMetrics.density) >= 480f;
    }

    /**
     * Rows 0 to 2 are always reported. Higher rows are reported only after
     * setIsLayoutComplete(true). Header and about holders match no branch below, so they are never
     * reported.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // until layout is complete, only the first few items are reported as viewed
        if (holder.getAdapterPosition() > 2 && !isLayoutComplete) {
            return;
        }
        if (holder instanceof FeaturedBarkerViewHolder) {
            ((FeaturedBarkerViewHolder) holder).handleOnViewed();
        } else if (holder instanceof RegularBarkerViewHolder) {
            ((RegularBarkerViewHolder) holder).handleOnViewed();
        } else if (holder instanceof VisualShovelerCompactViewHolder) {
            ((VisualShovelerCompactViewHolder) holder).handleOnViewed();
        } else if (holder instanceof FollowsVisualShovelerCompactViewHolder) {
            ((FollowsVisualShovelerCompactViewHolder) holder).handleOnViewed();
        } else if (holder instanceof BookmarksVisualShovelerCompactViewHolder) {
            ((BookmarksVisualShovelerCompactViewHolder) holder).handleOnViewed();
        } else if (holder instanceof JumpBackInVisualShovelerCompactViewHolder) {
            ((JumpBackInVisualShovelerCompactViewHolder) holder).handleOnViewed();
        } else if (holder instanceof SavesVisualShovelerCompactViewHolder) {
            ((SavesVisualShovelerCompactViewHolder) holder).handleOnViewed();
        } else if (holder instanceof PillListingNavigatorViewHolder) {
            ((PillListingNavigatorViewHolder) holder).handleOnViewed();
        } else if (holder instanceof FeaturePlayViewHolder) {
            ((FeaturePlayViewHolder) holder).handleOnViewed();
        } else if (holder instanceof EpisodeDescriptiveShovelerViewHolder) {
            ((EpisodeDescriptiveShovelerViewHolder) holder).handleOnViewed();
        } else if (holder instanceof DeeplinkThumbnailNavigatorViewHolder) {
            ((DeeplinkThumbnailNavigatorViewHolder) holder).handleOnViewed();
        }
    }

    /**
     * Takes effect only for FeaturePlayViewHolders created after this call, because the flag is
     * passed at construction.
     */
    public void setIsActionBarHidden(boolean isActionBarHidden) {
        this.isActionBarHidden = isActionBarHidden;
    }

    /**
     * Until this is set to true, onViewAttachedToWindow skips viewed reporting for rows past index
     * 2.
     */
    public void setIsLayoutComplete(boolean layoutComplete) {
        isLayoutComplete = layoutComplete;
    }

    /**
     * The int values are the view types RecyclerView sees, so they must stay unique. unknown (-1)
     * matches no creation branch in onCreateViewHolder.
     */
    private enum ViewType {
        unknown(-1),
        visualShovelerCompact(0),
        featuredBarker(1),
        header(2),
        pillListingNavigator(3),
        about(4),
        follows(5),
        bookmarks(6),
        saves(7),
        regularBarker(8),
        jumpBackIn(9),
        featurePlay(10),
        episodeDescriptiveShoveler(11),
        thumbnailNavigator(12);

        private final int value;

        ViewType(final int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
