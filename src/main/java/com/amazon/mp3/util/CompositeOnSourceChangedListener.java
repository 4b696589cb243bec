/*
 * Forwards each source toggle to every registered listener in the order they were added.
 */
package com.amazon.mp3.util;

import com.amazon.mp3.actionbar.view.ActionBarSourceToggleView.Source;
import com.amazon.mp3.actionbar.view.ActionBarSourceToggleView.SourceChangedListener;

import java.util.ArrayList;
import java.util.Collection;

public class CompositeOnSourceChangedListener implements SourceChangedListener {
    /**
     * A listener added twice stays in the list and is notified twice per toggle.
     */
    private Collection<SourceChangedListener> mListeners = new ArrayList<SourceChangedListener>();

    public void addSourceChangedListener(SourceChangedListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onSourceToggled(Source newSource) {
        for (SourceChangedListener listener : mListeners) {
            listener.onSourceToggled(newSource);
        }
    }

    public boolean removeOnSourceChangedListener(SourceChangedListener listener) {
        // Removes one occurrence only, and returns false if the listener is absent.
        return mListeners.remove(listener);
    }
}
