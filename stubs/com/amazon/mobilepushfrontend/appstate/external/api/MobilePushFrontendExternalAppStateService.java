// Stand-in for the mobile push frontend service model (com.amazon.mobilepushfrontend), an outside generated client
// that no registry serves. The app-install (state) calls.
package com.amazon.mobilepushfrontend.appstate.external.api;

import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.mobilepushfrontendappstateexternal.RegisterApplicationInstallRequest;
import com.amazon.mobilepushfrontendappstateexternal.UpdateApplicationInstallRequest;

public interface MobilePushFrontendExternalAppStateService {

    void registerApplicationInstallAsync(RegisterApplicationInstallRequest request, ResultHandler resultHandler);

    void updateApplicationInstallAsync(UpdateApplicationInstallRequest request, ResultHandler resultHandler);
}
