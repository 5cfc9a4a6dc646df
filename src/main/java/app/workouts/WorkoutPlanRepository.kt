package app.workouts

import app.logging.Logger
import app.objects.QueryResult
import app.realm.MutableRealm
import io.realm.kotlin.types.RealmInstant
import sp.repcount.database.model.Routine
import sp.repcount.database.model.WorkoutPlan

class WorkoutPlanRepository {

    suspend fun setPlanNotes(notes: String, planIdentity: String, realm: MutableRealm) {
        realm.write {
            // A missing plan gives null and the write changes nothing; an identity matching
            // another type throws ClassCastException.
            val plan = findPlanByIdentity(planIdentity, realm) as WorkoutPlan?
            plan?.notes = notes
            plan?.updatedAt = RealmInstant.now()
        }
    }

    suspend fun markPlanResetState(planIdentity: String, realm: MutableRealm) {
        realm.write {
            val plan = findPlanByIdentity(planIdentity, realm) as WorkoutPlan?
            plan?.markForReset()
            plan?.updatedAt = RealmInstant.now()
        }
    }

    suspend fun renamePlan(title: String, planIdentity: String, realm: MutableRealm) {
        realm.write {
            val plan = findPlanByIdentity(planIdentity, realm) as WorkoutPlan?
            plan?.title = title
            plan?.updatedAt = RealmInstant.now()
        }
    }

    suspend fun appendRoutine(workoutIdentity: String, planIdentity: String, realm: MutableRealm) {
        realm.write {
            val plan: WorkoutPlan? = findPlanByIdentity(planIdentity, realm) as WorkoutPlan?
            val wrkt: Routine? = findPlanByIdentity(workoutIdentity, realm) as Routine?
            if (wrkt != null) {
                // The routine is added only when found, but updatedAt is still bumped.
                plan?.workoutList?.add(wrkt)
            }
            plan?.updatedAt = RealmInstant.now()
        }
    }

    suspend fun removeRoutine(workoutIdentity: String, planIdentity: String, realm: MutableRealm) {
        realm.write {
            val plan = findPlanByIdentity(planIdentity, realm) as WorkoutPlan?
            val workout = findPlanByIdentity(workoutIdentity, realm) as Routine?
            plan?.workoutList?.remove(workout)
            plan?.updatedAt = RealmInstant.now()
        }
    }

    suspend fun createWorkoutPlan(realm: MutableRealm): WorkoutPlan {
        // The object returned by copyToRealm is handed back, not the unmanaged instance passed in.
        lateinit var routineGroup: WorkoutPlan
        realm.write {
            routineGroup = copyToRealm(WorkoutPlan())
        }
        return routineGroup
    }

    suspend fun addRoutineCopy(workoutIdentity: String, planIdentity: String, scope: MutableRealm) {
        if (Logger.count() != 0) {
            Logger.log("Copy doesn't really work yet")
        }
        scope.write {
            val wrkPan: WorkoutPlan? = findPlanByIdentity(planIdentity, scope) as WorkoutPlan?
            val wkt = findPlanByIdentity(workoutIdentity, scope)
            // An unknown routine identity throws here and ends the write block before anything is
            // added.
            val workoutToCopyRealm: Routine = wkt!! as Routine
            val workoutToCopyRealmCopy: Routine = copyRoutine(workoutToCopyRealm)
            wrkPan?.workoutList?.add(workoutToCopyRealmCopy)
        }
    }

    // Returns the routine unchanged; no real copy is made yet.
    private fun copyRoutine(routine: Routine): Routine {
        return routine
    }

    fun findPlanByIdentity(identity: String, realm: MutableRealm): Any? {
        // The identity sits inside single quotes, so escaping keeps a quote in it from ending the
        // literal.
        return realm.query(Any::class, "identity == '" + escapeQueryString(identity) + "'")
            .first()
            .findObject() as QueryResult?
    }

    private fun escapeQueryString(value: String): String {
        // Backslashes are doubled first; otherwise the backslash added before each quote would be
        // doubled too. Example: a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'")
    }
}
