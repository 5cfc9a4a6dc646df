/*
 * Immutable pair of a repeated workout string and its PlaceholderType, compared by value.
 */
package app.main

import sp.repcount.database.model.PlaceholderType

data class RepeatData(val repeatedWorkout: String, val placeholderType: PlaceholderType)
