/*
 * Holds the UI state for a CSV export and starts the export in the view model's coroutine scope.
 * Progress callbacks post (current, total) pairs, and on completion progress is reset to (0, 0)
 * before the resulting file is posted once as a ConsumableEvent.
 */
package app.backup

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config.ConsumableEvent
import app.di2.ComponentProviders
import app.init.SyncListener
import kotlinx.coroutines.launch
import java.io.File

class ExportViewModel(application: Application) : AndroidViewModel(application) {
    val statusLiveData = MutableLiveData<String>()
    val fileResult = MutableLiveData<ConsumableEvent<File?>>()
    val errorLiveData = MutableLiveData<String?>()
    val progressLiveData = MutableLiveData<Pair<Int, Int>>()

    private val exporter = ComponentProviders.globalComponentProvider().backupExporter()


    fun startExport() {
        viewModelScope.launch {
            val file = exporter.exportCsv(object : SyncListener {
                override fun onProgress(current: Int, total: Int) {
                    // postValue is used because the listener may be called from the IO thread that
                    // runs the export.
                    progressLiveData.postValue(Pair(current, total))
                }
            })
            progressLiveData.postValue(Pair(0, 0))
            fileResult.postValue(ConsumableEvent(file))
        }

    }
}
