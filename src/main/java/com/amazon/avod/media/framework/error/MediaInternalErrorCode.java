package com.amazon.avod.media.framework.error;

import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.metrics.pmet.MetricParameter;

/**
 * A detailed error code used inside the player; it maps to the coarser {@link MediaErrorCode}
 * that the player reports to its users.
 */
public interface MediaInternalErrorCode extends MetricParameter {
    /** @return the error code reported outside the player for this one. */
    MediaErrorCode getExternalCode();

    /**
     * Each internal code names the text it is reported under in metrics; LicenseError gives its
     * constant name.
     */
    @Override
    String toReportableString();
}
