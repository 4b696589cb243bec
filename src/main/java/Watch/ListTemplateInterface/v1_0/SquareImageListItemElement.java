package Watch.ListTemplateInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * interface: Watch.ListTemplateInterface
 */


@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableSquareImageListItemElement.class)
@JsonSerialize(as = ImmutableSquareImageListItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SquareImageListItemElement extends ImageListItemElement {

}
