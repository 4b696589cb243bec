package com.amazon.avod.metrics.pmet;

/**
 * A value that fills a slot of a PMET metric name. Implementations (mostly enums) choose the
 * text reported for them, so only known, bounded values reach metric names.
 */
public interface MetricParameter {
    /**
     * @return the text appended to the metric name for this parameter.
     */
    String toReportableString();
}
