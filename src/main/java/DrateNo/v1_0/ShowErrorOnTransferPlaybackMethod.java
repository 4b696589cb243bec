/*
 * A Method subtype with no fields, identified only by its type. Jackson reads and writes it
 * through ImmutableShowErrorOnTransferPlaybackMethod.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * The interface property carries the type id that CoreResolver produces and reads back.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableShowErrorOnTransferPlaybackMethod.class)
@JsonSerialize(as = ImmutableShowErrorOnTransferPlaybackMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ShowErrorOnTransferPlaybackMethod extends Method {
}
