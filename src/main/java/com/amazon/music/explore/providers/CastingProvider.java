/*
 * Reports whether casting is active and shows a casting-unavailable notice.
 */
package com.amazon.music.explore.providers;

public interface CastingProvider {
    boolean isCasting();

    void showCastingContentUnavailable();
}
