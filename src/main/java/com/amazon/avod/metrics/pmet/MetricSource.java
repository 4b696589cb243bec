package com.amazon.avod.metrics.pmet;

/**
 * A marker interface for classes that act as the source of a metric.
 *
 * @see MetricParameterException
 */
public interface MetricSource {
}
