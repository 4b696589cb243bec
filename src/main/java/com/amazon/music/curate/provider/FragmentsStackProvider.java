/*
 * Supplies fragment management to callers; every method throws UnsupportedOperationException
 * unless a subclass overrides it, so a subclass implements only what its callers use. Listeners
 * may be told of a null FragmentManager.
 */
package com.amazon.music.curate.provider;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentsStackProvider {
    public FragmentManager fragmentManager() {
        throw new UnsupportedOperationException();
    }

    public int fragmentContainerId() {
        throw new UnsupportedOperationException();
    }

    public void addFragmentManagerListener(FragmentManagerListener listener) {
        throw new UnsupportedOperationException();
    }

    public void removeFragmentListener(FragmentManagerListener listener) {
        throw new UnsupportedOperationException();
    }

    public interface FragmentManagerListener {
        void onFragmentManagerUpdated(@Nullable FragmentManager fm);
    }
}
