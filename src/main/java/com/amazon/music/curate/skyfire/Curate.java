/*
 * Wires up the shared engines and drives library page and recommendations widget loading through
 * the method engine. Engines, preferences and the database live in static fields and are shared by
 * every Curate instance. The method and template engines are built at class load, and the owner id
 * is registered in the static block before any instance exists. Each instance owns one template
 * container built from its bootstrap providers, and the methods produced by CurateMethods are
 * handed to the method engine under that container's owner id.
 */
package com.amazon.music.curate.skyfire;

import CoreInterface.v1_0.Method;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.music.curate.data.database.AppDatabase;
import com.amazon.music.curate.provider.InternalProvider;
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.curate.skyfire.core.MethodEngine;
import com.amazon.music.curate.skyfire.local.LocalSkillService;
import com.amazon.music.curate.skyfire.local.SyncEngine;
import com.amazon.music.curate.skyfire.local.SyncScheduler;
import com.amazon.music.curate.skyfire.network.ClientInformationCache;
import com.amazon.music.curate.skyfire.network.NetworkEngine;
import com.amazon.music.curate.skyfire.views.TemplateContainer;
import com.amazon.music.curate.skyfire.views.TemplateEngine;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Curate manages its state, imports its database and module, contains multiple clients and the
 * rendering engine.
 */
public final class Curate {

    private static final String TAG = Curate.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(TAG);

    // static shared resource
    private static final String ownerId = Curate.class.getSimpleName();
    /**
     * Built eagerly, because the static block registers the owner on it and the template engine
     * below is constructed with it.
     */
    private static final MethodEngine methodEngine = new MethodEngine();
    private static TemplateEngine templateEngine = new TemplateEngine(methodEngine);
    private static SharedPreferences sharedPreferences;
    private static AppDatabase appDatabase;
    private static NetworkEngine networkEngine;
    private static SyncEngine syncEngine;
    private static LocalSkillService localSkillService;

    static {
        methodEngine.registerOwner(Curate.ownerId);
    }

    // instance level resources
    private final Context context;
    private final TemplateContainer templateContainer;
    private final CurateBootstrapProviders curateProviders;

    private Curate(final CurateBootstrapProviders curateProviders) {
        this.context = curateProviders.getContext();
        this.curateProviders = curateProviders;

        // Takes the provider singleton's database if one exists, otherwise asks the provider to
        // create it. Unlike the other static fields, it is reassigned on every construction.
        final AppDatabase dbRef = InternalProvider.Singleton.INSTANCE.get().getDatabase();
        appDatabase = dbRef == null ? InternalProvider.Singleton.INSTANCE.get().provideDatabase(
            context) : dbRef;

        // These null-guarded blocks run their creation only for the first instance. Later
        // instances reuse the same preferences, network, sync and local skill objects, built with
        // the first instance's context.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE);
        }

        if (networkEngine == null) {
            networkEngine = new NetworkEngine(context, methodEngine,
                ClientInformationCache.INSTANCE, curateProviders);
        }

        if (syncEngine == null) {
            syncEngine = new SyncEngine(context, methodEngine, appDatabase);
        }

        // The template engine receives this instance's context each time, and each instance gets
        // its own new container.
        templateEngine.setApplicationContext(context);
        templateContainer = templateEngine.createTemplateContainer(curateProviders);

        if (localSkillService == null) {
            localSkillService = new LocalSkillService(context, methodEngine, appDatabase);
        }
    }

    public static void clearAppState(final Context context) {
        CurateMethods.clearAppState(context);
    }

    /**
     * Create an instance of Curate.
     */
    public static Curate create(final CurateBootstrapProviders bootstrapProviders) {
        return new Curate(bootstrapProviders);
    }

    public static SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public static void onStart(final Context context) {
        CurateMethods.onStart(context);
    }

    public static void requestLibrarySync(final Context context) {
        // Only clears the context mapping table's last-sync marker; whether a service sync follows
        // is decided when the library is next opened.
        SyncScheduler.resetContextMappingTableLastSync();
    }

    public void library() {
        // Builds the library method list on the io scheduler, since it reads the database and may
        // read assets. It delivers the list on the main thread, where the method engine handles it
        // under this instance's container owner id.
        Observable.create(new Observable.OnSubscribe<List<Method>>() {

            @Override
            public void call(final Subscriber<? super List<Method>> subscriber) {
                try {
                    subscriber.onNext(
                        CurateMethods.onLibraryFrontPageOpened(context, appDatabase, curateProviders));
                    subscriber.onCompleted();
                } catch (final Exception e) {
                    // Any exception from method generation goes to onError, which only logs it, so
                    // no methods are handled for that open.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<List<Method>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(final Throwable e) {
                    logger.error("failed to open library", e);
                }

                @Override
                public void onNext(final List<Method> methods) {
                    methodEngine.handleMethods(templateContainer.getOwnerId(), methods);
                }
            });
    }

    public void recommendationsWidget(final String persistentId) {

        // Unlike library(), this runs synchronously on the caller's thread. When offline the list
        // is empty, and handleMethods receives no methods.
        final List<Method> methods = CurateMethods
            .fetchPlaylistRecommendations(context, curateProviders, persistentId);
        methodEngine.handleMethods(templateContainer.getOwnerId(), methods);

    }
}
