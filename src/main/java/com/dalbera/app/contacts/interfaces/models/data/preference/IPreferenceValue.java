package com.dalbera.app.contacts.interfaces.models.data.preference;

/**
 * Interface model class marker for preference value.
 * All the preference values of the contact preferences has to extend this interface
 *
 * @param <V> The value type of the preference value such as String or integer.
 */
public interface IPreferenceValue<V> {
}
