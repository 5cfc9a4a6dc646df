/*
 * Realm-stored record that groups an ordered list of ExerciseSpec entries under a type string,
 * identified by a string primary key.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

public class ExerciseBlock : RealmObject {
    @PrimaryKey
    public var _id: String = ""

    public var type: String = ""

    public var exercises: RealmList<ExerciseSpec> = realmListOf()
}
