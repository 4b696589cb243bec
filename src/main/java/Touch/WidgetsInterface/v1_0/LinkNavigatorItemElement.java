/*
 * Models one entry of a link navigator: main text, icon and background color strings, plus the
 * methods to run when the entry is selected; JSON binding goes through
 * ImmutableLinkNavigatorItemElement.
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

@JsonTypeIdResolver(CoreResolver.class)
@JsonTypeInfo(use=JsonTypeInfo.Id.CUSTOM, property="interface", include=JsonTypeInfo.As.PROPERTY)
@JsonDeserialize(as=ImmutableLinkNavigatorItemElement.class)
@JsonSerialize(as=ImmutableLinkNavigatorItemElement.class)
public abstract class LinkNavigatorItemElement extends WidgetElement
{
    public abstract String mainText();
    public abstract String icon();
    public abstract String backgroundColor();

    /**
     * Unless it is overridden, this returns the shared immutable empty list, so an entry without
     * handlers gives an empty list rather than null, and calling add on it throws
     * UnsupportedOperationException.
     */
    public List<Method> onItemSelected()
    {
        return Collections.emptyList();
    }
}
