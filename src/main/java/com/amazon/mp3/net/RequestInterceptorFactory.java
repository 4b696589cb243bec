/*
 * Builds the RequestInterceptor for a stored Context; each call to provideRequestInterceptor
 * returns a new LegacyAdpRequestInterceptorMAPR5 created with that context.
 */
package com.amazon.mp3.net;

import android.content.Context;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.mp3.account.credentials.LegacyAdpRequestInterceptorMAPR5;

public class RequestInterceptorFactory {

    private final Context context;

    public RequestInterceptorFactory(Context context) {
        this.context = context;
    }

    private LegacyAdpRequestInterceptorMAPR5 provideLegacyAdpRequestInterceptorMAPR5() {
        return new LegacyAdpRequestInterceptorMAPR5(context);
    }

    public RequestInterceptor provideRequestInterceptor() {
        return provideLegacyAdpRequestInterceptorMAPR5();
    }
}
