package com.amazon.atvplaybackdevice.types;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 *  Declares the caching and persistence behavior of the user request.
 */
public enum ResourceUsage
        implements NamedEnum
{
    /**
     * The request will be fulfilled by the service with the expectation that the resource is consumed when it is returned or erased.
     */
    OptimisticFulfillment("OptimisticFulfillment"),
    
    /**
     * The request will be fulfilled by the service with the expectation that the resource can be cached for future use. This mode
     * assumes a pessimistic security model where the requested resource, or access to the resource is asserted via logical lock mechanisms (i.e. DRM license revocation).
     */
    CacheResources("CacheResources"),
    
    /**
     * The request will be fulfilled by the service with the expectation that the resource is consumed between the related Request/Response pairs.
     */
    ImmediateConsumption("ImmediateConsumption"),
    ;

    private final String strValue;

    private ResourceUsage(final String s)
    {
        strValue = s;
    }

    /**
     * Null argument throws. Matching is exact and case-sensitive, and an unknown usage mode
     * returns null.
     */
    public static ResourceUsage forValue(final String value)
    {
        Preconditions.checkNotNull(value);
        for(ResourceUsage e : values()) {
            if(e.strValue.equals(value)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the string representation of this object.
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
