/*
 * Abstract header element with token, timestamp and rndNonce values; Jackson reads and writes it
 * as ImmutableCSRFHeaderElement, whose builder rejects nulls and refuses to build until all three
 * are set.
 */
package GarnoTec.v1_0;

import com.amazon.core.api.CoreResolver;
import com.amazon.core.api.HeaderElement;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableCSRFHeaderElement.class)
@JsonSerialize(as = ImmutableCSRFHeaderElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class CSRFHeaderElement extends HeaderElement {

    public abstract String rndNonce();
    public abstract Long timestamp();
    public abstract String token();
}
