/*
 * Wraps a blocking account data fetch as an Rx map step that turns the account ID from earlier in
 * a sign-in chain into a MAPAccountDataResponse. Each call passes the app context and its package
 * name, a new TokenManagement, the CustomerAttributeStore and DeviceDataStore instances, and the
 * metrics collection to MAPAccountDataLookup. Caught failures are logged and sent to the shared
 * RxSignInTaskIdStream, and null then travels down the chain in place of a response.
 */
package com.amazon.music.signin;

import android.content.Context;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.music.authentication.AuthenticationException;
import com.amazon.music.metrics.technical.TechnicalMetricsCollection;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.functions.Func1;

/**
 * Responsible for getting account data from MAP for the signed in account.
 * Succeeds : The given MAPAccountDataLookup, RxSignInTaskIdStream and context have been set. MAP account data returned from MAP.
 * Fails : accountIdResponse is null. Exception was thrown during the lookup; the error is sent to the task ID stream.
 */
class RxMAPAccountDataLookup
{
    private static final Logger LOG = LoggerFactory.getLogger(RxMAPAccountDataLookup.class);
    private final MAPAccountDataLookup mapAccountDataLookup;
    /**
     * Shared with the flow and the other steps, so errors sent here reach the same subscribers.
     */
    private final RxSignInTaskIdStream rxSignInTaskIdStream;
    private final Context context;
    private final TechnicalMetricsCollection technicalMetricsCollection;

    /**
     * The first three arguments are checked with Validate.notNull, which throws
     * NullPointerException; the metrics collection is stored as given and handed to every lookup.
     */
    protected RxMAPAccountDataLookup(final MAPAccountDataLookup mapAccountDataLookup,
                                     final RxSignInTaskIdStream rxSignInTaskIdStream,
                                     final Context context,
                                     final TechnicalMetricsCollection technicalMetricsCollection)
    {
        Validate.notNull(mapAccountDataLookup, "MAPAccountDataLookup cannot be null");
        Validate.notNull(rxSignInTaskIdStream, "RxSignInTaskIdStream cannot be null");
        Validate.notNull(context, "Context cannot be null");
        this.mapAccountDataLookup = mapAccountDataLookup;
        this.rxSignInTaskIdStream = rxSignInTaskIdStream;
        this.context = context;
        this.technicalMetricsCollection = technicalMetricsCollection;
    }

    /**
     * One function instance, built when this object is created and reused by every chain that asks
     * for it.
     */
    private Func1<MAPAccountIdResponse, MAPAccountDataResponse> getAccountDataFromMAP = new Func1<MAPAccountIdResponse, MAPAccountDataResponse>()
    {
        @Override
        public MAPAccountDataResponse call(final MAPAccountIdResponse accountIdResponse)
        {
            try
            {
                // A null input throws NullPointerException, which is not in the catch list, so it
                // leaves call and the Rx map turns it into an error of the chain.
                Validate.notNull(accountIdResponse, "accountIdResponse cannot be null");
                // A new TokenManagement is made on every call, while both stores come from their
                // getInstance factories.
                return mapAccountDataLookup
                        .getAccountDataFromMAP(context, accountIdResponse.getAccountId(), context.getPackageName(), new TokenManagement(context), CustomerAttributeStore.getInstance(context),
                                               DeviceDataStore.getInstance(context), technicalMetricsCollection);
            }
            catch (final AuthenticationException | MAPCallbackErrorException | MAPEmptyReturnValueException | DeviceDataStoreException
                    | InterruptedException | ExecutionException | TimeoutException ex)
            {
                LOG.error("getAccountDataFromMAP() failed", ex);
                rxSignInTaskIdStream.onError(ex);
            }
            // Reached only after a caught failure; the next stage, RxMAPAccountDataSaver, rejects
            // this null and sends another error to the stream.
            return null;
        }
    };

    protected Func1<MAPAccountIdResponse, MAPAccountDataResponse> getAccountDataFromMAP()
    {
        return getAccountDataFromMAP;
    }
}
