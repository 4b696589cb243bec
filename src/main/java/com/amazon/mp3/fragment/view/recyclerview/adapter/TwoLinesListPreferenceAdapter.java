/*
 * Renders TwoLinesListPreferenceModel rows as a radio-style preference list: a title, a checked
 * state, and an info icon shown only when the item has a description. The whole row and the info
 * icon both report clicks to the same listener with the row's adapter position, so the listener
 * tells them apart by the view it receives.
 */
package com.amazon.mp3.fragment.view.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amazon.mp3.activity.TwoLinesListPreferenceModel;
import com.amazon.mp3.fragment.view.recyclerview.listener.RecyclerViewItemClickListener;
import com.amazon.mp3.fragment.view.recyclerview.viewholder.AbstractViewHolder;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp4.R;

public class TwoLinesListPreferenceAdapter extends AbstractRecyclerViewAdapter<TwoLinesListPreferenceModel, RecyclerViewItemClickListener, TwoLinesListPreferenceAdapter.ViewHolder> {


    public TwoLinesListPreferenceAdapter(Context context, RecyclerViewItemClickListener listener) {
        super(context, listener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowView = inflate(R.layout.two_lines_list_preference_row, parent, false);
        return new ViewHolder(rowView, getListener());
    }


    public class ViewHolder extends AbstractViewHolder<TwoLinesListPreferenceModel, RecyclerViewItemClickListener> {

        final TextView title;
        final TextView subtitle;
        final RadioButton isChecked;
        final ImageView infoIcon;

        public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
            super(itemView, listener);
            title = itemView.findViewById(R.id.custom_list_view_row_text_view);
            subtitle = itemView.findViewById(R.id.custom_list_view_row_subtext_view);
            isChecked = itemView.findViewById(R.id.preference_radio);
            infoIcon = itemView.findViewById(R.id.info_icon);

            if (listener != null) {
                // The icon's own handler consumes taps on it, so tapping the icon does not also
                // fire the row handler below.
                infoIcon.setOnClickListener((view) -> listener.onClick(view, getAdapterPosition()));
                itemView.setOnClickListener((view) -> listener.onClick(view, getAdapterPosition()));
            }
        }

        @Override
        public void onBind(TwoLinesListPreferenceModel item) {

            title.setText(item.getTitle());

            // The description is never placed in a view here; it only decides the icon's
            // visibility. Both branches set that visibility, so a recycled row never keeps the
            // previous row's state.
            if (StringUtil.isNullOrWhiteSpaces(item.getDescription())) {
                infoIcon.setVisibility(View.GONE);
            } else {
                infoIcon.setVisibility(View.VISIBLE);
            }

            // Set on every bind for the same reason: a recycled row would otherwise show the
            // previous item's checked state.
            isChecked.setChecked(item.isChecked());
        }
    }
}
