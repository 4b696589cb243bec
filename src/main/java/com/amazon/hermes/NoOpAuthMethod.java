/*
 * Adds no authentication: each call returns a new, empty header map.
 */
package com.amazon.hermes;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class NoOpAuthMethod implements AuthMethod {

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

}
