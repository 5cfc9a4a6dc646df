package app.backup

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.G_2
import androidx.lifecycle.viewModelScope
import app.config.ConsumableEvent
import app.di2.ComponentProviders
import app.init.SyncListener
import kotlinx.coroutines.launch
import java.io.File

class ExportViewModel(application: Application) : AndroidViewModel(application) {
    val statusLiveData = G_2<String>()
    val fileResult = G_2<ConsumableEvent<File?>>()
    val errorLiveData = G_2<String?>()
    val progressLiveData = G_2<Pair<Int, Int>>()

    private val exporter = ComponentProviders.getGlobalComponentProvider().invoke().backupExporterFactory().invoke()


    fun startExport() {
        // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared. Exceptions
        // from exportCsv are not caught here.
        viewModelScope.launch {
            val file = exporter.exportCsv(object : SyncListener {
                override fun onProgress(current: Int, total: Int) {
                    progressLiveData.n(Pair(current, total))
                }
            })
            // Progress resets to (0, 0) once the export finishes and before the file is published.
            progressLiveData.n(Pair(0, 0))
            fileResult.n(ConsumableEvent(file))
        }

    }
}
