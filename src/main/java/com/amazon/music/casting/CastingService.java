/*
 * Operations on the play queue service used for casting: login, connection info, device listing,
 * queue creation and queue transfer. Each returns its typed response or reports failure as a
 * VolleyError, which CastingException can classify by type.
 */
package com.amazon.music.casting;

import com.amazon.musicplayqueueservice.client.common.CreateQueueRequest;
import com.amazon.musicplayqueueservice.client.common.CreateQueueResponse;
import com.amazon.musicplayqueueservice.client.common.GetConnectionInfoResponse;
import com.amazon.musicplayqueueservice.client.common.GetDeviceListResponse;
import com.amazon.musicplayqueueservice.client.common.LoginResponse;
import com.amazon.musicplayqueueservice.client.common.TransferQueueRequest;
import com.amazon.musicplayqueueservice.client.common.TransferQueueResponse;
import com.android.volley.VolleyError;

public interface CastingService {
    CreateQueueResponse createQueue(CreateQueueRequest createQueueRequest) throws VolleyError;

    GetConnectionInfoResponse getConnectionInfo() throws VolleyError;

    GetDeviceListResponse getDeviceList() throws VolleyError;

    LoginResponse login() throws VolleyError;

    TransferQueueResponse transferQueue(TransferQueueRequest transferQueueRequest) throws VolleyError;
}
