package com.amazon.podcast.views.refinements;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElement;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;

/**
 * Adapter to represent the singleChoice options for a given RefinementOptionElement
 * This adapter will manage the RefinementOptionElement's associated ViewHolders
 */
final class CheckBoxRefinementOptionsAdapter
        extends RecyclerView.Adapter<CheckBoxRefinementOptionViewHolder> {
    private final Resources resources;
    private MethodsDispatcher methodsDispatcher;
    private String ownerId;
    private CheckBoxRefinementOptionElement refinementOptionElement;
    private String selectedOption;
    private final OnOptionSelectedListener listener;
    private boolean isPopUp;

    public interface OnOptionSelectedListener {
        void onOptionSelected(CheckBoxRefinementOptionItemElement refinementOptionItemElement);
    }

    public CheckBoxRefinementOptionsAdapter(Resources resources, OnOptionSelectedListener listener) {
        // Caching reference to the provided Resource object
        this.resources = resources;
        this.listener = listener;
    }

    /**
     * Function to bind this Adapter to the RefinementOptionElement which will
     * generalte the list of selection options
     *
     * @param optionElement corresponding to a RefinementOptionElement containing
     *                      the various items to be displayed
     * @param methodsDispatcher for dispatching the item(s) defined within the RefinementItemOptionElement
     * @param ownerId corresponding to the selection id
     * @param selectedOption expected id of the selected item
     */
    public void bind(CheckBoxRefinementOptionElement optionElement,
                     MethodsDispatcher methodsDispatcher,
                     final String ownerId,
                     final String selectedOption,
                     boolean isPopUp) {
        this.refinementOptionElement = optionElement;
        this.methodsDispatcher = methodsDispatcher;
        this.ownerId = ownerId;
        this.selectedOption = selectedOption;
        this.isPopUp = isPopUp;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // bind must run before the RecyclerView asks for a count, because refinementOptionElement
        // is null until then.
        return refinementOptionElement.getOptions().size();
    }

    @Override
    public CheckBoxRefinementOptionViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                                 int position) {
        // Creating the view structure as defined by the podcast_refinement_option layout
        View view = (LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.podcast_refinement_option,
                        viewGroup,
                        false));
        return (new CheckBoxRefinementOptionViewHolder(view));
    }

    public CheckBoxRefinementOptionItemElement getSelectedItem() {
        for (CheckBoxRefinementOptionItemElement item : refinementOptionElement.getOptions()) {
            // Returns null when no option id matches selectedOption, including when selectedOption
            // is null.
            if (item.getId().equals(selectedOption)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(CheckBoxRefinementOptionViewHolder holder,
                                 int position) {
        final CheckBoxRefinementOptionItemElement item = refinementOptionElement.getOptions().get(position);
        final String defaultId = refinementOptionElement.getDefaultState();
        final String id = item.getId();
        // Calls equals on the item id, so a null option id would throw, while a null default or
        // selection just gives false.
        final boolean isDefault = id.equals(defaultId);
        final boolean isSelected = id.equals(selectedOption);
        holder.bind(item.getText(), isPopUp, isDefault, isSelected);
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated first, so the redraw from notifyDataSetChanged moves
                // the check mark to this row.
                selectedOption = id;
                methodsDispatcher.dispatch(ownerId, item.getOnItemSelected());
                listener.onOptionSelected(item);
                notifyDataSetChanged();
           }
        });
    }
}
