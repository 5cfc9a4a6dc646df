/*
 * Holds an Android Context and creates one WorkoutSetFilter at construction.
 */
package app.chart.scale

import android.content.Context

class LabelManager(private val context: Context) {
    private val labelStore: WorkoutSetFilter = WorkoutSetFilter()

}
