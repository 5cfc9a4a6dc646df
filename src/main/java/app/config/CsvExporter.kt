/*
 * Writes the set data of every active workout as CSV rows to a stream. export opens a Realm,
 * writes a localized header row, and queries active workouts newest first. It then flattens each
 * workout's sets into one row per SetData entry and reports progress to the listener after each
 * workout. Free-text columns are quoted and escaped, and numbers use their default toString.
 */
package app.config

import android.app.Application
import androidx.annotation.StringRes
import app.exercise.categories.WorkoutQueries
import app.init.SyncListener
import app.realm.facade.RealmUtils2
import app.ui.extensions.toEpochMillis
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmInstant
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.util.Date
import sp.repcount.R
import sp.repcount.database.model.SetData
import sp.repcount.database.model.Workout

class CsvExporter(private val workoutRepository: WorkoutQueries,
				  private val context: Application) {
	/**
	 * Joins the columns with the separator and ends the row with a newline instead of a trailing
	 * separator, so [a, b] gives "a,b\n".
	 */
	private fun writeRow(columns: Array<String>, separator: String, writer: OutputStreamWriter) {
		columns.forEachIndexed { index, column ->
			val isLastIndex = index == columns.size - 1
			writer.write(column + (if (isLastIndex) "\n" else separator))
		}
	}

	private fun getHeaderColumns(): Array<String> {
		return arrayOf(
			getResourceString(R.string.csv__workout_start),
			getResourceString(R.string.csv__workout_end),
			getResourceString(R.string.common__exercise),
			getResourceString(R.string.common__weight),
			getResourceString(R.string.common__reps),
			getResourceString(R.string.common__notes),
			getResourceString(R.string.common__kcal),
			getResourceString(R.string.common__distance),
			getResourceString(R.string.common__duration),
			getResourceString(R.string.exercise__category),
			getResourceString(R.string.common__name)
		)
	}

	/**
	 * Builds one row in header order. Workout start, end and title repeat on every row of that
	 * workout, and null values become empty columns.
	 */
	private fun getSetRowColumns(data: SetData): Array<String> {
		val set = data.workoutSet
		val workout = set.workout
		val start = formatTimestamp(workout.start)
		val end = formatTimestamp(workout.end)
		val exercise = set.exercise
		val columns = arrayOf(
			start,
			end,
			quoteCsv(exercise?.name.orEmpty()),
			data.weight?.toString().orEmpty(),
			data.reps?.toString().orEmpty(),
			quoteCsv(data.notes.orEmpty()),
			data.kcal?.toString().orEmpty(),
			data.distance?.toString().orEmpty(),
			data.duration?.toString().orEmpty(),
			exercise?.primaryCategory?.name.orEmpty(),
			quoteCsv(workout.title.orEmpty()))
		return columns
	}

	private fun getWorkoutSets(workout: Workout): List<SetData> {
		return workout.workoutSetList.flatMap { workoutSet->
			workoutSet.setDataList
		}
	}

	private fun getResourceString(@StringRes resId: Int): String {
		return context.getString(resId)
	}

	private fun formatTimestamp(instant: RealmInstant?): String {
		if (instant == null) return ""
		return Date(instant.toEpochMillis()).formatDateTime()
	}

	/**
	 * Doubles embedded quotes and turns newlines into spaces, so each value stays in one quoted
	 * field on one line: a"b becomes "a""b".
	 */
	private fun quoteCsv(string: String): String {
		return "\"" + string.replace("\"", "\"\"").replace("\n", " ") + "\""
	}

	fun export(decimalSeparator: String, stream: OutputStream, syncListener: SyncListener) {
		val realm = RealmUtils2.getDefaultRealm("CSVExport")
		val writer = OutputStreamWriter(stream)
		writeRow(getHeaderColumns(), ",", writer)
		val workouts = workoutRepository.queryActiveWorkouts(realm)
			.sort("start", Sort.DESCENDING)
			.find()
		var count = 0
		val countTotal = workouts.size
		for (workout in workouts) {
			for (set in getWorkoutSets(workout)) {
				writeRow(getSetRowColumns(set), ",", writer)
			}
			// Progress counts workouts, not rows, so the last call reports countTotal, which
			// equals workouts.size.
			count++
			syncListener.onProgress(count, countTotal)
		}
		// Flushes but does not close the writer, so the stream stays open for the caller.
		writer.flush()
	}
}
