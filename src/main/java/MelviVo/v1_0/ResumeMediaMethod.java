/*
 * Declares a Method with no fields of its own, so its JSON form holds only the type id and
 * whatever the Method base adds.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Jackson binds this payload-free type to ImmutableResumeMediaMethod, with the type id in the
 * interface property resolved by CoreResolver.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableResumeMediaMethod.class)
@JsonSerialize(as = ImmutableResumeMediaMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ResumeMediaMethod extends Method {
}
