/*
 * Decorates another EventData. Every EventData method here, including setId and toString,
 * delegates straight to the wrapped instance. Reads and the id write therefore reach the inner
 * object, and a subclass overrides only what it needs to change.
 */
package com.amazon.avod.events.data;

import com.amazon.avod.events.EventData;
import com.amazon.avod.events.EventPriority;
import com.amazon.avod.events.EventType;
import com.amazon.avod.http.internal.TokenKey;
import com.google.common.base.Preconditions;

/**
 * {@link EventData} that forwards all of its method calls to another instance of {@link EventData}.
 * 
 * Subclass and override methods to customize.
 */
public abstract class ForwardingEventData implements EventData {

    /**
     * The wrapped event, fixed for this object's life; nothing is cached, so changes made to it
     * directly show through this wrapper.
     */
    private final EventData mInner;
    
    public ForwardingEventData(final EventData inner) {
        // Rejects null up front, so every later delegate call can dereference mInner without a
        // check.
        mInner = Preconditions.checkNotNull(inner, "inner");
    }
    
    @Override
    public String getBody() {
        return mInner.getBody();
    }

    @Override
    public long getId() {
        return mInner.getId();
    }

    @Override
    public String getName() {
        return mInner.getName();
    }

    @Override
    public EventPriority getPriority() {
        return mInner.getPriority();
    }

    @Override
    public int getRetryCount() {
        return mInner.getRetryCount();
    }

    @Override
    public String getSessionId() {
        return mInner.getSessionId();
    }

    @Override
    public String getTag() {
        return mInner.getTag();
    }

    @Override
    public long getTimestampMillis() {
        return mInner.getTimestampMillis();
    }

    @Override
    public TokenKey getTokenKey() {
        return mInner.getTokenKey();
    }

    @Override
    public EventType getType() {
        return mInner.getType();
    }

    @Override
    public boolean isProcessed() {
        return mInner.isProcessed();
    }

    @Override
    public void setId(final long id) {
        mInner.setId(id);
    }

    @Override
    public String toString() {
        return mInner.toString();
    }

}
