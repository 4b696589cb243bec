package com.dalbera.app.contacts.interfaces.models.data.preference;

/**
 * Interface model class for preference value: the value, its string form and a match against a string.
 * All the preference values of the contact preferences has to extend this interface
 *
 * @param <V> The value type of the preference value such as String or integer.
 */
public interface IPreferenceValue<V> {
    V getPreferenceValue();

    String getPreferenceValueAsString();

    boolean isPreferenceValueForString(String value);
}
