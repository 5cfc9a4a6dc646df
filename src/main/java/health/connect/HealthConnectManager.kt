/*
 * Bridges the app's workouts to Health Connect by writing each workout's bodyweight as a
 * WeightRecord and each finished workout as an ExerciseSessionRecord. Every path that touches the
 * client first checks that the SDK is available, so the lazily created client is built only when
 * Health Connect can be used. Writes also need the matching write permission, which callers
 * request through createPermissionContract and can check through ensureClientReady. The
 * single-workout save methods wrap their list versions, and each list is sent in one insertRecords
 * call.
 */
package health.connect

import android.content.Context
import androidx.activity.result.contract.ActivityResultContract
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Mass
import app.ui.extensions.toEpochMillis
import healthconnect.InstallState
import units.BodyweightEstimate
import units.WeightUnit
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.flow.MutableStateFlow
import sp.repcount.database.model.Workout

class HealthConnectManager(private val context: Context) {
    /**
     * Created on first access rather than at construction, so building the manager never calls
     * getOrCreate; the shown paths reach it only after getSdkStatus reports SDK_AVAILABLE.
     */
    private val lazyClient: Lazy<HealthConnectClient> = lazy {
        HealthConnectClient.getOrCreate(context)
    }

    /**
     * Within this class it is set only once, from the constructor, so it reflects availability at
     * construction time.
     */
    val installState: MutableStateFlow<InstallState> = MutableStateFlow(InstallState.NOT_INSTALLED)

    private val client get() = lazyClient.value

    init {
        refreshInstallState()
    }

    private fun refreshInstallState() {
        installState.value = if (HealthConnectClient.getSdkStatus(context) == HealthConnectClient.SDK_AVAILABLE) {
            InstallState.INSTALLED
        } else {
            InstallState.NOT_INSTALLED
        }
    }

    /**
     * Returns false without touching the client when the SDK is not available, which keeps the
     * lazy client uncreated.
     */
    private suspend fun hasWritePermission(): Boolean {
        if (HealthConnectClient.getSdkStatus(context) != HealthConnectClient.SDK_AVAILABLE) return false
        val granted = client.permissionController.getGrantedPermissions()
        return HealthPermission.getWritePermission(WeightRecord::class) in granted
    }

    /**
     * Same check as hasWritePermission but for exercise sessions, so weight and session writes are
     * gated separately.
     */
    private suspend fun hasSessionWritePermission(): Boolean {
        if (HealthConnectClient.getSdkStatus(context) != HealthConnectClient.SDK_AVAILABLE) return false
        val granted = client.permissionController.getGrantedPermissions()
        return HealthPermission.getWritePermission(ExerciseSessionRecord::class) in granted
    }

    /**
     * Returns the currently granted Health Connect permissions, or an empty set when the SDK is
     * not available, so callers can treat both cases as missing permissions.
     */
    suspend fun ensureClientReady(): Set<String> {
        if (HealthConnectClient.getSdkStatus(context) != HealthConnectClient.SDK_AVAILABLE) {
            return emptySet()
        }

        return client.permissionController.getGrantedPermissions()
    }

    /**
     * The contract takes the permission strings to request and yields the set the user granted.
     */
    fun createPermissionContract(): ActivityResultContract<Set<String>, Set<String>> {
        return PermissionController.createRequestPermissionResultContract()
    }

    suspend fun saveWorkout(workout: Workout, weightUnit: WeightUnit) {
        saveWorkouts(listOf(workout), weightUnit)
    }

    /**
     * A missing weight write permission makes the whole call return without writing anything.
     */
    suspend fun saveWorkouts(workouts: List<Workout>, weightUnit: WeightUnit) {
        if (!hasWritePermission()) return

        val records = buildList {
            // Workouts without a weight produce no record.
            workouts.forEach { workout ->
                workout.weight?.let { weight ->
                    val unit = WeightUnit.fromValue(workout.weightUnit) ?: weightUnit
                    val bodyWeight = BodyweightEstimate(weight, unit)
                    val mass = when (unit) {
                        WeightUnit.Kg -> Mass.kilograms(bodyWeight.valueIn(WeightUnit.Kg).toDouble())
                        WeightUnit.Lbs -> Mass.pounds(bodyWeight.valueIn(WeightUnit.Lbs).toDouble())
                    }
                    // Weights below zero or above 1000 kg are skipped
                    if (!(mass.inKilograms < 0.0) &&
                        mass <= Mass.kilograms(1000.0)
                    ) {
                        // The client record id and a version taken from lastModified let a later
                        // save of the same workout carry a newer version than the earlier write.
                        val metadata = Metadata.manualEntry(
                            clientRecordId = RecordIds.weightRecordId(workout),
                            clientRecordVersion = workout.lastModified.toEpochMillis()
                        )
                        // Timestamped at the workout start with a UTC offset, so the local zone is
                        // not recorded.
                        add(
                            WeightRecord(
                                Instant.ofEpochMilli(workout.start.toEpochMillis()),
                                ZoneOffset.UTC,
                                mass,
                                metadata
                            )
                        )
                    }
                }
            }
        }

        client.insertRecords(records)
    }

    suspend fun saveWorkoutRecord(workout: Workout) {
        saveWorkoutRecords(listOf(workout))
    }

    suspend fun saveWorkoutRecords(workouts: List<Workout>) {
        if (!hasSessionWritePermission()) return

        val records = buildList {
            workouts.forEach { workout ->
                val start = Instant.ofEpochMilli(workout.start.toEpochMillis())
                // An end at or before the start is replaced by a one-minute session
                val end = workout.end?.let { Instant.ofEpochMilli(it.toEpochMillis()) }?.let { endInstant ->
                    if (!endInstant.isAfter(start)) {
                        // For example, a start of 10:00:00 with an end of 09:50:00 becomes
                        // 10:00:00 to 10:01:00. An end equal to the start is treated the same way.
                        start.plusMillis(60000L)
                    } else {
                        endInstant
                    }
                }
                // Workouts with no end produce no session record.
                if (end != null) {
                    val metadata = Metadata.manualEntry(
                        clientRecordId = RecordIds.sessionRecordId(workout),
                        clientRecordVersion = workout.lastModified.toEpochMillis()
                    )
                    // Start and end both use the UTC offset, and the workout title becomes the
                    // session title.
                    add(
                        ExerciseSessionRecord(
                            startTime = start,
                            startZoneOffset = ZoneOffset.UTC,
                            endTime = end,
                            endZoneOffset = ZoneOffset.UTC,
                            exerciseType = 81,
                            title = workout.title,
                            metadata = metadata
                        )
                    )
                }
            }
        }

        client.insertRecords(records)
    }
}
