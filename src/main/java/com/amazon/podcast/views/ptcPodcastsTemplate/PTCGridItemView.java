package com.amazon.podcast.views.ptcPodcastsTemplate;

import Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.transformations.PTCPodcastRoundedBorderTransformation;
import com.amazon.podcast.transformations.PTCPodcastRoundedCornersTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * A class to display a single cell within a grid. The cell it represented
 * by a card where an image is presented.
 */
public final class PTCGridItemView extends FrameLayout {

    private ImageView podcastImage;
    private ImageView podcastImageBorder;
    private ImageButton followImageButton;
    private ImageButton aboutButton;
    private String ownerId;
    private Resources resources;
    private MethodsDispatcher methodsDispatcher;
    private FragmentManager fragmentManager;
    private int dimension;
    private PTCGridElementViewHolder.OnGridItemUpdateListener gridItemUpdateListener;
    private PTCGridElementViewHolder.OnBottomSheetSelectedListener bottomSheetListener;
    private View view;
    private Context context;
    /**
     * Null means no selection state has been applied yet; restoreState applies the incoming state
     * only while it is null.
     */
    private Boolean isSelected;


    public PTCGridItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Attaches the inflated layout to this FrameLayout, so view is this view itself, not the
        // layout's root child.
        view = inflate(getContext(), R.layout.ptc_grid_item, this);
        this.podcastImage = view.findViewById(R.id.ptc_single_podcast_image);
        podcastImage.setBackgroundResource(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId());
        this.aboutButton = view.findViewById(R.id.ptc_podcast_about_button);
        this.followImageButton = view.findViewById(R.id.ptc_podcast_follow_icon);
        this.podcastImageBorder = view.findViewById(R.id.ptc_podcast_image_border);
    }

    /**
     * Callback listener once Picasso image loads; if there is an error it loads the
     * empty state image instead, using the style sheet's empty state drawable as
     * placeholder and error image.
     * @param transformation rounds the corners of the fallback image.
     * @return Callback
     */
    private Callback getOnImageLoadCallBack(PTCPodcastRoundedCornersTransformation transformation) {
        return new Callback() {
            @Override
            public void onSuccess() {}

            @Override
            public void onError(Exception e) {
                // Fallback uses the same rounded-corner transformation and size as the main load,
                // so a failed image keeps the card shape.
                Picasso
                        .get()
                        .load(R.drawable.podcast_empty_state_image)
                        .centerCrop()
                        .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                        .transform(transformation)
                        .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                        .resize(dimension, dimension) // Size of imageView
                        .into(podcastImage);
            }
        };
    }

    /**
     * Loads a border outline around the selected image, and adds radius to each outside corner of
     * grid item.
     */
    private void loadImageBorder() {
        PTCPodcastRoundedBorderTransformation transformation =
                new PTCPodcastRoundedBorderTransformation(
                        resources.getDimensionPixelSize(R.dimen.podcast_spacer_mini),
                        resources.getDimensionPixelSize(R.dimen.ptc_grid_item_radius_transformation),
                        resources.getColor(R.color.white)
                );

        Picasso
                .get()
                .load(R.drawable.podcast_empty_state_image)
                .centerCrop()
                .transform(transformation)
                .resize(dimension, dimension) // Size of imageView
                .into(podcastImageBorder);
    }

    /**
     * Loads an image from the GridItemElement with radius on each outside corner.
     * @param item GridItemElement that is being transformed
     */
    private void loadImageWithTransform(GridItemElement item) {
        PTCPodcastRoundedCornersTransformation transformation =
                new PTCPodcastRoundedCornersTransformation(
                        resources.getDimensionPixelSize(R.dimen.podcast_spacer_mini),
                        resources.getDimensionPixelSize(R.dimen.ptc_grid_item_radius_transformation)
                );

        Callback onImageLoadCallBack = getOnImageLoadCallBack(transformation);

        Picasso
                .get()
                .load(item.getImage())
                .centerCrop()
                .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
                .transform(transformation)
                .resize(dimension, dimension) // Size of imageView
                .into(podcastImage, onImageLoadCallBack);

        podcastImage.setVisibility(VISIBLE);
    }

    /**
     * Helper method to display UI updates when view is being recycled,
     * the initial state of the view is determined by whether this item in grid
     * was previously selected.
     * @param gridItemElement grid item element being recycled or initially displayed
     * @param selected whether the item was previously selected
     */
    private void restoreState(GridItemElement gridItemElement, boolean selected) {
        // bind clears the previous selection state first, so each bind applies the state passed
        // in.
        if (isSelected != null) {
            return;
        }

        if (selected) {
            handleSelected(gridItemElement);
        } else {
            handleDeselected(gridItemElement);
        }
    }

    /**
     * Binds the bottom sheet for the given item.
     * @param item GridElementItem this about action originates from.
     */
    private void bindBottomSheet(GridItemElement item) {
        PTCBottomSheet.bindBottomSheet(
                item,
                isSelected,
                context,
                resources,
                aboutButton,
                ownerId,
                methodsDispatcher,
                fragmentManager,
                this,
                bottomSheetListener
        );
    }

    /**
     * Sets an on click listener for how to react to clicking
     * the about button on each item and performs two side effects:
     * it dispatches an endpoint on selection and binds the bottom sheet.
     * @param item grid items sent from backend
     */
    private void bindOnClickAbout(GridItemElement item) {
        if (item == null) {
            return;
        }

        aboutButton.setOnClickListener(view -> {
            // Handles backend interaction when button is pressed
            methodsDispatcher.dispatch(ownerId, item.getOnAboutSelected());
            bindBottomSheet(item);
        });

        aboutButton.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the widget to the dimension passed in and the layout within the GridLayout item.
     * A dimension is calculated upstream which helps display the grid item at a size that
     * conforms precisely to what the GridItemLayout expects.
     * @param ownerId the Id of the ViewModel that this grid item is in.
     * @param res the Resources used for dimensions, colors and strings.
     * @param dispatcher is the instance of the Method Dispatcher
     *                   that executes endpoint specified in Backend
     * @param fm is the FragmentManager used for the bottom sheet
     * @param updateListener A listener that Listens for changes to the grid item
     * @param bottomSheet A listener that Listens for a bottom sheet to be triggered via about action
     * @param dimension is the width and height of the grid item in pixels
     * @param gridItem is the GridItemElement passed from backend
     * @param selected whether the grid item is initially selected
     */
    public void bind(
            String ownerId,
            Resources res,
            MethodsDispatcher dispatcher,
            FragmentManager fm,
            PTCGridElementViewHolder.OnGridItemUpdateListener updateListener,
            PTCGridElementViewHolder.OnBottomSheetSelectedListener bottomSheet,
            int dimension,
            GridItemElement gridItem,
            boolean selected
    ) {

        this.ownerId = ownerId;
        this.resources = res;
        this.methodsDispatcher = dispatcher;
        this.fragmentManager = fm;
        this.gridItemUpdateListener = updateListener;
        this.bottomSheetListener = bottomSheet;
        this.dimension = dimension;
        // The context is captured here, not in the constructor, because bindBottomSheet reads it
        // after a bind.
        this.context = view.getContext();

        // Set all sides of a grid item to equal height and width for sake of consistency
        view.getLayoutParams().height = dimension;
        view.getLayoutParams().width = dimension;

        loadImageWithTransform(gridItem);
        podcastImage.setContentDescription(gridItem.getAltText());

        bindOnClickImage(gridItem);
        bindOnClickAbout(gridItem);

        // Image loads use this dimension, so it must be assigned before loadImageWithTransform
        // runs.
        aboutButton.setContentDescription(res.getString(R.string.podcast_about_view_tab_label));

        // Presets the items selection status to be that of the one outlined in the response
        isSelected = null;
        restoreState(gridItem, selected);
    }

    /**
     * Sets an on click listener for the grid item selection so that the proper ui changes are made
     * and the selection or deselection method is dispatched.
     *
     * @param item grid items sent from backend
     */
    public void bindOnClickImage(GridItemElement item) {
        if (item == null) {
            return;
        }

        View.OnClickListener onClickListener = view -> {
            // Unboxes isSelected; restoreState always runs in bind and sets it, so a click after
            // bind never sees null.
            if(!isSelected) {
                handleSelected(item);
                methodsDispatcher.dispatch(ownerId, item.getOnItemSelected());
            } else {
                handleDeselected(item);
                methodsDispatcher.dispatch(ownerId, item.getOnItemDeselected());
            }
        };

        podcastImage.setOnClickListener(onClickListener);
        // The image and the follow icon share one listener, so either one toggles selection.
        followImageButton.setOnClickListener(onClickListener);
    }

    /**
     * Reverts the state of the provided gridItemElement to deselected
     * and reflects this in the UI.
     * @param gridItemElement item that is being deselected
     */
    void handleDeselected(GridItemElement gridItemElement) {
        isSelected = false;
        podcastImage.setColorFilter(null);
        podcastImageBorder.setVisibility(View.GONE);
        followImageButton.setVisibility(View.GONE);
        // Every state change, including the initial one from restoreState, is reported to the
        // listener.
        gridItemUpdateListener.onGridItemStateUpdate(gridItemElement, isSelected);
    }

    /**
     * Sets the UI to reflect the selection state
     * @param gridItemElement item that is being selected
     */
    void handleSelected(GridItemElement gridItemElement) {
        isSelected = true;
        // The border is reloaded on every selection because its size depends on the dimension from
        // the latest bind.
        loadImageBorder();
        podcastImage.setColorFilter(resources.getColor(R.color.secondary_glass_4));
        podcastImageBorder.setVisibility(View.VISIBLE);
        podcastImage.setVisibility(View.VISIBLE);
        followImageButton.setVisibility(View.VISIBLE);
        gridItemUpdateListener.onGridItemStateUpdate(gridItemElement, isSelected);
    }
}
