// Stand-in for the mobile push frontend service model (com.amazon.mobilepushfrontend), an outside generated client
// that no registry serves. The client: posts each call as JSON to its endpoint.
package com.amazon.mobilepushfrontend.external.api;

import com.amazon.CoralAndroidClient.ClientBase.JsonServiceClient;
import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.mobilepushfrontend.GetNotificationSubscriptionsResponse;
import com.amazon.mobilepushfrontend.GetSubscriptionsRequest;
import com.amazon.mobilepushfrontend.SetSubscriptionsRequest;
import com.amazon.mobilepushfrontend.SetSubscriptionsResponse;

import org.json.JSONException;

public class MobilePushFrontendExternalServiceClientImp extends JsonServiceClient implements MobilePushFrontendExternalService {

    @Override
    public void getSubscriptionsAsync(GetSubscriptionsRequest request, ResultHandler resultHandler) {
        try {
            callAsync("GetSubscriptions", request.toJson(), GetNotificationSubscriptionsResponse::fromJson, resultHandler);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void setSubscriptionsAsync(SetSubscriptionsRequest request, ResultHandler resultHandler) {
        try {
            callAsync("SetSubscriptions", request.toJson(), json -> new SetSubscriptionsResponse(), resultHandler);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
