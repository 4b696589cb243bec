/*
 * Defines the operations of a dynamic message orchestrator and owns the single process-wide
 * instance. newInstance wires the full cached implementation from the configured service API, the
 * credential and device-info observables, and the cache, content, weblab, template and action
 * handlers. If any step throws, it instead installs DynamicMessageNativeOrchestratorImpl, which
 * shows only native content for critical events and does no caching. getInstance returns whichever
 * instance was stored, so newInstance must run first.
 */
package com.amazon.music.inappmessaging.external;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.music.inappmessaging.config.Configuration;
import com.amazon.music.inappmessaging.config.ConfigurationFactory;
import com.amazon.music.inappmessaging.external.events.DynamicMessageEventSender;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.internal.cache.DynMsgCacheHandlerImpl;
import com.amazon.music.inappmessaging.internal.cache.database.DynamicMessagingCache;
import com.amazon.music.inappmessaging.internal.content.DynMsgActionHandlerImpl;
import com.amazon.music.inappmessaging.internal.content.DynMsgContentHandlerImpl;
import com.amazon.music.inappmessaging.internal.content.DynMsgNativeContentHandlerImpl;
import com.amazon.music.inappmessaging.internal.content.DynMsgWeblabHandlerImpl;
import com.amazon.music.inappmessaging.internal.handler.DynamicMessageTemplateHandler;
import com.amazon.music.inappmessaging.internal.service.InAppMessagesApiImpl;
import com.amazon.music.inappmessaging.internal.util.IAMCredentialsHelper;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingErrorCode;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;

import rx.Observable;

public abstract class DynamicMessageOrchestrator {

    private static final String TAG = DynamicMessageOrchestrator.class.getSimpleName();

    /**
     * Shared singleton, read and written only inside the synchronized static methods, which lock
     * on the class.
     */
    private static DynamicMessageOrchestrator dynamicMessageOrchestrator;

    public abstract void loadDynamicMessage();

    public abstract void loadDeeplinkDynamicMessage(DynamicMessageEvent trigger, boolean isAccountLinked);

    public abstract void clearCache();

    public abstract Observable<Boolean> displayDynamicMessage(final FragmentActivity activity, final DynamicMessageEvent event, final DynamicMessageMetricsAttributes metricsAttributes);

    /**
     * Emits a Fragment for the caller to show rather than showing it. The native implementation
     * emits null when nothing is available.
     */
    public abstract Observable<Fragment> displayNonBlockingDynamicMessage(final FragmentActivity activity, final DynamicMessageEvent event, final DynamicMessageMetricsAttributes metricsAttributes);

    /**
     * Only the first call builds anything. Later calls return the stored instance and ignore all
     * their arguments, including a different marketplace or gamma flag.
     */
    public static synchronized DynamicMessageOrchestrator newInstance(final Context context, final String marketplaceId, final IAMCredentialsVendor iamCredentialsVendor, final DeviceInformationVendor deviceInformationVendor, final AssociateTagVendor associateTagVendor, final boolean enviromentGamma) {

        if (dynamicMessageOrchestrator == null) {
            try {
                DynamicMessagingCache cache = DynamicMessagingCache.getInstance(context);
                // Throws IllegalStateException for an unsupported marketplace when gamma is off,
                // which sends setup into the fallback branch.
                Configuration configuration = new ConfigurationFactory().create(marketplaceId, enviromentGamma);
                InAppMessagesApiImpl inAppMessagesApi = new InAppMessagesApiImpl(configuration.getIamEndpointUrl(), configuration.getDynMsgEndpointUrl(), configuration.getWeblabTriggerEndpointUrl(), configuration.getHandleActionEndpointUrl());
                // The same credential and device-info observables are passed to the weblab, cache
                // and action handlers alike.
                Observable<IAMCredentials> iamObservable = IAMCredentialsHelper.getAndValidateIAMCredentials(iamCredentialsVendor);
                Observable<DeviceInformation> deviceInfoObservable = IAMCredentialsHelper.getDeviceInformation(deviceInformationVendor);
                DynMsgWeblabHandlerImpl weblabHandler = new DynMsgWeblabHandlerImpl(inAppMessagesApi, iamObservable, deviceInfoObservable);
                DynMsgCacheHandlerImpl cacheHandler = new DynMsgCacheHandlerImpl(cache, inAppMessagesApi, iamObservable, deviceInfoObservable, weblabHandler);
                // One native content handler is shared by the content handler and the action
                // handler.
                DynMsgNativeContentHandlerImpl nativeContentHandler = new DynMsgNativeContentHandlerImpl();
                DynMsgContentHandlerImpl contentHandler = new DynMsgContentHandlerImpl(cacheHandler, nativeContentHandler);
                DynamicMessageTemplateHandler dynMsgTemplateHandler = new DynamicMessageTemplateHandler();
                DynMsgActionHandlerImpl actionHandler = new DynMsgActionHandlerImpl(inAppMessagesApi, iamObservable, deviceInfoObservable, associateTagVendor, nativeContentHandler);
                dynamicMessageOrchestrator = new DynamicMessageOrchestratorImpl(context, cacheHandler, contentHandler, dynMsgTemplateHandler, actionHandler);
            } catch (Exception e) {
                String errorMessage = "Error in initializing dynamic message orchestrator: " + e.getMessage();
                Log.e(TAG, errorMessage);
                DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR)
                        .withErrorCode(DynamicMessagingErrorCode.OTHER).withErrorMessage(errorMessage)
                        .withTrigger("N/A")
                        .send();
                Log.d(TAG, "Initializing fallback orchestrator instance for native content.");
                DynMsgNativeContentHandlerImpl nativeContentHandler = new DynMsgNativeContentHandlerImpl();
                DynamicMessageTemplateHandler dynMsgTemplateHandler = new DynamicMessageTemplateHandler();
                // The fallback is stored as the singleton, so later newInstance calls return it
                // and do not retry the full setup.
                dynamicMessageOrchestrator = new DynamicMessageNativeOrchestratorImpl(context, nativeContentHandler, dynMsgTemplateHandler);
            }
        }
        return dynamicMessageOrchestrator;
    }

    /**
     * Does not create an instance; before a successful newInstance call it logs an error and
     * returns null.
     */
    public static synchronized DynamicMessageOrchestrator getInstance() {
        if (dynamicMessageOrchestrator != null) {
            return dynamicMessageOrchestrator;
        } else {
            Log.e(TAG, "Dynamic message orchestrator has not been initialized");
            return null;
        }
    }
}
