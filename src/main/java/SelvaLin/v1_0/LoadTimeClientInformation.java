/*
 * Declares a ClientInformation value holding one string, loadTimeMilliseconds, which is stored as
 * text rather than as a number. Jackson maps it to ImmutableLoadTimeClientInformation, whose
 * builder rejects null and fails if the value is never set.
 */
package SelvaLin.v1_0;

import CoreInterface.v1_0.ClientInformation;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as= ImmutableLoadTimeClientInformation.class)
@JsonSerialize(as= ImmutableLoadTimeClientInformation.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class LoadTimeClientInformation extends ClientInformation {
    public abstract String loadTimeMilliseconds();
}
