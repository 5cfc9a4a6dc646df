/*
 * Drives a settings screen that links the app to Health Connect. It reads the install state and
 * granted permissions from HealthConnectManager and folds them into one observable ConfigState.
 * When write access is granted, it also sends workouts from the last 31 days out of Realm.
 * checkPermissions refreshes the state before any sync and stops unless the result is Active. The
 * Realm opened at construction serves the refresh and the unit change, while each sync call opens
 * its own.
 */
package app.repcount.activities.settings.healthconnect

import androidx.compose.runtime.mutableStateOf
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.realm.facade.RealmUtils2
import app.ui.extensions.minusDays
import health.connect.HealthConnectManager
import healthconnect.InstallState
import io.realm.kotlin.types.RealmInstant
import kotlinx.coroutines.launch
import permission.PermissionState
import app.workout.exercise.ProfileLoader
import app.unit.ProfileRepairer
import units.WeightUnit
import app.exercise.categories.WorkoutQueries

class HealthConnectConfigViewModel(
    private val healthConnectManager: HealthConnectManager,
    private val unitModel: ProfileRepairer,
    private val workoutRepository: WorkoutQueries
) : ViewModel() {

    /**
     * Given to the screen to launch the Health Connect permission request.
     */
    val permissionContract = healthConnectManager.createPermissionContract()

    /**
     * Read and write permissions for ExerciseSessionRecord; their grant state becomes
     * workoutPermissions.
     */
    private val weightRecordKey = HealthPermission.getReadPermission(ExerciseSessionRecord::class)
    private val weightRecordAltKey = HealthPermission.getWritePermission(ExerciseSessionRecord::class)
    /**
     * Read and write permissions for WeightRecord; their grant state becomes
     * bodyweightPermissions, and holding either one makes refreshState check the profile's weight
     * unit.
     */
    private val bodyRecordKey = HealthPermission.getReadPermission(WeightRecord::class)
    private val bodyRecordAltKey = HealthPermission.getWritePermission(WeightRecord::class)

    private val realm = RealmUtils2.getDefaultRealm("HealthConnectConfigurationFragment")
    /**
     * All four permissions requested through the contract.
     */
    val requiredPermissions =
        setOf(weightRecordKey, weightRecordAltKey, bodyRecordKey, bodyRecordAltKey)

    sealed class ConfigState {
        object Initial : ConfigState()
        object NotInstalled : ConfigState()
        data class NoPermissions(val showWarning: Boolean) : ConfigState()
        data class Active(
            val workoutPermissions: PermissionState,
            val bodyweightPermissions: PermissionState,
            val showWeightUnitWarning: Boolean
        ) : ConfigState()
    }

    /**
     * Stays Initial until the refresh launched in init finishes; that first refresh never shows
     * the no-permission warning.
     */
    val state = mutableStateOf<ConfigState>(ConfigState.Initial)

    init {
        viewModelScope.launch {
            refreshState(showWarning = false)
        }
    }

    /**
     * Only a NoPermissions state is changed; in any other state this does nothing.
     */
    fun dismissWarning() {
        val currentState = state.value
        if (currentState is ConfigState.NoPermissions) {
            state.value = currentState.copy(showWarning = false)
        }
    }

    /**
     * Only an Active state is changed; in any other state this does nothing.
     */
    fun dismissWeightUnitWarning() {
        val currentState = state.value
        if (currentState is ConfigState.Active) {
            state.value = currentState.copy(showWeightUnitWarning = false)
        }
    }

    /**
     * Refreshes with the warning enabled, so an empty grant set now shows it.
     */
    fun checkPermissions() {
        viewModelScope.launch {
            refreshState(showWarning = true)

            if (state.value !is ConfigState.Active) {
                return@launch
            }

            // Asks for the granted set again rather than reading it back from the state.
            val permissions = healthConnectManager.ensureClientReady()
            // Write access to ExerciseSessionRecord sends workouts through saveWorkoutRecords, and
            // write access to WeightRecord sends them through saveWorkouts with the profile unit.
            // Each call starts its own coroutine, so neither waits for the other.
            if (permissions.contains(weightRecordAltKey)) {
                deleteWeightRecord()
            }
            if (permissions.contains(bodyRecordAltKey)) {
                insertWeightRecord()
            }
        }
    }

    fun changeWeightUnit(weightUnit: WeightUnit) {
        viewModelScope.launch {
            // Saves the unit first so that the insert below reads it from the profile.
            unitModel.saveProfile(weightUnit, realm)
            insertWeightRecord()
        }
    }

    fun insertWeightRecord() {
        viewModelScope.launch {
            val realm = RealmUtils2.getDefaultRealm("HealthConnectConfigurationViewModel")
            val weightUnit = ProfileLoader.loadProfile(realm).weightUnit
            // With no unit in the profile, nothing is sent.
            if (weightUnit == null) {
                return@launch
            }
            // Workouts of the last 31 days
            val workouts = workoutRepository.queryWorkoutsSince(
                realm,
                RealmInstant.now().minusDays(31),
            ).find()
            healthConnectManager.saveWorkouts(workouts, weightUnit)
        }
    }

    fun deleteWeightRecord() {
        viewModelScope.launch {
            val realm = RealmUtils2.getDefaultRealm("HealthConnectConfigurationViewModel")
            // Workouts of the last 31 days
            val workouts = workoutRepository.queryWorkoutsSince(
                realm,
                RealmInstant.now().minusDays(31),
            ).find()
            healthConnectManager.saveWorkoutRecords(workouts)
        }
    }

    private suspend fun refreshState(showWarning: Boolean) {
        // Any install state other than these two leaves the state as it was.
        when (healthConnectManager.installState.value) {
            InstallState.NOT_INSTALLED -> {
                state.value = ConfigState.NotInstalled
                return
            }

            InstallState.INSTALLED -> {
                val grantedPermissions = healthConnectManager.ensureClientReady()
                val weightPermissionState = PermissionState(
                    hasRead = grantedPermissions.contains(weightRecordKey),
                    hasWrite = grantedPermissions.contains(weightRecordAltKey),
                )
                val bodyweightPermissionState = PermissionState(
                    hasRead = grantedPermissions.contains(bodyRecordKey),
                    hasWrite = grantedPermissions.contains(bodyRecordAltKey),
                )

                // Any nonempty grant set gives Active, even one holding none of the four
                // permissions. For example, a grant of only WeightRecord read gives
                // workoutPermissions (false, false) and bodyweightPermissions (true, false); if
                // the profile then has no unit, the Active state carries the unit warning.
                state.value = if (grantedPermissions.isEmpty()) {
                    ConfigState.NoPermissions(showWarning = showWarning)
                } else {
                    var showWeightUnitWarning = false

                    // Bodyweight sync needs a weight unit in the profile
                    if (bodyweightPermissionState.hasRead || bodyweightPermissionState.hasWrite) {
                        val weightUnit = ProfileLoader.loadProfile(realm).weightUnit

                        if (weightUnit == null) {
                            showWeightUnitWarning = true
                        }
                    }

                    ConfigState.Active(
                        workoutPermissions = weightPermissionState,
                        bodyweightPermissions = bodyweightPermissionState,
                        showWeightUnitWarning = showWeightUnitWarning
                    )
                }
            }
        }
    }
}
