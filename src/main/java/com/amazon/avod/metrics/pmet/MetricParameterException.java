package com.amazon.avod.metrics.pmet;

/**
 * Marker interface for MetricParameters indicating that they represent exceptions.
 * <p>
 *
 * See {@link MetricSource} for additional detail.
 */
public interface MetricParameterException extends MetricParameter {
}
