package com.amazon.music.inappmessaging.external;

/**
 * Supplies the associate tag the messaging code attaches for the app.
 */
public interface AssociateTagVendor {
    // Get the associate/affiliate tag to be used for the app
    String getAssociateTag();
}
