package Touch.MultiSelectorTemplateInterface.v1_0;

import CoreInterface.v1_0.ClientInformation;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Map;
import java.util.Set;

/**
 * ClientInformation that contains a map of selected elements for the selectable widgets,
 * with values set as the ids of the selected text button elements.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include= JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableSelectedElementsClientInformation.class)
@JsonSerialize(as = ImmutableSelectedElementsClientInformation.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SelectedElementsClientInformation extends ClientInformation {

    /**
     * A map from a key to the set of selected element ids.
     */
    public abstract Map<String, Set<String>> elementIds();

}
