/*
 * Declares how the media event pipeline is assembled: each provide method builds one piece from
 * the pieces passed to it, and the matching factory classes call these methods when the graph
 * needs that type. Storage flows from the Context through a DBOpenHelperSupplier into the event
 * DAO, then the persistent event queue, and separately into the report DAO. Networking flows from
 * the Bolt report client into the dispatcher services. The dispatcher joins both halves with the
 * scheduled executor, a QoS reporter factory and a listener over the producer set, and the
 * bootstrap loader sits on top, so the dispatcher and its inputs must be resolvable before the
 * loader can be built.
 */
package com.amazon.avod.media.events.dagger;

import android.content.Context;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.db.DBOpenHelperSupplier;
import com.amazon.avod.http.ServiceClient;
import com.amazon.avod.json.JacksonJsonFactoryCache;
import com.amazon.avod.media.events.AloysiusBootstrapLoader;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.events.BatchDispatcherListener;
import com.amazon.avod.media.events.MediaEventDispatcher;
import com.amazon.avod.media.events.MediaEventProducer;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaReportDispatcherServices;
import com.amazon.avod.media.events.PersistentMediaEventQueue;
import com.amazon.avod.media.events.clientapi.BoltMediaReportClient;
import com.amazon.avod.media.events.clientapi.MediaReportClient;
import com.amazon.avod.media.events.dao.MediaEventDAO;
import com.amazon.avod.media.events.dao.MediaEventsDatabase;
import com.amazon.avod.media.events.dao.MediaEventsDatabaseNoOpUpgradeManager;
import com.amazon.avod.media.events.dao.MediaReportDAO;
import com.amazon.avod.media.events.dao.SQLiteMediaEventDAO;
import com.amazon.avod.media.events.dao.SQLiteMediaReportDAO;
import com.amazon.avod.qos.reporter.QosEventReporterFactory;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Dagger module for the media report / Bolt support.
 */
public class MediaEventModule_Dagger {

    /**
     * Builds the top-level loader from the report client, the dispatcher, the dispatcher services
     * and an executor of the same type the dispatcher receives.
     */
    public AloysiusBootstrapLoader provideAppBootstrapLoader(final MediaReportClient mediaReportClient,
                                                      final MediaEventDispatcher mediaEventDispatcher,
                                                      final MediaReportDispatcherServices mediaReportDispatcherServices,
                                                      final ScheduledExecutorService scheduledExecutorService) {
        // Both config objects come from their getInstance() accessors rather than from parameters,
        // so they cannot be replaced through the injection graph.
        return new AloysiusBootstrapLoader(mediaReportClient, mediaEventDispatcher,
                mediaReportDispatcherServices, AloysiusConfig.getInstance(),
                AloysiusBootstrapLoader.AloysiusBootstrapLoaderConfig.getInstance(), 
                scheduledExecutorService);
    }
    
    /**
     * The injected set of producers is handed to the listener as is, including when it is empty.
     */
    public BatchDispatcherListener provideBatchDispatcherListener(final Set<MediaEventProducer> producerSet) {
        return new BatchDispatcherListener(producerSet);
    }

    public DBOpenHelperSupplier provideDBOpenHelperSupplier(final Context context) {
        // The application context is used for both the supplier and the no-op upgrade manager, so
        // neither keeps a reference to an Activity or other short-lived context that may have been
        // passed in.
        return new DBOpenHelperSupplier(context.getApplicationContext(),
                new MediaEventsDatabaseNoOpUpgradeManager(context.getApplicationContext()),
                MediaEventsDatabase.getInstance());
    }

    /**
     * The SQLite-backed event store takes its database access from the supplier built above.
     */
    public MediaEventDAO provideMediaEventDAO(final DBOpenHelperSupplier dbOpenHelperSupplier) {
        return new SQLiteMediaEventDAO(dbOpenHelperSupplier);
    }

    public MediaEventDispatcher provideMediaEventDispatcher(final MediaEventQueue mediaEventQueue,
                                                     final MediaReportDAO mediaReportDAO,
                                                     final MediaReportDispatcherServices mediaReportDispatcherServices,
                                                     final ScheduledExecutorService scheduledExecutorService,
                                                     final QosEventReporterFactory qosEventReporterFactory,
                                                     final BatchDispatcherListener batchDispatcherListener) {
        // Every parameter has a distinct type, so passing them to the MediaEventDispatcher
        // constructor in the wrong order would fail to compile rather than silently swap inputs.
        return new MediaEventDispatcher(mediaEventQueue, mediaReportDAO,
                mediaReportDispatcherServices, scheduledExecutorService,
                qosEventReporterFactory, batchDispatcherListener);
    }

    public MediaEventQueue provideMediaEventQueue(final MediaEventDAO mediaEventDAO) {
        // A new mapper is created for each queue and configured before it is handed over, so every
        // serialization the queue performs sees these settings.
        final ObjectMapper mapper = new ObjectMapper();
        // Turns off automatic field detection, so Jackson reads and writes only through getters,
        // setters and creators, and a field without an accessor is left out of the JSON.
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
        // The returned queue is the persistent variant, backed by the event DAO and the mapper
        // configured above.
        return new PersistentMediaEventQueue(mediaEventDAO, mapper);
    }

    public MediaReportClient provideMediaReportClient() {
        // Needs no injected inputs: the request builder factory and the client config are created
        // here, while the JSON factory and service client come from shared static instances.
        return new BoltMediaReportClient(new BoltMediaReportClient.PlaybackHttpRequestBuilderFactory(),
                JacksonJsonFactoryCache.JSON_FACTORY, ServiceClient.getInstance(),
                new BoltMediaReportClient.MediaReportClientConfig());
    }

    public MediaReportDAO provideMediaReportDAO(final DBOpenHelperSupplier dbOpenHelperSupplier,
                                         final Context context) {
        // Unlike the event DAO, the report DAO also receives the Aloysius config and the Context
        // exactly as it was injected.
        return new SQLiteMediaReportDAO(dbOpenHelperSupplier, AloysiusConfig.getInstance(), context);
    }

    public MediaReportDispatcherServices provideMediaReportDispatcherServices(
            final MediaReportClient mediaReportClient) {
        // Network state comes from the NetworkConnectionManager singleton rather than from the
        // graph.
        return new MediaReportDispatcherServices(mediaReportClient,
                new MediaReportDispatcherServices.MediaReportDispatcherServicesConfig(),
                NetworkConnectionManager.getInstance());
    }
    
    public ScheduledExecutorService provideScheduledExecutorService() {
        // Each call creates a new pool with two core threads, and the factory calls this method on
        // every get(), so repeated get() calls yield separate pools.
        return Executors.newScheduledThreadPool(2);
    }
}
