/*
 * Showcase widget combining a list of HorizontalItemElements with one SeeMoreItemElement; both are
 * abstract, so ImmutableDescriptiveShowcaseElement, the class Jackson reads into and writes from,
 * supplies them.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableDescriptiveShowcaseElement.class)
@JsonSerialize(as = ImmutableDescriptiveShowcaseElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class DescriptiveShowcaseElement extends ShowcaseElement {

    public abstract List<HorizontalItemElement> items();

    /**
     * A single element alongside the items list, not an entry within it.
     */
    public abstract SeeMoreItemElement seeMore();
}
