/*
 * Holds one EpisodeRowItemView for a RecyclerView; bind forwards each element straight to the
 * view, which clears its previous episode's state itself when the media id changes.
 */
package com.amazon.podcast.views.episodeRowItemsListView;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import androidx.recyclerview.widget.RecyclerView;

final class EpisodeRowItemViewHolder extends RecyclerView.ViewHolder {
    private final EpisodeRowItemView episodeRowItemView;

    public EpisodeRowItemViewHolder(EpisodeRowItemView episodeRowItemView) {
        super(episodeRowItemView);
        this.episodeRowItemView = episodeRowItemView;
    }

    public void bind(EpisodeRowItemElement episodeRowItem) {
        episodeRowItemView.bind(episodeRowItem);
    }
}
