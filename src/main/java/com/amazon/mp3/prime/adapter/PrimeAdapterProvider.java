/*
 * Declares what a Prime browsing screen needs from a data source: a tile adapter, the current
 * refinement, paged data requests, saving and restoring through a retained fragment, and callbacks
 * for fetch start, completion, errors and empty results.
 */
package com.amazon.mp3.prime.adapter;

import com.amazon.mp3.library.adapter.TileAdapter;
import com.amazon.mp3.library.fragment.RetainedPrimeFragment;
import com.amazon.mp3.library.item.Refinement;

public interface PrimeAdapterProvider<T, U extends TileAdapter.TileViewHolder> {
    interface DataListener {
        void onStarted();
        void onCompleted();
        void onNetworkError();
        void onProcessingError();
        void onRefinementEmpty();
    }

    TileAdapter<T, U> getAdapter();
    Refinement getRefinement();

    void requestData();

    void restoreFromFragment(RetainedPrimeFragment fragment);
    void saveToFragment(RetainedPrimeFragment fragment);

    void setRefinement(Refinement refinement, boolean clear);
}
