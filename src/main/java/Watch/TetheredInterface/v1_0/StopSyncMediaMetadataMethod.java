package Watch.TetheredInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Abstract value type to represent StopSyncMediaMetadataMethod
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM
        , include = JsonTypeInfo.As.PROPERTY
        , property = "interface"
)
@JsonDeserialize(
        as = ImmutableStopSyncMediaMetadataMethod.class
)
@JsonSerialize(
        as = ImmutableStopSyncMediaMetadataMethod.class
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class StopSyncMediaMetadataMethod extends Method {

}
