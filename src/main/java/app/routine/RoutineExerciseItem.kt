/*
 * Models the rows of a routine exercise as subclasses that pair a string id with an EditItemType,
 * using singletons for rows that carry no data.
 */
package app.routine

import java.util.UUID
import sp.repcount.database.model.ref.RoutineExerciseRef

/**
 * Entries listed for a routine exercise, each with an id and the kind of view it is shown with.
 */
sealed class RoutineExerciseItem(val id: String, val kind: EditItemType) {
    /**
     * The id joins the fixed prefix with the routine exercise id, so "sectionHeader" plus "42"
     * gives "sectionHeader42", and headers of different exercises get different ids.
     */
    class SectionHeaderItem(val title: String?, private val routineExerciseId: String) :
        RoutineExerciseItem("sectionHeader" + routineExerciseId, EditItemType.sectionHeader)

    /**
     * Because Divider is an object, its random id is drawn once when the object is first
     * initialized and is then shared by every use.
     */
    object Divider : RoutineExerciseItem("divider" + UUID.randomUUID(), EditItemType.divider)

    object ReorderItem : RoutineExerciseItem("reorder", EditItemType.button)

    object ReplaceItem : RoutineExerciseItem("replace", EditItemType.button)

    class NumSetsItem(val value: String?) : RoutineExerciseItem("numSets", EditItemType.num_set)

    class NumWarmupItem(val value: String?) : RoutineExerciseItem("numWarmup", EditItemType.num_warmp_up)

    class NotesItem(val notes: String?, val ref: RoutineExerciseRef) :
        RoutineExerciseItem("notes" + ref.routineExerciseId, EditItemType.notes)

    object DeleteItem : RoutineExerciseItem("delete", EditItemType.delete)
}
