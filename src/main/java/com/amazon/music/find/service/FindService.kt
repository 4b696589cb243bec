/*
 * Deletes every table of the module's local database and then closes it. A null context does
 * nothing. Any failure is logged at debug level and swallowed, so callers get no signal of success
 * or failure.
 */
package com.amazon.music.find.service

import android.content.Context

import com.amazon.music.find.data.database.AppDatabase

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Exposes operations on the data controlled by the FIND module.
 */
object FindService {
    private val logger : Logger = LoggerFactory.getLogger(FindService::class.java.name)

    fun clearAppState(context : Context?) {
      if (context != null) {
        try {
          logger.debug("SPL::Clearing FIND module data")
          val db = AppDatabase.getDatabase(context)
          try {
            db.clearAllTables()
            logger.debug("SPL::Clearing FIND module data completed")
          } finally {
            // Closing in finally releases the database even when clearing throws.
            db.close()
            logger.debug("SPL::Closing FIND db completed")
          }
        } catch (ex: Exception) {
          logger.debug("SPL::Unhandled exception occured during clearing FIND module data " + ex.message)
            /* Consume the exception. */
        }
      }
    }
}
