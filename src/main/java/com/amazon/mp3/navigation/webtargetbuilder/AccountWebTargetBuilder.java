/*
 * Builds the account web target. After the base builder is set up, the query gets the account's
 * music territory plus success and cancel paths, each Base64-encoded. The Context constructor
 * creates its own AccountInfo, endpoints and DeviceAttributes, while the other constructor takes
 * them ready-made.
 */
package com.amazon.mp3.navigation.webtargetbuilder;

import android.content.Context;
import android.util.Base64;

import com.amazon.mp3.account.AccountInfo;
import com.amazon.mp3.account.DeviceAttributes;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp3.web.webtargetbuilder.AccountWebTargetEndpoints;
import com.amazon.mp3.web.webtargetbuilder.BaseWebTargetBuilder;
import com.amazon.mp3.web.webtargetbuilder.WebTargetEndpoints;

public class AccountWebTargetBuilder extends BaseWebTargetBuilder {
    private static final String TAG = "AccountWebTargetBuilder";

    public AccountWebTargetBuilder(Context context) {
        this(new AccountInfo(context), new AccountWebTargetEndpoints(), new DeviceAttributes(context));
    }

    public AccountWebTargetBuilder(AccountInfo accountInfo, WebTargetEndpoints endpoints,
            DeviceAttributes deviceAttributes) {
        super(accountInfo, endpoints, deviceAttributes);

        // Runs after super() so the inherited uriBuilder and accountInfo already exist when the
        // parameters are appended.
        addAdditionalParams();
    }

    private void addAdditionalParams() {
        uriBuilder.appendQueryParameter("musicTerritory", accountInfo.getMusicTerritory());
        uriBuilder.appendQueryParameter("successUrl", encode("/result=Success"));
        uriBuilder.appendQueryParameter("cancelUrl", encode("/result=Cancel"));
    }


    @Override
    public WebTarget build() {
        return super.build();
    }

    /**
     * Base64.DEFAULT ends its output with a newline, which the substring drops; for example, the
     * 15 bytes of "/result=Success" encode to 20 characters plus a newline, and 20 characters are
     * returned.
     */
    String encode(String url) {
        String uri = Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
        // drop the trailing line break added by Base64.DEFAULT
        String result = uri.substring(0, uri.length() - 1);
        return result;
    }
}
