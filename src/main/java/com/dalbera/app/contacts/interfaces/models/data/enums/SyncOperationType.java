/*
 * Enumerates the three kinds of sync operation: update, add and delete.
 */
package com.dalbera.app.contacts.interfaces.models.data.enums;

public enum SyncOperationType {
    UPDATE,
    ADD,
    DELETE
}
