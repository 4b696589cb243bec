package com.amazon.mp3.amplifyqueue.api.login;

import com.amazon.digitalmusicxp.types.ConnectionInfoRequestBody;
import com.amazon.digitalmusicxp.types.ConnectionInfoResponse;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;

/**
 * The endpoint is left empty in the annotation, so the base URL is not fixed by this interface.
 */
@Service(endpoint = "")
public interface CloudQueueAPIGatewayClient {
  /**
   * Posts a connection info request with the given header parameters and body.
   *
   * @param x_amz_customer_id Customer id.
   * @param x_amz_device_type Device type.
   * @param x_amz_device_id Device id.
   * @param x_amz_access_token Access token.
   * @return The connection info response.
   */
  @Operation(path = "/getConnectionInfo",
          method = "POST")
  ConnectionInfoResponse getConnectionInfoPost(
          @Parameter(name = "x-amz-customer-id", location = "header") String x_amz_customer_id,
          @Parameter(name = "x-amz-device-type", location = "header") String x_amz_device_type,
          @Parameter(name = "x-amz-device-id", location = "header") String x_amz_device_id,
          @Parameter(name = "x-amz-access-token", location = "header") String x_amz_access_token,
          ConnectionInfoRequestBody body);
}
