// Stand-in for the mobile push frontend app-state service model (com.amazon.mobilepushfrontendappstateexternal), an
// outside generated client that no registry serves. The service accepted an install update.
package com.amazon.mobilepushfrontendappstateexternal;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

public class UpdateApplicationInstallResponse implements ClientOutput {
}
