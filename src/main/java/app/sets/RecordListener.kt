package app.sets

import android.view.View

/**
 * Receives the edits and clicks of the set rows, each with the row's adapter position at that
 * moment.
 */
interface RecordListener {
    fun onWeightChanged(position: Int, value: String)
    fun onRepsChanged(position: Int, value: String)
    fun onTimeChanged(position: Int, value: String)
    fun onNotesChanged(position: Int, value: String)
    fun onMinutesChanged(position: Int, value: String)
    fun onSecondsChanged(position: Int, value: String)
    fun onDistanceChanged(position: Int, value: String)
    fun onKcalChanged(position: Int, value: String)
    fun onMoreClicked(position: Int, anchor: View)
    fun onNavigateUp(position: Int)
    fun onNavigateDown(position: Int)
    fun onRemoveRequested(position: Int)
}
