/*
 * Drives a paginated list of followed artists and stops pagination once no next-page token
 * remains, while still allowing the first page to load. It also exposes whether the library holds
 * no artists. The empty check runs on the IO dispatcher and its result is posted to LiveData.
 */
package com.amazon.mp3.detailpages.artist

import android.app.Application
import android.content.ContentResolver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.amazon.mp3.catalog.fragment.datasource.repository.PageDataRepository
import com.amazon.mp3.catalog.fragment.viewmodel.BaseAndroidViewModel
import com.amazon.mp3.library.util.isLibraryArtistsEmpty
import com.amazon.music.views.library.models.PageGridViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils

class LibraryFollowedArtistViewModel(
    application: Application,
    pageDataRepo: PageDataRepository,
    usePagination: Boolean
) : BaseAndroidViewModel(application, pageDataRepo, usePagination) {

    companion object

    private val _isLibraryArtistsEmptyLiveData = MutableLiveData<Boolean>()
    val isLibraryArtistsEmptyLiveData: LiveData<Boolean> = _isLibraryArtistsEmptyLiveData

    /**
     * Treats a null index the same as index 0.
     */
    private fun isFirstPage(pageIndex: Int?): Boolean {
        return pageIndex == null || pageIndex == 0
    }

    override fun fetchMorePage(pageIndex: Int, pageSize: Int) {
        val pageModel = pageData.value
        val currentIndex = pageModel?.pageIndex
        val nextToken = pageModel?.nextPageToken

        // Without a next page token only the first page may still be fetched.
        if (StringUtils.isEmpty(nextToken) && !isFirstPage(pageIndex)) {
            return
        }
        super.fetchMorePage(pageIndex, pageSize)
    }


    /**
     * Returns the Job so a caller can wait for or cancel the check; postValue is used because the
     * result is produced off the main thread.
     */
    fun updateLibraryArtistsEmptyLiveDataValue(contentResolver: ContentResolver?): Job =
        viewModelScope.launch(Dispatchers.IO) {
        _isLibraryArtistsEmptyLiveData.postValue(isLibraryArtistsEmpty(contentResolver))
    }
}
