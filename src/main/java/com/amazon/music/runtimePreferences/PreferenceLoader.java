package com.amazon.music.runtimePreferences;

import android.preference.Preference;

/**
 * Loads a dynamic Preference at runtime.
 *
 */
public abstract class PreferenceLoader {

    /**
     * This is the function that returns the Preference to be added to the PreferenceCategory.
     *
     * An exception can be thrown if the dynamic Preference needs to be hidden.
     *
     * @return runtime Preference
     */
    abstract public Preference getPreference() throws HidePreferenceException;
}
