/*
 * Holds a Class object so that a type token can be passed around with its generic parameter tied
 * to it.
 */
package com.dalbera.app.contacts.common.utils;

public class GenericType<T> {
    private final Class<T> type;

    public GenericType(Class<T> type) {
        this.type = type;
    }

    public Class<T> getType() {
        return type;
    }
}
