package com.amazon.identity.auth.device;

/**
 * Marks the party a sign-in page's UI work is done for.
 */
public interface UiInteractionCallback {
}
