/*
 * Realm-stored workout plan with optional title, notes and spec id plus a list of routines, keyed
 * by a random UUID string.
 */
package sp.repcount.database.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.UUID
import org.mongodb.kbson.BsonObjectId

open class WorkoutPlan : RealmObject {
    /**
     * Defaults to the moment the object is constructed.
     */
    public open var lastModified: RealmInstant = RealmInstant.now()

    @PrimaryKey
    public var identity: String = UUID.randomUUID().toString()

    public open var removed: Boolean = false

    public var notes: String? = null

    public var title: String? = null

    public var workoutPlanSpecId: BsonObjectId? = null

    public var routineList: RealmList<Routine> = realmListOf()

    // Flags the plan as removed instead of deleting it
    public open fun markRemoved() {
        removed = true
    }
}
