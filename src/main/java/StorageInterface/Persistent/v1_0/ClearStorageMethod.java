package StorageInterface.Persistent.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Clear the values stored in secure storage for the provided keys
 */


@JsonTypeInfo(include=JsonTypeInfo.As.PROPERTY, use=JsonTypeInfo.Id.CUSTOM, property="interface")
@JsonDeserialize(as=ImmutableClearStorageMethod.class)
@JsonSerialize(as=ImmutableClearStorageMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ClearStorageMethod
extends Method
{

    /**
     * A list of keys used to identify the values to be cleared
     */

    public abstract List<String> keys();

}
