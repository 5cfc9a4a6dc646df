package app.workout.exercise

import io.realm.kotlin.TypedRealm
import sp.repcount.database.model.Profile

/**
 * Loads the Profile from the database.
 */
abstract class ProfileLoader {
    /**
     * Named companion, so Java calls ProfileLoader.ProfileFactory.loadProfile. A fallback
     * Profile() is not written to the database here.
     */
    companion object ProfileFactory {
        /**
         * Load the Profile object from the database.
         *
         * @param realm Database to load from
         * @return the Profile object if found, or a new Profile object if none is
         *         found
         */
        fun loadProfile(realm: TypedRealm): Profile = realm.query(Profile::class).find().firstOrNull() ?: Profile()
    }
}
