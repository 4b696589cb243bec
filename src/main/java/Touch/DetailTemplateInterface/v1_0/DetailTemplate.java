/*
 * Abstract Template subtype holding header, sub-header and tertiary-header texts, a label, a
 * background image with a blur flag, header badge images, and vertical items with follow-up Method
 * values under onEndOfList. Jackson binds it through ImmutableDetailTemplate and stores its type
 * id in an "interface" property that CoreResolver resolves.
 */
package Touch.DetailTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

import Touch.WidgetsInterface.v1_0.VerticalItemElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeIdResolver(CoreResolver.class)
@JsonSerialize(as = ImmutableDetailTemplate.class)
@JsonDeserialize(as = ImmutableDetailTemplate.class)
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
public abstract class DetailTemplate extends Template {

    public abstract String header();
    public abstract String subHeader();
    public abstract String tertiaryHeader();
    public abstract String label();
    public abstract String backgroundImage();
    /**
     * A boxed Boolean that defaults to false, unlike the primitive blur flag below, so subclasses
     * may override it to return null.
     */
    public Boolean isItemIndexingEnabled() { return false; }
    public abstract List<String> headerBadgeImages();
    public boolean shouldBlurBackgroundImage() {
        return false;
    }
    /**
     * Same empty defaults as AddVerticalItemsMethod, so a template without items or end-of-list
     * methods yields empty lists rather than null.
     */
    public List<VerticalItemElement> items() {
        return Collections.emptyList();
    }

    public List<Method> onEndOfList() {
        return Collections.emptyList();
    }
}
