package Watch.TetheredInterface.v1_0;

import CoreInterface.v1_0.ClientInformation;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Abstract value type to represent TetheredModeClientInformation.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM
        , include = JsonTypeInfo.As.PROPERTY
        , property = "interface"
)
@JsonDeserialize(
        as = ImmutableTetheredModeClientInformation.class
)
@JsonSerialize(
        as = ImmutableTetheredModeClientInformation.class
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class TetheredModeClientInformation extends ClientInformation{

    /**
     * @return whether the Watch is in Tethered Mode.
     */
    public abstract Boolean isTethered();
}
