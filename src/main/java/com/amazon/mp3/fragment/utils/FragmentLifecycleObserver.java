/*
 * Bridges the androidx lifecycle to one callback: once added as an observer, each onStart of the
 * owner calls the listener given to setFragmentStartedListener, and nothing happens while that
 * listener is null.
 */
package com.amazon.mp3.fragment.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Notify when the fragment start is completed.
 */
public class FragmentLifecycleObserver implements DefaultLifecycleObserver {

    public interface FragmentStartedListener {
        void onFragmentStarted();
    }

    private FragmentStartedListener mFragmentStartedListener;

    public void setFragmentStartedListener(FragmentStartedListener listener) {
        mFragmentStartedListener = listener;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (mFragmentStartedListener != null) {
            mFragmentStartedListener.onFragmentStarted();
        }

    }

}
