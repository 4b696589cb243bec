package com.amazon.podcast.views.refinements;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;

/**
 * View holder for a particular option of a refinement template item as displayed within
 * Refinement Template items (singleChoice) list. The addressed VH will represent the
 * contents of a RefinementTemplateItem's options.
 */
class CheckBoxRefinementOptionViewHolder
        extends RecyclerView.ViewHolder {
    // Fields within the displayed refinement option
    private final EmberTextView primaryText;
    private final EmberTextView defaultLabel;
    private final ImageView radioCheckBox;

    /**
     * Constructor for a <code>RefinementOptionViewHolder</code>
     *
     * @param view corresponding to the option element
     */
    public CheckBoxRefinementOptionViewHolder(final View view) {
        super(view);
        // Retrieving the list elements
        primaryText = (EmberTextView)view.findViewById(R.id.podcast_refinement_option_primary_text);
        defaultLabel = (EmberTextView)view.findViewById(R.id.podcast_refinement_option_tertiary_text);
        radioCheckBox = (ImageView)view.findViewById(R.id.podcast_refinement_option_check_box);
    }

    /**
     * Function to bind a given option text value to a corresponding UI element
     *
     * @param optionText within this refinement option
     * @param isDefaultOption whether this corresponds to the default value - used for label view
     */
    public void bind(String optionText, boolean isPopUp, boolean isDefaultOption, boolean isSelected) {
        primaryText.setText(optionText);
        // GONE rather than INVISIBLE, so the label takes no space on non-default rows.
        int visibility = (isDefaultOption ? View.VISIBLE : View.GONE);
        defaultLabel.setVisibility(visibility);
        // Both branches set the icon and tint, so a recycled holder never keeps the previous row's
        // state.
        if (isSelected) {
            radioCheckBox.setImageResource(R.drawable.ic_action_radiocheck);
            radioCheckBox.setColorFilter(Podcast.getRuntimeStyleSheet().getAccentColor());
        }
        else {
            radioCheckBox.setImageResource(R.drawable.ic_action_radiouncheck);
            radioCheckBox.setColorFilter(itemView.getResources().getColor(R.color.primary));
        }
        // Pop-up rows are limited to one line with an ellipsis; other rows keep the view's
        // defaults.
        if (!isPopUp) {
            return;
        }
        primaryText.setMaxLines(1);
        primaryText.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Simple function to set the listener associated to the view item as held by
     * the ViewHolder. This reference to the View will be used to set the
     * OnClickListener associated with a CheckBoxRefinementOptionItemElement
     *
     * @param listener for the OnClick listener associated with the View Item
     */
    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
