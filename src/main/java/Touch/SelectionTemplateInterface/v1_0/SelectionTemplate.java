/*
 * Describes a selection template made of a list of selectable items, a primary header, and a
 * primary and a secondary button. Jackson binds it through ImmutableSelectionTemplate, with
 * CoreResolver choosing the type.
 */
package Touch.SelectionTemplateInterface.v1_0;

import CoreInterface.v1_0.Template;

import Touch.WidgetsInterface.v1_0.ButtonElement;
import Touch.WidgetsInterface.v1_0.SelectionElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * The type id is read from and written to the "interface" property of the JSON object, so incoming
 * JSON needs that property to be bound to this type.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.CUSTOM, 
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface")
@JsonDeserialize(
    as = ImmutableSelectionTemplate.class)
@JsonSerialize(
    as = ImmutableSelectionTemplate.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SelectionTemplate extends Template {
  public abstract List<SelectionElement> items();
  public abstract String primaryHeader();
  public abstract ButtonElement primaryButton();
  public abstract ButtonElement secondaryButton();
}
