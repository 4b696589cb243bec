package com.amazon.music.inappmessaging.external.model;

import android.net.Uri;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents an event sent to the Dynamic Message Engine service
 * to trigger in-app messages.
 */
public class DynamicMessageEvent {
    /**
     * A class representing the supported types of Dynamic Message Events.
     */
    public enum DynamicMessageEventType {
        /**
         * Each name is compared exactly against the URI scheme.
         */
        TRIGGER("trigger"),
        ACTION("action"),
        HTTPS("https"),
        UNKNOWN("unknown");

        private final String name;

        DynamicMessageEventType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final String event;
    private final DynamicMessageEventType eventType;
    private final boolean isCritical;

    /**
     * A public constructor for the DynamicMessageEvent. The internal fields are
     * generated from the Trigger provided. See {@link Trigger} for the defined Trigger
     * values.
     *
     * @param trigger
     */
    public DynamicMessageEvent(Trigger trigger) {
        this.event = trigger.getName();
        this.eventType = DynamicMessageEventType.TRIGGER;
        this.isCritical = trigger.isCritical();
    }

    /**
     * A public constructor for the DynamicMessageEvent. The internal fields are
     * generated from the URI provided. This constructor should only be used when contextual
     * information needs to be sent with the event.  In all other cases, {@link Trigger}
     * should be used.
     *
     * @param event A URI containing the event to notify the Dynamic Message Engine service about.
     */
    public DynamicMessageEvent(URI event) {
        this.event = event.toString();
        // The scheme is parsed twice, once here and once inside determineIfCriticalURI.
        this.eventType = parseURIEventType(event);
        this.isCritical = determineIfCriticalURI(event);
    }

    /**
     * Read the Critical property from the trigger only if the uri representation is a trigger, otherwise return not critical.
     * @param event The triggered URI event.
     * @return <code>true</code> if a critical property for that trigger is defined/set, otherwise <code>false</code>.
     */
    private boolean determineIfCriticalURI(final URI event) {
        final DynamicMessageEventType dynamicMessageEventType = parseURIEventType(event);

        if (DynamicMessageEventType.TRIGGER.equals(dynamicMessageEventType)) {
            // Looks up the Trigger by the full URI string, including any query. Whether a
            // contextual URI matches a known trigger depends on Trigger.fromName.
            return Trigger.fromName(event.toString()).isCritical();
        } else {
            return false;
        }
    }

    private DynamicMessageEventType parseURIEventType(URI eventURI) {
        // A URI with no scheme returns null here, so this call would throw NullPointerException.
        if (eventURI.getScheme().equals(DynamicMessageEventType.ACTION.getName())) {
            return DynamicMessageEventType.ACTION;
        } else if (eventURI.getScheme().equals(DynamicMessageEventType.TRIGGER.getName())) {
            return DynamicMessageEventType.TRIGGER;
        } else if (eventURI.getScheme().equals(DynamicMessageEventType.HTTPS.getName())) {
            return DynamicMessageEventType.HTTPS;
        }
        return DynamicMessageEventType.UNKNOWN;
    }

    /**
     * Gets a key-value pair of contextual attributes sent as part of the trigger/action.
     */
    public Map<String, String> getContextualValueMap() {
        Map<String, String> map = new HashMap<String, String>();
        Uri eventURI = Uri.parse(event);
        // For a key that appears more than once, getQueryParameter returns only the first value.
        if (eventURI.getQueryParameterNames() != null) {
            for (String key : eventURI.getQueryParameterNames()) {
                map.put(key, eventURI.getQueryParameter(key));
            }
        }
        return map;
    }

    /**
     * Returns the event name represented by this class.
     */
    public String getEvent() {
        return event;
    }

    public DynamicMessageEventType getEventType() {
        return eventType;
    }

    /*
     * Method to determine if the DynamicMessageEvent is about an app start campaign
     */
    public boolean isAppStartDeeplinkEvent() {
        Uri eventURI = Uri.parse(event);
        // These keys match ContextualTriggerAllowList.CAMPAIGN_NAME and CATEGORY_NAME. The
        // presence of either one marks the event as a deeplink event.
        return eventURI.getQueryParameter("campaignId") != null ||
                eventURI.getQueryParameter("category") != null;
    }

    /**
     * Returns whether the trigger is critical or not.
     */
    public boolean isCritical() {
        return isCritical;
    }
}
