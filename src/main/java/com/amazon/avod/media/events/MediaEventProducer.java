/*
 * Declares a media event reporter that can also be told to produce events.
 */
package com.amazon.avod.media.events;

public interface MediaEventProducer extends MediaEventReporter
{
    void produce();
}
