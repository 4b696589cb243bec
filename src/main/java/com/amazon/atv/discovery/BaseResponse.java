/*
 * Holds the optional debug attributes common to response types. A subclass passes in a Builder,
 * and the constructor reads that Builder's public map field once and wraps it as an Optional.
 * equals, hashCode and toString all work from that single field.
 */
package com.amazon.atv.discovery;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

/**
 * Defines the base response model shared by responses.
 *
 */
public abstract class BaseResponse
{
    /**
     * Absent when the builder held no map. Otherwise it holds the immutable map of debug type to
     * attribute list.
     */
    public final Optional<ImmutableMap<DebugType, ImmutableList<DebugAttribute>>> debugAttributes;
    
    protected BaseResponse(final Builder builder) {
        debugAttributes = Optional.fromNullable(builder.debugAttributes);
    }
    
    @Override
    public boolean equals(final Object obj)
    {
        // Do some standard checks to save having to compare fields if we can
        if (obj == this)
        {
            return true;
        }
        // The instanceof test accepts any subclass, so here two different response types compare
        // equal when their debug attributes match.
        if (!(obj instanceof BaseResponse))
        {
            return false;
        }
        
        final BaseResponse other = (BaseResponse)obj;

        return Objects.equal(debugAttributes, other.debugAttributes);
        
    }
    
    @Override
    public int hashCode()
    {
        return Objects.hashCode(debugAttributes);
    }
    
    @Override
    public String toString()
    {
        
        return MoreObjects.toStringHelper(this).add("debugAttributes", debugAttributes).toString();
        
    }
    /**
     * Subclass builders fill in this public field before their build() calls the BaseResponse
     * constructor.
     */
    public static abstract class Builder {
        public ImmutableMap<DebugType, ImmutableList<DebugAttribute>> debugAttributes;
}
}
