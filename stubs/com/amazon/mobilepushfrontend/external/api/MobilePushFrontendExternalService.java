// Stand-in for the mobile push frontend service model (com.amazon.mobilepushfrontend), an outside generated client
// that no registry serves. The topic (subscription) calls.
package com.amazon.mobilepushfrontend.external.api;

import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.mobilepushfrontend.GetSubscriptionsRequest;
import com.amazon.mobilepushfrontend.SetSubscriptionsRequest;

public interface MobilePushFrontendExternalService {

    void getSubscriptionsAsync(GetSubscriptionsRequest request, ResultHandler resultHandler);

    void setSubscriptionsAsync(SetSubscriptionsRequest request, ResultHandler resultHandler);
}
