/*
 * Fills the header of a podcast show detail page from template elements. init inflates the header
 * layout and caches its child views, and one bind method per area (title and artwork, about
 * button, follow, share, upsell) fills it, returning unchanged on a null element. Clicks are
 * turned into method lists dispatched with ownerId, so the dispatcher and owner id must be set
 * first. bindFollow observes live follow state under the lifecycle owner, which must be set before
 * it, and the observed flag decides what a follow-button click dispatches.
 */
package com.amazon.podcast.views.podcastDetailTemplate;

import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AboutElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ButtonElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FollowElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.HeaderElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShareElement;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.amazon.podcast.AutoSizeTextUtil;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.follow.Follow;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.sharing.SharingManager;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.LargeUpsellButton;
import com.amazon.podcast.views.ToastView;
import com.amazon.podcast.views.detailTemplate.FollowButton;
import com.amazonaws.util.StringUtils;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.text.WordUtils;

public final class HeaderViewV0 extends LinearLayout {

    /**
     * Each click handler dereferences this, so setMethodsDispatcher must run before the first
     * click.
     */
    private MethodsDispatcher methodsDispatcher;

    private EmberTextView label;
    private EmberTextView primaryText;
    private EmberTextView secondaryText;
    private ImageView image;
    private EmberTextView upsellText;
    private ImageButton aboutButton;
    private String ownerId;
    private LargeUpsellButton upsellButton;
    private FollowButton followButton;
    private ImageButton shareButton;
    private Playback playback;
    private LifecycleOwner lifecycleOwner;
    /**
     * Kept for rebinding in onAttachedToWindow and for the follow and unfollow methods read on
     * click.
     */
    private FollowElement followElement;
    /**
     * Set only by the follow observer; false until its first callback.
     */
    private boolean isFollowed;
    private ToastView followToastView;

    private RoundedCornersTransformation transformation;
    private int imageDimension;

    public HeaderViewV0(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this view as root adds the layout's children here; every lookup below
        // must follow it.
        inflate(getContext(), R.layout.podcast_detail_template_header_v0, this);
        followToastView = new ToastView(getContext(), ToastView.ToastViewType.FOLLOW,
                "FOLLOW_PODCAST_NAVIGATION_TOAST_FLAG");
        label = (EmberTextView) findViewById(R.id.podcast_detail_template_header_label);
        // The label color comes from the runtime style sheet's accent color, set once at creation
        // rather than on each bind.
        label.setTextColor(Podcast.getRuntimeStyleSheet().getAccentColor());
        primaryText = (EmberTextView) findViewById(R.id.podcast_detail_template_header_primary_text);
        primaryText.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline3TypeFace());
        secondaryText = (EmberTextView) findViewById(R.id.podcast_detail_template_header_secondary_text);
        image = (ImageView) findViewById(R.id.podcast_detail_template_header_image);
        upsellText = (EmberTextView) findViewById(R.id.podcast_detail_template_header_upsell_text);
        upsellButton = (LargeUpsellButton) findViewById(R.id.podcast_detail_template_header_upsell_button);
        aboutButton = (ImageButton) findViewById(R.id.podcast_more_information_button);
        followButton = (FollowButton) findViewById(R.id.podcast_detail_template_header_follow_button);
        shareButton = (ImageButton) findViewById(R.id.podcast_share_button);
        playback = Podcast.getPlayback();
    }

    /**
     * A null element changes nothing; a blank label keeps the label's current text.
     */
    public void bind(final HeaderElement headerElement) {
        if (headerElement == null) {
            return;
        }

        if (!StringUtils.isBlank(headerElement.getLabel())) {
            label.setText(headerElement.getLabel());
        }
        // Each whitespace-separated word gets an upper-case first letter, e.g. "morning news hour"
        // becomes "Morning News Hour".
        primaryText.setText(WordUtils.capitalize(headerElement.getPrimaryText()));
        AutoSizeTextUtil.continuousAutoSizeTextType(
                getResources().getDimensionPixelSize(R.dimen.podcast_text_size_h4),
                getResources().getDimensionPixelSize(R.dimen.podcast_text_size_h3),
                getResources().getDimensionPixelSize(R.dimen.refresh_line_height_h4),
                getResources().getDimensionPixelSize(R.dimen.refresh_line_height_h3),
                primaryText);
        secondaryText.setText(headerElement.getSecondaryText());
        bindRectangleImage(image, headerElement.getImage());
    }

    /**
     * Shows the info button and routes its tap to the element's onItemSelected methods; a null
     * element leaves the button untouched.
     */
    public void bindAboutButton(final AboutElement aboutElement) {
        if (aboutElement == null) {
            return;
        }
        aboutButton.setContentDescription(getResources().getString(R.string.podcast_about_view_tab_label));
        aboutButton.setVisibility(VISIBLE);
        aboutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                methodsDispatcher.dispatch(ownerId, aboutElement.getOnItemSelected());
            }
        });
    }

    public void bindFollow(final FollowElement followElement) {
        if (followElement == null) {
            return;
        }
        this.followElement = followElement;
        // observe uses lifecycleOwner, so the owner must be set first; the callback repeats on
        // each change while the owner is active.
        Podcast.getAppSync().follow().readLive(getContext(), this.followElement.getId())
                .observe(lifecycleOwner, new Observer<Follow>() {
                    @Override
                    public void onChanged(final Follow follow) {
                        // No follow record is treated as not followed.
                        isFollowed = (follow == null) ? false : follow.isFollowed();
                        if (isFollowed) {
                            // A followed show displays the "FOLLOW" description with the unfollow
                            // label for accessibility, because the next tap unfollows; a missing
                            // key gives null.
                            final String description = HeaderViewV0.this.followElement.getDescriptions().get("FOLLOW");
                            followButton.bindFollow(description);
                            followButton.setContentDescription(getResources().getString(R.string.podcast_unFollow_label));
                        } else {
                            final String description = HeaderViewV0.this.followElement.getDescriptions().get("UNFOLLOW");
                            followButton.bindUnFollow(description);
                            followButton.setContentDescription(getResources().getString(R.string.podcast_follow_label));
                        }
                    }
                });
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                handleFollowClick();
            }
        });
        followButton.setVisibility(VISIBLE);
    }

    private void handleFollowClick() {
        // The branch follows the last observed state, so the same tap dispatches unfollow or
        // follow depending on it.
        if (isFollowed) {
            methodsDispatcher.dispatch(ownerId, followElement.getOnUnFollow());
        } else {
            // Dismiss toast if already exists to prevent them stacking up on top of each other
            followToastView.dismissToast();
            // New toast can be shown
            followToastView.showToast();
            methodsDispatcher.dispatch(ownerId, followElement.getOnFollow());
        }
    }

    public void bindShare(final ShareElement shareElement) {
        // The sharing gate is checked at bind time only; when off, the share button is left as the
        // layout set it.
        final boolean isSharingEnabled = PodcastFeatureGating.SHARING.isEnabled();

        if (shareElement == null || !isSharingEnabled) {
            return;
        }

        shareButton.setContentDescription(getResources().getString(R.string.podcast_share_show_prompt));
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sharing flow starts before the element's share methods are dispatched.
                SharingManager.handlePodcastDetailTemplateV2ShareClick(getContext(), shareElement);
                methodsDispatcher.dispatch(ownerId, shareElement.getOnShare());
            }
        });
        shareButton.setVisibility(VISIBLE);
    }

    public void bindUpsellButton(final ButtonElement buttonElement) {
        if (buttonElement == null) {
            return;
        }

        upsellButton.bindUpsellButtonText(buttonElement.getText());
        upsellButton.setUpsellButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                methodsDispatcher.dispatch(ownerId, buttonElement.getOnItemSelected());
            }
        });
        upsellButton.setVisibility(VISIBLE);
    }

    public void bindUpsellText(final String text) {
        // Blank or null text leaves the upsell text view unchanged.
        if (StringUtils.isBlank(text)) {
            return;
        }

        upsellText.setText(text);
        upsellText.setVisibility(VISIBLE);
    }

    /**
     * Fetches the artwork into a square imageDimension pixels wide with rounded corners, using the
     * style sheet's empty-state drawable as placeholder and on error.
     */
    private void bindRectangleImage(final ImageView imageView, final String image) {
        final Resources resources = getResources();
        // Set Image Dimension
        imageDimension = resources.getDimensionPixelSize(R.dimen.podcast_detail_template_header_image_dimension);

        // Set Rounded Corner Radius
        final int radius = resources.getDimensionPixelSize(R.dimen.podcast_detail_template_header_image_rounded_corner);
        transformation = new RoundedCornersTransformation(radius);

        // resize provides the size centerCrop requires, so the image fills the square and the
        // overflow is trimmed before the corners are rounded.
        Picasso.get().load(image)
                .centerCrop()
                .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .transform(transformation)
                .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .resize(imageDimension, imageDimension)
                .into(imageView);
    }

    /**
     * Checks if image view is currently on screen
     * @return true if the visible part of the image intersects the screen bounds
     */
    public boolean isHeaderImageViewOnScreen() {
        final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        Rect scrollBounds = new Rect();
        Rect screenBounds = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        // intersect overwrites scrollBounds with the overlap, but only its boolean result is used:
        // a visible rect of (0, 500, 1080, 900) on a 1080x2000 display overlaps and returns true.
        image.getGlobalVisibleRect(scrollBounds);
        return scrollBounds.intersect(screenBounds);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds the stored element after reattachment; returns at once when none was stored.
        bindFollow(followElement);
    }

    /**
     * Needed before bindFollow runs, including the call from onAttachedToWindow.
     */
    public void setLifeCyclceOwner(final LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void setMethodsDispatcher(final MethodsDispatcher methodsDispatcher) {
        this.methodsDispatcher = methodsDispatcher;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
