/*
 * Wraps a list of PreferenceForOwner entries; the class itself never assigns it.
 */
package com.dalbera.app.contacts.common.models.server;

import java.util.List;

public class PreferenceForOwnerResponse {
    private List<PreferenceForOwner> preferences;

    public List<PreferenceForOwner> getPreferences() {
        return preferences;
    }
}
