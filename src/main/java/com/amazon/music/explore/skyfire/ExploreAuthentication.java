/*
 * Supplies SkyFire network calls with the session id from customer metadata and with a playback
 * token built from the OAuth access token; the video authentication header is always null.
 */
package com.amazon.music.explore.skyfire;

import VelveVia.v1_0.ImmutableClientTokenElement;

import com.amazon.music.explore.Mappers;
import com.amazon.music.platform.Outcome;
import com.amazon.music.platform.data.CustomerMetadata;
import com.amazon.music.platform.data.OAuthInfo;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.skyfire.core.network.Authentication;
import com.fasterxml.jackson.core.JsonProcessingException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExploreAuthentication implements Authentication {

  private final Logger logger = LoggerFactory.getLogger("ExploreAuthentication");

  private AuthenticationProvider authenticationProvider;
  private CustomerMetadataProvider customerMetadataProvider;

  public ExploreAuthentication(AuthenticationProvider authenticationProvider,
      CustomerMetadataProvider customerMetadataProvider) {
    this.authenticationProvider = authenticationProvider;
    this.customerMetadataProvider = customerMetadataProvider;
  }

  @Override
  public String getSessionId() {
    CustomerMetadata metadata = customerMetadataProvider.getCustomerMetadata();
    // Returns null when no customer metadata is available.
    return metadata != null ? metadata.getSessionId() : null;
  }

  @Override
  public String getVideoAuthenticationHeader() {
    return null;
  }

  @Override
  public String playbackAuthentication() {
    String clientToken = "";
    // Blocks the calling thread until the provider answers; any outcome other than Success leaves
    // the empty-string default.
    final Outcome<OAuthInfo> outcome = authenticationProvider.getOAuthInfoBlocking();
    if (outcome instanceof Outcome.Success) {
      final OAuthInfo authInfo = ((Outcome.Success<OAuthInfo>) outcome).getValue();
      final String accessToken = authInfo.getAccessToken();
      if (!StringUtils.isEmpty(accessToken)) {
        // A non-empty access token is wrapped in a client token element and serialized to JSON
        // with the shared mapper, and that JSON becomes the returned token.
        final VelveVia.v1_0.ClientTokenElement clientTokenElement =
            ImmutableClientTokenElement
                .builder()
                .accessToken(accessToken)
                .build();

        try {
          clientToken = Mappers.mapper().writeValueAsString(clientTokenElement);
        } catch (JsonProcessingException e) {
          // On a serialization failure the error is logged and the empty string is returned.
          logger.error("Error building client token", e);
        }
      } else {
        // An empty or missing access token is passed through unchanged
        clientToken = accessToken;
      }
    }
    // Returns the JSON token, the empty string on failure, or an empty or null access token
    // unchanged.
    return clientToken;
  }
}
