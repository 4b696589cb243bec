/*
 * Declares an abstract Method value whose only required attribute is the url string, beside four
 * Method-list attributes and one string list that all default to empty. Serialization and
 * deserialization go through ImmutableInvokeHttpSkillMethod.
 */
package IxriRen.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * The "interface" property carries the type id, which the custom resolver turns into a type.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as= ImmutableInvokeHttpSkillMethod.class)
@JsonSerialize(as= ImmutableInvokeHttpSkillMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class InvokeHttpSkillMethod extends Method {

    public List<Method> after() {
        return Collections.emptyList();
    }

    public List<Method> before() {
        return Collections.emptyList();
    }

    public List<String> clientInformation() {
        return Collections.emptyList();
    }

    public abstract String url();

    /**
     * This is an immutable empty list, so an override is needed to supply error handlers.
     */
    public List<Method> onError() {
        return Collections.emptyList();
    }

    public List<Method> onSuccess() {
        return Collections.emptyList();
    }
}
