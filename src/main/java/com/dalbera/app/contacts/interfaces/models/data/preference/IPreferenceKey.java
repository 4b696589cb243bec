package com.dalbera.app.contacts.interfaces.models.data.preference;

/**
 * Interface model class for preference key: the key, its string form and a match against a string.
 * All the preference keys of the contact preferences has to extend this interface.
 *
 * @param <K> The value type of the preference key such as String or integer.
 */
public interface IPreferenceKey<K> {
    K getPreferenceKey();

    String getPreferenceKeyAsString();

    boolean isPreferenceKeyForString(String key);
}
