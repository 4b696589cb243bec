/*
 * Contract for assembling a WebTarget: forward extra query parameters, chain on the returned
 * builder, then build.
 */
package com.amazon.mp3.web.webtargetbuilder;

import com.amazon.mp3.web.webtarget.WebTarget;

import java.util.Map;

public interface WebTargetBuilder {

    WebTarget build();

    WebTargetBuilder withQueryParamsToForward(Map<String, String> queryParamsToForward);
}
