/*
 * Extends HeaderElement with an identity id and a list of methods to run on selection, and Jackson
 * binds it through ImmutableIdentityHeaderElement, tagging the type in the "interface" property.
 */
package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/** extends HeaderElement by providing onItemSelected */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableIdentityHeaderElement.class)
@JsonSerialize(as = ImmutableIdentityHeaderElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class IdentityHeaderElement extends HeaderElement {
    /**
     * Identity related to this header.
     */
    public abstract String identityId();

    /**
     * methods to execute when selection occurs.
     */
    public List<Method> onItemSelected() {
        // The default is an immutable empty list rather than null, so callers can iterate it when
        // no methods are set but cannot add to it.
        return Collections.emptyList();
    }
}
