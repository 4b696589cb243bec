/*
 * Fills the header of a podcast show detail page from template elements. init inflates the layout
 * and looks up the child views once; separate bind calls then each fill one area (title and
 * artwork, about section, follow, share, upsell), and each returns without changes when handed a
 * null element. Every click becomes a list of methods sent through the MethodsDispatcher together
 * with ownerId, so setMethodsDispatcher and setOwnerId must run before the user can tap anything.
 * bindFollow needs setLifeCyclceOwner to have run first, because it observes live follow state
 * under that owner; the observer writes isFollowed, which handleFollowClick reads to pick follow
 * or unfollow methods.
 */
package com.amazon.podcast.views.podcastDetailTemplate;

import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AboutElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ButtonElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FollowElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.HeaderElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShareElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.util.Linkify;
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
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.sharing.SharingManager;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.ExpandableTextView;
import com.amazon.podcast.views.LargeUpsellButton;
import com.amazon.podcast.views.Strings;
import com.amazon.podcast.views.ToastView;
import com.amazonaws.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

public final class HeaderView extends LinearLayout {

    /**
     * Every click handler calls this directly, so it must be set before the first click can
     * happen.
     */
    private MethodsDispatcher methodsDispatcher;

    private EmberTextView label;
    private EmberTextView primaryText;
    private EmberTextView secondaryText;
    private ImageView image;
    private EmberTextView upsellText;
    private ExpandableTextView aboutDescription;
    private ImageButton aboutButton;
    /**
     * Sent as the first argument of each dispatch and as the show id in the read-more click
     * metric.
     */
    private String ownerId;
    private LargeUpsellButton upsellButton;
    private FollowButtonOutline followButton;
    private ImageButton shareButton;
    private Playback playback;
    private LifecycleOwner lifecycleOwner;
    /**
     * Stored so onAttachedToWindow can bind it again and handleFollowClick can read its follow and
     * unfollow methods; null until bindFollow gets a non-null element.
     */
    private FollowElement followElement;
    /**
     * Written only by the follow observer; it stays false until the first value arrives, so an
     * early click dispatches the follow methods.
     */
    private boolean isFollowed;
    private ToastView followToastView;

    private RoundedCornersTransformation transformation;
    private int imageDimension;
    private Resources resources;

    public HeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children here, which every
        // findViewById below depends on.
        inflate(getContext(), R.layout.podcast_detail_template_header, this);
        // One toast instance is kept for the view's lifetime so handleFollowClick can dismiss the
        // previous toast before showing it again.
        followToastView = new ToastView(getContext(), ToastView.ToastViewType.FOLLOW,
                "FOLLOW_PODCAST_NAVIGATION_TOAST_FLAG");
        label = (EmberTextView) findViewById(R.id.podcast_detail_template_header_label);
        primaryText = (EmberTextView) findViewById(R.id.podcast_detail_template_header_primary_text);
        primaryText.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline3TypeFace());
        secondaryText = (EmberTextView) findViewById(R.id.podcast_detail_template_header_secondary_text);
        image = (ImageView) findViewById(R.id.podcast_detail_template_header_image);
        upsellText = (EmberTextView) findViewById(R.id.podcast_detail_template_header_upsell_text);
        upsellButton = (LargeUpsellButton) findViewById(R.id.podcast_detail_template_header_upsell_button);
        // findViewById returns null when the inflated layout has no such id; bindAbout uses which
        // of these two views is null to decide what to show.
        aboutDescription = (ExpandableTextView) findViewById(R.id.podcast_description);
        aboutButton = (ImageButton) findViewById(R.id.podcast_more_information_button);
        followButton = (FollowButtonOutline) findViewById(R.id.podcast_detail_template_header_follow_button);
        shareButton = (ImageButton) findViewById(R.id.podcast_share_button);
        playback = Podcast.getPlayback();
        resources = getResources();
    }

    /**
     * A null element returns at once, leaving all header views unchanged.
     */
    public void bind(final HeaderElement headerElement) {
        if (headerElement == null) {
            return;
        }

        // A blank or null label is skipped, so the label keeps whatever text it already had rather
        // than being cleared.
        if (!StringUtils.isBlank(headerElement.getLabel())) {
            label.setText(headerElement.getLabel());
        }
        // capitalize upper-cases the first letter of each whitespace-separated word and leaves the
        // rest, so "the daily show" becomes "The Daily Show"; a null title stays null.
        primaryText.setText(WordUtils.capitalize(headerElement.getPrimaryText()));
        // The title's text size is auto-sized with the h4 and h3 text sizes and line heights as
        // its bounds.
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
     * When both views are present, or both are missing, the else branch runs; bindAboutButton then
     * returns early if the button is missing.
     */
    public void bindAbout(final AboutElement aboutElement) {
        // A layout with a description view but no about button shows the description text;
        // otherwise the about (info icon) button is shown
        if (aboutDescription != null && aboutButton == null) {
            bindShowDescription(aboutElement);
        } else {
            bindAboutButton(aboutElement);
        }
    }

    private void bindAboutButton(final AboutElement aboutElement) {
        if (aboutElement == null) {
            return;
        }
        if (aboutButton == null) {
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

    private void bindShowDescription(final AboutElement aboutElement) {
        if (aboutElement == null) {
            return;
        }
        // A blank description hides the view entirely instead of showing an empty block.
        if (StringUtils.isBlank(aboutElement.getDescription())) {
            aboutDescription.setVisibility(GONE);
        } else {
            aboutDescription.setVisibility(VISIBLE);
            setShowDescription(aboutElement);
            // The listener only builds and dispatches click metric methods for the read-more
            // toggle, with ownerId as the show id.
            aboutDescription.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<Method> methods = UiMetricMethods.onClicked(
                            UiMetricAttributes.PageType.PODCAST_SHOW_DETAIL,
                            UiMetricAttributes.ActionType.EXPAND_READ_MORE_READ_LESS,
                            UiMetricAttributes.EntityType.PODCAST_SHOW,
                            UiMetricAttributes.EntityIdType.PODCAST_SHOW_ID,
                            ownerId,
                            null,
                            UiMetricAttributes.ContentName.PODCAST_SHOW_DETAIL);
                    methodsDispatcher.dispatch(ownerId, methods);
                }
            });
        }
    }

    private void setShowDescription(final AboutElement aboutElement) {
        // Linkify scans the text already on the view, so it must run after setText; Linkify.ALL
        // turns web addresses, email addresses and phone numbers into tappable links.
        aboutDescription.setText(Strings.convertToSpannable(aboutElement.getDescription(), aboutDescription));
        Linkify.addLinks(aboutDescription, Linkify.ALL);
    }

    public void bindFollow(final FollowElement followElement) {
        if (followElement == null) {
            return;
        }
        this.followElement = followElement;
        // readLive gives live follow state for the element's id; observe ties the observer to
        // lifecycleOwner, so the owner must be set beforehand, and the callback runs on every
        // change while the owner is active.
        Podcast.getAppSync().follow().readLive(getContext(), this.followElement.getId())
                .observe(lifecycleOwner, new Observer<Follow>() {
                    @Override
                    public void onChanged(final Follow follow) {
                        // A missing follow record counts as not followed.
                        isFollowed = (follow == null) ? false : follow.isFollowed();
                        if (isFollowed) {
                            // In the followed state the "FOLLOW" description is shown while the
                            // accessibility text is the unfollow label, since a tap will unfollow;
                            // a key absent from the map yields null.
                            final String description = HeaderView.this.followElement.getDescriptions().get("FOLLOW");
                            followButton.bindFollow(description);
                            followButton.setContentDescription(getResources().getString(R.string.podcast_unFollow_label));
                        } else {
                            final String description = HeaderView.this.followElement.getDescriptions().get("UNFOLLOW");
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
        // isFollowed holds the last observed state, so a tap on a followed show dispatches
        // unfollow and a tap on an unfollowed show dispatches follow.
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
        // The feature gate is read only at bind time; if it is off, the share button's visibility
        // and listener are left untouched.
        final boolean isSharingEnabled = PodcastFeatureGating.SHARING.isEnabled();

        if (shareElement == null || !isSharingEnabled) {
            return;
        }

        shareButton.setContentDescription(getResources().getString(R.string.podcast_share_show_prompt));
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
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
        if (StringUtils.isBlank(text)) {
            return;
        }

        upsellText.setText(text);
        upsellText.setVisibility(VISIBLE);
    }

    /**
     * Loads the artwork URL into a square of imageDimension pixels per side with rounded corners,
     * showing the style sheet's empty-state drawable while loading and again if the load fails.
     */
    private void bindRectangleImage(final ImageView imageView, final String image) {
        final Resources resources = getResources();
        // Set Image Dimension
        imageDimension = resources.getDimensionPixelSize(R.dimen.podcast_detail_template_header_image_dimension);

        // Set Rounded Corner Radius
        final int radius = resources.getDimensionPixelSize(R.dimen.podcast_detail_template_header_image_rounded_corner);
        transformation = new RoundedCornersTransformation(radius);

        // centerCrop needs a target size, which resize supplies later in the same builder chain;
        // the crop fills the square and trims the overflow before the corner transformation runs.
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
        // Example: on a 1080x2000 display, a visible rect of (40, -100, 1040, 300) intersects the
        // screen as (40, 0, 1040, 300) and returns true; intersect overwrites scrollBounds, but
        // only the boolean is used.
        image.getGlobalVisibleRect(scrollBounds);
        return scrollBounds.intersect(screenBounds);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds the stored element again after reattachment, setting a fresh observer and click
        // listener; it returns at once if bindFollow never stored an element.
        bindFollow(followElement);
    }

    /**
     * Must be called before bindFollow or attachment to a window, since both pass this owner to
     * observe.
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
