/*
 * Renders one featured-play item in a gallery list, for either an episode element or a podcast
 * element, and keeps its play button in step with the app-wide playback state. A bind call fills
 * the label, title and up to three text lines, wires taps to dispatch the element's method lists,
 * defers image loading until the background view has been measured, and then sets the button from
 * the current playback state. Construction registers the holder as a playback state callback, so
 * later state changes reuse the same button logic through onPlaybackStateChange. The screen-size
 * flag fixed at construction picks both the play button (IngressPlayButton or ImageButton) and the
 * image treatment. handleOnViewed dispatches the viewed methods on every call and the first-view
 * methods only once per holder.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.session.PlaybackState;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.RuntimeStyleSheet;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.haptics.PodcastHapticsUtil;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.transformations.BlurTransformation;
import com.amazon.podcast.transformations.GradientTransformation;
import com.amazon.podcast.transformations.HorizontalGradientTransformation;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts both as the RecyclerView holder for a featured-play row and as a listener on
 * Podcast.getPlayback(), so its button can change while the row is on screen without a new bind.
 */
public final class FeaturePlayViewHolder extends RecyclerView.ViewHolder implements Playback.StateCallback {

    private static final Logger logger = LoggerFactory.getLogger(FeaturePlayViewHolder.class.getSimpleName());

    private static final String TAG = "FeaturePlayViewHolder";

    private final MethodsDispatcher methodsDispatcher;
    private final String ownerId;

    /**
     * Boxed, but unboxed in every branch test, so it must be non-null; true selects the wide
     * layout's IngressPlayButton and the half-width foreground image.
     */
    private final Boolean isScreenSizeGreaterThanMD;
    /**
     * Read by init to push the background view down and by the normal-screen image path to give
     * the background gradient a top offset.
     */
    private boolean isActionBarHidden;

    private final Resources resources;

    /**
     * These three offsets come from dimension resources in init and are passed to
     * GradientTransformation when images load.
     */
    private float gradientHeightOffsetForeground;
    private float gradientHeightOffsetBackground;
    private float gradientTopOffsetBackground;
    /**
     * Bottom margins in pixels used by the text setters to space the visible text lines on normal
     * screens.
     */
    private int largeSpace;
    private int miniSpace;
    private int podcastFeaturePlayRightTextMargin;

    /**
     * The three button images for the normal-screen ImageButton; which resource set they hold is
     * fixed in init by the IS_SONIC_RUSH gate.
     */
    private Drawable playDrawable;
    private Drawable pausedDrawable;
    /**
     * Started in startEqualizer when this item's media is playing.
     */
    private AnimationDrawable playingDrawable;
    private Context context;

    private ImageView backgroundImageView;
    private ImageView foregroundImageView;
    private TextView labelTextView;
    private TextView titleTextView;
    private TextView primaryTextView;
    private TextView secondaryTextView;
    private TextView tertiaryTextView;
    private ImageButton playButton;
    private IngressPlayButton playButtonWideScreen;

    /**
     * Method lists taken from the bound element and handed to methodsDispatcher with ownerId when
     * the row is viewed, first viewed, or its play button is tapped.
     */
    private List<Method> onViewed;
    private List<Method> onContentFirstViewed;
    private List<Method> onPlaySelectedMethods;

    /**
     * Per holder, not per element: bind never resets it, so the first-view methods are dispatched
     * at most once over the holder's life.
     */
    private boolean isFirstView = true;

    /**
     * The bound element; isFeaturePlayCurrentlyPlaying checks the episode field first and falls
     * back to the podcast field, so at least one must be set before any playback state is applied.
     */
    private EpisodeFeaturedPlayElement episodeFeaturedPlayElement;
    private PodcastFeaturedPlayElement podcastFeaturedPlayElement;

    private final LifecycleOwner lifecycleOwner;

    public FeaturePlayViewHolder(View itemView, final LifecycleOwner lifecycleOwner, final MethodsDispatcher methodsDispatcher, final String ownerId, final Resources resources, final Boolean isScreenSizeGreaterThanMD,
                          final Boolean isActionBarHidden) {
        // Every field that init reads (resources, both flags) is assigned before init runs;
        // calling init first would read null resources.
        super(itemView);
        this.lifecycleOwner = lifecycleOwner;
        this.methodsDispatcher = methodsDispatcher;
        this.ownerId = ownerId;
        this.resources = resources;
        this.isScreenSizeGreaterThanMD = isScreenSizeGreaterThanMD;
        // Auto-unboxes the Boolean argument, so passing null throws here.
        this.isActionBarHidden = isActionBarHidden;
        init(itemView);
    }

    /**
     * Routes to the wide or normal image treatment; imageHeight is the measured height of the
     * background view.
     */
    private void bindImages(final EpisodeFeaturedPlayElement element, final int imageHeight) {
        if (isScreenSizeGreaterThanMD) {
            bindImagesForWideScreen(element, imageHeight);
        } else {
            bindImagesForNormalScreen(element, imageHeight);
        }
    }

    /**
     * Same routing as the episode overload, for podcast elements.
     */
    private void bindImages(final PodcastFeaturedPlayElement element, final int imageHeight) {
        if (isScreenSizeGreaterThanMD) {
            bindImagesForWideScreen(element, imageHeight);
        } else {
            bindImagesForNormalScreen(element, imageHeight);
        }
    }

    /**
     * The background loads at full display width by the measured height, is blurred and then given
     * a top gradient; the foreground loads at the two fixed foreground dimensions with rounded
     * corners and a gradient, showing the style sheet's empty-state image while loading or on
     * error.
     */
    private void bindImagesForNormalScreen(final EpisodeFeaturedPlayElement element, final int imageHeight) {
        final DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
        // With the action bar hidden the gradient also takes gradientTopOffsetBackground, matching
        // the extra top margin init gives the background view.
        GradientTransformation top = isActionBarHidden ? new GradientTransformation(0.0F, gradientTopOffsetBackground)
                : new GradientTransformation(0.0F);
        Picasso.get()
                .load(element.getBackgroundImage())
                .resize(displayMetrics.widthPixels, imageHeight)
                .centerCrop()
                .transform(new BlurTransformation(context))
                .transform(top)
                .into(backgroundImageView);
        Picasso.get()
                .load(element.getForegroundImage())
                .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .resize((int) resources.getDimension(R.dimen.podcast_feature_play_foreground_image_height),
                        (int) resources.getDimension(R.dimen.podcast_feature_play_foreground_image_width))
                .centerCrop()
                .transform(new RoundedCornersTransformation(resources.getDimension(R.dimen.podcast_corner_radius_medium)))
                .transform(new GradientTransformation(gradientHeightOffsetForeground))
                .into(foregroundImageView);
    }

    /**
     * Same normal-screen pipeline as the episode overload, reading the podcast element's two image
     * URLs.
     */
    private void bindImagesForNormalScreen(final PodcastFeaturedPlayElement element, final int imageHeight) {
        final DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
        GradientTransformation top = isActionBarHidden ? new GradientTransformation(0.0F, gradientTopOffsetBackground)
                : new GradientTransformation(0.0F);
        Picasso.get()
                .load(element.getBackgroundImage())
                .resize(displayMetrics.widthPixels, imageHeight)
                .centerCrop()
                .transform(new BlurTransformation(context))
                .transform(top)
                .into(backgroundImageView);
        Picasso.get()
                .load(element.getForegroundImage())
                .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .resize((int) resources.getDimension(R.dimen.podcast_feature_play_foreground_image_height),
                        (int) resources.getDimension(R.dimen.podcast_feature_play_foreground_image_width))
                .centerCrop()
                .transform(new RoundedCornersTransformation(resources.getDimension(R.dimen.podcast_corner_radius_medium)))
                .transform(new GradientTransformation(gradientHeightOffsetForeground))
                .into(foregroundImageView);
    }

    /**
     * On wide screens the background gets gradientHeightOffsetBackground instead of a top
     * gradient, and the foreground fills half the display width at the background's height; a 2000
     * px wide display and a 600 px measured height give a 1000 by 600 foreground, with a vertical
     * then a horizontal gradient applied.
     */
    private void bindImagesForWideScreen(final EpisodeFeaturedPlayElement element, final int imageHeight) {
        final DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
        Picasso.get()
                .load(element.getBackgroundImage())
                .resize(displayMetrics.widthPixels, imageHeight)
                .centerCrop()
                .transform(new BlurTransformation(context))
                .transform(new GradientTransformation(gradientHeightOffsetBackground))
                .into(backgroundImageView);
        Picasso.get()
                .load(element.getForegroundImage())
                .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .resize(displayMetrics.widthPixels / 2, imageHeight)
                .centerCrop()
                .transform(new GradientTransformation(0.0F))
                .transform(new HorizontalGradientTransformation())
                .into(foregroundImageView);
    }

    /**
     * Same wide-screen pipeline as the episode overload, for podcast elements.
     */
    private void bindImagesForWideScreen(final PodcastFeaturedPlayElement element, final int imageHeight) {
        final DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
        Picasso.get()
                .load(element.getBackgroundImage())
                .resize(displayMetrics.widthPixels, imageHeight)
                .centerCrop()
                .transform(new BlurTransformation(context))
                .transform(new GradientTransformation(gradientHeightOffsetBackground))
                .into(backgroundImageView);
        Picasso.get()
                .load(element.getForegroundImage())
                .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .resize(displayMetrics.widthPixels / 2, imageHeight)
                .centerCrop()
                .transform(new GradientTransformation(0.0F))
                .transform(new HorizontalGradientTransformation())
                .into(foregroundImageView);
    }

    /**
     * Keeps the element's play-selected methods in a field so the click listener set by
     * stopEqualizer dispatches the list of whichever element is bound when the tap happens.
     */
    private void bindPlayback(final EpisodeFeaturedPlayElement element) {
        onPlaySelectedMethods = element.getPlay().getOnPlaySelected();
        final int playState = Podcast.getPlayback().getPlaybackState();
        bindPlaybackState(playState);
    }

    /**
     * Same as the episode overload; the state comes from the shared Podcast playback at bind time.
     */
    private void bindPlayback(final PodcastFeaturedPlayElement element) {
        onPlaySelectedMethods = element.getPlay().getOnPlaySelected();
        int playState = Podcast.getPlayback().getPlaybackState();
        bindPlaybackState(playState);
    }

    /**
     * Only this item's own media can show the equalizer: if the bound element does not match what
     * Podcast reports, the play button appears even when playState is STATE_PLAYING. For a
     * matching item, PLAYING animates, PAUSED and BUFFERING both show the paused image, and any
     * other code such as STOPPED falls back to the play button.
     */
    private void bindPlaybackState(final int playState) {
        if (!isFeaturePlayCurrentlyPlaying()) {
            stopEqualizer();
        } else if (playState == PlaybackState.STATE_PLAYING) {
            startEqualizer();
        } else if (playState == PlaybackState.STATE_PAUSED || playState == PlaybackState.STATE_BUFFERING) {
            pauseEqualizer();
        } else {
            stopEqualizer();
        }
    }

    /**
     * Clearing isFirstView after dispatch is what limits the first-view methods to a single
     * dispatch.
     */
    private void handleOnContentFirstViewed() {
        methodsDispatcher.dispatch(ownerId, onContentFirstViewed);
        isFirstView = false;
    }

    /**
     * Resolves every child view once and applies style-sheet typography, so bind only sets
     * content; it also chooses drawables and reads dimensions that later image and margin code
     * rely on.
     */
    private void init(final View itemView) {
        context = itemView.getContext();
        backgroundImageView = itemView.findViewById(R.id.background_gradient_image_view);
        foregroundImageView = itemView.findViewById(R.id.foreground_gradient_image_view);

        titleTextView = itemView.findViewById(R.id.title);
        RuntimeStyleSheet runtimeStyleSheet = Podcast.getRuntimeStyleSheet();
        titleTextView.setTypeface(runtimeStyleSheet.getHeadline2TypeFace());
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, runtimeStyleSheet.getHeadline2TextSize());
        titleTextView.setAllCaps(runtimeStyleSheet.isHeadline2AllCaps());
        // TextView.setLineHeight exists only from API 28, so older devices keep the layout's
        // default line height.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            titleTextView.setLineHeight(runtimeStyleSheet.getHeadline2LineHeight());
        }
        primaryTextView = itemView.findViewById(R.id.primary_text);
        secondaryTextView = itemView.findViewById(R.id.secondary_text);
        tertiaryTextView = itemView.findViewById(R.id.tertiary_text);
        labelTextView = itemView.findViewById(R.id.label);
        labelTextView.setTextColor(Podcast.getRuntimeStyleSheet().getAccentColor());

        // set play button and playback animations according to legacy or sonic rush features
        playButton = itemView.findViewById(R.id.PlayButton);
        playButtonWideScreen = itemView.findViewById(R.id.PlayButtonWideScreen);
        // The gate picks a whole matching set of play image, button background, equalizer
        // animation and paused image; a mix across the two sets would not occur.
        if (PodcastFeatureGating.IS_SONIC_RUSH.isEnabled()) {
            playDrawable = AppCompatResources.getDrawable(context, R.drawable.refresh_player_btn_play);
            playButton.setBackground(AppCompatResources.getDrawable(context, R.drawable.refresh_button_solid_background));
            // The cast requires this resource to inflate as an AnimationDrawable, or it throws
            // ClassCastException.
            playingDrawable = (AnimationDrawable) AppCompatResources
                    .getDrawable(context, R.drawable.podcast_equalizer_secondary_feature_play);
            pausedDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_refresh_playback_equalizeroff);
        } else {
            playDrawable = AppCompatResources.getDrawable(context, R.drawable.player_btn_play);
            playButton.setBackground(resources.getDrawable(R.drawable.button_circle));
            playingDrawable = (AnimationDrawable) AppCompatResources
                    .getDrawable(context, R.drawable.podcast_equalizer_primary_feature_play);
            pausedDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_playback_equalizeroff);
        }

        gradientHeightOffsetForeground = resources.getDimension(R.dimen.gradient_height_offset_foreground);
        gradientHeightOffsetBackground = resources.getDimension(R.dimen.gradient_height_offset_background);
        gradientTopOffsetBackground = resources.getDimension(R.dimen.gradient_top_offset_background);
        // Dimensions are truncated to int pixels, so fractional pixel values are dropped.
        miniSpace = (int) resources.getDimension(R.dimen.podcast_spacer_mini);
        largeSpace = (int) resources.getDimension(R.dimen.podcast_spacer_large);
        podcastFeaturePlayRightTextMargin = (int)resources.getDimension(R.dimen.podcast_feature_play_right_text_margin);
        // When the action bar is hidden, push the background image down by a top margin.
        if (isActionBarHidden) {
            // The cast requires the background view's parent to supply MarginLayoutParams; the
            // margin is written into the existing params object.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)backgroundImageView.getLayoutParams();
            layoutParams.topMargin = (int)resources.getDimension(R.dimen.podcast_spacer_huge);
        }

        // From here on every playback change calls onPlaybackStateChange on this holder.
        Podcast.getPlayback().addStateCallback(this);
    }

    /**
     * An episode matches on media id, a podcast on collection id; calling equals on the element's
     * id means a null id from Podcast yields false rather than an exception.
     */
    private boolean isFeaturePlayCurrentlyPlaying() {
        if (episodeFeaturedPlayElement != null) {
            String featurePlayMediaId = episodeFeaturedPlayElement.getPlay().getMediaId();
            logger.debug("featurePlayMediaId: " + featurePlayMediaId + " mediaId: " + Podcast.getMediaId());
            return featurePlayMediaId.equals(Podcast.getMediaId());
        } else {
            // Reached whenever no episode is bound, so podcastFeaturedPlayElement must be set here
            // or this line throws.
            String featurePlayCollectionId = podcastFeaturedPlayElement.getPlay().getCollectionId();
            logger.debug("featurePlayCollectionId: " + featurePlayCollectionId + " mediaCollectionId: " + Podcast.getMediaCollectionId());
            return featurePlayCollectionId.equals(Podcast.getMediaCollectionId());
        }
    }

    private boolean isTextViewEllipsized(TextView textView) {
        // Ellipsized when the text spans more than one line and the second line is cut with an ellipsis
        if (textView != null) {
            // Layout is null until the view has been laid out, so before the first layout pass
            // this reports false.
            Layout layout = textView.getLayout();
            if (layout != null) {
                // Index 1 is the second line; a three-line title cut with an ellipsis on its
                // second line returns true, while a one-line title never does.
                return layout.getLineCount() > 1 && layout.getEllipsisCount(1) > 0;
            }
        }
        return false;
    }

    /**
     * Clearing the listener means taps while paused or buffering dispatch nothing from this
     * holder.
     */
    private void pauseEqualizer() {
        if (isScreenSizeGreaterThanMD) {
            playButtonWideScreen.bindPaused();
            playButtonWideScreen.setOnClickListener(null);
        } else {
            playButton.setImageDrawable(pausedDrawable);
            playButton.setOnClickListener(null);
        }
    }

    /**
     * Only bottomMargin changes; the cast requires the parent to supply MarginLayoutParams.
     */
    private void setMargins(View view, int value) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = value;
    }

    /**
     * Null or empty text hides the view with GONE so its space collapses; any other text makes it
     * visible again, which matters when a recycled row gets text it lacked before.
     */
    private void setOrHideText(final TextView textView, final CharSequence text) {
        textView.setText(text);
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On normal screens the last visible line gets largeSpace and earlier lines get miniSpace,
     * which relies on bind calling primary, then secondary, then tertiary.
     */
    private void setPrimaryText(final CharSequence text) {
        setOrHideText(primaryTextView, text);
        if (!TextUtils.isEmpty(text) && !isScreenSizeGreaterThanMD) {
            setMargins(primaryTextView, largeSpace);
        }
    }

    /**
     * With primary and secondary both set, primary's largeSpace from setPrimaryText is overwritten
     * with miniSpace here and secondary takes largeSpace.
     */
    private void setSecondaryText(final CharSequence text) {
        setOrHideText(secondaryTextView, text);
        if (!TextUtils.isEmpty(text) && !isScreenSizeGreaterThanMD) {
            setMargins(primaryTextView, miniSpace);
            setMargins(secondaryTextView, largeSpace);
        }
    }

    /**
     * Tertiary text shrinks secondary's margin to miniSpace and takes largeSpace itself, so for
     * three lines the margins end as mini, mini, large.
     */
    private void setTertiaryText(final CharSequence text) {
        setOrHideText(tertiaryTextView, text);
        if (!TextUtils.isEmpty(text) && !isScreenSizeGreaterThanMD) {
            setMargins(secondaryTextView, miniSpace);
            setMargins(tertiaryTextView, largeSpace);
        }
    }

    /**
     * Tapping the button while this item plays dispatches nothing; the normal-screen animation is
     * started explicitly because setting the drawable does not start it.
     */
    private void startEqualizer() {
        if (isScreenSizeGreaterThanMD) {
            playButtonWideScreen.bindPlaying();
            playButtonWideScreen.setOnClickListener(null);
        } else {
            playButton.setImageDrawable(playingDrawable);
            playingDrawable.start();
            playButton.setOnClickListener(null);
        }
    }

    /**
     * The only state that arms the play button: each tap triggers haptics and then dispatches
     * onPlaySelectedMethods as read at tap time.
     */
    private void stopEqualizer() {
        if (isScreenSizeGreaterThanMD) {
            playButtonWideScreen.bindPlay();
            playButtonWideScreen.setClickable(true);
            playButtonWideScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PodcastHapticsUtil.triggerHaptics();
                    methodsDispatcher.dispatch(ownerId, onPlaySelectedMethods);
                }
            });
        } else {
            playButton.setImageDrawable(playDrawable);
            playButton.setClickable(true);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PodcastHapticsUtil.triggerHaptics();
                    methodsDispatcher.dispatch(ownerId, onPlaySelectedMethods);
                }
            });
        }
    }

    /**
     * The element is stored before bindPlayback runs, since isFeaturePlayCurrentlyPlaying reads
     * episodeFeaturedPlayElement.
     */
    public void bind(final EpisodeFeaturedPlayElement featurePlayElement) {
        onViewed = featurePlayElement.getOnViewed();
        onContentFirstViewed = featurePlayElement.getOnContentFirstViewed();
        episodeFeaturedPlayElement = featurePlayElement;

        setOrHideText(labelTextView, featurePlayElement.getLabel());

        setOrHideText(titleTextView, featurePlayElement.getTitle());
        // One-shot: after the first layout, a title whose second line is ellipsized drops to the
        // truncated header text size, and the listener removes itself so later layouts do not run
        // it again.
        titleTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isTextViewEllipsized(titleTextView)) {
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimension(R.dimen.podcast_detail_template_header_truncated_primary_text_size));
                }
                titleTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        setPrimaryText(featurePlayElement.getPrimaryText());
        setSecondaryText(featurePlayElement.getSecondaryText());
        setTertiaryText(featurePlayElement.getTertiaryText());
        // Tapping the background or the title dispatches the element's item-selected methods, read
        // from the element captured by this bind.
        backgroundImageView.setClickable(true);
        backgroundImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methodsDispatcher.dispatch(ownerId, featurePlayElement.getOnItemSelected());
            }
        });

        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methodsDispatcher.dispatch(ownerId, featurePlayElement.getOnItemSelected());
            }
        });

        // Load the images once the background view has been measured, so its height is known
        final ImageView finalbackgroundImageView = backgroundImageView;
        final ViewTreeObserver vto = finalbackgroundImageView.getViewTreeObserver();
        // Images wait for the pre-draw pass because imageHeight must be the background view's
        // measured height; the listener removes itself first so it runs once per bind, and
        // returning true lets the frame draw.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                finalbackgroundImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                int backgroundImageViewHeight = finalbackgroundImageView.getMeasuredHeight();
                bindImages(featurePlayElement, backgroundImageViewHeight);
                return true;
            }
        });

        // Runs last so the button reflects playback once the element and its play data are in
        // place.
        bindPlayback(featurePlayElement);
    }

    /**
     * Same flow as the episode bind, except the title is not tappable and the playing check uses
     * the collection id.
     */
    public void bind(final PodcastFeaturedPlayElement featurePlayElement) {
        onViewed = featurePlayElement.getOnViewed();
        onContentFirstViewed = featurePlayElement.getOnContentFirstViewed();
        podcastFeaturedPlayElement = featurePlayElement;
        // Clearing the episode field makes isFeaturePlayCurrentlyPlaying take the collection-id
        // branch when this holder previously showed an episode.
        episodeFeaturedPlayElement = null;

        setOrHideText(labelTextView, featurePlayElement.getLabel());

        setOrHideText(titleTextView, featurePlayElement.getTitle());
        // Removes any title listener left by an earlier episode bind on a recycled holder.
        titleTextView.setOnClickListener(null);
        titleTextView.setClickable(false);
        titleTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isTextViewEllipsized(titleTextView)) {
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimension(R.dimen.podcast_detail_template_header_truncated_primary_text_size));
                }
                titleTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        setPrimaryText(featurePlayElement.getPrimaryText());
        setSecondaryText(featurePlayElement.getSecondaryText());
        setTertiaryText(featurePlayElement.getTertiaryText());
        backgroundImageView.setClickable(true);
        backgroundImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methodsDispatcher.dispatch(ownerId, featurePlayElement.getOnItemSelected());
            }
        });

        // Load the images once the background view has been measured, so its height is known
        final ImageView finalbackgroundImageView = backgroundImageView;
        final ViewTreeObserver vto = finalbackgroundImageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                finalbackgroundImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                int backgroundImageViewHeight = finalbackgroundImageView.getMeasuredHeight();
                bindImages(featurePlayElement, backgroundImageViewHeight);
                return true;
            }
        });

        bindPlayback(featurePlayElement);
    }

    /**
     * onViewed is dispatched on every call, the first-view methods only on the first call for this
     * holder.
     */
    public void handleOnViewed() {
        methodsDispatcher.dispatch(ownerId, onViewed);
        if (!isFirstView) {
            return;
        }
        handleOnContentFirstViewed();
    }

    /**
     * Reapplies the button logic with the new state code; the media or collection match is
     * evaluated again on each change.
     */
    @Override
    public void onPlaybackStateChange(int newStateCode) {
        bindPlaybackState(newStateCode);
    }
}
