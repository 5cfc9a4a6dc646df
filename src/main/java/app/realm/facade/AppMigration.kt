/*
 * Brings stored data up to date when the schema version rises. `migrate` reads the old schema
 * version once and runs every guarded step whose threshold is above it, in source order, so a
 * database several versions behind gets all later steps in one call. Each step walks a class's
 * objects through the migration context, reading the old object and writing fields on the new one.
 * Three private helpers apply the same per-object write to a named class, and routine ordering is
 * handed to `RoutineOrderMigration`.
 */
package app.realm.facade

import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.types.RealmInstant
import java.util.UUID
import io.realm.kotlin.migration.AutomaticSchemaMigration
import sp.repcount.database.model.PlaceholderType

class AppMigration : AutomaticSchemaMigration {
    override fun migrate(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        val context = migrationContext.newRealm
        context.schema()[""]
        // Every step below is guarded only by this value, so steps add up: a version-13 database
        // runs every guarded block except the first.
        val oldVersion = migrationContext.oldRealm.schemaVersion()

        // Stamps `lastModified` with the migration time on four classes, so all of these objects
        // share roughly the same timestamp.
        if (oldVersion == 0L || oldVersion == 1L) {
            val name = "Routine"
            migrationContext.enumerate(name) { _, newObject ->
                newObject?.set("lastModified", RealmInstant.now())
            }
            
            val name2 = "Workout"
            migrationContext.enumerate(name2) { _, newObject ->
                newObject?.set("lastModified", RealmInstant.now())
            }
            
            val name3 = "Exercise"
            migrationContext.enumerate(name3) { _, newObject ->
                newObject?.set("lastModified", RealmInstant.now())
            }
            
            val name4 = "ExerciseCategory"
            migrationContext.enumerate(name4) { _, newObject ->
                newObject?.set("lastModified", RealmInstant.now())
            }
        }

        val name5 = "Workout"
        // This walks every Workout on every migration, but writes `template` only when coming from
        // below version 14.
        migrationContext.enumerate(name5) { _, newObject ->
            if (oldVersion < 14L) {
                newObject?.set("template", null)
            }
        }

        if (oldVersion < 15) {
            // Example: an Exercise with `serverId` "abc" gets `translationKey` "exercise__abc";
            // objects with a null `serverId` keep their key.
            addTranslationKeyPrefix(migrationContext, "Exercise", "exercise__")
            addTranslationKeyPrefix(migrationContext, "ExerciseCategory", "exercise_category__")
            addTranslationKeyPrefix(migrationContext, "Routine", "routine__")
        }

        if (oldVersion < 18L) {
            migrationContext.enumerate("Routine") { _, newObject ->
                newObject?.set("placeholderType", PlaceholderType.BY_EXERCISE.type)
            }

            migrationContext.enumerate("WorkoutSet") { _, newObject ->
                newObject?.set("placeholderType", null)
            }

            migrationContext.enumerate("RoutineExercise") { _, newObject ->
                newObject?.set("placeholderType", null)
                newObject?.set("numWarmupSets", 0L)
            }

            migrationContext.enumerate("Workout") { _, newObject ->
                newObject?.set("placeholderType", PlaceholderType.BY_EXERCISE.type)
            }
        }

        if (oldVersion < 19L) {
            migrationContext.enumerate("WorkoutSet") { _, newObject ->
                newObject?.set("supersetId", null)
            }
        }

        if (oldVersion < 20L) {
            migrationContext.enumerate("RoutineExercise") { _, newObject ->
                newObject?.set("supersetId", null)
            }
        }

        if (oldVersion < 22L) {
            // Seven classes get a fresh random UUID string in `identity`, one per object, so ids
            // are not stable across separate migrations.
            assignIdentityField(migrationContext, "ExerciseCategory")
            assignIdentityField(migrationContext, "Exercise")
            assignIdentityField(migrationContext, "Routine")
            assignIdentityField(migrationContext, "RoutineExercise")
            assignIdentityField(migrationContext, "Workout")
            assignIdentityField(migrationContext, "WorkoutSet")
            assignIdentityField(migrationContext, "SetData")

            // `userId` is cleared on five classes; RoutineExercise and WorkoutSet are not touched
            // here.
            clearUserIdField(migrationContext, "ExerciseCategory")
            clearUserIdField(migrationContext, "Exercise")
            clearUserIdField(migrationContext, "Routine")
            clearUserIdField(migrationContext, "Workout")
            clearUserIdField(migrationContext, "SetData")
        }

        if (oldVersion < 26L) {
            migrationContext.enumerate("ExerciseCategory") { oldObject, newObject ->
                if (oldVersion > 15) {
                    val key: String? = oldObject.getNullableValue("translationKey", String::class)
                    val name: String = oldObject.getValue("name", String::class)

                    if (key == "exercise_category__back" && name == "Tillbaka") {
                        newObject?.set("name", "Rygg")
                    }
                }
            }
        }

        if (oldVersion < 31L) {
            // Renumbers Routine `order` from zero. Routines with order -1 come first, oldest
            // `lastModified` first, followed by the rest sorted by old order. Example: A(-1,
            // older), B(3), C(-1, newer), D(1) become A=0, C=1, D=2, B=3.
            val routineMigration = RoutineOrderMigration()
            routineMigration.migrate(migrationContext)
        }

        if (oldVersion < 36) {
            // Insert a default Profile object
            val profile = DynamicMutableRealmObject.create("Profile")
            // Adds exactly one new Profile each time a database below version 36 is migrated.
            // Existing Profile objects are not checked.
            migrationContext.newRealm.copyToRealm(profile)
        }
    }

    private fun addTranslationKeyPrefix(
        migrationContext: AutomaticSchemaMigration.MigrationContext,
        className: String,
        prefix: String,
    ) {
        // Reads `serverId` from the old object, because the new object's fields are the ones being
        // written.
        migrationContext.enumerate(className) { oldObject, newObject ->
            val serverId: String? = oldObject.getNullableValue("serverId", String::class)
            if (serverId != null) {
                newObject?.set("translationKey", prefix + serverId)
            }
        }
    }

    private fun clearUserIdField(
        migrationContext: AutomaticSchemaMigration.MigrationContext,
        className: String,
    ) {
        migrationContext.enumerate(className) { _, newObject ->
            newObject?.set("userId", null)
        }
    }

    private fun assignIdentityField(
        migrationContext: AutomaticSchemaMigration.MigrationContext,
        className: String,
    ) {
        // A new UUID is generated per object inside the loop, so no two objects share an identity.
        migrationContext.enumerate(className) { _, newObject ->
            newObject?.set("identity", UUID.randomUUID().toString())
        }
    }
}
