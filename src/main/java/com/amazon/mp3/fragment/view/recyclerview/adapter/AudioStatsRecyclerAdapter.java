/*
 * Shows AudioStatsRowModel rows as a title and an optional value, each row inflated from
 * katana_audio_stats_row. The base adapter supplies the items and the listener. The ViewHolder
 * sends row clicks to that listener with the holder's adapter position and fills the two text
 * views in onBind.
 */
package com.amazon.mp3.fragment.view.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amazon.mp3.fragment.model.AudioStatsRowModel;
import com.amazon.mp3.fragment.view.recyclerview.listener.RecyclerViewItemClickListener;
import com.amazon.mp3.fragment.view.recyclerview.viewholder.AbstractViewHolder;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp4.R;

/**
 * The adapter for {@link AudioStatsRowModel} rows.
 */
public class AudioStatsRecyclerAdapter extends AbstractRecyclerViewAdapter<AudioStatsRowModel, RecyclerViewItemClickListener, AudioStatsRecyclerAdapter.ViewHolder> {
    public AudioStatsRecyclerAdapter(Context context, RecyclerViewItemClickListener listener) {
        super(context, listener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are built for it.
        View view = inflate(R.layout.katana_audio_stats_row, parent, false);
        return new ViewHolder(view, getListener());
    }

    public class ViewHolder extends AbstractViewHolder<AudioStatsRowModel, RecyclerViewItemClickListener> {

        final TextView currentPropertyTitle;
        final TextView currentPropertyValue;

        public ViewHolder(View itemView, RecyclerViewItemClickListener listener) {
            super(itemView, listener);
            currentPropertyTitle = itemView.findViewById(R.id.current_property_title);
            currentPropertyValue = itemView.findViewById(R.id.current_property_value);

            // With a null listener the row gets no click handler at all.
            if (listener != null) {
                // The position is read when the click happens, not captured at bind time, so it
                // follows moves; getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the
                // click lands while the holder is being removed.
                itemView.setOnClickListener((view) -> listener.onClick(view, getAdapterPosition()));
            }
        }

        @Override
        public void onBind(AudioStatsRowModel item) {
            currentPropertyTitle.setText(item.getPropertyTitle());

            String value = item.getPropertyValue();
            // The value view is shown for a non-blank value and hidden otherwise, so a recycled
            // holder never keeps the previous row's value.
            if (!StringUtil.isNullOrWhiteSpaces(value)) {
                currentPropertyValue.setText(value);
                currentPropertyValue.setVisibility(View.VISIBLE);
            } else {
                currentPropertyValue.setText(value);
                currentPropertyValue.setVisibility(View.GONE);
            }
        }
    }
}
