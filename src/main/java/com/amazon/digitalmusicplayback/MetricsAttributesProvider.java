/*
 * Abstract supplier of a single token string through its one method.
 */
package com.amazon.digitalmusicplayback;

public abstract class MetricsAttributesProvider {
    public  abstract String getMusicRequestIdentityContextToken();
}
