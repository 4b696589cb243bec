/*
 * Declares a ClientInformation value holding one string, refMarker. Jackson maps it to
 * ImmutableRefMarkerClientInformation, whose builder rejects a null refMarker and makes build
 * throw IllegalStateException when it is never set.
 */
package SelvaLin.v1_0;

import CoreInterface.v1_0.ClientInformation;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as= ImmutableRefMarkerClientInformation.class)
@JsonSerialize(as= ImmutableRefMarkerClientInformation.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class RefMarkerClientInformation extends ClientInformation {
    public abstract String refMarker();
}
