/*
 * Contract for anything that supplies an Observable emitting a refinement spinner adapter.
 */
package com.amazon.mp3.view.refinements;

import android.widget.SpinnerAdapter;

import rx.Observable;

public interface RefinementMenuProvider<T extends SpinnerAdapter> {
    public Observable<T> createRefinementsRequest();
}
