package Watch.TetheredInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Abstract value type to represent SetOnTetheredModeTurnedOnMethod
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM
        , include = JsonTypeInfo.As.PROPERTY
        , property = "interface"
)
@JsonDeserialize(
        as = ImmutableSetOnTetheredModeTurnedOnMethod.class
)
@JsonSerialize(
        as = ImmutableSetOnTetheredModeTurnedOnMethod.class
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SetOnTetheredModeTurnedOnMethod extends Method {

    /**
     * @return list of methods that will be executed when the tethered mode turned on logic executes on a Watch
     */
    public abstract List<Method> onTetheredModeTurnedOn();

}
