/*
 * Request type with no fields of its own. equals and compareTo first check that the other object
 * is also a GetConnectionInfoRequest and then defer entirely to AbstractClientRequest. hashCode
 * mixes the parent hash with a class-name constant.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

public class GetConnectionInfoRequest extends AbstractClientRequest {
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.GetConnectionInfoRequest");

    private static int internalHashCodeCompute(
            java.lang.Object... objArr) {

        return Arrays.hashCode(objArr);
    }

    @java.lang.Override
    @java.lang.Deprecated
    public int compareTo(@java.lang.Deprecated final AbstractClientRequest o) {
        /*
        Fast paths
         */
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }

        /*
        Sort by subtype
         */
        if (!(o instanceof GetConnectionInfoRequest)) {
            // Any other request subtype ranks before this one.
            return 1;
        }

        // Same subtype, so only the inherited state decides the order.
        return super.compareTo(o);
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object obj) {
        if (!(obj instanceof GetConnectionInfoRequest)) {
            return false;
        }

        return true
                && super.equals(obj);
    }

    @java.lang.Override
    public int hashCode() {
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode);
    }
}
