/*
 * Declares an abstract Method subtype that Jackson reads and writes as
 * ImmutableDispatchToTetheredDeviceMethod, with the type id in the "interface" property resolved
 * by CoreResolver.
 */
package Watch.TetheredInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * A method that dispatches the embedded methods to the tethered device.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.CUSTOM,
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface")
@JsonDeserialize(as = ImmutableDispatchToTetheredDeviceMethod.class)
@JsonSerialize(as = ImmutableDispatchToTetheredDeviceMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class DispatchToTetheredDeviceMethod extends Method {
    /**
     * The immutable form returns an unmodifiable list with no null elements, empty when none were
     * added.
     */
    public abstract List<String> clientInformation();
    /**
     * Required: building without it fails, and null is rejected.
     */
    public abstract String methodsString();
    /**
     * Nested methods, empty by default, held in an unmodifiable list.
     */
    public abstract List<Method> onTetheredDeviceUnreachable();
}
