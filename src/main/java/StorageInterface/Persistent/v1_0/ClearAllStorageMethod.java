package StorageInterface.Persistent.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Delete all mapping for the interface
 */


@JsonTypeInfo(include=JsonTypeInfo.As.PROPERTY, use=JsonTypeInfo.Id.CUSTOM, property="interface")
@JsonDeserialize(as=ImmutableClearAllStorageMethod.class)
@JsonSerialize(as=ImmutableClearAllStorageMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ClearAllStorageMethod
extends Method
{

}
