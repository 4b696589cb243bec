package com.amazon.podcast.views.ptcPodcastsTemplate;

import Podcast.Touch.PTCTemplateInterface.v1_0.GridElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElement;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.TemplateContext;

import java.util.List;
import java.util.Map;

/**
 * A class for holding a list of grid elements into a {@link RecyclerView}.
 */
final class PTCGridElementViewHolder extends RecyclerView.ViewHolder {

    private GridLayout gridLayout;
    private EmberTextView categoryTitleText;
    private GridElement gridElement;
    private MethodsDispatcher methodsDispatcher;
    private String ownerId;
    private TemplateContext templateContext;
    private FragmentManager fragmentManager;
    private OnGridItemUpdateListener gridItemUpdateListener;
    private View itemView;
    private OnBottomSheetSelectedListener bottomSheetSelectedListener;
    private Resources resources;

    /**
     * Constructor for holding a view with a category title and a grid of items.
     * @param itemView                The view containing the title and the grid being
     *                                displayed.
     * @param ownerId                 The id of the ViewModel that the clicked item is in.
     * @param templateContext         Template Context into which this item is inflated
     * @param methodsDispatcher       Provides instance of methods that this method associated to
     *                                element can invoke.
     * @param fragmentManager         FragmentManager used to interact with Fragments
     * @param gridItemUpdateListener  Listens for grid item selection changes
     * @param bottomSheetSelectedListener   Listens for the about action opening a bottom sheet
     */
    public PTCGridElementViewHolder(
            View itemView,
            String ownerId,
            TemplateContext templateContext,
            MethodsDispatcher methodsDispatcher,
            FragmentManager fragmentManager,
            OnGridItemUpdateListener gridItemUpdateListener,
            OnBottomSheetSelectedListener bottomSheetSelectedListener
    ) {
        super(itemView);
        this.itemView = itemView;
        this.ownerId = ownerId;
        this.templateContext = templateContext;
        this.methodsDispatcher = methodsDispatcher;
        this.fragmentManager = fragmentManager;
        this.gridItemUpdateListener = gridItemUpdateListener;
        this.bottomSheetSelectedListener = bottomSheetSelectedListener;
        this.resources = templateContext.getContext().getResources();
        init();
    }

    /**
     * Listener for when a GridItemElement state is changed, either selected or deselected.
     */
    public interface OnGridItemUpdateListener {
        /**
         * Called when a grid item is updated.
         *
         * @param gridItemElement The grid item that has been selected or deselected
         * @param selected Whether the grid item has been selected.
         */
        void onGridItemStateUpdate(GridItemElement gridItemElement, boolean selected);
    }

    /**
     * Listener for when a bottom sheet opens, triggered on selection of item view
     */
    public interface OnBottomSheetSelectedListener {
        /**
         * Called when a bottom sheet opens via selecting item view.
         *
         * @param elementId The bottom sheet being selected
         * @param view The view for the bottom sheet that has been selected.
         */
        void onAboutSelected(String elementId, PTCBottomSheetTemplateView view);
    }

    /**
     * Updates the grid layout to have the specified list of grid items.
     */
    private void buildGridLayout(List<GridItemElement> itemList, Map<String, GridItemElement> selectedItems) {
        // Cells are rebuilt on every bind because recycled holders keep the children of the grid
        // element they showed before.
        gridLayout.removeAllViews();
        /* Get the grid layout for the given number of columns specified in the layout */
        int numberOfColumns = resources.getInteger(R.integer.ptc_podcast_grid_columns);
        // Positions absent from the arrangement take one column; positions beyond the list size
        // are never looked up.
        Map<Integer, Integer> itemSizes = PTCGridLayouts.getArrangement(numberOfColumns);
        gridLayout.setColumnCount(numberOfColumns);
        // One column's width in pixels; a cell spanning gridCount columns is drawn gridCount times
        // this size.
        int dimensions = getDimension();

        for (Integer i = 0; i < itemList.size(); i++ ) {
            GridItemElement gridItemElement = itemList.get(i);
            PTCGridItemView gridImageItem = new PTCGridItemView(templateContext.getContext());

            // Get the number of columns an item should be displayed on for its size
            Integer gridCount = (itemSizes.containsKey(i)) ? itemSizes.get(i) : 1;
            // The same span is used for both row and column so wide cells stay square, matching
            // the equal width and height set in the item view.
            GridLayout.Spec row = GridLayout.spec(GridLayout.UNDEFINED, gridCount);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(row, row);
            // Full fill the width and height
            params.setGravity(Gravity.TOP | Gravity.LEFT | Gravity.FILL);

            gridLayout.addView(gridImageItem, params);

            // Selection is keyed by item id, so selectedItems must never be null when bind runs.
            boolean selected = selectedItems.containsKey(gridItemElement.getId());
            gridImageItem.bind(ownerId, resources, methodsDispatcher, fragmentManager, gridItemUpdateListener, bottomSheetSelectedListener, gridCount * dimensions, gridItemElement, selected);
        }

        gridLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Width of a single column: the screen width minus two gutters and two margins, plus one
     * spacer, divided by the column count. For example, a 1080 px screen with a 16 px gutter, 16
     * px margin, 8 px spacer and 4 columns gives (1080 - 64 + 8) / 4 = 256.
     */
    private int getDimension() {
        // Get the GridItems default dimensions
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int gutter = resources.getDimensionPixelSize(R.dimen.gutter);
        int gutter2x = 2 * gutter;
        int spacing = resources.getDimensionPixelSize(R.dimen.podcast_spacer_base);
        int orientationMargin = resources.getDimensionPixelSize(R.dimen.margin);
        int marginHorizontalLandscape = orientationMargin * 2;
        int totalMargin = gutter2x + marginHorizontalLandscape;
        int totalWidth = screenWidth - totalMargin + spacing;
        int mediumColumnSize = resources.getInteger(R.integer.ptc_podcast_grid_columns);
        return totalWidth / mediumColumnSize;
    }
    /**
     * Sets up the initial appearance of the grid layout.
     */
    private void init() {
        this.categoryTitleText = itemView.findViewById(R.id.podcast_category_title);
        categoryTitleText.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());
        this.gridLayout = itemView.findViewById(R.id.ptc_grid_element);
    }
    /**
     * Binds each grid item to the Grid Layout.
     *
     * @param item the grid item to display in the grid cell with all data about what the items
     *             displays
     */
    public void bind(final GridElement item, Map<String, GridItemElement> selectedItems) {
        if (item == null) {
            return;
        }

        // The element is kept so handleOnViewed can dispatch its onViewed method later.
        this.gridElement = item;
        categoryTitleText.setText(item.getTitle());
        buildGridLayout(item.getItems(), selectedItems);
        categoryTitleText.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the logic when the list item is viewed by the user.
     * This is invoked through the adapter in case the corresponding onViewed
     * Method is specified upstream.
     */
    public void handleOnViewed() {
        // gridElement is set only by bind; handleOnViewed before any non-null bind would
        // dereference null.
        methodsDispatcher.dispatch(ownerId, gridElement.getOnViewed());
    }
}
