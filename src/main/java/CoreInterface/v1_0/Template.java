/*
 * Abstract base for templates, with defaults that subclasses may override: standard launch mode,
 * empty method lists for the created, viewed and bound hooks, and the largest Long as cache
 * seconds.
 */
package CoreInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class Template extends SkyFireObject {

    public TemplateLaunchMode launchMode() {
        return TemplateLaunchMode.standard;
    }

    public List<Method> onCreated() {
        // The shared raw empty list is immutable, so callers cannot add to this default.
        return Collections.EMPTY_LIST;
    }

    public List<Method> onViewed() {
        return Collections.EMPTY_LIST;
    }

    public List<Method> onBound() {
        return Collections.EMPTY_LIST;
    }

    public Long cacheSeconds() {
        return Long.MAX_VALUE;
    }

}
