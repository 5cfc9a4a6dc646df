/*
 * Holds a persisted exercise category with a name, an optional translation key, a removal flag,
 * its exercises and a modification time. Two independent random UUIDs exist: identity is the Realm
 * primary key and goes into toRef, while id is read and written through getPrimaryKey and
 * setPrimaryKey and decides equality and hashing.
 */
package sp.repcount.database.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.UUID
import sp.repcount.database.model.ref.ExerciseCategoryRef

@Suppress("RedundantVisibilityModifier")
public open class ExerciseCategory() : RealmObject {
    /**
     * Generated apart from identity, so the two values differ unless setPrimaryKey assigns one.
     */
    private var id: String = UUID.randomUUID().toString()
    @PrimaryKey
    public var identity: String = UUID.randomUUID().toString()
    public var name: String = ""
    public var removed: Boolean = false
    public var exerciseList: RealmList<Exercise> = realmListOf<Exercise>()
    public var translationKey: String? = null
    public var lastModified: RealmInstant = RealmInstant.now()
    public fun getPrimaryKey() : String {
        return id
    }
    public fun setPrimaryKey(value: String) {
        id = value
    }
    /**
     * The reference carries identity and name, not id.
     */
    public fun toRef() : ExerciseCategoryRef{
        return ExerciseCategoryRef(identity, name)
    }
    /**
     * Only sets the flag; the object stays stored.
     */
    public fun markRemoved() {
        removed = true
    }
    public var userId: String? = null

    // Equality only considers id, name and translationKey.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as ExerciseCategory
        if (id != other.id) return false
        if (name != other.name) return false
        return translationKey == other.translationKey
    }

    /**
     * Combines the same three fields as equals, so equal objects hash alike; a null translationKey
     * adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (translationKey?.hashCode() ?: 0)
        return result
    }
}
