/*
 * Supplies the header map that authorizes a request.
 */
package com.amazon.hermes;

import java.util.Map;

/**
 * Authorization method
 */

@Deprecated
public interface AuthMethod {
    Map<String, String> getHeaders();
}
