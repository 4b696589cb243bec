package com.amazon.music.casting.providers;

import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.CastingService;
import com.amazon.musicplayqueueservice.client.common.LoginResponse;
import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cognito developer identity provider whose identity id and token come from the casting service
 * login call.
 */
public class AWSCastingAuthenticationProvider extends AWSAbstractCognitoDeveloperIdentityProvider {

    private static final Logger LOG = LoggerFactory.getLogger(AWSCastingAuthenticationProvider.class);

    /**
     * Casting service used to make API requests
     */
    private final CastingService service;

    /**
     * The <code>accountId</code> and <code>identityPoolId</code> identify the AWS Account
     * and Cognito Identity Pool used for authentication.
     */
    public AWSCastingAuthenticationProvider(CastingService service, String accountId, String identityPoolId,
                                            Regions regions) {
        super(accountId, identityPoolId, regions);
        // The service is checked after super, because a constructor must call super before
        // anything else.
        Validate.notNull(service, "service can't be null");
        this.service = service;
    }

    /**
     * The provider name is <code>amazon.music.casting</code>
     */
    @Override public String getProviderName() {
        // This name must match the developer provider name set up on the Cognito identity pool.
        return "amazon.music.casting";
    }

    /**
     * Returns refreshed Developer Provider identity and
     * call back Cognito Identity Service
     * Called by AWS SDK
     */
    @Override public String refresh() {
        // The token is cleared first, so a failed login makes this return null rather than a stale
        // token.
        setToken(null);
        LoginProvider loginProvider = new LoginProvider(service);

        try {
            LoginResponse response = loginProvider.login();
            // update stores the identity id and token that this method then returns.
            update(response.getIdentityId(), response.getToken());
        } catch (CastingException e) {
            // The failure is logged and swallowed, so callers see a null token instead of an
            // exception.
            LOG.error("Failed login API call");
        }

        // This is null when login failed, since the token was cleared at the start.
        return token;
    }

}
