package app.workouts

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.types.RealmInstant
import sp.repcount.database.model.Routine
import sp.repcount.database.model.WorkoutPlan

class WorkoutPlanRepository {

    suspend fun setPlanNotes(notes: String, planIdentity: String, realm: Realm) {
        realm.write {
            // A missing plan gives null and the write changes nothing; an identity matching
            // another type throws ClassCastException.
            val plan = findPlanByIdentity(planIdentity, this) as WorkoutPlan?
            plan?.notes = notes
            plan?.lastModified = RealmInstant.now()
        }
    }

    suspend fun markPlanResetState(planIdentity: String, realm: Realm) {
        realm.write {
            val plan = findPlanByIdentity(planIdentity, this) as WorkoutPlan?
            plan?.markRemoved()
            plan?.lastModified = RealmInstant.now()
        }
    }

    suspend fun renamePlan(title: String, planIdentity: String, realm: Realm) {
        realm.write {
            val plan = findPlanByIdentity(planIdentity, this) as WorkoutPlan?
            plan?.title = title
            plan?.lastModified = RealmInstant.now()
        }
    }

    suspend fun appendRoutine(workoutIdentity: String, planIdentity: String, realm: Realm) {
        realm.write {
            val plan: WorkoutPlan? = findPlanByIdentity(planIdentity, this) as WorkoutPlan?
            val wrkt: Routine? = findPlanByIdentity(workoutIdentity, this) as Routine?
            if (wrkt != null) {
                // The routine is added only when found, but lastModified is still bumped.
                plan?.routineList?.add(wrkt)
            }
            plan?.lastModified = RealmInstant.now()
        }
    }

    suspend fun removeRoutine(workoutIdentity: String, planIdentity: String, realm: Realm) {
        realm.write {
            val plan = findPlanByIdentity(planIdentity, this) as WorkoutPlan?
            val workout = findPlanByIdentity(workoutIdentity, this) as Routine?
            plan?.routineList?.remove(workout)
            plan?.lastModified = RealmInstant.now()
        }
    }

    suspend fun createWorkoutPlan(realm: Realm): WorkoutPlan {
        // What the write returns (a frozen copy of the object copyToRealm made) is handed back, not the
        // live object of the write, which is closed and bound to the write's thread.
        lateinit var routineGroup: WorkoutPlan
        routineGroup = realm.write {
            copyToRealm(WorkoutPlan())
        }
        return routineGroup
    }

    suspend fun addRoutineCopy(workoutIdentity: String, planIdentity: String, scope: Realm) {
        scope.write {
            val wrkPan: WorkoutPlan? = findPlanByIdentity(planIdentity, this) as WorkoutPlan?
            val wkt = findPlanByIdentity(workoutIdentity, this)
            // An unknown routine identity throws here and ends the write block before anything is
            // added.
            val workoutToCopyRealm: Routine = wkt!! as Routine
            val workoutToCopyRealmCopy: Routine = copyRoutine(workoutToCopyRealm, this)
            wrkPan?.routineList?.add(workoutToCopyRealmCopy)
        }
    }

    // A new routine (its own identity) with the routine's name, notes, target and exercises.
    private fun copyRoutine(routine: Routine, realm: MutableRealm): Routine {
        return Routine().apply { updateFromRemote(routine, realm) }
    }

    fun findPlanByIdentity(identity: String, realm: TypedRealm): Any? {
        // Plans and routines both carry a unique identity, so the plan is looked up first and then
        // the routine.
        return realm.query(WorkoutPlan::class, "identity == $0", identity).first().find()
            ?: realm.query(Routine::class, "identity == $0", identity).first().find()
    }

    private fun escapeQueryString(value: String): String {
        // Backslashes are doubled first; otherwise the backslash added before each quote would be
        // doubled too. Example: a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'")
    }
}
