/*
 * Declares a Method value that adds one string, url. Jackson maps it to
 * ImmutableSetHttpSkillUrlMethod, where url may be null, queue must be set, and forced falls back
 * to Method's default.
 */
package IxriRen.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as= ImmutableSetHttpSkillUrlMethod.class)
@JsonSerialize(as= ImmutableSetHttpSkillUrlMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SetHttpSkillUrlMethod extends Method {
    public abstract String url();
}
