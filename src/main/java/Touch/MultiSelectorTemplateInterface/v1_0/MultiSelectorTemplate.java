package Touch.MultiSelectorTemplateInterface.v1_0;

import CoreInterface.v1_0.Template;

import Touch.WidgetsInterface.v1_0.ButtonElement;
import Touch.WidgetsInterface.v1_0.WidgetElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * Multi-selector page template that contains tabs and UI for selecting multiple values.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include= JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableMultiSelectorTemplate.class)
@JsonSerialize(as = ImmutableMultiSelectorTemplate.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class MultiSelectorTemplate extends Template {

    /**
     * Text of the title.
     */
    public abstract String title();

    /**
     * Text of the subtitle.
     */
    public abstract String subtitle();

    /**
     * Background image.
     */
    public abstract String backgroundImage();

    /**
     * Button element to be used as the call to action button.
     */
    public abstract ButtonElement callToActionButton();

    /**
     * Button element to be used as the close button.
     */
    public abstract ButtonElement closeButton();

    /**
     * Tab navigator element that contains the tabs in this page.
     */
    public abstract TabNavigatorWidgetElement tabNavigatorWidgetElement();

    /**
     * Any other widget elements in the page. Empty by default.
     */
    public List<WidgetElement> widgetElements() {
        // This body is only the fallback when no list is supplied; it must stay non-null so
        // callers can iterate without a null check. Collections.emptyList() is immutable, so
        // callers must copy it before adding widgets. Jackson serializes and deserializes through
        // ImmutableMultiSelectorTemplate, so the generated class decides whether an absent field
        // takes this default.
        return Collections.emptyList();
    }

}
