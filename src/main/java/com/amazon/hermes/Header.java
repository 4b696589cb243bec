/*
 * Supplies a map of HTTP header names to values for a request.
 */
package com.amazon.hermes;

import java.util.Map;

/**
 * Header
 */

public interface Header {
    Map<String, String> getHeaders();
}
