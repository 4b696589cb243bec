package com.amazon.music.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder that keeps the model bound to its view.
 */
public final class UniversalViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the model last bound to this view; it is null until setModel runs. setModel is
     * package-private, so only code in this package can change the binding.
     */
    private Object model;

    /**
     * Default constructor
     *
     * @param itemView view
     */
    public UniversalViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Get the model bound to this view
     *
     * @return the model bound to this view
     * */
    public Object getModel() {
        return model;
    }

    /**
     * Set the model bound to this view
     *
     * @param model the model bound to the view
     */
    void setModel(Object model) {
        this.model = model;
    }

}
