package DrateNo.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * No JsonDeserialize target here, so the "interface" property resolved by CoreResolver alone
 * decides which concrete subtype a payload becomes.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
// When get or return play content, use the concrete class that it represents.
@JsonTypeIdResolver(CoreResolver.class)
public abstract class PlayableContent {

    public abstract String title();
    /**
     * Boxed Boolean flags may be null, unlike isFree and isExplicit, which default to false when a
     * subtype does not override them.
     */
    public abstract Boolean isPrime();
    public abstract Boolean isUnlimited();
    public boolean isFree() { return false; }
    public abstract Boolean isSonicRush();
    public boolean isExplicit() { return false; }

}
