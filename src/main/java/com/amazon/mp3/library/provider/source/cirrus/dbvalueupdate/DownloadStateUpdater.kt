/*
 * Contract for rewriting the download_state of a cursor's rows to newState.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate

import android.database.Cursor

interface DownloadStateUpdater {
    fun update(cursor: Cursor, newState: Int) : DownloadStateUpdateResult
}
