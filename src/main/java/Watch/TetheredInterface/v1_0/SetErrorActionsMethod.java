package Watch.TetheredInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * Abstract value type to represent SetErrorActionsMethod
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM
        , include = JsonTypeInfo.As.PROPERTY
        , property = "interface"
)
@JsonDeserialize(
        as = ImmutableSetErrorActionsMethod.class
)
@JsonSerialize(
        as = ImmutableSetErrorActionsMethod.class
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SetErrorActionsMethod extends Method {

    /**
     * @return list of methods that will be executed when the queried message cannot be delivered due to the user not being logged in
     */
    public List<Method> onNotLoggedIn() { return Collections.emptyList(); }

    /**
     * @return list of methods that will be executed when the queried message cannot be delivered due to the Watch being in offline mode
     */
    public List<Method> onInOfflineMode() { return Collections.emptyList(); }

    /**
     * @return list of methods that will be executed when the queried message cannot be delivered due to the tethered device being unreachable by the Watch
     */
    public List<Method> onTetheredDeviceNotReachable() { return Collections.emptyList(); }

    /**
     * @return list of methods that will be executed when the Watch failed an attempt to check phone
     */
    public List<Method> onCheckPhone() { return Collections.emptyList(); }

    /**
     * @return list of methods that will be executed when the queried message cannot be delivered because no response was received
     */
    public List<Method> onTimeout() { return Collections.emptyList(); }

    /**
     * @return list of methods that will be executed when the queried message cannot be delivered otherwise
     */
    public List<Method> onUnknownError() { return Collections.emptyList(); }
}
