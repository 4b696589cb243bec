/*
 * Records visits to search entities and refreshes their last access time in a local database
 * through SearchEntityDao. Each write is wrapped in Observable.create, so it runs only on
 * subscription and again for every new subscriber. On success a single Unit is emitted and the
 * stream completes. Any exception, SQLite or otherwise, is logged as a warning and delivered
 * through onError as an EntityTrackingServiceException carrying only a message.
 */
package com.amazon.music.find.service

import android.database.sqlite.SQLiteException

import com.amazon.music.find.data.database.SearchEntityDao
import com.amazon.music.find.data.database.entities.SearchEntityData
import com.amazon.music.find.intents.EntityIdentifierType
import com.amazon.music.find.intents.EntityRefreshIntentInfo
import com.amazon.music.find.intents.EntityVisitIntentInfo

import io.reactivex.rxjava3.core.Observable

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class EntityTrackingServiceDefault(
  private val searchEntityDao: SearchEntityDao,
  private val uiConfigurationService: UIConfigurationService
) : EntityTrackingService {
    companion object {
        private val logger : Logger = LoggerFactory.getLogger(EntityTrackingServiceDefault::class.java.name)
    }
    override fun refreshEntityLastAccessTime(executionContext: ExecutionContext?, entityRefreshIntentInfo: EntityRefreshIntentInfo, timestamp: Long): Observable<Unit> {
      // The body runs on the subscribing thread unless the caller applies a scheduler, so a
      // subscriber on the main thread would run the database write there.
      return Observable.create { emitter ->
        try{
          // The identifier type picks which DAO overload is called; any other type issues no
          // update yet still emits Unit and completes.
          when(entityRefreshIntentInfo.entityIdentifierType){
            EntityIdentifierType.CONTENT_URL -> {
              // A null content URL skips the update, and the stream still reports success.
              entityRefreshIntentInfo.contentUrl?.let { contentUrl -> searchEntityDao.updateSearchEntityLastAccessTime(contentUrl, timestamp) }
            }
            EntityIdentifierType.ENTITY_ID_AND_TYPE -> {
              val entityId = entityRefreshIntentInfo.entityId
              val entityIdType = entityRefreshIntentInfo.entityIdType
              // Both the id and the id type are required; if either is null nothing is written,
              // yet the stream still succeeds.
              if (entityId != null && entityIdType != null) {
                searchEntityDao.updateSearchEntityLastAccessTime(entityId, entityIdType, timestamp)
              }
            }
            else -> {}
          }
          // Unit is emitted whether or not an update was issued, so subscribers see the same
          // result either way.
          emitter.onNext(Unit)
          emitter.onComplete()
        }catch (e: SQLiteException) {
          val errMsg = "SQLite error occurred when updating last access time for search entity in database: ${e.message}"
          logger.warn(errMsg)
          emitter.onError(EntityTrackingServiceException(errMsg))
        }
        catch (e:Exception ){
          val errMsg = "Failed to update last access time for search entity in database: ${e.message}"
          logger.warn(errMsg)
          emitter.onError(EntityTrackingServiceException(errMsg))
        }
      }
    }

    override fun trackEntity(executionContext: ExecutionContext?, entityVisitIntentInfo: EntityVisitIntentInfo, timestamp: Long): Observable<Unit> {
      return Observable.create { emitter ->
        try{
          // Arguments go to SearchEntityData by position, so reordering its constructor parameters
          // could put same-typed values in the wrong fields without any compile error.
          searchEntityDao.update(SearchEntityData(
            entityVisitIntentInfo.title,
            entityVisitIntentInfo.entityId,
            entityVisitIntentInfo.entityIdType,
            entityVisitIntentInfo.entityType,
            entityVisitIntentInfo.imageUrl,
            entityVisitIntentInfo.entityProperties,
            timestamp,
            entityVisitIntentInfo.didNavigateFromSearch,
            entityVisitIntentInfo.contentUrl
          ))
          emitter.onNext(Unit)
          emitter.onComplete()
        }catch (e: SQLiteException) {
          val errMsg = "SQLite error occurred when inserting/updating search entity in database: ${e.message}"
          logger.warn(errMsg)
          emitter.onError(EntityTrackingServiceException(errMsg))
        }
        catch (e:Exception ){
          val errMsg = "Failed to insert/update search entity in database: ${e.message}"
          logger.warn(errMsg)
          emitter.onError(EntityTrackingServiceException(errMsg))
        }
      }
    }
}
