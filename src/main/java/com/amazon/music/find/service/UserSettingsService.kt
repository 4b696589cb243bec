/*
 * Reads and records when search history was last cleared, as a Long.
 */
package com.amazon.music.find.service

interface UserSettingsService {
    fun getLastClearSearchHistoryDate(): Long
    fun updateLastClearSearchHistoryDate(lastModifiedAt: Long)
}
