package com.amazon.avod.purchase;

import com.amazon.avod.metrics.pmet.MetricParameter;

/**
 * Marker interface for entities that request an associate tag, so that they can report their name
 * when getting the associate tag.
 */
public interface AssociateTagRequester extends MetricParameter {
}
