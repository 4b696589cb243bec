/*
 * SyncEngine registers itself with the method engine as the callback for
 * SetWidgetSyncElementsMethod and passes dispatched method lists straight on to that engine. When
 * such a method arrives with elements, it serializes the whole method to JSON, stores it through
 * LibraryContextTableRepository, and records the current time through SyncScheduler.
 */
package com.amazon.music.curate.skyfire.local;

import CoreInterface.v1_0.Method;

import Touch.SyncInterface.v1_0.ImmutableSetWidgetSyncElementsMethod;
import Touch.SyncInterface.v1_0.SetWidgetSyncElementsMethod;
import Touch.SyncInterface.v1_0.WidgetSyncElement;

import android.content.Context;

import com.amazon.music.curate.data.database.AppDatabase;
import com.amazon.music.curate.skyfire.Mappers;
import com.amazon.music.curate.skyfire.core.MethodEngine;
import com.amazon.music.skyfire.platform.MethodCallback;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.platform.OnMethodExecutedListener;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncEngine implements MethodCallback<Method>, MethodsDispatcher<Method> {
  private static final String TAG = "SyncEngine";
  private static final Logger logger = LoggerFactory.getLogger(SyncEngine.class.getSimpleName());
  private Context context;
  private final AppDatabase appDatabase;
  private final MethodEngine engine;

  public SyncEngine(Context context, final MethodEngine engine, final AppDatabase appDatabase) {
    this.context = context;
    this.appDatabase = appDatabase;
    this.engine = engine;

    Set<String> methodCanonicalNamesSet = new HashSet<>();
    methodCanonicalNamesSet.add(ImmutableSetWidgetSyncElementsMethod.class.getCanonicalName());
    // Only the canonical name of the immutable implementation is registered, with an empty second
    // set and this instance as the callback.
    engine.registerMethods(methodCanonicalNamesSet, Collections.emptySet(), this);
  }

  /**
   * Saves the context mappings into the cache database
   */
  private void saveLibraryContextMappings(final Context context, final SetWidgetSyncElementsMethod sett) {
    try {
      // The whole method, not just its element list, is serialized with the shared mapper.
      final String table = Mappers.mapper().writeValueAsString(sett);
      LibraryContextTableRepository.saveMappingsToDB(this.appDatabase, table);
      // The timestamp is written only after the database save returns. If serialization throws,
      // both steps are skipped, so the stored last-sync time keeps its old value.
      SyncScheduler.saveContextMappingTableLastSync(new Date().getTime());
    } catch (IOException e) {
      logger.error("Error in saveLibraryContextMappings", e);
    }
  }

  @Override
  public void dispatchMethods(String queueName, List<? extends Method> methods) {
    this.engine.handleMethods(queueName, methods);
  }

  @Override
  public void executeMethod(Method method, String opId, OnMethodExecutedListener listener) {

    // If the method is SetWidgetSyncElementsMethod, save the data in the local db
    if (method instanceof SetWidgetSyncElementsMethod) {
      SetWidgetSyncElementsMethod elementsMethod = (SetWidgetSyncElementsMethod) method;
      List<WidgetSyncElement> mappings = elementsMethod.elements();

      // A null or empty element list is only logged, so the stored mappings and the last-sync time
      // stay unchanged.
      if (mappings == null || mappings.isEmpty()) {
        logger.warn("Empty sync response");
      } else {
        this.saveLibraryContextMappings(this.context, elementsMethod);
        logger.debug("Saved sync response to local db");
      }
    }

    // Every method is acknowledged, including methods of other types and empty responses.
    listener.onMethodExecuted(method);
  }
}
