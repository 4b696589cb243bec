package com.amazon.alexa.mobilytics.event;

import android.text.TextUtils;

import com.google.common.base.Preconditions;

/**
 * Base class for all Default events that defines common properties for all metrics related events.
 */
public abstract class DefaultMobilyticsEvent<T extends DefaultMobilyticsEvent<?>> {

    /**
     * Top level application component.
     */
    private String appComponent;

    /**
     * Sub component for Top level application component. Can be null if not available.
     */
    private String subComponent;

    /**
     * Owner identifier of the event.
     */
    private String ownerIdentifier;

    /**
     * Creation time of the event.
     */
    protected transient long eventTimestamp;

    /**
     * Name of default event.
     */
    private String eventName;

    {
        // Set by an instance initializer so every constructor stamps the creation time before its
        // body runs.
        eventTimestamp = System.currentTimeMillis();
    }

    protected DefaultMobilyticsEvent(String eventName) {
        // Rejects null or empty names; both constructors pass through here.
        Preconditions.checkArgument(!TextUtils.isEmpty(eventName));
        this.eventName = eventName;
    }

    protected DefaultMobilyticsEvent(
            String eventName,
            String appComponent,
            String subComponent,
            String ownerIdentifier) {
        this(eventName);
        // The component is required only in this form; subComponent and ownerIdentifier may be
        // null.
        Preconditions.checkArgument(!TextUtils.isEmpty(appComponent));
        this.appComponent = appComponent;
        this.subComponent = subComponent;
        this.ownerIdentifier = ownerIdentifier;
    }
}
