package com.amazon.commscore.api.identity;

/**
 * This service provides Alexa Comms Identity service
 */
public interface AlexaCommsCoreIdentityService {
    /**
     * @return comms core identity information
     */
    CommsCoreIdentity getIdentity();
}
