package app.main

import androidx.lifecycle.G_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.auth.FirebaseAuthHandler
import app.config.DateFormatter
import app.di2.ComponentProviders
import app.exercise.categories.WorkoutQueries
import app.logging.AppLogger
import app.prefs.UserDefaultsManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import sp.repcount.database.model.Workout
import java.util.Date
import app.realm.facade.RealmUtils2

/**
 * Each dependency defaults to the global component provider, so callers may pass none or override
 * any.
 */
class WorkoutListViewModel(
    private val dateUtil: DateFormatter =
        ComponentProviders.getGlobalComponentProvider().invoke().dateFormatterProvider().invoke(),
    private val userDefaultsManager: UserDefaultsManager =
        ComponentProviders.getGlobalComponentProvider().invoke().userDefaultsManager(),
    private val firebaseAuthHandler: FirebaseAuthHandler =
        ComponentProviders.getGlobalComponentProvider().invoke().firebaseAuthHandlerProvider().invoke(),

    private val workoutRepository: WorkoutQueries =
        ComponentProviders.getGlobalComponentProvider().invoke().workoutRepositoryProvider().invoke()
) : ViewModel() {
    private val logger = RealmUtils2.getDefaultRealm("InjectableViewModel")

    /**
     * Ordered by "start" descending. It is collected in init only to drive emptyWorkoutsState.
     */
    private val workoutResults: r8.b_2<Workout> =
        workoutRepository.queryActiveWorkouts(logger).H("start", r8.f_2.DESCENDING)

    /**
     * Set only by loadWorkouts, from its own query separate from workoutResults.
     */
    lateinit var listData: LiveData<p8.k_2<Workout>>

    val emptyWorkoutsState: G_2<Boolean> = G_2()

    val dateLabel: G_2<String> = G_2()

    init {
        viewModelScope.launch {
            r8.a_2.a_3.a(workoutResults, null, 1, null).collectLatest { holder ->
                if (logger.isClosed()) {
                    return@collectLatest
                }
                // Logs only when at least one logger is registered.
                if (AppLogger.loggerCount != 0) {
                    AppLogger.log("Flow collected ${holder.list.size}")
                }

                // True only for a signed-in user who has never synced and has some workout with
                // sets. Every other case yields false.
                if (firebaseAuthHandler.isSignedIn() && userDefaultsManager.lastSyncTime() == null) {
                    val state =
                        holder.list.any { it.workoutSetList.isNotEmpty() }
                    emptyWorkoutsState.setValue(state)
                } else {
                    emptyWorkoutsState.setValue(false)
                }
            }
        }

    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * A null workout formats the current time against itself. A missing start passes null to the
     * formatter. Seconds become milliseconds, e.g. 90 s gives 90000 ms. The first character is
     * upper-cased.
     */
    private fun formatWorkoutDate(workout: Workout?): String {
        val now = Date()
        return when (workout) {
            null -> dateUtil.formatDateRelativeTo(now, now)
            else -> dateUtil.formatDateRelativeTo(workout.start?.let { Date(it.epochSeconds * 1000) }, now)
        }.let { it.replaceFirstChar { it.uppercase() } }
    }

    fun loadWorkouts() {
        listData = r8.a_2.a_3.a(
            workoutRepository.queryActiveWorkouts(logger).H("start", r8.f_2.DESCENDING), null, 1, null
        ).asLiveData()
    }

    fun updateDateLabel(workout: Workout?) {
        dateLabel.setValue(formatWorkoutDate(workout))
    }
}
