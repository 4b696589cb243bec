package com.amazon.mls.api.events;

import com.amazon.mls.api.events.strategies.EventMetadataAppender;
import com.amazon.mls.api.events.strategies.EventSerializer;
import com.amazon.mls.api.events.strategies.EventValidator;

/**
 * An event the app logs through MLS. How it takes metadata, checks itself and turns into text is
 * left to the three strategies it hands out.
 */
public interface Event {

    /**
     * Each getter returns a strategy bound to this event, and callers then act through that
     * strategy.
     */
    EventMetadataAppender getMetadataAppender();

    EventSerializer getSerializer();

    EventValidator getValidator();
}
