/*
 * Base holder that stores the listener passed in and leaves filling the row to onBind, which the
 * base adapter calls with the item at the bound position.
 */
package com.amazon.mp3.fragment.view.recyclerview.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mp3.fragment.view.recyclerview.listener.BaseRecyclerViewListener;

public abstract class AbstractViewHolder<T, L extends BaseRecyclerViewListener> extends RecyclerView.ViewHolder {

    private L listener;

    public AbstractViewHolder(View itemView, L listener) {
        super(itemView);
        this.listener = listener;
    }

    /**
     * Imply the logic for binding the item's UI.
     */
    public abstract void onBind(T item);
}
