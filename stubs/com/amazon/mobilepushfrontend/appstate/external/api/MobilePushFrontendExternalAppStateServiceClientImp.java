// Stand-in for the mobile push frontend service model (com.amazon.mobilepushfrontend), an outside generated client
// that no registry serves. The app-state client: posts each call as JSON to its endpoint.
package com.amazon.mobilepushfrontend.appstate.external.api;

import com.amazon.CoralAndroidClient.ClientBase.JsonServiceClient;
import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.KiangService.RegisterApplicationInstallResponse;
import com.amazon.mobilepushfrontendappstateexternal.RegisterApplicationInstallRequest;
import com.amazon.mobilepushfrontendappstateexternal.UpdateApplicationInstallRequest;
import com.amazon.mobilepushfrontendappstateexternal.UpdateApplicationInstallResponse;

import org.json.JSONException;

public class MobilePushFrontendExternalAppStateServiceClientImp extends JsonServiceClient
        implements MobilePushFrontendExternalAppStateService {

    @Override
    public void registerApplicationInstallAsync(RegisterApplicationInstallRequest request, ResultHandler resultHandler) {
        try {
            callAsync("RegisterApplicationInstall", request.toJson(), RegisterApplicationInstallResponse::fromJson,
                    resultHandler);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void updateApplicationInstallAsync(UpdateApplicationInstallRequest request, ResultHandler resultHandler) {
        try {
            callAsync("UpdateApplicationInstall", request.toJson(), json -> new UpdateApplicationInstallResponse(),
                    resultHandler);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
