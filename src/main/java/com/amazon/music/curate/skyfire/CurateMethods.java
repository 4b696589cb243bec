/*
 * Produces the lists of client Methods for lifecycle events and page opens, and posts the
 * background resets of sync state and local data. onLibraryFrontPageOpened chooses between
 * requesting the library home skill from the remote endpoint and building the page from the local
 * database. The choice depends on whether the context mapping table is empty, whether the network
 * is connected and whether a sync is due. The remote request carries a fallback list built by
 * onServiceError. The lifecycle hooks return empty lists and act only through posts to the shared
 * background handler.
 */
package com.amazon.music.curate.skyfire;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;
import CoreInterface.v1_0.TemplateLaunchMode;

import MivaVio.v1_0.ImmutableDefaultTemplate;

import ValdeRen.v1_0.ImmutableSingleThreadedQueue;

import DrabeDex.v1_0.ImmutableCreateManagedContainerMethod;

import WeldeRio.v1_0.ImmutableRemoveTemplateMethod;

import android.content.Context;

import com.amazon.music.curate.Handlers;
import com.amazon.music.curate.data.database.AppDatabase;
import com.amazon.music.curate.provider.EndpointSettingsProvider;
import com.amazon.music.curate.provider.InternalProvider;
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.curate.skyfire.local.LibraryContextTableRepository;
import com.amazon.music.curate.skyfire.local.ShowLibraryHomeSkill;
import com.amazon.music.curate.skyfire.local.SyncScheduler;
import com.amazon.music.curate.skyfire.network.FlexEventMetrics;
import com.amazon.music.curate.skyfire.network.InvokeHttpSkillMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CurateMethods {

    private static final String TAG = CurateMethods.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(TAG);
    private static final String RECS_WIDGET_SKILL_BASE_PATH =
        "/showPlaylistRecommendations?playlistId=";
    private static final String LIBRARY_HOME_SKILL_PATH = "/showLibraryHomeMobile";


    private static Queue bootstrapQueue() {
        return ImmutableSingleThreadedQueue.builder().id("BOOTSTRAP").build();
    }

    static void clearAppState(final Context context) {
        // Clears state on the background handler. The last-sync reset runs inside this runnable,
        // while the database clear is posted again and so runs after this runnable finishes.
        Handlers.INSTANCE.getBackground().post(new Runnable() {
            @Override
            public void run() {
                resetDatabaseInBackground();
                SyncScheduler.resetContextMappingTableLastSync();
                logger.debug("Clear all curate states and local data");
            }
        });
    }

    /**
     * Returns a method that creates a managed template container with the default template on the
     * template queue.
     */
    static Method createDefaultTemplateMethod() {

        final ImmutableDefaultTemplate defaultTemplate = ImmutableDefaultTemplate.builder()
            .launchMode(TemplateLaunchMode.standard).build();

        // The container goes on the "TEMPLATE" queue, the same id that onServiceError's
        // remove-template method targets.
        return ImmutableCreateManagedContainerMethod.builder().queue(templateQueue())
            .template(defaultTemplate).build();
    }

    static List<Method> fetchPlaylistRecommendations(final Context context,
        final CurateBootstrapProviders curateProviders, final String persistentId) {

        // Returns an empty list when offline. Otherwise it returns exactly one HTTP skill method;
        // for persistentId "abc" the path is "/showPlaylistRecommendations?playlistId=abc".
        final boolean isNetworkConnected = curateProviders.getNetworkProvider().isConnected();

        List<Method> methods = new ArrayList<>();
        if (!isNetworkConnected) {
            logger.debug("Network not connected, cannot fetch Playlist Recommendations");
            return methods;
        }

        final EndpointSettingsProvider endpointSettings = curateProviders.getEndpointSettingsProvider();

        // The override id serves as the stage name, and url() throws IllegalArgumentException if
        // it matches no configured stage, so the exception reaches the caller.
        final String stage = endpointSettings.getCurrentOverrideId();
        final String marketPlaceId = endpointSettings.getMarketPlaceId(context);
        final String skillPath = RECS_WIDGET_SKILL_BASE_PATH + persistentId;
        methods.add(
            InvokeHttpSkillMethod.get(CurateEndpoints.url(marketPlaceId, stage), skillPath, null));

        return methods;
    }

    private static void loadDefaultTemplateToDB(final Context context,
        final AppDatabase appDatabase) {

        // The bundled mapping asset arrives as one string with its lines joined without
        // separators. If reading fails, FileUtil returns whatever was read so far, possibly an
        // empty string, and that is what gets saved.
        LibraryContextTableRepository.saveMappingsToDB(appDatabase,
            FileUtil.readAssetFile(context, "library_front_page_context_mapping"));
    }

    /**
     * Generate Methods to handle device configuration changes. Currently returns no methods.
     */
    static List<Method> onDeviceConfigurationChanged(final Context context) {

        return new ArrayList<>();
    }


    /**
     * Generate Client Methods when user/client is opening a Library Front Page.
     * In the initial state without network the default mapping from the internal asset is loaded to DB.
     * If network is connected and a sync is due, or in the initial state, the service is requested;
     * otherwise the library is loaded from the DB.
     */
    static List<Method> onLibraryFrontPageOpened(final Context context,
        AppDatabase appDatabase, final CurateBootstrapProviders curateProviders) {

        final EndpointSettingsProvider endpointSettings = curateProviders.getEndpointSettingsProvider();
        final String stage = endpointSettings.getCurrentOverrideId();
        final String marketPlaceId = endpointSettings.getMarketPlaceId(context);
        // An empty context mapping table marks the initial state, before any mappings have been
        // stored.
        final boolean isInitialState = SyncScheduler.isContextMappingEmpty(appDatabase);
        final boolean isNetworkConnected = curateProviders.getNetworkProvider().isConnected();
        final boolean shouldSync = SyncScheduler.shouldSyncContextMappingTable();
        logger.debug("isInitialState = {}, isNetworkConnected = {}, shouldSync = {}", isInitialState, isNetworkConnected, shouldSync);

        // On a first open while offline, the table is seeded from the bundled asset. The branch
        // below still takes the service path, because isInitialState is already true.
        if (isInitialState && !isNetworkConnected) {
            final String noNetworkSyncedDescription = "Initial State and No Network";
            logger.debug("Context mapping records not found in DB, network not connected, load default asset file to DB as a fallback");
            loadDefaultTemplateToDB(context, appDatabase);
            FlexEventMetrics.sendEvent("curateFlexLibraryLoadDefaultTemplate",
                noNetworkSyncedDescription, "");
        }

        List<Method> methods = new ArrayList<>();
        // && binds tighter than ||, so this reads (connected and sync due) or initial state. The
        // initial state always requests the service. Being connected with no sync due, or offline
        // with existing data, loads from the database.
        if (isNetworkConnected && shouldSync || isInitialState) {
            methods.add(createDefaultTemplateMethod());
            // onServiceError is called here, while the list is built, not when the request fails.
            // So if the table is still empty at this point, it is seeded from the asset and the
            // local skill is invoked even if the request later succeeds.
            methods.add(InvokeHttpSkillMethod.get(CurateEndpoints.url(marketPlaceId, stage),
                LIBRARY_HOME_SKILL_PATH, null, onServiceError(context, appDatabase)));
            logger.debug("Loading from service");
        } else {
            // Builds the page from local data through the local skill and reports which inputs led
            // to this path.
            final ShowLibraryHomeSkill showLibraryHomeSkill = new ShowLibraryHomeSkill(context);
            methods.addAll(showLibraryHomeSkill.invoke());
            final String loadLocalDefaultTemplateDescription = "isNetworkConnected = " + isNetworkConnected + ", shouldSync = " + shouldSync;
            FlexEventMetrics.sendEvent("curateFlexLibraryLoadDatabase",
                loadLocalDefaultTemplateDescription, "");
            logger.debug("Loading from db, isNetworkConnected = {}, shouldSync ={} ", isNetworkConnected, shouldSync);
        }
        return methods;
    }

    private static List<Method> onServiceError(final Context context,
        AppDatabase appDatabase) {
        // The fallback removes the template on the template queue, seeds the mapping table if it
        // is still empty, then appends the local library methods, so the page can render from
        // local data.
        List<Method> methods = new ArrayList<>();

        // Remove template model from Client side
        methods.add(ImmutableRemoveTemplateMethod.builder().queue(templateQueue()).build());

        //If first initialization, default Context mapping table will be loaded to DB
        if(SyncScheduler.isContextMappingEmpty(appDatabase)){
            logger.debug("Mapping records not found in DB, if not receiving response from Skyfire, load default asset file to DB as a fallback");
            loadDefaultTemplateToDB(context, appDatabase);
            FlexEventMetrics.sendEvent("curateFlexLibraryLoadDefaultTemplate",
                "No data found in DB, load default template", "");
        }

        //Create local Context Mapping table
        final ShowLibraryHomeSkill showLibraryHomeSkill = new ShowLibraryHomeSkill(context);
        methods.addAll(showLibraryHomeSkill.invoke());

        return methods;
    }

    /**
     * Generate Client Methods when the app starts.
     */
    static List<Method> onStart(final Context context) {

        CurateMethods.logger.debug("App start");

        // Only posts a reset of the last-sync marker; no client methods are produced.
        resetLastSyncInBackground();
        return Collections.emptyList();
    }


    /**
     * Generate Client Methods when a user signs in.
     */
    static List<Method> onUserSignedIn(final Context context) {

        CurateMethods.logger.debug("New account, reset last sync time");

        resetLastSyncInBackground();
        return Collections.emptyList();
    }

    /**
     * Generate Client Methods to clear Curate data.
     */
    static List<Method> onUserSignedOut(final Context context) {

        // The clearing runs asynchronously, so the empty list is returned before any table is
        // cleared.
        clearAppState(context);

        CurateMethods.logger.debug("Account removed, clear all tables");

        return Collections.emptyList();
    }

    private static void resetDatabaseInBackground() {
        Handlers.INSTANCE.getBackground().post(new Runnable() {
            @Override
            public void run() {
                // Skips the clear when the provider singleton or its database is missing.
                final AppDatabase appDatabase = InternalProvider.Singleton.INSTANCE.get() == null
                    ? null : InternalProvider.Singleton.INSTANCE.get().getDatabase();
                if (null != appDatabase) {
                    appDatabase.clearAllTables();
                }
                CurateMethods.logger.debug("Account removed, clear all tables");
            }
        });
    }

    private static void resetLastSyncInBackground() {
        Handlers.INSTANCE.getBackground().post(new Runnable() {
            @Override
            public void run() {
                SyncScheduler.resetContextMappingTableLastSync();
            }
        });
    }

    private static Queue templateQueue() {
        // Each call builds a new queue object carrying the same "TEMPLATE" id.
        return ImmutableSingleThreadedQueue.builder().id("TEMPLATE").build();
    }
}
