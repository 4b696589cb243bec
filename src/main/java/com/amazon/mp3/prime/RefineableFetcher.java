/*
 * A Fetcher base that keeps the Refinement given at construction, which may be null, and returns
 * it from getRefinement.
 */
package com.amazon.mp3.prime;

import com.amazon.mp3.library.fetcher.Fetcher;
import com.amazon.mp3.library.item.Refinement;

/**
 * Custom impl of Fetcher that supports Refinement
 *
 */
public abstract class RefineableFetcher<T> extends Fetcher<T> {

    private Refinement mNode;

    public RefineableFetcher(Refinement node) {
        mNode = node;
    }

    public Refinement getRefinement() {
        return mNode;
    }
}
