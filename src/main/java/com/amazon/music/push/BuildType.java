/*
 * Two-value build kind that separates debug builds from production builds.
 */
package com.amazon.music.push;

public enum BuildType {
    DEBUG,
    PROD
}
