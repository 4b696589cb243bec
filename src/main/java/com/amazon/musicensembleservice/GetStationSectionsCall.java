package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicensembleservice.stations.GetStationSectionsRequest;
import com.amazon.musicensembleservice.stations.GetStationSectionsResponse;

import java.net.URL;

/**
 * This call represents an encapsulation of a single request/response pair to MusicEnsembleService's getStationSections operation.
 */
public class GetStationSectionsCall extends CoralCall<GetStationSectionsRequest, GetStationSectionsResponse> {

  /** Constructor for the GetStationSectionsCall. */
  public GetStationSectionsCall(URL endpoint, GetStationSectionsRequest request, RequestInterceptor requestInterceptor) {
    // Same as the four-argument form with startServiceCallImmediately set to false.
    this(endpoint, request, requestInterceptor, false);
  }

  /** Constructor for the GetStationSectionsCall. */
  public GetStationSectionsCall(URL endpoint, GetStationSectionsRequest request,
      RequestInterceptor requestInterceptor, boolean startServiceCallImmediately) {
    // When startServiceCallImmediately is true, the base class may begin the call while this
    // object is still being constructed.
    super(endpoint, request, requestInterceptor, startServiceCallImmediately);
  }

  /** @see CoralCall#getApiInfo() */
  @Override
  public ApiInfo getApiInfo() {
    // Supplies the operation name and service metadata used to route this call.
    return new GetStationSectionsApiInfo();
  }

  /** @see CoralCall#getResponseType() */
  @Override
  public Class<GetStationSectionsResponse> getResponseType() {
    // The response body is read into this class, so it must match the operation's declared output.
    return GetStationSectionsResponse.class;
  }

}
