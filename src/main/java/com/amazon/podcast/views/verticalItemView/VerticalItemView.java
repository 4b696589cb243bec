/*
 * Shows one square tile with an image, two text lines, a play button and a progress bar, and keeps
 * the progress in step with an episode's bookmark and completed state. The constructors store
 * their collaborators and call init, which inflates the layout and sizes the tile from the screen
 * width. bind loads the image, calls bindBookmark, then sets the texts, click handling and content
 * description. bindBookmark detaches the previous binding's observers, then observes completed and
 * bookmark live data. setCompleted and bindProgress share the completed and bookmark fields, so
 * whichever update arrives second can take the other into account.
 */
package com.amazon.podcast.views.verticalItemView;

import Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElement;
import Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.bookmark.Bookmark;
import com.amazon.podcast.completed.Completed;
import com.amazon.podcast.haptics.PodcastHapticsUtil;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.Strings;
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemsMethods;
import com.squareup.picasso.Picasso;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Custom view used to display a vertical tile.
 */
public final class VerticalItemView extends RelativeLayout {
    private static final String TAG = VerticalItemView.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(VerticalItemView.class.getSimpleName());

    /**
     * Multiplier for the giant spacer dimension when getVerticalItemDimension subtracts fixed
     * spacing from the screen width.
     */
    private final int SPACER_COUNT = 3;

    // Shared dimensions over all vertical items
    private int imageDimension;

    /**
     * Read from an integer resource and used as the divisor in getVerticalItemDimension, so it
     * must be nonzero.
     */
    private int visibleVerticalItemCount;

    // Vertical item image view
    private ImageView imageView;
    // Vertical item image loading transformer
    private RoundedCornersTransformation transformation;
    // Vertical item primary text
    private EmberTextView verticalItemPrimaryText;
    // Vertical item secondary text
    private EmberTextView verticalItemSecondaryText;

    // Hosting fragment manager
    private FragmentManager fragmentManager;

    // Methods dispatcher
    private MethodsDispatcher methodsDispatcher;

    // Owner id passed to the methods dispatcher
    private String ownerId;

    // Podcast Context
    private Context context;

    // Resources
    private Resources resources;

    // Image progress bar
    private ProgressBar progressBar;

    // Image play button
    private android.widget.ImageButton playButton;

    // Last bound bookmark
    private Bookmark bookmark;

    // Completed attribute
    private Completed completed;

    // Playback object for playback
    private Playback playback;

    // Cached bookmark element
    private BookmarkElement bookmarkElement;

    // UI Metric Page Type
    private UiMetricAttributes.PageType pageType;

    // UI Metric Content Name
    private UiMetricAttributes.ContentName contentName;

    // Vertical list lifecycle owner
    private LifecycleOwner lifecycleOwner;

    // Live data and observers registered by the current binding
    private LiveData<Completed> observedCompleted;
    /**
     * These four fields are kept so the next bindBookmark call can remove these exact observers.
     * Without this, a reused view would keep reacting to the previous item's data.
     */
    private Observer<Completed> completedObserver;
    private LiveData<Bookmark> observedBookmark;
    private Observer<Bookmark> bookmarkObserver;

    /**
     * Also fetches the shared playback and derives contentName from pageType. The shorter
     * constructor below leaves fragmentManager, playback, pageType and contentName null.
     */
    public VerticalItemView(final Context context, final String ownerId, final MethodsDispatcher methodsDispatcher,
                            final LifecycleOwner lifecycleOwner, final FragmentManager fragmentManager, final UiMetricAttributes.PageType pageType) {
        super(context);

        this.context = context;

        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
        this.fragmentManager = fragmentManager;
        resources = context.getResources();
        playback = Podcast.getPlayback();
        this.pageType = pageType;
        this.contentName = EpisodeRowItemsMethods.getContentName(pageType);

        visibleVerticalItemCount = resources.getInteger(R.integer.podcast_vertical_item_count);

        // init must run last because getVerticalItemDimension reads resources and
        // visibleVerticalItemCount, which are assigned above.
        init();
    }

    /**
     * Leaves fragmentManager, playback, pageType and contentName unset.
     */
    public VerticalItemView(final Context context, final String ownerId, final MethodsDispatcher methodsDispatcher,
                            final LifecycleOwner lifecycleOwner) {
        super(context);

        this.context = context;

        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
        resources = context.getResources();

        visibleVerticalItemCount = resources.getInteger(R.integer.podcast_vertical_item_count);

        init();
    }

    private void bindBookmark(final VerticalItemElement verticalItemElement) {
        final BookmarkElement bookmarkElement = verticalItemElement.getBookmark();

        // Detach the observers from the previous binding before registering new ones, so only the
        // current element's data updates this view.
        if (observedCompleted != null) {
            observedCompleted.removeObserver(completedObserver);
            observedCompleted = null;
        }
        if (observedBookmark != null) {
            observedBookmark.removeObserver(bookmarkObserver);
            observedBookmark = null;
        }
        // Clear cached state so a callback for the new item is never combined with the old item's
        // bookmark or completed value.
        completed = null;
        bookmark = null;

        // With no bookmark there is nothing to play or track. The bookmarkElement field keeps
        // whatever value it held before.
        if (bookmarkElement == null) {
            playButton.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            return;
        }

        this.bookmarkElement = bookmarkElement;

        // The play button is shown before the lifecycle check, so it appears even when no
        // observers can be registered.
        bindPlayButton(verticalItemElement);

        final LiveData<Completed> completedLiveData =
                Podcast.getAppSync().completed().readLive(context, this.bookmarkElement.getId());

        // Without a lifecycle owner there is nothing to observe with
        if (lifecycleOwner == null) {
            return;
        }

        // Stored before observing so a later bind can detach this live data even if it never
        // emits.
        observedCompleted = completedLiveData;
        completedLiveData.observe(lifecycleOwner,
                completedObserver = new Observer<Completed>() {
                    @Override
                    public void onChanged(Completed completed) {
                        // Stores the value and refreshes the bar and text. See setCompleted.
                        setCompleted(completed);
                    }
                });

        observedBookmark = Podcast.getAppSync().bookmark().readLive(context, this.bookmarkElement.getId());
        observedBookmark.observe(lifecycleOwner, bookmarkObserver = new Observer<Bookmark>() {
            @Override
            public void onChanged(Bookmark bookmark) {
                // A missing bookmark hides only the progress bar and leaves the secondary text as
                // bind set it.
                if (bookmark == null) {
                    progressBar.setVisibility(GONE);
                } else {
                    // Update progress from the bookmark
                    bindProgress(bookmark);

                    // Bind play button based on bookmark
                    bindPlayButton(verticalItemElement);
                }
            }
        });
    }

    /**
     * Makes the button visible and replaces any earlier listener. It runs on every bookmark
     * update. The click dispatches the same onItemSelected method as a tap on the tile, but with
     * haptic feedback first.
     */
    private void bindPlayButton(final VerticalItemElement verticalItemElement) {
        playButton.setVisibility(VISIBLE);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PodcastHapticsUtil.triggerHaptics();

                methodsDispatcher.dispatch(ownerId, verticalItemElement.getOnItemSelected());
            }
        });
    }

    /**
     * Displays the appropriate progress bar depending on the user's listening progress of an episode
     */
    private void bindProgress(final Bookmark bookmark) {
        // Cached so setCompleted can recompute the progress when the completed flag changes.
        this.bookmark = bookmark;

        long bookmarkTotalDuration = bookmark.getTotalDurationMilliseconds();
        long bookmarkCurrentProgress = bookmark.getProgressMilliseconds();
        long remainingDurationMillis = bookmarkTotalDuration - bookmarkCurrentProgress;
        boolean isCompleted = completed == null ? false : completed.getCompleted();

        // Example: total 600000 ms and progress 150000 ms give remaining 450000, a partly filled
        // bar and remaining-time text. When progress equals total, remaining is 0, so the
        // completed check decides. The int casts keep values intact only up to Integer.MAX_VALUE
        // milliseconds.
        if (bookmarkCurrentProgress > 0 && remainingDurationMillis > 0) {
            progressBar.setMax((int) bookmarkTotalDuration);
            progressBar.setProgress((int) bookmarkCurrentProgress);
            progressBar.setVisibility(VISIBLE);

            verticalItemSecondaryText.setText(Strings.getRemainingDurationString(resources, remainingDurationMillis));

        } else if (isCompleted) {
            // Fill the progress bar completely
            progressBar.setProgress(Integer.MAX_VALUE);

            // Android's ProgressBar clamps progress to its max, so the bar shows as full.
            progressBar.setVisibility(VISIBLE);

            verticalItemSecondaryText.setText(Strings.getDurationString(resources,
                    bookmark.getTotalDurationMilliseconds()));
        } else {
            // Covers episodes not started, and episodes played to the end without the completed
            // flag. The bar is removed and the full duration is shown.
            progressBar.setProgress(0);
            progressBar.setVisibility(GONE);

            verticalItemSecondaryText.setText(Strings.getDurationString(resources, bookmarkTotalDuration));
        }

        // Applied in every branch, so the text appears even if bind hid it because the element had
        // no secondary text.
        verticalItemSecondaryText.setVisibility(VISIBLE);
    }

    /**
     * Determine the vertical item dimension.
     */
    private int getVerticalItemDimension(final Resources resources) {
        // Example: screen 1080 px, giant spacer 32 (×3 = 96), gutter 16 with count 3 (= 48),
        // margin 16, and item spacing 16 gives (1080 − 176) / 3 = 301 px, with integer division.
        final int screenWidth = resources.getDisplayMetrics().widthPixels;
        final int totalSpacerWidth = resources.
                getDimensionPixelSize(R.dimen.podcast_spacer_giant) * SPACER_COUNT;
        final int totalGutterWidth = visibleVerticalItemCount * resources.
                getDimensionPixelSize(R.dimen.gutter);
        final int totalMarginWidth = resources.getDimensionPixelSize(R.dimen.margin);
        final int totalModuleItemSpacing = resources.
                getDimensionPixelSize(R.dimen.gutter);
        final int podcastMinVerticalItemDimension = resources.
                getDimensionPixelSize(R.dimen.podcast_min_vertical_item_width);

        int verticalItemDimension = ( screenWidth - (totalGutterWidth + totalMarginWidth+
                totalModuleItemSpacing + totalSpacerWidth)) / visibleVerticalItemCount;

        // Clamping to a minimum means that on narrow screens the tiles together can be wider than
        // the screen.
        if (verticalItemDimension < podcastMinVerticalItemDimension) {
            verticalItemDimension = podcastMinVerticalItemDimension;
        }


        return verticalItemDimension;
    }

    /**
     * Initializes the view and UI components.
     */
    private void init() {
        // Inflates the layout directly into this RelativeLayout, so the findViewById calls below
        // search it.
        inflate(context, R.layout.podcast_vertical_item, this);

        transformation = new RoundedCornersTransformation(resources.
                getDimensionPixelSize(R.dimen.podcast_vertical_item_image_corner_radius));
        imageDimension = getVerticalItemDimension(resources);

        imageView = findViewById(R.id.vertical_item_image);
        progressBar = findViewById(R.id.vertical_item_horizontal_progress_bar);
        verticalItemPrimaryText = findViewById(R.id.vertical_item_primary_text);
        verticalItemSecondaryText = findViewById(R.id.vertical_item_secondary_text);
        playButton = findViewById(R.id.vertical_item_play_button);

        // The image is square. The progress bar and both texts share its width so they line up
        // under the tile.
        imageView.getLayoutParams().height = imageDimension;
        imageView.getLayoutParams().width = imageDimension;
        progressBar.getLayoutParams().width = imageDimension;
        verticalItemPrimaryText.getLayoutParams().width = imageDimension;
        verticalItemSecondaryText.getLayoutParams().width = imageDimension;
    }

    /**
     * Updates the progress bar and secondary text for the completed state.
     */
    private void setCompleted(Completed completed) {
        // Stored so bindProgress, when a bookmark arrives later, can fall into its completed
        // branch.
        this.completed = completed;

        boolean isCompleted = completed == null ? false : completed.getCompleted();

        if (isCompleted) {
            // Fill the progress bar completely
            progressBar.setProgress(Integer.MAX_VALUE);

            progressBar.setVisibility(VISIBLE);

            // If bookmark is not loaded yet, the secondary text is not updated
            if (bookmark != null) {
                verticalItemSecondaryText.setText(Strings.getDurationString(resources,
                        bookmark.getTotalDurationMilliseconds()));
            }
        } else {
            // Uses INVISIBLE, which keeps the bar's space, unlike GONE in bindProgress. When a
            // bookmark is cached, bindProgress then recomputes the bar and text from it.
            progressBar.setProgress(0);

            progressBar.setVisibility(INVISIBLE);

            // If bookmark is not loaded yet, the secondary text is not updated
            if (bookmark != null) {
                bindProgress(bookmark);
            }
        }
    }

    /**
     * Used to bind the vertical item element to the vertical item view content
     */
    public void bind(final VerticalItemElement element) {
        // The same empty-state drawable is used while loading and on failure. The image is resized
        // to the square tile size, then given rounded corners.
        Picasso.get().load(element.getImage()).placeholder(Podcast.getRuntimeStyleSheet()
                .getIcEmptyStateImageDrawableId()).error(Podcast.getRuntimeStyleSheet()
                .getIcEmptyStateImageDrawableId()).transform(transformation)
                .resize(imageDimension, imageDimension).into(imageView);


        // Runs before the texts are set, so the element's secondary text is shown until bookmark
        // or completed callbacks replace it.
        bindBookmark(element);

        final String primaryText = element.getPrimaryText();
        final String secondaryText = element.getSecondaryText();

        // Null or empty text removes the line from the layout.
        if (primaryText == null || primaryText.isEmpty()) {
            verticalItemPrimaryText.setVisibility(GONE);
        } else {
            verticalItemPrimaryText.setText(element.getPrimaryText());
            verticalItemPrimaryText.setVisibility(VISIBLE);
        }

        if (secondaryText == null || secondaryText.isEmpty()) {
            verticalItemSecondaryText.setVisibility(GONE);
        } else {
            verticalItemSecondaryText.setText(element.getSecondaryText());
            verticalItemSecondaryText.setVisibility(VISIBLE);
        }

        // A tap on the tile dispatches without haptics, unlike the play button.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
            }
        });

        // Alt text gives accessibility services a description of the whole tile.
        this.setContentDescription(element.getAltText());
    }
}
