package com.amazon.music.push.sonarpush;

/**
 * This is a data holder class for holding the information that a {@link PushNotificationProvider}
 * generates.
 */
public class NotificationTarget {

    /** The notification provider that the destination corresponds to */
    private int mType;

    /** The destination to register with Sonar for notifications */
    private String mDestination;

    /** The application id (applicable to some providers such as GCM) */
    private String mApplicationId;

    public NotificationTarget() {
    }

    /**
     * Get the ID associated with GCM or other providers
     * @return The application ID
     */
    public String getApplicationId() {
        return mApplicationId;
    }

    /**
     * Get the <code>Provider Name / Destination Identifier</code> of the destination
     * @return The destination identifier
     */
    public String getDestination() {
        return mDestination;
    }

    /**
     * Get the registered provider type for this destination
     * @return The provider type
     */
    public int getType() {
        // Only type 1 maps to a provider name elsewhere; any other value yields a null provider.
        return mType;
    }

    /**
     * Set the application ID used by GCM
     * @param applicationId The application ID
     */
    public void setApplicationId(String applicationId) {
        mApplicationId = applicationId;
    }

    /**
     * Set the destination for this notification data
     * @param destination The location to deliver the push notification
     */
    public void setDestination(String destination) {
        mDestination = destination;
    }

    /**
     * Set the provider type for this destination
     * @param type The provider type
     */
    public void setType(int type) {
        mType = type;
    }
}
