package com.amazon.music.inappmessaging.external.model;

/**
 *  Enum that represents the valid stages for requesting In App Messages.
 */
public enum Stage {
    /**
     * The listed stages are the only valid targets for requesting messages.
     */
    GAMMA,
    PROD
}
