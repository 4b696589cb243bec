/*
 * Describes a search screen template with a title, a header, the Method list run when a query is
 * entered, and recently shown items.
 */
package Watch.SearchTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * The type id is read from and written to the "interface" JSON property and resolved by
 * CoreResolver, while ImmutableSearchTemplate handles both serialization and deserialization.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonTypeIdResolver(CoreResolver.class)
@JsonSerialize(as = ImmutableSearchTemplate.class)
@JsonDeserialize(as = ImmutableSearchTemplate.class)
public abstract class SearchTemplate extends Template {

    abstract public String title();

    abstract public String header();

    abstract public List<Method> onQueryEntered();

    /**
     * Subclasses that do not override this report no recent items.
     */
    public List<SearchItemElement> recentItems() {
        return Collections.emptyList();
    }
}
