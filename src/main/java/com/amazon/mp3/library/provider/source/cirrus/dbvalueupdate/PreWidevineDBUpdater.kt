/*
 * Contract for a single pre-Widevine rewrite of download states in a database.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate

import android.database.sqlite.SQLiteDatabase

interface PreWidevineDBUpdater {
    fun update(db: SQLiteDatabase) : PreWidevineDBUpdateResult
}
