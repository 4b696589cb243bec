package com.amazon.mp3.library.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Headless fragment that survives configuration changes through setRetainInstance, used as a
 * key/value cache across view recreation.
 */
public final class RetainedPrimeFragment extends Fragment {

    private Map<String, Object> mMap = new HashMap<>();

    /**
     * @param fm      The FragmentManager.
     * @param tag     The tag for the RetainedPrimeFragment.
     * @return A Fragment with the matching tag. If the RetainedPrimeFragment didn't
     *         exist it will be created. Returned RetainedPrimeFragment will retain
     *         instances.
     */
    public static final RetainedPrimeFragment getRetainedFragment(final FragmentManager fm, final String tag) {
        // commitAllowingStateLoss lets this run after state is saved. The add is asynchronous, so
        // a lookup made right afterward may create a second instance.
        RetainedPrimeFragment f = (RetainedPrimeFragment) fm.findFragmentByTag(tag);

        if (f == null) {
            f = new RetainedPrimeFragment();
            fm.beginTransaction().add(f, tag).commitAllowingStateLoss();
        }

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Deprecated
    public Map<String, Object> getMap() {
        return mMap;
    }

    /**
     * @param key The key associated with the value.
     * @return A value associated with the specific key. If it's not found will return null.
     */
    @SuppressWarnings("unchecked")
    public <T> T read(final String key) {
        // An unchecked cast: a caller that asks for the wrong type fails with ClassCastException
        // at its own assignment, not here.
        return (T) mMap.get(key);
    }

    /**
     * @param key The key associated with the value.
     * @param defaultValue The default value
     * @return A value associated with the specific key. If it's not found will return the default value.
     */
    @SuppressWarnings("unchecked")
    public <T> T read(final String key, final T defaultValue) {
        final Object value = read(key);
        // A key mapped to a stored null also yields defaultValue.
        return (value != null) ? (T) value : defaultValue;
    }

    /**
     * @param key The key associated with the value.
     * @param value The value to save.
     * @return The previous value, null if no value had been
     *         associated with the respective key.
     */
    public Object save(final String key, final Object value) {
        // Saving null keeps the key mapped to null; the entry is not removed.
        return mMap.put(key, value);
    }

}
