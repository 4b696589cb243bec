package com.amazon.mp3.catalog.fragment.datasource.repository

import android.content.Context
import com.amazon.mp3.catalog.fragment.datasource.dao.AmplifyPageModelDAO
import com.amazon.mp3.catalog.fragment.datasource.dao.NowPlayingModelDAO

/**
 * Editable Data Repository for playqueue, backed by either the cloud queue DAO or the
 * now playing DAO.
 */
class PlayQueueDataRepository constructor(
    context: Context,
    isSequencerCloudQueue: Boolean,
    isCarModePage: Boolean = false
) : EditablePageDataRepository(
    if (isSequencerCloudQueue) {
        /**
         * The car-mode flag goes to whichever DAO is chosen, so either queue source can serve the
         * car-mode page.
         */
        AmplifyPageModelDAO(isCarModePage)
    } else {
        NowPlayingModelDAO(context, isCarModePage)
    }
)
