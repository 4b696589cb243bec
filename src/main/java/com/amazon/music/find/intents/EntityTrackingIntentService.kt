/*
 * Queues entity visit and entity refresh work on a JobIntentService and hands each one to
 * EntityTrackingService. The static helpers wrap the info object as a Parcelable extra under a
 * matching action. onHandleWork then picks the handler from that action, unpacks the extra and
 * subscribes to the tracking call on the io scheduler, passing the current time. Injection in
 * onCreate must happen before any work is handled, because both handlers use
 * entityTrackingService.
 */
package com.amazon.music.find.intents

import android.content.Context
import android.content.Intent
import android.os.Parcelable

import androidx.core.app.JobIntentService

import com.amazon.music.find.service.EntityTrackingService

import dagger.android.AndroidInjection

import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import org.slf4j.LoggerFactory

/**
 * A [JobIntentService] that records entity visits and refreshes the last access time of entities
 * through [EntityTrackingService].
 */
class EntityTrackingIntentService : JobIntentService() {
    companion object {
        private val logger = LoggerFactory.getLogger(EntityTrackingIntentService::class.java.name)
        /**
         * Both helpers enqueue under this same id, which is derived from the hash of the simple
         * class name; JobIntentService expects one job id per service class.
         */
        private val JOB_ID = EntityTrackingIntentService::class.java.simpleName.hashCode()

        /**
         * Helper method used with `JobIntentService` to enqueue work for entity refresh intents.
         * @param context The `Context` from which the work is enqueued.
         * @param entityRefreshInfo The entity refresh intent object
         */
        @JvmStatic
        fun processEntityRefresh(context: Context, entityRefreshInfo: EntityRefreshIntentInfo) {
            val intent = Intent(EntityTrackingIntent.HANDLE_ENTITY_REFRESH)
            intent.putExtra(EntityTrackingIntent.EXTRA_ENTITY_REFRESH_INFO, entityRefreshInfo)
            // onHandleWork checks the action set here to route the intent to the refresh handler.
            enqueueWork(context, EntityTrackingIntentService::class.java, JOB_ID, intent)
        }

        /**
         * Helper method used with `JobIntentService` to enqueue work for entity visit intents.
         * @param context The `Context` from which the work is enqueued.
         * @param entityVisitInfo The entity visit intent object
         */
        @JvmStatic
        fun processEntityVisit(context: Context, entityVisitInfo: EntityVisitIntentInfo) {
            val intent = Intent(EntityTrackingIntent.HANDLE_ENTITY_VISIT)
            intent.putExtra(EntityTrackingIntent.EXTRA_ENTITY_VISIT_INFO, entityVisitInfo)
            enqueueWork(context, EntityTrackingIntentService::class.java, JOB_ID, intent)
        }
    }

    @Inject
    lateinit var entityTrackingService: EntityTrackingService

    override fun onCreate() {
        // Injecting here sets the lateinit field before any onHandleWork call reads it; reading it
        // while unset throws UninitializedPropertyAccessException.
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onHandleWork(intent: Intent) {
        if (intent.action == EntityTrackingIntent.HANDLE_ENTITY_VISIT) {
            handleEntityVisitIntent(intent)
        } else if (intent.action == EntityTrackingIntent.HANDLE_ENTITY_REFRESH) {
            handleEntityRefreshIntent(intent)
        } else {
            // Intents with any other action, including a null one, are logged and dropped.
            logger.warn("SPL::Unknown intent action received: ${intent.action}")
        }
    }

    private fun handleEntityVisitIntent(intent: Intent) {
        // An intent without extras is dropped silently, before any logging.
        val extras = intent.extras ?: return
        // A missing extra, or one of another Parcelable type, becomes null through the safe cast
        // and is rejected below.
        val entityVisitInfo = extras.getParcelable<Parcelable>(
            EntityTrackingIntent.EXTRA_ENTITY_VISIT_INFO) as? EntityVisitIntentInfo

        logger.debug("SPL::handling entity visit intent for title: ${entityVisitInfo?.title}," +
                " entityId: ${entityVisitInfo?.entityId}, entityTypeId: ${entityVisitInfo?.entityIdType}," +
                " entityType: ${entityVisitInfo?.entityType}")

        if (entityVisitInfo == null) {
            logger.warn("SPL::Not processing invalid entity visit intent.")
        } else {
            // subscribe returns without waiting, so the outcome shows only in the two debug
            // callbacks; failures are logged, not rethrown.
            entityTrackingService.trackEntity(null, entityVisitInfo, System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        logger.debug("SPL::put search suggestion in table for title: ${entityVisitInfo.title}, entityId: ${entityVisitInfo.entityId}, entityTypeId: ${entityVisitInfo.entityIdType}, entityType: ${entityVisitInfo.entityType}")
                    },
                    {
                        logger.debug("SPL::put search suggestion in table for title failed: ${entityVisitInfo.title}, entityId: ${entityVisitInfo.entityId}, entityTypeId: ${entityVisitInfo.entityIdType}, entityType: ${entityVisitInfo.entityType}")
                    })
        }
    }

    private fun handleEntityRefreshIntent(intent: Intent) {
        val extras = intent.extras ?: return
        val entityRefreshInfo = extras.getParcelable<Parcelable>(
            EntityTrackingIntent.EXTRA_ENTITY_REFRESH_INFO) as? EntityRefreshIntentInfo

        logger.debug("SPL::handling entity refresh intent for $entityRefreshInfo")

        if (entityRefreshInfo == null) {
            logger.warn("SPL::Not processing invalid entity refresh intent.")
        } else {
            // Follows the visit path: the refresh info and the current time in milliseconds go to
            // the service, and both callbacks only log.
            entityTrackingService.refreshEntityLastAccessTime(null, entityRefreshInfo, System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        logger.debug("SPL::update last access time for $entityRefreshInfo")
                    },
                    {
                        logger.debug("SPL::update last access time for $entityRefreshInfo")
                    })
        }
    }
}
