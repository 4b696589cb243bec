/*
 * Carries a search keyword as client information; Jackson maps it to
 * ImmutableSearchKeywordClientInformation, whose builder requires a keyword.
 */
package Watch.SearchTemplateInterface.v1_0;

import CoreInterface.v1_0.ClientInformation;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonTypeIdResolver(CoreResolver.class)
@JsonSerialize(as = ImmutableSearchKeywordClientInformation.class)
@JsonDeserialize(as = ImmutableSearchKeywordClientInformation.class)
public abstract class SearchKeywordClientInformation extends ClientInformation {
    /**
     * Never null on built instances, since JSON without a keyword makes build throw
     * IllegalStateException.
     */
    abstract public String keyword();
}
