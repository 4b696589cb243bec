/*
 * Holds the messages cached for one trigger together with the epochTimeToLive value stored beside
 * them. The constructor sets all three fields, and after that they are reachable only through
 * getters.
 */
package com.amazon.music.inappmessaging.internal.cache.entity;

import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;

import java.util.List;

public class DynamicMessagesPerTrigger {

    private Trigger trigger;

    private List<DynamicMessage> dynamicMessages;

    private long epochTimeToLive;

    public DynamicMessagesPerTrigger(Trigger trigger, List<DynamicMessage> dynamicMessages, long epochTimeToLive) {
        this.trigger = trigger;
        this.dynamicMessages = dynamicMessages;
        this.epochTimeToLive = epochTimeToLive;
    }

    public List<DynamicMessage> getDynamicMessages() { return dynamicMessages; }

    public long getEpochTimeToLive() { return epochTimeToLive; }

    public Trigger getTrigger() { return trigger; }

}
