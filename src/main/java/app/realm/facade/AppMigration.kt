package app.realm.facade

import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.types.RealmInstant
import java.util.UUID
import k8.a_2
import sp.repcount.database.model.PlaceholderType

class AppMigration : a_2 {
    override fun a(migrationContext: a_2.a_3) {
        val context = migrationContext.a()
        context.P().a("")
        val oldVersion = migrationContext.c().o()

        // Only stores coming from schema version 0 or 1 get lastModified. It is set to the
        // migration time for every Routine, Workout, Exercise and ExerciseCategory.
        if (oldVersion == 0L || oldVersion == 1L) {
            val name = "Routine"
            migrationContext.b(name) { _, newObject ->
                newObject?.set("lastModified", RealmInstant.now())
            }
            
            val name2 = "Workout"
            migrationContext.b(name2) { _, newObject ->
                newObject?.set("lastModified", RealmInstant.now())
            }
            
            val name3 = "Exercise"
            migrationContext.b(name3) { _, newObject ->
                newObject?.set("lastModified", RealmInstant.now())
            }
            
            val name4 = "ExerciseCategory"
            migrationContext.b(name4) { _, newObject ->
                newObject?.set("lastModified", RealmInstant.now())
            }
        }

        // This Workout callback is registered for every old version, but it only clears template
        // when upgrading from below 14.
        val name5 = "Workout"
        migrationContext.b(name5) { _, newObject ->
            if (oldVersion < 14L) {
                newObject?.set("template", null)
            }
        }

        // translationKey becomes the prefix plus serverId. For example, an Exercise with serverId
        // "chest" gets "exercise__chest".
        if (oldVersion < 15) {
            addTranslationKeyPrefix(migrationContext, "Exercise", "exercise__")
            addTranslationKeyPrefix(migrationContext, "ExerciseCategory", "exercise_category__")
            addTranslationKeyPrefix(migrationContext, "Routine", "routine__")
        }

        // Routine and Workout default to BY_EXERCISE. Sets and routine exercises start with no
        // placeholder type, and routine exercises start with zero warm-up sets.
        if (oldVersion < 18L) {
            migrationContext.b("Routine") { _, newObject ->
                newObject?.set("placeholderType", PlaceholderType.BY_EXERCISE.type)
            }

            migrationContext.b("WorkoutSet") { _, newObject ->
                newObject?.set("placeholderType", null)
            }

            migrationContext.b("RoutineExercise") { _, newObject ->
                newObject?.set("placeholderType", null)
                newObject?.set("numWarmupSets", 0L)
            }

            migrationContext.b("Workout") { _, newObject ->
                newObject?.set("placeholderType", PlaceholderType.BY_EXERCISE.type)
            }
        }

        if (oldVersion < 19L) {
            migrationContext.b("WorkoutSet") { _, newObject ->
                newObject?.set("supersetId", null)
            }
        }

        if (oldVersion < 20L) {
            migrationContext.b("RoutineExercise") { _, newObject ->
                newObject?.set("supersetId", null)
            }
        }

        if (oldVersion < 22L) {
            // Every object gets its own random UUID string, so identities differ between objects
            // and between installs.
            assignIdentityField(migrationContext, "ExerciseCategory")
            assignIdentityField(migrationContext, "Exercise")
            assignIdentityField(migrationContext, "Routine")
            assignIdentityField(migrationContext, "RoutineExercise")
            assignIdentityField(migrationContext, "Workout")
            assignIdentityField(migrationContext, "WorkoutSet")
            assignIdentityField(migrationContext, "SetData")

            clearUserIdField(migrationContext, "ExerciseCategory")
            clearUserIdField(migrationContext, "Exercise")
            clearUserIdField(migrationContext, "Routine")
            clearUserIdField(migrationContext, "Workout")
            clearUserIdField(migrationContext, "SetData")
        }

        if (oldVersion < 26L) {
            migrationContext.b("ExerciseCategory") { oldObject, newObject ->
                if (oldVersion > 15) {
                    val key: String? = oldObject.C("translationKey", String::class)
                    val name: String = oldObject.t("name", String::class)

                    if (key == "exercise_category__back" && name == "Tillbaka") {
                        newObject?.set("name", "Rygg")
                    }
                }
            }
        }

        // Renumbers Routine order as a dense sequence starting at 0.
        if (oldVersion < 31L) {
            val routineMigration = RoutineOrderMigration()
            routineMigration.migrate(migrationContext)
        }

        // The Profile is created with default field values, and only when crossing version 36.
        if (oldVersion < 36) {
            // Insert a default Profile object
            val profile = DynamicMutableRealmObject.create("Profile")
            migrationContext.a().a(profile)
        }
    }

    private fun addTranslationKeyPrefix(
        migrationContext: a_2.a_3,
        className: String,
        prefix: String,
    ) {
        migrationContext.b(className) { oldObject, newObject ->
            val serverId: String? = oldObject.C("serverId", String::class)
            // Objects without a serverId keep their translationKey unchanged.
            if (serverId != null) {
                newObject?.set("translationKey", prefix + serverId)
            }
        }
    }

    private fun clearUserIdField(
        migrationContext: a_2.a_3,
        className: String,
    ) {
        migrationContext.b(className) { _, newObject ->
            newObject?.set("userId", null)
        }
    }

    private fun assignIdentityField(
        migrationContext: a_2.a_3,
        className: String,
    ) {
        migrationContext.b(className) { _, newObject ->
            newObject?.set("identity", UUID.randomUUID().toString())
        }
    }
}
