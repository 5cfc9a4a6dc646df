/*
 * Fetches one exercise's info from the shared ExerciseInfoRepository and turns its resource names
 * into Android resource ids. It publishes the result in two LiveData: exercise details in results
 * and video availability in suggestions. Both are set with value, so loadExercise must run on the
 * main thread.
 */
package app.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.di2.ComponentProviders
import exercise.ExerciseData
import exercise.GetVideoResult

/**
 * Looks up an exercise's instructions in the exercise info database by its key.
 */
class SearchViewModel(application: Application) : AndroidViewModel(application) {
    val suggestions = MutableLiveData<GetVideoResult>()
    private val results = MutableLiveData<ExerciseData?>()

    fun getResults(): LiveData<ExerciseData?> = results

    fun loadExercise(exerciseKey: String) {
        // A key with no entry gives null info, so results gets null and suggestions gets a null
        // URI and false.
        val info = ComponentProviders.globalComponentProvider().exerciseInfoRepository().findExerciseInfo(exerciseKey)
        val resources = getApplication<Application>().resources
        val packageName = getApplication<Application>().packageName
        // Keys without a string resource are left out.
        val stringIds = { keys: List<String> ->
            keys.map { resources.getIdentifier(it, "string", packageName) }.filter { it != 0 }
        }
        results.value = info?.let {
            // The video flag is true when a video name exists and null, not false, when none does.
            ExerciseData(
                it.imageurl,
                if (it.videores != null) true else null,
                stringIds(it.primarytargets),
                stringIds(it.secondarytargets),
                stringIds(it.equipment)
            )
        }
        // getIdentifier returns 0 for an unknown name. A videores with no matching raw resource
        // still yields a URI, but the availability flag is false.
        val videoId = info?.videores?.let { resources.getIdentifier(it, "raw", packageName) } ?: 0
        suggestions.value = GetVideoResult(
            info?.videores?.let { "android.resource://$packageName/raw/$it" },
            videoId != 0
        )
    }
}
