package com.dalbera.app.contacts.interfaces.models.data.preference;

/**
 * Interface model class marker for preference key.
 * All the preference keys of the contact preferences has to extend this interface.
 *
 * @param <K> The value type of the preference key such as String or integer.
 */
public interface IPreferenceKey<K> {
}
