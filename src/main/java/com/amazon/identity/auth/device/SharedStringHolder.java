/*
 * One public mutable static string, null until some code assigns it.
 */
package com.amazon.identity.auth.device;

public final class SharedStringHolder {
    public static String value;
}
