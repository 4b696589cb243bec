/*
 * Fetches the current user's accounts from the customer identity gateway and turns each server
 * account into an app-level Account, all in one response. handleAction is the overridden entry
 * point: it delegates to handleGetAccountsAction, which maps the gateway's list and logs failures,
 * and then moves subscription and delivery onto the computation scheduler. The SharedPreferences
 * are only handed to the base class here.
 */
package com.dalbera.app.contacts.api.customeridentity;

import android.content.SharedPreferences;

import com.dalbera.app.contacts.api.AbstractContactApiAction;
import com.dalbera.app.contacts.common.network.gateway.CustomerIdentityServiceGateway;
import com.dalbera.app.contacts.common.utils.ContactsLogger;
import com.dalbera.app.contacts.interfaces.models.apis.getaccounts.GetAccountsRequest;
import com.dalbera.app.contacts.interfaces.models.apis.getaccounts.GetAccountsResponse;
import com.dalbera.app.contacts.interfaces.models.data.Account;
import com.dalbera.app.contacts.interfaces.models.data.server.ServerAccount;
import com.dalbera.app.contacts.interfaces.models.data.server.ServerPhoneNumberMetadata;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GetAccountsApi
        extends AbstractContactApiAction<GetAccountsRequest, GetAccountsResponse> {
    /**
     * One logger shared by all instances; this class logs both the result size and failures at
     * info level.
     */
    private static final ContactsLogger LOG = ContactsLogger.getLogger("TAG", GetAccountsApi.class);
    private final CustomerIdentityServiceGateway mCustomerIdentityServiceGateway;

    public GetAccountsApi(
            final SharedPreferences sharedPreferences,
            final CustomerIdentityServiceGateway customerIdentityServiceGateway) {
        super(sharedPreferences);
        this.mCustomerIdentityServiceGateway = customerIdentityServiceGateway;
    }

    private Observable<GetAccountsResponse> handleGetAccountsAction(
            final GetAccountsRequest getAccountsRequest) {
        return mCustomerIdentityServiceGateway.getAccounts(getAccountsRequest)
                .map(serverAccounts -> {
                    final List<Account> accounts = new ArrayList<>();
                    for (ServerAccount serverAccount : serverAccounts) {
                        // The actor's metadata can be null; the two ternaries below then pass null
                        // for both the actor phone number and its country code, so an Account is
                        // still built from the top-level fields alone.
                        final ServerPhoneNumberMetadata serverPhoneNumberMetadata
                                = serverAccount.getPhoneNumberMetadataForTheActor();
                        accounts.add(new Account(serverAccount.getPhoneNumber(),
                                serverAccount.getPhoneCountryCode(),
                                serverAccount.getSignedInUser(),
                                serverAccount.getMapDirectedDefaultActorId(),
                                serverPhoneNumberMetadata != null
                                        ? serverPhoneNumberMetadata.getPhoneNumber()
                                        : null,
                                serverPhoneNumberMetadata != null
                                        ? serverPhoneNumberMetadata.getCountryCode()
                                        : null));
                    }
                    // Logged after conversion, so the count equals the number of server accounts
                    // received, for example 3 in and 3 logged.
                    LOG.i("Fetched accounts size = " + accounts.size());
                    return new GetAccountsResponse(accounts);
                }).doOnError((t) -> LOG.i("GetAccounts api failed. ", t));
    }

    /**
     * subscribeOn starts the gateway call on a computation thread, and observeOn delivers the
     * response or error to callers on a computation thread too, so callers that touch UI must
     * switch threads themselves.
     */
    @Override
    protected Observable<GetAccountsResponse> handleAction(final GetAccountsRequest request) {
        return handleGetAccountsAction(request)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }
}
