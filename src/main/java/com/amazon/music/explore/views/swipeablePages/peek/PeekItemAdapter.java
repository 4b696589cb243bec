/*
 * Binds a list of label elements to peek rows, each with an icon loaded by Picasso and a title,
 * and highlights one selected row. The selected row shows its icon and the primary text color,
 * while every other row hides its icon and uses a dimmer color. Selection starts at 0 and moves
 * through updateSelectedItem, which rebinds only the old and new rows.
 */
package com.amazon.music.explore.views.swipeablePages.peek;

import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePageLabelElement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.explore.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PeekItemAdapter extends RecyclerView.Adapter<PeekItemViewHolder> {
    private final List<SwipeablePageLabelElement> itemList;
    private final Context context;
    /**
     * Position of the highlighted row, kept between 0 and itemCount - 1 by updateSelectedItem.
     */
    private int selectedIndex;

    public PeekItemAdapter(List<SwipeablePageLabelElement> itemList, Context context) {
        this.itemList = itemList;
        this.selectedIndex = 0;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(PeekItemViewHolder holder, int position) {
        SwipeablePageLabelElement peekItemData = itemList.get(position);
        // The icon is loaded even for unselected rows, where it is then hidden.
        Picasso.get().load(peekItemData.icon()).into(holder.image);
        holder.text.setText(peekItemData.title());

        if (position == selectedIndex) {
            holder.image.setVisibility(View.VISIBLE);
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.primary));
        } else {
            holder.image.setVisibility(View.GONE);
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.primary_glass_3));
        }
    }

    @Override
    public PeekItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.peek_list_item, parent, false);
        return new PeekItemViewHolder(view);
    }

    public void updateSelectedItem(int index) {
        // Ignores repeats and out-of-range values: with 4 items, an index of 4 or -1 returns
        // without any change.
        if (index == this.selectedIndex || index > getItemCount() - 1 || index < 0) {
            // Invalid index, either the same or out of bounds
            return;
        }
        int oldIndex = this.selectedIndex;
        this.selectedIndex = index;
        // Both rows are rebound so the old one loses its highlight and the new one gains it.
        this.notifyItemChanged(oldIndex);
        this.notifyItemChanged(this.selectedIndex);
    }
}
