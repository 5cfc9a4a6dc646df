package viewmodels

import adapters.TargetTypeAdapter
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.di2.ComponentProviders
import app.realm.facade.RealmUtils2
import kotlinx.coroutines.launch
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Routine
import sp.repcount.database.model.Workout

/**
 * The targets (placeholder types) a workout can take its hints from: the exercise's last sets
 * always, the routine's last workout when there is a routine, and a template workout when there
 * is one.
 */
class TargetViewModel(application: Application) : AndroidViewModel(application) {

    private val realm = RealmUtils2.getDefaultRealm("TargetViewModel")

    private val mutableTargets = MutableLiveData<List<TargetTypeAdapter.TargetTypeItem>>()
    val targets: LiveData<List<TargetTypeAdapter.TargetTypeItem>> = mutableTargets

    private var repeatedWorkout: Workout? = null

    /**
     * The target chosen for the workout that repeats [loadTargets]'s workout.
     */
    var selectedTarget: PlaceholderType = PlaceholderType.BY_WORKOUT
        private set

    /**
     * The workout whose own target is shown; a selection is saved to it at once.
     */
    var workoutId: String? = null
        set(value) {
            field = value
            findWorkout(value)?.let { publish(it.template, it.routine, PlaceholderType.fromType(it.placeholderType)) }
        }

    /**
     * Shows the targets for a new workout that repeats the workout [workoutId].
     */
    fun loadTargets(workoutId: String) {
        val workout = findWorkout(workoutId) ?: return
        repeatedWorkout = workout
        publish(workout, workout.routine, selectedTarget)
    }

    fun selectTarget(targetType: PlaceholderType) {
        selectedTarget = targetType
        repeatedWorkout?.let { publish(it, it.routine, targetType) }
    }

    fun setTargetType(targetType: PlaceholderType) {
        val workout = findWorkout(workoutId) ?: return
        viewModelScope.launch {
            ComponentProviders.globalComponentProvider().workoutEditor().setWorkoutType(workout, targetType, realm)
            publish(workout.template, workout.routine, targetType)
        }
    }

    private fun findWorkout(identity: String?): Workout? =
        identity?.let { realm.query(Workout::class, "identity == $0", it).first().find() }

    private fun publish(template: Workout?, routine: Routine?, selected: PlaceholderType?) {
        val context = getApplication<Application>()
        val items = mutableListOf<TargetTypeAdapter.TargetTypeItem>()
        if (template != null) {
            items.add(item(PlaceholderType.BY_WORKOUT, PlaceholderType.getWorkoutDescription(context, template), selected))
        }
        if (routine != null) {
            items.add(item(PlaceholderType.BY_ROUTINE, PlaceholderType.getRoutineDescription(context, routine.name), selected))
        }
        items.add(item(PlaceholderType.BY_EXERCISE, PlaceholderType.getExerciseDescription(context), selected))
        mutableTargets.value = items
    }

    private fun item(type: PlaceholderType, description: String, selected: PlaceholderType?) =
        TargetTypeAdapter.TargetTypeItem(
            PlaceholderType.getPlaceholderTitle(getApplication(), type),
            description,
            type,
            type == selected
        )
}
