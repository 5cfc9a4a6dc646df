/*
 * Pairs a display title with an optional time string.
 */
package app.workout

data class TitleData(val title: String, val timeString: String?)
