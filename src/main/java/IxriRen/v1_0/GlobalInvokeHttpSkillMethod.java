/*
 * Defines an abstract Method value with one required string, url, and five list attributes that
 * default to empty. Jackson reads and writes it only through ImmutableGlobalInvokeHttpSkillMethod.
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
 * The concrete type is named in an "interface" property and resolved by a custom resolver rather
 * than by class name.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as= ImmutableGlobalInvokeHttpSkillMethod.class)
@JsonSerialize(as= ImmutableGlobalInvokeHttpSkillMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class GlobalInvokeHttpSkillMethod extends Method {

    /**
     * Collections.emptyList returns a shared list that cannot be changed, so callers can't append
     * steps to this default.
     */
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

    public List<Method> onError() {
        return Collections.emptyList();
    }

    public List<Method> onSuccess() {
        return Collections.emptyList();
    }
}
