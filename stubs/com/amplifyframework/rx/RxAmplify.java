/*
 * Stand-in for Amplify's Rx bindings (com.amplifyframework:rxbindings), which no registry serves at the
 * Amplify version the app uses (1.35.1). It offers the members the app calls and hands each one to
 * the served Amplify core categories (Amplify.DataStore, Amplify.API, Amplify.Hub), turning their
 * callbacks into RxJava 3 types as the real bindings do.
 */
package com.amplifyframework.rx;

import android.content.Context;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.api.graphql.GraphQLRequest;
import com.amplifyframework.api.graphql.GraphQLResponse;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.core.AmplifyConfiguration;
import com.amplifyframework.core.model.Model;
import com.amplifyframework.core.model.query.QueryOptions;
import com.amplifyframework.core.model.query.predicate.QueryPredicate;
import com.amplifyframework.core.plugin.Plugin;
import com.amplifyframework.hub.HubChannel;
import com.amplifyframework.hub.HubEvent;
import com.amplifyframework.hub.SubscriptionToken;

import java.util.Iterator;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public final class RxAmplify {
    public static final RxDataStore DataStore = new RxDataStore();
    public static final RxApi API = new RxApi();
    public static final RxHub Hub = new RxHub();

    private RxAmplify() {
    }

    public static <P extends Plugin<?>> void addPlugin(P plugin) throws AmplifyException {
        Amplify.addPlugin(plugin);
    }

    public static void configure(AmplifyConfiguration configuration, Context context) throws AmplifyException {
        Amplify.configure(configuration, context);
    }

    /** The DataStore category: writes complete, queries emit each matching item and then complete. */
    public static final class RxDataStore {
        RxDataStore() {
        }

        public <T extends Model> Completable save(T item) {
            return Completable.create(emitter ->
                    Amplify.DataStore.save(item, change -> emitter.onComplete(), emitter::onError));
        }

        public <T extends Model> Completable delete(T item) {
            return Completable.create(emitter ->
                    Amplify.DataStore.delete(item, change -> emitter.onComplete(), emitter::onError));
        }

        public <T extends Model> Observable<T> query(Class<T> itemClass) {
            return Observable.create(emitter -> Amplify.DataStore.query(itemClass,
                    items -> emitAll(items, emitter), emitter::onError));
        }

        public <T extends Model> Observable<T> query(Class<T> itemClass, QueryPredicate predicate) {
            return Observable.create(emitter -> Amplify.DataStore.query(itemClass, predicate,
                    items -> emitAll(items, emitter), emitter::onError));
        }

        public <T extends Model> Observable<T> query(Class<T> itemClass, QueryOptions options) {
            return Observable.create(emitter -> Amplify.DataStore.query(itemClass, options,
                    items -> emitAll(items, emitter), emitter::onError));
        }

        public Completable start() {
            return Completable.create(emitter -> Amplify.DataStore.start(emitter::onComplete, emitter::onError));
        }

        public Completable stop() {
            return Completable.create(emitter -> Amplify.DataStore.stop(emitter::onComplete, emitter::onError));
        }

        public Completable clear() {
            return Completable.create(emitter -> Amplify.DataStore.clear(emitter::onComplete, emitter::onError));
        }

        private static <T> void emitAll(Iterator<T> items, io.reactivex.rxjava3.core.ObservableEmitter<T> emitter) {
            while (items.hasNext()) {
                emitter.onNext(items.next());
            }
            emitter.onComplete();
        }
    }

    /** The API category: a GraphQL query gives its one response, or the API error. */
    public static final class RxApi {
        RxApi() {
        }

        public <R> Single<GraphQLResponse<R>> query(GraphQLRequest<R> request) {
            return Single.create(emitter -> Amplify.API.query(request, emitter::onSuccess, emitter::onError));
        }
    }

    /** The Hub: every event published on the channel while subscribed; disposing unsubscribes. */
    public static final class RxHub {
        RxHub() {
        }

        public Observable<HubEvent<?>> on(HubChannel channel) {
            return Observable.create(emitter -> {
                SubscriptionToken token = Amplify.Hub.subscribe(channel, emitter::onNext);
                emitter.setCancellable(() -> Amplify.Hub.unsubscribe(token));
            });
        }
    }
}
