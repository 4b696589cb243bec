/*
 * Carries the outcome of a music deletion to a listener through onComplete. Companion factories
 * build the common cases. Each result records success and whether an SD card permission error
 * occurred. Each constructor sets at most one of two extras: the deleted and total counts, or a
 * tracks URI.
 */
package com.amazon.mp3.library.provider.source.local

import android.net.Uri

/**
 * [DeleteListener] takes results from music deletion with corresponding track URIs
 */
interface DeleteListener {
    fun onComplete(result: DeletionResult)

    /**
     * [DeletionResult] encapsulates deletion result info
     */
    class DeletionResult {
        val isSuccess: Boolean
        val isSDCardPermissionError: Boolean
        // Both counts stay 0 unless the counts constructor sets them or they are reassigned later,
        // since they are mutable.
        var totalDeleted = 0
        var total = 0
        // Non-null only when built through the URI constructor, as
        // buildDeletionSDCardPermissionError does.
        val tracksUri: Uri?

        constructor(
            isSuccess: Boolean,
            isSDCardPermissionError: Boolean,
        ) {
            this.isSuccess = isSuccess
            this.isSDCardPermissionError = isSDCardPermissionError
            tracksUri = null
        }

        constructor(
            isSuccess: Boolean,
            isSDCardPermissionError: Boolean,
            totalDeleted: Int,
            total: Int,
        ) {
            this.isSuccess = isSuccess
            this.isSDCardPermissionError = isSDCardPermissionError
            this.totalDeleted = totalDeleted
            this.total = total
            tracksUri = null
        }

        constructor(
            isSuccess: Boolean,
            isSDCardPermissionError: Boolean,
            tracksUri: Uri,
        ) {
            this.isSuccess = isSuccess
            this.isSDCardPermissionError = isSDCardPermissionError
            this.tracksUri = tracksUri
        }

        companion object {
            fun buildDeletionError(): DeletionResult = DeletionResult(false, false)

            fun buildDeletionSDCardPermissionError(tracksUri: Uri): DeletionResult {
                return DeletionResult(
                    false,
                    true,
                    tracksUri,
                )
            }

            /**
             * Success comes straight from isSuccess and the SD card flag is always false, so
             * (false, 2, 5) yields a failed result with 2 of 5 deleted.
             */
            fun buildDeletionSuccess(
                isSuccess: Boolean,
                totalDeleted: Int,
                total: Int,
            ): DeletionResult {
                return DeletionResult(
                    isSuccess,
                    false,
                    totalDeleted,
                    total,
                )
            }
        }
    }
}
