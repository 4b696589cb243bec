/*
 * Lists marketplace constants, each with its domain string, and maps a domain string back to its
 * constant through a table filled once when the enum class loads.
 */
package com.amazon.core.api;

import java.util.HashMap;
import java.util.Map;

public enum AmazonDomain {

    US("amazon.com"),
    CA("amazon.ca"),
    MX("amazon.com.mx"),
    BR("amazon.com.br"),
    UK("amazon.co.uk"),
    DE("amazon.de"),
    FR("amazon.fr"),
    IT("amazon.it"),
    ES("amazon.es"),
    IN("amazon.in"),
    AE("amazon.ae"),
    SA("amazon.sa"),
    EG("amazon.eg"),
    JP("amazon.co.jp"),
    AU("amazon.com.au");

    private static final Map<String, AmazonDomain> LOOKUP;

    private String value;

    AmazonDomain(String value) {
        this.value = value;
    }

    static {
        LOOKUP = new HashMap<>(values().length);

        for (final AmazonDomain element : values()) {
            LOOKUP.put(element.getValue(), element);
        }
    }

    public static final AmazonDomain lookupByValue(final String value) {
        final AmazonDomain domain = LOOKUP.get(value);
        // A null value gives US; an unknown value gives null, since the map's result is returned
        // as is.
        return value == null ? US : domain;
    }

    public String getValue() {
        return value;
    }
}
