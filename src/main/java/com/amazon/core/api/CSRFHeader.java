/*
 * Abstract token, nonce and timestamp holder; Jackson reads and writes it as the immutable
 * implementation named in its annotations.
 */
package com.amazon.core.api;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize(as = ImmutableCSRFHeader.class)
@JsonSerialize(as = ImmutableCSRFHeader.class)
public abstract class CSRFHeader {

    public abstract String token();

    public abstract String rndNonce();

    public abstract Long timestamp();
}
