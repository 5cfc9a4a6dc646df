/*
 * Keeps a profile's weight unit and the workout set data in step, inside Realm write transactions.
 * saveProfile loads the profile and opens a write in which mergeProfile gives every set data entry
 * lacking a unit the chosen one and marks its set; resetSetData undoes this for marked sets and
 * clears the profile's unit.
 */
package app.unit

import units.WeightUnit
import app.workout.exercise.ProfileLoader
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.types.RealmInstant
import sp.repcount.database.model.Profile
import sp.repcount.database.model.Workout

class ProfileRepairer {
    fun resetSetData(
        profile: Profile,
        realm: MutableRealm,
    ) {
        profile.weightUnit = null
        realm.query(Workout::class).find().forEach { workout ->
            workout.workoutSetList.filter { it.canResetWeightUnit }.forEach { it ->
                workout.lastModified = RealmInstant.now()
                it.weightUnit = null
                // Clearing the flag makes a repeated reset skip this set.
                it.canResetWeightUnit = false
                it.setDataList.forEach {
                    it.weightUnitType = null
                }
            }
        }
    }

    suspend fun saveProfile(weightUnitType: WeightUnit?, logger: Realm) {
        val profile = ProfileLoader.loadProfile(logger)
        logger.write {
            mergeProfile(profile, weightUnitType, this)
        }
    }

    fun mergeProfile(
        profile: Profile,
        weightUnitType: WeightUnit?,
        mutableRealm: MutableRealm,
    ) {
        // Only the live copy from this transaction can be edited; if the profile no longer exists,
        // nothing is changed.
        val latestProfile = mutableRealm.findLatest(profile)
        latestProfile ?: return
        mutableRealm.query(Workout::class).find()
            .forEach { workout ->
                workout.workoutSetList.forEach { set ->
                    set.setDataList.filter { it.weightUnitType == null }.forEach {
                        // This flag lets resetSetData later find exactly the sets filled in here.
                        set.canResetWeightUnit = true
                        workout.lastModified = RealmInstant.now()
                        it.weightUnitType = weightUnitType
                    }
                }
            }
        latestProfile.weightUnit = weightUnitType
    }
}
