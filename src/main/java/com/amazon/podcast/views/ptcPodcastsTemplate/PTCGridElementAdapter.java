package com.amazon.podcast.views.ptcPodcastsTemplate;

import Podcast.Touch.PTCTemplateInterface.v1_0.GridElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.views.TemplateContext;

import java.util.List;
import java.util.Map;

/**
 * A class for adapting a list of PTCPodcastTemplateSection into grid elements
 * to be displayed on a {@link RecyclerView }
 */
final class PTCGridElementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The numeric values are what getItemViewType returns and onCreateViewHolder compares against,
     * so each constant must stay distinct.
     */
    private enum ViewType {
        header(0),
        gridElement(1);

        private final int value;

        ViewType(int value) {
            this.value = value;
        }
    }

    private List<PTCPodcastsTemplateSection> items;
    private PTCGridElementViewHolder.OnGridItemUpdateListener gridItemUpdateListener;
    private PTCGridElementViewHolder.OnBottomSheetSelectedListener bottomSheetSelectedListener;
    private FragmentManager fragmentManager;
    private MethodsDispatcher methodsDispatcher;
    private TemplateContext templateContext;
    private String ownerId;
    private Map<String, GridItemElement> selectedItems;

    /**
     * Constructs an adapter that displays a grid of `items`.
     *
     * @param ownerId      The id of the ViewModel that the Grid Element Adapter is in.
     * @param context      Context of the widget instantiating this adapter.
     * @param dispatcher   Dispatches the methods of the grid elements.
     * @param fm           Interacting with Fragments inside activity.
     * @param updateListener Listens for grid item to change state
     * @param bottomSheet    Listens for bottom sheet to be selected
     */
    PTCGridElementAdapter(
            String ownerId,
            TemplateContext context,
            MethodsDispatcher dispatcher,
            FragmentManager fm,
            PTCGridElementViewHolder.OnGridItemUpdateListener updateListener,
            PTCGridElementViewHolder.OnBottomSheetSelectedListener bottomSheet
    ) {
        this.ownerId = ownerId;
        this.templateContext = context;
        this.methodsDispatcher = dispatcher;
        this.fragmentManager = fm;
        this.gridItemUpdateListener = updateListener;
        this.bottomSheetSelectedListener = bottomSheet;
    }

    /**
     * A way to dynamically update the list contained in the Adapter.
     */
    void addItems(List<PTCPodcastsTemplateSection> items) {
        // A null or empty list is ignored so no zero-length insert is notified.
        if (items == null || items.isEmpty()) {
            return;
        }

        // Taken before addAll so the insert notification starts at the first new row; with ten
        // rows and three added this reports positions 10 to 12.
        final int startPosition = getItemCount();
        // Requires bind to have run first, since items stays null until then; the list passed to
        // bind is also modified here.
        this.items.addAll(items);
        notifyItemRangeInserted(startPosition, items.size());
    }

    /**
     * A way to update the content displayed on the Grid.
     */
    public void bind(List<PTCPodcastsTemplateSection> items, Map<String, GridItemElement> selectedItems) {
        // The lists are kept by reference, not copied, so later changes by the caller show up here
        // too.
        this.items = items;
        this.selectedItems = selectedItems;
        notifyDataSetChanged();
    }

    /**
     *
     * @return number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // Reports zero until bind supplies a list, so the RecyclerView asks for no rows before
        // then.
        return items != null ? items.size() : 0;
    }

    /**
     *
     * @param position specific object within the list of sections.
     * @return the header or grid element view type.
     */
    @Override
    public int getItemViewType(int position) {
        // A section built from a title and subtitle is a header; one built from a GridElement is
        // not.
        if (items.get(position).isHeader()) {
            return ViewType.header.value;
        }
        return ViewType.gridElement.value;
    }

    @Override
    /**
     * A way to update the specific item of the widget intended to be displayed.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type picks the binding path, so a header row never reads getElement, which is
        // null for headers.
        if (holder instanceof PTCGridElementViewHolder) {
            final GridElement gaw = items.get(position).getElement();
            ((PTCGridElementViewHolder)holder).bind(gaw, selectedItems); // Binds onClick functionality to full card grid item
        } else if (holder instanceof PTCHeaderViewHolder) {
            final PTCPodcastsTemplateSection item = items.get(position);
            ((PTCHeaderViewHolder)holder).bind(item.getTitle(), item.getSubtitle());
        }
    }

    /**
     * Create a ViewHolder for an item in the List.
     * @param parent the view that we are creating the item for
     * @param viewType int representing the type of view (header or gridElement)
     * @return PTCGridElementViewHolder or PTCHeaderViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // fit the PTCGridElementView to the items
        if (viewType == ViewType.gridElement.value) {
            // Any view type other than gridElement falls through to the header layout below.
            View view =  LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ptc_grid_widget, parent, false);
            return new PTCGridElementViewHolder(view, ownerId, templateContext, methodsDispatcher, fragmentManager, gridItemUpdateListener, bottomSheetSelectedListener);
        }

        final View view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ptc_header_view, parent, false);
        return new PTCHeaderViewHolder(view);
    }

    /**
     * Updates when views become viewable, in order to ensure when views are recycled
     * other views are not incorrectly accessed.
     * @param holder the view holder that holds the view object the user swipes to view
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Each time a grid row is attached, even again after being recycled or scrolled back, its
        // onViewed method is dispatched.
        if (holder instanceof PTCGridElementViewHolder) {
            ((PTCGridElementViewHolder)holder).handleOnViewed();
        }
    }
}
