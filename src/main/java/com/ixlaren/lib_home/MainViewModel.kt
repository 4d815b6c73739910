/*
 * Exposes every stored download record as paged LiveData, loading 20 rows at a time without
 * placeholders. invalidateData forces the list to be rebuilt.
 */
package com.ixlaren.lib_home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.paging.Config
import androidx.paging.toLiveData
import com.ixlaren.lib_room.dao.DownloadImageDb

class MainViewModel(context: Context):ViewModel() {

    private val downloadImageDao =  DownloadImageDb.getInstance().imageDao

    val pagedList = downloadImageDao.getAllImages().toLiveData(Config(pageSize = 20, prefetchDistance = 10, enablePlaceholders = false, initialLoadSizeHint = 20))

    fun invalidateData(){
        // Invalidating the current source makes the paged list create a fresh one and reload.
        // Nothing happens before the first list has been emitted.
        pagedList.value?.dataSource?.invalidate()
    }
}
