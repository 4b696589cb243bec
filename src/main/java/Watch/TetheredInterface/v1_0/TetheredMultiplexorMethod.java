package Watch.TetheredInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Abstract value type to represent TetheredMultiplexorMethod
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM
        , include = JsonTypeInfo.As.PROPERTY
        , property = "interface"
)
@JsonDeserialize(
        as = ImmutableTetheredMultiplexorMethod.class
)
@JsonSerialize(
        as = ImmutableTetheredMultiplexorMethod.class
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class TetheredMultiplexorMethod extends Method {

    /**
     * @return list of methods that will be executed while tethered mode is on
     */
    public abstract List<Method> tetheredModeIsOnMethods();

    /**
     * @return list of methods that will be executed while tethered mode is off
     */
    public abstract List<Method> tetheredModeIsOffMethods();
}
