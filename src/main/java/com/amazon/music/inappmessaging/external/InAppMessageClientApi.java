package com.amazon.music.inappmessaging.external;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.amazon.music.inappmessaging.config.Configuration;
import com.amazon.music.inappmessaging.config.ConfigurationFactory;
import com.amazon.music.inappmessaging.external.events.EventType;
import com.amazon.music.inappmessaging.external.events.IAMEventSender;
import com.amazon.music.inappmessaging.internal.InAppMessageClientApiImpl;
import com.amazon.music.inappmessaging.internal.model.Splash;
import com.amazon.music.inappmessaging.internal.service.InAppMessagesApi;
import com.amazon.music.inappmessaging.internal.service.InAppMessagesApiImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;

/**
 * InAppMessageClientApi defines the client's public facing interface for displaying In-App Messages (IAM).
 * Use {@link #newInstance(IAMCredentialsVendor, DeviceInformationVendor, String, boolean, IAMWebViewDeeplinkHandler, Context, String, String)}
 * to create the object.
 * <p>
 *     Usage example:
 *     <pre class="prettyprint">
 *
 *     // Singleton, that implements IAMCredentialsVendor interface
 *     IAMCredentialsVendor iamCredentialsVendor = ...
 *     // Singleton, that implements DeviceInformationVendor interface
 *     DeviceInformationVendor deviceInformationVendor = ...
 *     // Singleton, that contains application context used by SDK
 *     Context applicationContext = ...
 *
 *     // Creating new instance.
 *     InAppMessageClientApi inAppMessageClientApi =
 *          InAppMessageClientApi.newInstance(
 *                                   iamCredentialsVendor,
 *                                   deviceInformationVendor,
 *                                   iamEndpoint,
 *                                   staging, // e.g. false
 *                                   webViewDeeplinkHandler, applicationContext, null, null);
 *
 *     // Creating request
 *     IAMRequest iamRequest = new IAMRequestBuilder().withTrigger("aTrigger").build();
 *
 *     // Loading splash to local cache
 *     // This should be invoked on background thread
 *     inAppMessageClientApi.loadInAppMessage(iamRequest).toBlocking().subscribe();
 *
 *     // Display fragment on screen and monitor the result
 *     inAppMessageClientApi
 *       .displayInAppMessage(supportFragmentManager, applicationContext, iamRequest,
 *                                       false, true)
 *       // schedule on background thread in order to avoid blocking UI thread
 *       .subscribeOn(Schedulers.computation())
 *       .subscribe(new Observer<Boolean>() {
 *          // Override methods
 *       });
 *
 *     </pre>
 * </p>
 */
public abstract class InAppMessageClientApi {
    private static final Logger LOG = LoggerFactory.getLogger(InAppMessageClientApi.class);
    protected final IAMCredentialsVendor credentialsVendor;
    protected final DeviceInformationVendor deviceInformationVendor;
    protected final IAMWebViewDeeplinkHandler deeplinkHandler;
    protected final InAppMessagesApi inAppMessagesApiClient;
    protected final Configuration configuration;

    /**
     * Keep our singletons.
     */
    private static InAppMessageClientApi inAppMessageClientApi;
    /**
     * Set by forceRefresh; the next newInstance call rebuilds the singleton and clears this flag.
     */
    private static boolean shouldRefresh = false;

    /**
     * The constructor takes the required parameters to create IAM object.
     *
     * @param inAppMessagesApiClient Client used to fetch messages and credentials
     * @param credentialsVendor Contains credentials for network requests to IAMClient
     * @param deviceInformationVendor Contains required device information fields for network requests to IAMClient
     * @param deeplinkHandler Defines how webview deeplinks are handled by the IAM Client
     * @param configuration contains different set of configuration based on `tag` and staging flags.
     */
    protected InAppMessageClientApi(InAppMessagesApi inAppMessagesApiClient,
                       IAMCredentialsVendor credentialsVendor,
                       DeviceInformationVendor deviceInformationVendor,
                       IAMWebViewDeeplinkHandler deeplinkHandler,
                       Configuration configuration) {
        this.inAppMessagesApiClient = inAppMessagesApiClient;
        this.credentialsVendor = credentialsVendor;
        this.deviceInformationVendor = deviceInformationVendor;
        this.deeplinkHandler = deeplinkHandler;
        this.configuration = configuration;
    }

    public abstract Observable<Boolean> displayInAppMessage(FragmentManager fragmentManager,
                                                            Context context,
                                                            IAMRequest iamRequest,
                                                            Boolean isShotWithDelay,
                                                            Boolean isNonFullScreenSplash);

    public abstract Observable<Splash> loadInAppMessage(IAMRequest iamRequest);

    public abstract void dismissVisibleSplash(FragmentManager fragmentManager);

    /**
     * Invalidates InAppMessageClientApi singleton. The new instance is recreated
     * when {@link #newInstance(IAMCredentialsVendor, DeviceInformationVendor, String, boolean, IAMWebViewDeeplinkHandler, Context, String, String)}
     * is invoked.
     */
    public static synchronized void forceRefresh() {
        shouldRefresh = true;
    }

    /**
     * Static method used to get an instantiated InAppMessageClientApi.
     *
     * @param credentialsVendor Contains credentials for network requests to IAMClient
     * @param deviceInformationVendor Contains required device information fields for network requests to IAMClient
     * @param iamEndpoint IAM endpoint overriding the configured one; if null, the configured endpoint is used.
     * @param debugging Enable debug mode
     * @param deeplinkHandler Defines how webview deeplinks are handled by the IAM Client
     * @param context Application context
     * @param tag Product development tag
     * @return InAppMessageClientApi instance
     */
    public static synchronized InAppMessageClientApi newInstance(
        final IAMCredentialsVendor credentialsVendor,
        final DeviceInformationVendor deviceInformationVendor,
        final String iamEndpoint,
        final boolean debugging,
        final IAMWebViewDeeplinkHandler deeplinkHandler,
        Context context,
        final String tag,
        final String productBuildFlavor) {

        try {
            if (inAppMessageClientApi == null || shouldRefresh) {
                // The initialize event is sent before the build, so it is recorded even when
                // configuration creation fails.
                IAMEventSender.withType(EventType.CLIENT_INITIALIZE).send();
                // Cleared before the build, so a failed build does not leave a refresh pending;
                // the old instance, if any, stays.
                shouldRefresh = false;
                Configuration configuration = new ConfigurationFactory().create(tag, debugging);

                // Only the IAM endpoint can be overridden; the dynamic message, weblab trigger and
                // handle-action URLs always come from the configuration.
                String iamEndpointUrl = (iamEndpoint!=null) ? iamEndpoint : configuration.getIamEndpointUrl();
                String dynamicMessageEndpointUrl = configuration.getDynMsgEndpointUrl();
                String webLabTriggerEndpointUrl = configuration.getWeblabTriggerEndpointUrl();
                String handleActionEndpointUrl = configuration.getHandleActionEndpointUrl();

                inAppMessageClientApi = new InAppMessageClientApiImpl(
                    context,
                    new InAppMessagesApiImpl(
                        iamEndpointUrl,
                        dynamicMessageEndpointUrl,
                        webLabTriggerEndpointUrl,
                        handleActionEndpointUrl
                    ),
                    credentialsVendor,
                    deviceInformationVendor,
                    deeplinkHandler,
                    configuration);
            }
            return inAppMessageClientApi;
        } catch (IllegalStateException e) {
            IAMEventSender
                .withType(EventType.ERROR_EXCEPTION)
                .withDescription("Could not instantiate IAM: " + e.getMessage())
                .send();

            return null;
        }
    }
}
