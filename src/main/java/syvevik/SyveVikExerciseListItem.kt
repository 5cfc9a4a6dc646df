/*
 * Holds the display data for one exercise row, with its block-relative index and label tag.
 */
package syvevik

import org.mongodb.kbson.BsonObjectId

data class SyveVikExerciseListItem(
    val id: BsonObjectId,
    val image: String?,
    val text: String,
    val rest: String?,
    val exerciseName: String,
    val exerciseNotes: String?,
    val tag: String,
    val exerciseIndex: Int,
    val exerciseId: String?
)
