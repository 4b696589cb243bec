package Watch.TetheredInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Abstract value type to represent SetOnTetheredModeTurnedOffMethod
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM
        , include = JsonTypeInfo.As.PROPERTY
        , property = "interface"
)
@JsonDeserialize(
        as = ImmutableSetOnTetheredModeTurnedOffMethod.class
)
@JsonSerialize(
        as = ImmutableSetOnTetheredModeTurnedOffMethod.class
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SetOnTetheredModeTurnedOffMethod extends Method {

    /**
     * @return list of methods that will be executed when the tethered mode turned off logic executes on a Watch
     */
    public abstract List<Method> onTetheredModeTurnedOff();
}
