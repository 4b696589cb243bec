/*
 * Builds the view of one context menu: a header with artwork, title and subtitle, and a
 * RecyclerView of option items with dividers between rows. The caller sets the pop-up flag and the
 * dispatcher, owner id and lifecycle owner first. bind then fills the header, applies the pop-up
 * styling and passes everything to ContextMenuItemsAdapter. As a bottom sheet the list height is
 * capped against the screen once the window becomes visible. As a pop-up the caller reads
 * getHeaderHeight, getRecyclerViewHeight, getStatusBarHeight and getBottomSpacerHeight to size the
 * window itself.
 */
package com.amazon.podcast.views.contextMenu;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.squareup.picasso.Picasso;

public final class ContextMenuView extends RelativeLayout {

    private ContextMenuItemsAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecyclerView.ItemDecoration divider;
    private RelativeLayout contextMenuLayout, contextMenuInnerContainer;
    private ImageView image;
    private EmberTextView title, subtitle, dismiss;
    private LinearLayout titleSubtitleContainer;
    private String artwork;
    /**
     * isPopUp selects between the pop-up and bottom-sheet layouts; isHeaderShowing records whether
     * bind filled the header.
     */
    private boolean isPopUp = false,
                    isHeaderShowing = false;
    private Resources resources;
    private LifecycleOwner lifecycleOwner;
    private MethodsDispatcher methodsDispatcher;
    private String ownerId;
    private UiMetricAttributes.PageType pageType;
    private RoundedCornersTransformation roundedCornersTransformation;
    private View containerTopStroke;
    private View bottomSpacer;

    public ContextMenuView(final Context context) {
        super(context);
        this.init();
    }

    private void init() {
        final Context context = this.getContext();

        // Inflating with this view as root attaches the layout's children, which the lookups below
        // depend on.
        inflate(this.getContext(), R.layout.podcast_context_menu_view, this);

        this.resources = this.getResources();
        this.roundedCornersTransformation = new RoundedCornersTransformation(
                this.getResources().getDimensionPixelSize(R.dimen.podcast_mini_player_artwork_corner_radius));

        this.contextMenuLayout = this.findViewById(R.id.podcast_context_menu_layout);
        this.title = this.findViewById(R.id.podcast_context_menu_title);
        this.subtitle = this.findViewById(R.id.podcast_context_menu_sub_title);
        this.image = this.findViewById(R.id.podcast_context_menu_image);
        this.titleSubtitleContainer = this.findViewById(R.id.podcast_context_menu_text);
        this.contextMenuInnerContainer = this.findViewById(R.id.podcast_context_menu_container);
        this.dismiss = this.findViewById(R.id.podcast_context_menu_dismiss);
        this.containerTopStroke = this.findViewById(R.id.podcast_overlay_context_menu_container_top_stroke);
        this.recyclerView = this.findViewById(R.id.podcast_context_menu_items_recycler_view);
        this.bottomSpacer = this.findViewById(R.id.podcast_pop_up_context_menu_bottom_spacer);
        // Vertical and not reversed, so items run from the top in adapter order.
        this.layoutManager = new LinearLayoutManager(this.getContext(), LinearLayout.VERTICAL, false);

        this.adapter = new ContextMenuItemsAdapter(this.resources, context);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(this.layoutManager);

        final Drawable verticalDivider = ContextCompat.getDrawable(context, R.drawable.visual_row_items_divider_view);
        this.divider = new DividerItemDecorator(verticalDivider);

        this.recyclerView.addItemDecoration(this.divider);
    }

    private void resizeRecyclerView() {
        // We have to adjust the height fo the recycler view dynamically so the action items won't overflow the screen.
        final DisplayMetrics metrics = this.resources.getDisplayMetrics();
        final int statusBarHeight = this.getStatusBarHeight();
        final int dividerHeight = this.resources.getDimensionPixelSize(R.dimen.podcast_divider_height);
        int headerHeight = 0;
        // Uses the large row height, the height rows have in the bottom sheet.
        final int recyclerViewHeight = this.getRecyclerViewHeight(false);
        int heightUpToPlaybackSpeedItem = 0;

        // For example, 8 items at 56 px give 448, plus a 1 px divider gives 449.
        heightUpToPlaybackSpeedItem += recyclerViewHeight + dividerHeight;

        if (this.titleSubtitleContainer.getVisibility() == View.VISIBLE) {
            // The header counts as the image size plus a medium spacer above and below; with a 48
            // px image and 16 px spacers that is 80, bringing the running total to 529.
            headerHeight = this.resources.getDimensionPixelSize(R.dimen.podcast_horizontal_row_item_image_dimension)
                    + this.resources.getDimensionPixelSize(R.dimen.podcast_spacer_medium) * 2;
            heightUpToPlaybackSpeedItem += headerHeight;
        }

        int playbackSpeedItemHeight = this.resources.getDimensionPixelSize(R.dimen.podcast_playback_speed_item_height);
        int smallSpacerHeight = this.resources.getDimensionPixelSize(R.dimen.podcast_spacer_small);

        // Continuing the example, adding a 24 px status bar, a 60 px playback speed item and an 8
        // px small spacer gives 621, which is at least a 600 px screen, so the list is capped.
        if (heightUpToPlaybackSpeedItem + statusBarHeight + playbackSpeedItemHeight + smallSpacerHeight >= metrics.heightPixels) {
            // The cap is 600 - 60 - 80 - 8 - 1 - 24 = 427 px, leaving the list to scroll. Below
            // the threshold the layout height is left unchanged.
            this.recyclerView.getLayoutParams().height = metrics.heightPixels - playbackSpeedItemHeight
                    - headerHeight - smallSpacerHeight - dividerHeight - statusBarHeight;
        }
    }

    public void bind(final EpisodeOptionsElement model, final UiMetricAttributes.PageType pageType) {
        // A null model leaves every view, the page type and the adapter untouched.
        if (model == null) {
            return;
        }

        this.pageType = pageType;

        this.artwork = model.getImage();
        final String title = model.getTitle();
        final String subTitle = model.getSubTitle();

        // The header is filled only when there is artwork and both text views were found;
        // otherwise it keeps its layout visibility and isHeaderShowing keeps its earlier value.
        if (this.artwork != null && this.title != null && this.subtitle != null) {
            final int imageWidth = this.resources.getDimensionPixelSize(R.dimen.podcast_horizontal_row_item_image_dimension);

            Picasso.get().load(this.artwork)
                    .centerCrop()
                    .placeholder(R.drawable.artwork_placeholder)
                    .resize(imageWidth, imageWidth)
                    .transform(this.roundedCornersTransformation)
                    .into(this.image);

            this.image.setVisibility(View.VISIBLE);

            this.title.setText(title);
            this.subtitle.setText(subTitle);

            this.titleSubtitleContainer.setVisibility(View.VISIBLE);
            this.isHeaderShowing = true;
        }

        // Reads the flag set by setIsPopUp, so that call must come first.
        if (this.isPopUp) {
            this.containerTopStroke.setVisibility(View.GONE);
            this.contextMenuLayout.setBackground(this.resources.getDrawable(R.drawable.podcast_context_menu_pop_up_corner_radius));

            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.contextMenuInnerContainer.getLayoutParams();
            final int bottomSpacerHeight = this.getBottomSpacerHeight();

            // The medium spacer is reused as equal start and end margins so the rounded pop-up
            // background shows around the items.
            layoutParams.setMarginStart(bottomSpacerHeight);
            layoutParams.setMarginEnd(bottomSpacerHeight);

            this.contextMenuInnerContainer.setPadding(0, 0, 0, 0);
        }

        // The dismiss view is passed on together with the dispatcher, owner id and lifecycle owner
        // set earlier, so setMethodsDispatcherAndLifecycleOwner must run before bind.
        this.adapter.bind(model, this.methodsDispatcher, this.ownerId, this.lifecycleOwner, this.dismiss, this.isPopUp, pageType);
    }

    public void bindDismissListeners(final OnClickListener onClickListener, final OnTouchListener onTouchListener) {
        this.dismiss.setOnClickListener(onClickListener);

        // A null touch listener leaves the button's existing touch listener in place; only the
        // click listener is always replaced.
        if (onTouchListener == null) {
            return;
        }

        this.dismiss.setOnTouchListener(onTouchListener);
    }

    public int getBottomSpacerHeight() {
        return this.resources.getDimensionPixelSize(R.dimen.podcast_spacer_medium);
    }

    /**
     * Unlike the estimate in resizeRecyclerView, this uses the image's actual top and bottom
     * margins; ContextMenus uses it to size the pop-up.
     */
    public int getHeaderHeight() {
        final ViewGroup.MarginLayoutParams imageMarginLayoutParams = (ViewGroup.MarginLayoutParams) this.image.getLayoutParams();
        return this.resources.getDimensionPixelSize(R.dimen.podcast_horizontal_row_item_image_dimension)
                + imageMarginLayoutParams.topMargin + imageMarginLayoutParams.bottomMargin;
    }

    /**
     * Returns item count times one row height, medium rows when the flag is true and large rows
     * otherwise. It counts only what the adapter holds, so it is 0 before bind.
     */
    public int getRecyclerViewHeight(final boolean usePlaybackSpeedItem) {
        int recyclerViewHeight = this.resources.getDimensionPixelSize(R.dimen.podcast_large_list_item_height);

        if (usePlaybackSpeedItem) {
            recyclerViewHeight = this.resources.getDimensionPixelSize(R.dimen.podcast_medium_list_item_height);
        }

        return this.adapter.getItemCount() * recyclerViewHeight;
    }

    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when no such platform dimension exists, so the height then stays
        // 0.
        final int resourceId = this.resources.getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = this.resources.getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    public void hideDismissButton() {
        this.dismiss.setVisibility(View.GONE);
    }

    public boolean isHeaderShowing() {
        return this.isHeaderShowing;
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        // Pop-ups are sized by their window instead, so only the bottom-sheet form is resized.
        if (this.isPopUp) {
            return;
        }

        // Resizing on becoming visible means the cap uses the bound adapter's item count and the
        // header's final visibility.
        if (visibility == View.VISIBLE) {
            this.resizeRecyclerView();
        }
    }

    public void setIsPopUp(final boolean value) {
        this.isPopUp = value;
    }

    public void setMethodsDispatcherAndLifecycleOwner(final MethodsDispatcher methodsDispatcher, final String ownerId,
                                                      final LifecycleOwner lifecycleOwner) {
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
    }

    public void showBottomSpacer() {
        this.bottomSpacer.setVisibility(View.VISIBLE);
    }
}
