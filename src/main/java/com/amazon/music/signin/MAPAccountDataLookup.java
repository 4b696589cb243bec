package com.amazon.music.signin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.identity.auth.device.api.CustomerAttributeKeys;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.music.authentication.AdpInfo;
import com.amazon.music.authentication.AuthenticationException;
import com.amazon.music.authentication.mapr5.AdpProviderMAPR5;
import com.amazon.music.metrics.technical.TechnicalMetricsCollection;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Looks up the account data required for sign in from MAP.
 */
class MAPAccountDataLookup {
    private static final Logger LOG = LoggerFactory.getLogger(MAPAccountDataLookup.class.getSimpleName());

    /**
     * Boxed, so passing null makes the conditional in getAccountDataFromMAP throw a
     * NullPointerException when it unboxes.
     */
    private final Boolean isFireOS;

    /**
     * Constructor of MAPAccountDataLookup
     * @param isFireOS- boolean checking to see if it is running on FireOS
     */
    public MAPAccountDataLookup(final Boolean isFireOS) {
        this.isFireOS = isFireOS;
    }


    /**
     * The macro function responsible for getting account data back from MAP.
     * @param context - The Context requesting the account data.
     * @param accountId - The accountId associated with the account.
     * @param packageName - The packageName requesting the account data.
     * @param tokenManagement - The TokenManagement class used to retrieve the appropriate data from MAP.
     * @param customerAttributeStore - The CustomerAtributeStore containing the appropriate data required from MAP.
     * @param deviceDataStore- The deviceDataStore containing necessary device data
     * @return MAPAccountDataResponse - An object that represents all the data required for sign in.
     * @throws AuthenticationException - Thrown is there was an error setting up the ADPProvider.
     * @throws MAPCallbackErrorException - Thrown if there was an error in the ADPProvider response from MAP.
     * @throws MAPEmptyReturnValueException - Thrown if MAP had an empty attribute value when asked to retrieve it
     * @throws DeviceDataStoreException - Thrown if there was an error getting data from the devicedatastore
     * @throws InterruptedException - Thrown in response to a Thread's sleep being interrupted.
     * @throws ExecutionException - An Exception when attempting to retrieve the result from MAP.
     * @throws TimeoutException - An exception thrown if too much time has passed after a time based get command is issued to MAP.
     */
    protected MAPAccountDataResponse getAccountDataFromMAP(final Context context,
                                                           final String accountId,
                                                           final String packageName,
                                                           final TokenManagement tokenManagement,
                                                           final CustomerAttributeStore customerAttributeStore,
                                                           final DeviceDataStore deviceDataStore,
                                                           final TechnicalMetricsCollection technicalMetricsCollection)
            throws AuthenticationException, MAPCallbackErrorException, MAPEmptyReturnValueException, DeviceDataStoreException, InterruptedException, ExecutionException, TimeoutException {

        // Get the ADP token and private key from MAP, then the customer attributes for the account.

        Validate.notNull(context, "Context cannot be null");
        Validate.notNull(accountId, "AccountId cannot be null");
        Validate.notNull(packageName, "PackageName cannot be null");
        Validate.notNull(tokenManagement, "TokenManagement cannot be null");
        Validate.notNull(customerAttributeStore, "CustomerAttributeStore cannot be null");

        // The ADP provider is built from the context alone and not from the passed
        // tokenManagement.
        final AdpProviderMAPR5 adpProviderMAPR5 = new AdpProviderMAPR5(context);
        final AdpInfo rawADPInfo = adpProviderMAPR5.getAdpInfo();
        LOG.info("DMMSignIn: getting adpToken");
        final String adpToken = rawADPInfo.adpToken;
        LOG.info("DMMSignIn: got adpToken. Getting private key string.");
        final String privateKeyString = rawADPInfo.privateKeyString;
        LOG.info("DMMSignIn: got private key string.");
        // The username may come back as "" because handleEmptyAttributeAndRecordMetric tolerates
        // an empty username.
        final String userName = getAccountCustomerAttributeFromMAP(accountId, CustomerAttributeKeys.getUserNameKeyForPackage(packageName), packageName, customerAttributeStore, technicalMetricsCollection);

        // DSN is not available on FireOS, so an empty device id is used there
        final String deviceId = isFireOS ? "" : getAccountCustomerAttributeFromMAP(accountId, CustomerAttributeKeys.getDsnKeyForPackage(packageName), packageName, customerAttributeStore, technicalMetricsCollection);

        // The device type must be non-empty, or MAPEmptyReturnValueException stops the lookup.
        final String deviceType = getAccountCustomerAttributeFromMAP(accountId, CustomerAttributeKeys.getDeviceTypeKeyForPackage(packageName), packageName, customerAttributeStore, technicalMetricsCollection);

        // deviceDataStore is optional, so with none the central device type stays null.
        // MAPAccountDataResponse allows null only for this field.
        final String centralDeviceType = deviceDataStore != null ? getAccountDeviceDataFromMAP("DeviceType", deviceDataStore) : null;

        // The order of these arguments differs from the order of the fields, with deviceType
        // coming before deviceId.
        return new MAPAccountDataResponse(accountId, adpToken, privateKeyString, userName, deviceType, deviceId, centralDeviceType);
    }

    /**
     * Makes a call to MAP CustomerAttributeStore in order to retrieve an appropriate attribute.
     * @param accountId - The accountId associated with the account.
     * @param attributeName - The attribute is retrieving from MAP SSO service.
     * @param packageName - The packageName requesting account data.
     * @param customerAttributeStore - The CustomerAtributeStore required from MAP
     * @return String - The desired account attribute from MAP.
     * @throws MAPCallbackErrorException - Thrown if there was an error in the ADPProvider response from MAP.
     * @throws MAPEmptyReturnValueException - Thrown if MAP had an empty attribute value when asked to retrieve it
     * @throws DeviceDataStoreException - Thrown if there was an error getting data from the devicedatastore
     * @throws InterruptedException - Thrown in response to a Thread's sleep being interrupted.

     */
    private String getAccountCustomerAttributeFromMAP(final String accountId, final String attributeName, final String packageName, final CustomerAttributeStore customerAttributeStore, final TechnicalMetricsCollection technicalMetricsCollection)
            throws MAPCallbackErrorException, MAPEmptyReturnValueException, DeviceDataStoreException, InterruptedException, ExecutionException, TimeoutException {

        // packageName is not checked here but is used to build the key that attributeName is
        // compared against.
        Validate.notNull(accountId, "AccountId cannot be null");
        Validate.notNull(attributeName, "AttributeName cannot be null");
        Validate.notNull(customerAttributeStore, "CustomerAttributeStore cannot be null");

        // No callback is passed; the result is read synchronously from the returned future.

        final MAPFuture<Bundle> mapFuture = customerAttributeStore.getAttribute(accountId, attributeName, null);

        // Blocks the calling thread for up to 90 seconds, so this must not run on the main thread.
        final Bundle bundleFromMAP = getValueFromMAP(mapFuture);

        // Falls back to the attribute default found in the bundle when no value is present. An
        // empty result from either one is handled below.
        final String attributeValue = CustomerAttributeStore.getValueOrAttributeDefault(bundleFromMAP);

        if (TextUtils.isEmpty(attributeValue)) {
            return handleEmptyAttributeAndRecordMetric(attributeName, packageName, bundleFromMAP, technicalMetricsCollection);
        }

        return attributeValue;
    }

    /**
     * Makes a call to MAP DeviceDataStore in order to retrieve an appropriate device data element.
     * @param key - The key of the key-value pair whose value is being retrieved.
     * @param deviceDataStore - The DeviceDataStore required from MAP
     * @return String - The desired device data element.
     * @throws DeviceDataStoreException - Thrown if there was an error getting data from the devicedatastore
     */
    private String getAccountDeviceDataFromMAP(final String key, final DeviceDataStore deviceDataStore)
            throws DeviceDataStoreException {
        return deviceDataStore.getValue(key);
    }

    /**
     * Called only for an empty value. Returns "" for the username key and throws for any other
     * key, so the flow stops on a missing DSN or device type.
     */
    protected String handleEmptyAttributeAndRecordMetric(final String attributeName, final String packageName, final Bundle bundleFromMAP, final TechnicalMetricsCollection technicalMetricsCollection) throws MAPEmptyReturnValueException {
        // An empty username is tolerated; any other empty attribute fails the lookup
        if (!attributeName.equals(CustomerAttributeKeys.getUserNameKeyForPackage(packageName))) {
            // These placeholders are printf-style, but the logger uses {} markers, so the name is
            // not filled in.
            LOG.error("Error when getting attribute from MAP customer attribute store: got empty value for" +
                    "attribute name : %s. Throwing MAPEmptyReturnValueException. ", attributeName);

            // The counter name carries the attribute key, for example "mapReturnedEmptyValue:"
            // followed by the key.
            technicalMetricsCollection.incrementCounter(String.format("mapReturnedEmptyValue:%s", attributeName), 1.0);
            throw new MAPEmptyReturnValueException(bundleFromMAP);
        }
        LOG.error("Got empty username. Proceeding with sign in.");

        technicalMetricsCollection.incrementCounter("mapReturnedNoUsername", 1.0);
        return "";
    }

    /**
     * Synchronously gets a Bundle value from MAP.
     * @param mapFuture - The MAPFuture whose value will be synchronously retrieved
     * @return Bundle - The desired bundle returned from MAP
     * @throws MAPCallbackErrorException - Thrown if there was an error in the ADPProvider response from MAP.
     * @throws InterruptedException - Thrown in response to a Thread's sleep being interrupted.
     * @throws ExecutionException - An Exception when attempting to retrieve the result from MAP.
     * @throws TimeoutException - An exception thrown if too much time has passed after a time based get command is issued to MAP.
     */
    protected Bundle getValueFromMAP(final MAPFuture<Bundle> mapFuture)
        throws MAPCallbackErrorException, InterruptedException, ExecutionException, TimeoutException {
        Validate.notNull(mapFuture, "Future cannot be null");
        // A slow MAP answer ends with TimeoutException after 90 seconds rather than waiting
        // forever.
        return mapFuture.get(90, TimeUnit.SECONDS);
    }
}
