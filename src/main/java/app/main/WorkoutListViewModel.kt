/*
 * Drives a list of active workouts sorted by start, newest first. A coroutine started in init
 * watches that query and sets emptyWorkoutsState. loadWorkouts builds a separate LiveData for the
 * list itself. updateDateLabel turns a workout's start into a capitalized relative date in
 * dateLabel. Dependencies default to the global component provider.
 */
package app.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.auth.FirebaseAuthHandler
import app.config.DateFormatter
import app.di2.ComponentProviders
import app.exercise.categories.WorkoutQueries
import logging.Logger as AppLogger
import preferences.UserDefaultsManager
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.Sort
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import sp.repcount.database.model.Workout
import java.util.Date
import app.realm.facade.RealmUtils2

class WorkoutListViewModel(
    private val dateUtil: DateFormatter =
        DateFormatter(),
    private val userDefaultsManager: UserDefaultsManager =
        ComponentProviders.globalComponentProvider().preferences,
    private val firebaseAuthHandler: FirebaseAuthHandler =
        ComponentProviders.globalComponentProvider().firebaseAuthHandler(),

    private val workoutRepository: WorkoutQueries =
        ComponentProviders.globalComponentProvider().workoutQueries()
) : ViewModel() {
    private val realm = RealmUtils2.getDefaultRealm("InjectableViewModel")

    /**
     * Collected only in init; loadWorkouts builds its own query instead of reusing this one.
     */
    private val workoutResults: RealmQuery<Workout> =
        workoutRepository.queryActiveWorkouts(realm).sort("start", Sort.DESCENDING)

    lateinit var listData: LiveData<ResultsChange<Workout>>

    val emptyWorkoutsState: MutableLiveData<Boolean> = MutableLiveData()

    val dateLabel: MutableLiveData<String> = MutableLiveData()

    init {
        viewModelScope.launch {
            // collectLatest cancels unfinished work for an older result when a newer one arrives;
            // this block does not suspend, so each emission is handled in full.
            workoutResults.asFlow().collectLatest { holder ->
                if (realm.isClosed()) {
                    return@collectLatest
                }
                if (AppLogger.loggerCount != 0) {
                    AppLogger.log("Flow collected ${holder.list.size}")
                }

                // The first branch runs only when signed in and there is no sync-completed value.
                // Example: workouts with 0 and 3 sets give true; all set lists empty give false.
                if (firebaseAuthHandler.isSignedIn && userDefaultsManager.lastSyncedCompletedLiveData?.value == null) {
                    val state =
                        holder.list.any { it.workoutSetList.isNotEmpty() }
                    // setValue needs the main thread, which viewModelScope's main dispatcher
                    // provides.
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

    private fun formatWorkoutDate(workout: Workout?): String {
        val now = Date()
        return when (workout) {
            // With no workout, the current time is formatted relative to itself.
            null -> dateUtil.formatDateRelativeTo(now, now)
            else -> dateUtil.formatDateRelativeTo(workout.start?.let { Date(it.epochSeconds * 1000) }, now)
        }.let { it.replaceFirstChar { it.uppercase() } }
    }

    fun loadWorkouts() {
        listData = (
            workoutRepository.queryActiveWorkouts(realm).sort("start", Sort.DESCENDING)
        ).asFlow().asLiveData()
    }

    fun updateDateLabel(workout: Workout?) {
        // Must be called on the main thread because setValue is used.
        dateLabel.setValue(formatWorkoutDate(workout))
    }
}
