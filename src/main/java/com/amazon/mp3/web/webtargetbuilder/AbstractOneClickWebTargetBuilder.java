/*
 * Abstract layer over BaseWebTargetBuilder that adds no behaviour. The constructor forwards
 * account, endpoints and device attributes to the base, and build returns the base result
 * unchanged, so subclasses inherit the whole URL assembly.
 */
package com.amazon.mp3.web.webtargetbuilder;

import com.amazon.mp3.account.AccountInfo;
import com.amazon.mp3.account.DeviceAttributes;
import com.amazon.mp3.web.webtarget.WebTarget;

public abstract class AbstractOneClickWebTargetBuilder extends BaseWebTargetBuilder {

    protected AbstractOneClickWebTargetBuilder(
            final AccountInfo accountInfo,
            final WebTargetEndpoints endpoints,
            final DeviceAttributes deviceAttributes
    ) {
        super(accountInfo, endpoints, deviceAttributes);
    }

    @Override
    public WebTarget build() {
        return super.build();
    }
}
