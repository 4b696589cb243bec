/*
 * Wraps two customer identity endpoints, the account list and the phone number verification URL,
 * as RxJava Observables that run their blocking network call on the computation scheduler. Each
 * public method builds a request with the inherited request helpers and a URL from the injected
 * NetworkUtils, then sends it with the inherited get or post. Each call records one metric for its
 * outcome: Success after the response is parsed, Error for auth, network or unsupported-client
 * exceptions, and Failure for any other exception. The app name given to the constructor decides
 * which client and UI configuration are set on the verification body. Only app names that
 * Client.get maps to MusicApp or PhotosApp can make that call.
 */
package com.dalbera.app.contacts.common.network.gateway;

import com.amazon.commsnetworking.NetworkException;
import com.amazon.commsnetworking.api.INetworkRequest;
import com.amazon.commsnetworking.api.INetworkingClient;
import com.dalbera.app.contacts.common.constants.ApiNameConstant;
import com.dalbera.app.contacts.common.exceptions.AuthException;
import com.dalbera.app.contacts.common.exceptions.ClientNotSupportedException;
import com.dalbera.app.contacts.common.utils.Client;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.common.utils.ContactsMetricsRecorder;
import com.dalbera.app.contacts.common.utils.GenericType;
import com.dalbera.app.contacts.common.utils.JsonUtils;
import com.dalbera.app.contacts.common.utils.NetworkUtils;
import com.dalbera.app.contacts.common.utils.UserAgent;
import com.dalbera.app.contacts.interfaces.models.apis.getaccounts.GetAccountsQueryConfig;
import com.dalbera.app.contacts.interfaces.models.apis.getaccounts.GetAccountsRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getpnvurl.GetPhoneNumberVerificationURLBody;
import com.dalbera.app.contacts.interfaces.models.apis.getpnvurl.GetPhoneNumberVerificationURLRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getpnvurl.GetPhoneNumberVerificationURLResponse;
import com.dalbera.app.contacts.interfaces.models.data.enums.ClientConfig;
import com.dalbera.app.contacts.interfaces.models.data.enums.UiConfig;
import com.dalbera.app.contacts.interfaces.models.data.server.ServerAccount;
import com.fasterxml.jackson.databind.ObjectMapper;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CustomerIdentityServiceGateway extends AbstractServiceGateway {
    private static final ContactsLogger LOG = ContactsLogger.getLogger("TAG", CustomerIdentityServiceGateway.class);

    /**
     * Supplies the endpoint URLs, which are fetched again on each subscription.
     */
    private final NetworkUtils mNetworkUtils;
    /**
     * Resolved through Client.get each time a verification body is built, and used as the message
     * of ClientNotSupportedException when the client is not handled.
     */
    private final String mAppName;

    public CustomerIdentityServiceGateway(final ObjectMapper objectMapper,
                                          final String appName,
                                          final NetworkUtils networkUtils,
                                          final INetworkingClient networkingClient,
                                          final ContactsMetricsRecorder metricsRecorder,
                                          final UserAgent userAgent
    ) {
        super(objectMapper, networkingClient, metricsRecorder, userAgent);
        mNetworkUtils = networkUtils;
        mAppName = appName;
    }

    /**
     * Sends includeDefaultActor as the string form of the config value, so a true flag becomes the
     * parameter value "true". The query config must be non-null; a null one throws
     * NullPointerException, which getAccounts counts as Failure.
     */
    private void addQueryParamForGetAccounts (final INetworkRequest networkRequest, final GetAccountsQueryConfig queryConfig) {
        networkRequest.withParameter("includeDefaultActor", String.valueOf(queryConfig.getIncludeDefaultActor()));
    }

    /**
     * Sets client and UI config on the body returned by the request and returns that body. For
     * example, an app name that Client.get maps to PhotosApp gets ClientConfig.Photos and
     * UiConfig.Photos. Any other client throws ClientNotSupportedException, so no POST is sent.
     */
    private GetPhoneNumberVerificationURLBody getPhoneNumberVerificationURLBody(final GetPhoneNumberVerificationURLRequest phoneNumberVerificationURLRequest) throws ClientNotSupportedException{
        final GetPhoneNumberVerificationURLBody getPhoneNumberVerificationURLBody = phoneNumberVerificationURLRequest.getBody();
        final Client client = Client.get(mAppName);
        switch (client) {
            case MusicApp: {
                getPhoneNumberVerificationURLBody.setClientConfig(ClientConfig.Music);
                getPhoneNumberVerificationURLBody.setUiConfig(UiConfig.Music);
                return getPhoneNumberVerificationURLBody;
            }
            case PhotosApp: {
                getPhoneNumberVerificationURLBody.setClientConfig(ClientConfig.Photos);
                getPhoneNumberVerificationURLBody.setUiConfig(UiConfig.Photos);
                return getPhoneNumberVerificationURLBody;
            }
            default:
                throw new ClientNotSupportedException(mAppName);
        }
    }

    /**
     * Tags the metric with this class through the inherited recorder.
     */
    private void recordMetrics(final String taskName) {
        recordMetrics(taskName, CustomerIdentityServiceGateway.class);
    }

    /**
     * Emits at most one array through onNext and then calls onCompleted, so subscribers waiting
     * for completion (toList, last, concat) finish.
     */
    public Observable<ServerAccount []> getAccounts(final GetAccountsRequest getAccountsRequest) {
        // The lambda runs once per subscription, so each subscriber triggers its own GET.
        // subscribeOn moves that blocking call off the subscribing thread, and observeOn delivers
        // onNext, onCompleted and onError on the computation scheduler as well.
        return Observable.<ServerAccount []> create(s -> {
            try {
                final INetworkRequest networkRequest = getRequestObject(mNetworkUtils.getAccountsURL(), ApiNameConstant.GET_ACCOUNTS_API);
                addQueryParamForGetAccounts(networkRequest, getAccountsRequest.getQueryConfig());
                // Success is recorded only after get returns a parsed array, and before it is
                // emitted.
                final ServerAccount [] getAccountsResponse = get(networkRequest, new GenericType<> (ServerAccount[].class));
                recordMetrics("CommsContacts.GetAccounts.Success");
                s.onNext(getAccountsResponse);
                s.onCompleted();

            } catch (AuthException | NetworkException | ClientNotSupportedException e) {
                LOG.e("Exception while calling GetAccounts api. ", e);
                recordMetrics("CommsContacts.GetAccounts.Error");
                s.onError(e);
            } catch (Exception e) {
                LOG.e("Unknown exception while handling GetAccounts api. ", e);
                recordMetrics("CommsContacts.GetAccounts.Failure");
                s.onError(e);
            }
        })
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.computation());
    }

    /**
     * Same emission contract and schedulers as getAccounts, with one POST per subscription.
     */
    public Observable<GetPhoneNumberVerificationURLResponse> getPhoneNumberVerificationURL (final GetPhoneNumberVerificationURLRequest getPhoneNumberVerificationURLRequest) {
        return Observable.<GetPhoneNumberVerificationURLResponse> create(s -> {
            try {
                // Arguments are evaluated left to right: the POST request object is built first,
                // then the body is configured and serialized to JSON. An unsupported client
                // therefore throws before post is called.
                final GetPhoneNumberVerificationURLResponse getPhoneNumberVerificationURLResponse = post(postRequestObject(mNetworkUtils.getPhoneNumberVerificationURL(), ApiNameConstant.GET_PNV_URL_API), JsonUtils.toJson(getPhoneNumberVerificationURLBody(getPhoneNumberVerificationURLRequest)), new GenericType<> (GetPhoneNumberVerificationURLResponse.class));
                recordMetrics("CommsContacts.GetPhoneNumberVerificationURL.Success");
                s.onNext(getPhoneNumberVerificationURLResponse);
                s.onCompleted();
            } catch (AuthException | NetworkException | ClientNotSupportedException e) {
                LOG.e("Exception while calling GetPhoneNumberVerificationURL api. ", e);
                recordMetrics("CommsContacts.GetPhoneNumberVerificationURL.Error");
                s.onError(e);
            } catch (Exception e) {
                LOG.e("Unknown exception while handling GetPhoneNumberVerificationURL api. ", e);
                recordMetrics("CommsContacts.GetPhoneNumberVerificationURL.Failure");
                s.onError(e);
            }
        })
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.computation());
    }

}
