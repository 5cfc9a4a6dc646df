package app.realm.facade

import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.migration.AutomaticSchemaMigration

class RoutineOrderMigration {
    fun migrate(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        val oldIndexToDynamicRealmObject = mutableListOf<Pair<Int, DynamicMutableRealmObject>>()
        val lastModifiedToDynamicRealmObject = mutableListOf<Pair<RealmInstant, DynamicMutableRealmObject>>()
        migrationContext.enumerate("Routine") { oldObject, newObject ->
            val oldIndex: Long = oldObject.getValue("order", Long::class)
            val lastModified: RealmInstant = oldObject.getValue("lastModified", RealmInstant::class)
            // An order of -1 marks a routine with no position. Such routines are grouped by
            // lastModified instead.
            if (oldIndex != -1L) {
                // Only routines that have a new object take part in the renumbering.
                if (newObject != null) {
                    oldIndexToDynamicRealmObject.add(oldIndex.toInt() to newObject)
                }
            } else {
                if (newObject != null) {
                    lastModifiedToDynamicRealmObject.add(lastModified to newObject)
                }
            }
        }

        // Routines with old index (not -1) are sorted based on the old index and placed after the others
        val sortedByOldIndex = oldIndexToDynamicRealmObject.toList().sortedBy { it.first }
        val routinesWithIndex = sortedByOldIndex.map { it.second }

        // Routines with index -1 are sorted based on lastModified (older routines are earlier in the sorted array)
        // and placed first
        val sortedByLastModified = lastModifiedToDynamicRealmObject.toList().sortedBy { it.first }
        val routinesWithoutIndex = sortedByLastModified.map { it.second }

        val routines = mutableListOf<DynamicMutableRealmObject>()

        // Unpositioned routines come first, oldest first, then positioned ones by old order. For
        // example, orders -1 (newer), 4, -1 (older), 2 become 1, 3, 0, 2.
        routines.addAll(routinesWithoutIndex)
        routines.addAll(routinesWithIndex)

        routines.forEachIndexed { index, routine ->
            routine.set("order", index.toLong())
        }
    }
}
