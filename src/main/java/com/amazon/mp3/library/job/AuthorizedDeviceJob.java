/*
 * Runs automatic device authorization through the DeviceAuthorizationManager singleton and maps
 * its boolean outcome to 1 on success and 3 otherwise.
 */
package com.amazon.mp3.library.job;

import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.service.job.Job;

public class AuthorizedDeviceJob extends Job {
    @Override
    public final int run() throws Exception {
        DeviceAuthorizationManager deviceAuthorizationManager = DeviceAuthorizationManager.getInstance();
        boolean authedSucceeded = deviceAuthorizationManager.autoAuthorize(this.getContext());

        return authedSucceeded ? 1 : 3;
    }
}
