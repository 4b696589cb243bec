/*
 * Defines a Method variant for confirming a selection, which Jackson reads and writes as
 * ImmutableConfirmSelectionMethod, with the type id in an "interface" property resolved by
 * CoreResolver.
 */
package Touch.SelectionTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.Map;

@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface")
@JsonDeserialize(as=ImmutableConfirmSelectionMethod.class)
@JsonSerialize(as=ImmutableConfirmSelectionMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ConfirmSelectionMethod extends Method {
	/**
	 * Parameters default to an immutable empty map when an implementation supplies none.
	 */
	public Map<String, String> parameters() {return Collections.emptyMap();}
	/**
	 * Unlike parameters, skillPath has no default, so every concrete subclass must supply it.
	 */
	public abstract String skillPath();
}
