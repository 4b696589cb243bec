/*
 * Builds the detail view for a grid item, shown either as a bottom sheet over an overlay fragment
 * or inside a PopupWindow; a non-null PopupWindow selects pop-up mode. The constructor stores its
 * collaborators and fixes the mode. init then inflates the layout and registers the view with the
 * selection listener. bind later fills the title, subtitle, pills, description, follow and dismiss
 * buttons, image and trailer play view from an AboutElement. Dismissing reports a null selection
 * to the listener and closes whichever overlay or pop-up is present, and each follow toggle keeps
 * isSelected in step with the grid item view.
 */
package com.amazon.podcast.views.ptcPodcastsTemplate;

import Podcast.Touch.PTCTemplateInterface.v1_0.AboutElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.NegativeButtonElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.PlayButtonElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.PositiveButtonElement;

import ZalleDor.v1_0.Method;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.OverlayViewFragment;
import com.amazon.podcast.views.Strings;
import com.amazon.podcast.views.ToastView;
import com.amazon.podcast.views.detailTemplate.FollowButton;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.gms.common.util.CollectionUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * View class that represents a bottom sheet a content with all details.
 */
public final class PTCBottomSheetTemplateView extends LinearLayout {

    private LinearLayout bottomSheetLayout;
    private LinearLayout animationLayout;
    private LinearLayout bottomReplacement;
    private ImageView podcastImage;
    private EmberTextView titleText;
    private EmberTextView subtitleText;
    private EmberTextView description;
    private RecyclerView categoryPillsView;
    private PTCCompactPillItemAdapter adapter;
    private FollowButton followButton;
    private EmberTextView dismissButton;
    private NestedScrollView scrollView;
    private View bottomSpacer;
    private OverlayViewFragment ptcBottomSheetOverlay;
    private PopupWindow bottomSheetPopUp;
    private boolean isPopUp;
    /**
     * Non-empty once the OnViewed methods have been dispatched; bindOnViewed uses it to skip later
     * dispatches.
     */
    private List<Method> onViewed;
    private String ownerId;
    private MethodsDispatcher methodsDispatcher;
    /**
     * Current follow state: set by the constructor and flipped by handleSelected and
     * handleDeselected.
     */
    private boolean isSelected;
    private GridItemElement gridItemElement;
    private PTCGridItemView ptcGridItemView;
    private PTCGridElementViewHolder.OnBottomSheetSelectedListener bottomSheetSelectedListener;
    private FlexboxLayoutManager layoutManager;
    /**
     * Package-private trailer play view, found in the layout by init; getIsTrailerPlayed reads its
     * state.
     */
    PTCBottomSheetPlayView playView;
    private ToastView ptcPlaybackErrorToastView;

    public PTCBottomSheetTemplateView(final Context context,
                                      final String ownerId,
                                      final MethodsDispatcher methodsDispatcher,
                                      final boolean isSelected,
                                      final GridItemElement gridItemElement,
                                      final PTCGridItemView ptcGridItemView,
                                      final PTCGridElementViewHolder.OnBottomSheetSelectedListener bottomSheetSelectedListener,
                                      final OverlayViewFragment ptcBottomSheetOverlay,
                                      final PopupWindow bottomSheetPopUp) {
        super(context);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.isSelected = isSelected;
        this.gridItemElement = gridItemElement;
        this.ptcGridItemView = ptcGridItemView;
        this.bottomSheetSelectedListener = bottomSheetSelectedListener;
        this.ptcBottomSheetOverlay = ptcBottomSheetOverlay;
        this.bottomSheetPopUp = bottomSheetPopUp;
        // Must run before init, because initAnimations reads isPopUp to decide whether to show the
        // replacement block.
        this.setIsPopUp();
        init();
    }

    /**
     * To find if the view is a bottom sheet or pop up.
     */
    private void setIsPopUp() {
        if (this.bottomSheetPopUp == null) {
            this.isPopUp = false;
        } else {
            this.isPopUp = true;
        }
    }

    private void bindDescription(final String descriptionStr) {
        // A null or blank description leaves the view's visibility as the layout sets it.
        if (!StringUtils.isBlank(descriptionStr)) {
            description.setVisibility(VISIBLE);
            description.setText(Strings.convertToSpannable(descriptionStr, description));
        }
    }

    private void bindDismissButton(final NegativeButtonElement negativeButtonElement) {
        if (negativeButtonElement == null) {
            return;
        }
        // The dismiss button is set up only in bottom sheet mode; in pop-up mode it is left as
        // inflated.
        if (!this.isPopUp) {
            dismissButton.setText(negativeButtonElement.getText());
            dismissButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The negative method is dispatched before the sheet closes.
                    methodsDispatcher.dispatch(ownerId, negativeButtonElement.getOnItemSelected());
                    dismissBottomSheet();
                }
            });
            dismissButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set onclick listener for bottom Sheet Replacement block to dismiss the bottom sheet.
     */
    private void bindDismissToBottomSheetReplacementBlock() {
        bottomReplacement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismissBottomSheet();
            }
        });
    }

    private void bindFollowButton(final PositiveButtonElement positiveButtonElement) {
        if (positiveButtonElement == null) {
            return;
        }
        // isSelected picks the initial label: the follow form with the selected text, or the
        // unfollow form with the deselected text.
        if (this.isSelected) {
            this.followButton.bindFollow(positiveButtonElement.getSelectedText());
        } else {
            this.followButton.bindUnFollow(positiveButtonElement.getDeselectedText());
        }
        this.followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The grid item view is updated first, then this view's state, label and matching
                // method dispatch; the sheet is dismissed after either branch.
                if (isSelected) {
                    ptcGridItemView.handleDeselected(gridItemElement);
                    handleDeselected(positiveButtonElement);
                } else {
                    ptcGridItemView.handleSelected(gridItemElement);
                    handleSelected(positiveButtonElement);
                }

                dismissBottomSheet();
            }
        });
        this.followButton.setVisibility(View.VISIBLE);
    }

    private void bindImage(final String imageUrl) {
        // Loads into a square of the configured size with rounded corners, using the style sheet's
        // empty-state drawable as both placeholder and error image, so a failed load still shows
        // an image.
        final int iconSize = getResources().getDimensionPixelSize(
                R.dimen.ptc_bottom_sheet_image_size);

        final Transformation circularTransform =
                new RoundedCornersTransformation(getResources()
                        .getDimensionPixelSize(R.dimen.podcast_featured_single_item_image_rounded_corner));
        Picasso.get()
                .load(imageUrl)
                .centerInside()
                .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .transform(circularTransform)
                .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .resize(iconSize, iconSize)
                .into(podcastImage);
    }

    private void bindOnViewed(final AboutElement about) {
        // Dispatch OnViewed only the first time it is bound.
        if (!CollectionUtils.isEmpty(this.onViewed)) {
            return;
        }
        // Update current onViewed to prevent future OnViewed requests.
        this.onViewed = about.getOnViewed();
        methodsDispatcher.dispatch(ownerId, onViewed);
    }

    private void bindPlayButton(final PlayButtonElement playButton) {
        if (playButton == null) {
            return;
        }

        // The view starts fully transparent and animates to opaque while shifting by its current
        // height; clearing the listener stops any earlier animation listener from firing.
        this.playView.setAlpha(0f);
        this.playView.setVisibility(View.VISIBLE);

        playView.animate()
                .translationY(playView.getHeight())
                .alpha(1f)
                .setListener(null);

        playView.bind(playButton, ownerId, methodsDispatcher);
        // Once a play button is bound, the replacement block is GONE and so no longer receives the
        // dismiss clicks set up later in bind.
        hideAnimatedBottomSheetReplacement();

    }

    /**
    * Dismiss the bottom sheet.
    */
    private void dismissBottomSheet() {
        // Null id and view tell the listener that no item is selected; each of the overlay and the
        // pop-up is closed if present.
        bottomSheetSelectedListener.onAboutSelected(null, null);
        if (this.ptcBottomSheetOverlay != null) {
            this.ptcBottomSheetOverlay.dismiss();
        }

        if (this.bottomSheetPopUp != null) {
            this.bottomSheetPopUp.dismiss();
        }
    }

    /**
     * handleDeselected and handleSelected flip isSelected, relabel the button and dispatch the
     * element's deselect or select method, in that order.
     */
    private void handleDeselected(final PositiveButtonElement positiveButtonElement) {
        this.isSelected = false;
        this.followButton.bindUnFollow(positiveButtonElement.getDeselectedText());
        this.methodsDispatcher.dispatch(this.ownerId, positiveButtonElement.getOnItemDeselected());
    }

    private void handleSelected(final PositiveButtonElement positiveButtonElement) {
        this.isSelected = true;
        this.followButton.bindFollow(positiveButtonElement.getSelectedText());
        this.methodsDispatcher.dispatch(this.ownerId, positiveButtonElement.getOnItemSelected());
    }

    /**
     * Hides the bottom sheet replacement block once a play button is bound.
     */
    private void hideAnimatedBottomSheetReplacement() {

        bottomReplacement.setVisibility(View.GONE);
    }

    @SuppressWarnings("checkstyle:MagicNumber")
    private void init() {
        final Context context = getContext();
        // initAnimations looks up its own layouts, so it must follow inflation but can precede the
        // other lookups.
        inflate(context, R.layout.ptc_bottom_sheet_view, this);

        initAnimations();

        this.titleText = (EmberTextView) findViewById(R.id.podcast_ptc_bottom_sheet_title);
        this.subtitleText = (EmberTextView) findViewById(R.id.podcast_ptc_bottom_sheet_subtitle);
        this.podcastImage = (ImageView) findViewById(R.id.podcast_ptc_bottom_sheet_image);
        this.scrollView = (NestedScrollView) findViewById(R.id.ptc_bottom_sheet_scroll_view);
        this.description = (EmberTextView) findViewById(R.id.podcast_ptc_bottom_sheet_description);
        this.categoryPillsView = (RecyclerView) findViewById(R.id.podcast_ptc_bottom_sheet_category_view);
        this.followButton = (FollowButton) findViewById(R.id.ptc_bottom_sheet_follow_button);
        this.dismissButton = (EmberTextView) findViewById(R.id.ptc_bottom_sheet_dismiss);
        this.bottomSpacer = findViewById(R.id.ptc_pop_up_bottom_sheet_bottom_spacer);
        this.playView = findViewById(R.id.ptc_bottom_sheet_play_view);
        // Created once and reused by displayPlaybackErrorToast.
        this.ptcPlaybackErrorToastView = new ToastView(context, ToastView.ToastViewType.PTC_PLAYBACK_ERROR, null);

        // Pills wrap into rows without horizontal scrolling, limited to three lines.
        this.layoutManager = new FlexboxLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        this.layoutManager.setFlexDirection(FlexDirection.ROW);
        this.layoutManager.setFlexWrap(FlexWrap.WRAP);
        this.layoutManager.setMaxLine(3);
        this.categoryPillsView.setLayoutManager(this.layoutManager);

        this.adapter =  new PTCCompactPillItemAdapter();
        this.categoryPillsView.setAdapter(this.adapter);
        // Registers with the listener last, once every view is found, passing the grid item id and
        // this view.
        bottomSheetSelectedListener.onAboutSelected(gridItemElement.getId(), this);
    }

    /**
     * Sets up animations on views of bottomSheet.
     */
    private void initAnimations() {

        bottomSheetLayout = (LinearLayout) findViewById(R.id.ptc_bottom_sheet_layout);
        bottomReplacement = (LinearLayout) findViewById(R.id.ptc_bottom_sheet_replacement);

        // The replacement block is shown only in bottom sheet mode; pop-ups keep the layout
        // default.
        if (!isPopUp) {
            bottomReplacement.setVisibility(View.VISIBLE);
        }

        animationLayout = (LinearLayout) findViewById(R.id.ptc_bottom_sheet_animation_layout);
        // One LayoutTransition shared by both layouts animates visibility changes inside them;
        // turning off parent hierarchy animation keeps ancestors from animating too.
        final LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setAnimateParentHierarchy(false);
        bottomSheetLayout.setLayoutTransition(layoutTransition);
        animationLayout.setLayoutTransition(layoutTransition);
        bottomSheetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Bind the configuration to the view.
     *
     * @param about the model embedded configuration and call backs for the view
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    public void bind(final AboutElement about) {
        // A null about leaves the view unbound.
        if (about == null) {
            return;
        }
        this.titleText.setText(about.getTitle());
        this.subtitleText.setText(about.getSubtitle());
        this.adapter.bind(about.getPills());
        bindDescription(about.getDescription());
        bindFollowButton(about.getPositiveButton());
        bindDismissButton(about.getNegativeButton());
        bindImage(about.getImage());
        // The play button is bound before the replacement click listener, and in doing so may hide
        // that block.
        bindPlayButton(about.getPlayButton());
        // Dismiss the bottom sheet when the replacement block is clicked.
        bindDismissToBottomSheetReplacementBlock();
        bindOnViewed(about);
        // In pop-up mode the sheet gets a rounded-corner background.
        if (this.isPopUp) {
            this.bottomSheetLayout.setBackground(
                    getResources().getDrawable(R.drawable.podcast_context_menu_pop_up_corner_radius));
        }
    }

    /**
     * Creates and displays podcast playback error toast.
     * @param toastText to display inside the toast
     */
    public void displayPlaybackErrorToast(final String toastText) {

        // Dismissing first lets a new message replace one still on screen.
        this.ptcPlaybackErrorToastView.dismissToast();
        this.ptcPlaybackErrorToastView.setToastText(toastText);
        this.ptcPlaybackErrorToastView.showToast();
    }

    final boolean getIsTrailerPlayed() {
        // Guards against a layout without the play view.
        if (this.playView == null) {
            return false;
        }
        return this.playView.getIsTrailerPlayed();
    }

    /*
    * call this to set the overlay
    * to dismiss the context menu from bottom sheet
    */
    final void setOverlayViewFragment(final OverlayViewFragment overlayViewFragment) {
        // Replaces the overlay that dismissBottomSheet closes.
        this.ptcBottomSheetOverlay = overlayViewFragment;
    }

    /**
     * Displays the bottom spacer.
     */
    public void showBottomSpacer() {
        // Shows the spacer at the bottom of the view.
        this.bottomSpacer.setVisibility(View.VISIBLE);
    }
}
