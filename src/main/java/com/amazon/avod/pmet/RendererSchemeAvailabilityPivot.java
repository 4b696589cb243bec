/*
 * Builds a metric pivot from a renderer scheme and its availability status, joined into one
 * reportable string.
 */
package com.amazon.avod.pmet;

import com.amazon.avod.media.playback.support.AvailabilityStatus;
import com.amazon.avod.metrics.pmet.MetricParameter;

import dagger.internal.Preconditions;

import java.util.Locale;

public class RendererSchemeAvailabilityPivot implements MetricParameter {
    private final String mRendererScheme;
    private final AvailabilityStatus mAvailabilityStatus;

    public RendererSchemeAvailabilityPivot(final String rendererScheme, final AvailabilityStatus availabilityStatus) {
        mRendererScheme = Preconditions.checkNotNull(rendererScheme, "rendererScheme");
        mAvailabilityStatus = Preconditions.checkNotNull(availabilityStatus, "availabilityStatus");
    }

    @Override
    public String toReportableString() {
        // %s uses the status's toString, so for scheme "X" the result is "X:" followed by that
        // text. Locale.US keeps the formatting independent of the device locale.
        return String.format(Locale.US, "%s:%s", mRendererScheme, mAvailabilityStatus);
    }
}
