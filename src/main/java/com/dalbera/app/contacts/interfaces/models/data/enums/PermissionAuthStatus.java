package com.dalbera.app.contacts.interfaces.models.data.enums;

/**
 * Whether the app holds every permission an operation needs.
 */
public enum PermissionAuthStatus {
    GRANTED,
    /**
     * DENIED as soon as even one of the needed permissions is missing.
     */
    DENIED
}
