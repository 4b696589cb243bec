package com.amazon.avod.media.error;

import com.amazon.avod.metrics.pmet.MetricParameter;

/**
 * This is the interface that all MediaExceptions faced while playing back media should have.
 */
public interface MediaErrorCode extends MetricParameter {

    /**
     * The name identifies a code uniquely; the number may be shared or 0.
     */
    public String getName();
    public int getNumber();
    @Override
    public String toReportableString();

}
