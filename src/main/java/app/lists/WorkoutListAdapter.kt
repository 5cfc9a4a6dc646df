/*
 * Shows Workout items as dated cards, optionally preceded by a single create-account banner row,
 * and reports taps to a WorkoutListener. getBannerCount, getItemCount and getItemViewType together
 * put the banner at position 0 when showBanner is true. onCreateViewHolder builds a banner holder
 * or a WorkoutViewHolder by view type. onBindViewHolder fills each workout card through the
 * private format helpers, which turn RealmInstant values into epoch milliseconds and format them
 * in the device's default locale.
 */
package app.lists

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.toEpochMillis
import adapters.ItemListAdapter
import io.realm.kotlin.types.RealmInstant
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import sp.repcount.R
import sp.repcount.database.model.SetType
import sp.repcount.database.model.Workout

class WorkoutListAdapter(
    private val context: Context,
    private val listener: WorkoutListener,
    private val showBanner: Boolean
) : ItemListAdapter<Workout>() {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Returns null for a null date; a new formatter is built on each call.
     */
    private fun formatDate(date: RealmInstant?, pattern: String): String? {
        return date?.let {
            val formatter: SimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
            formatter.format(Date(it.toEpochMillis()))
        }
    }

    private fun formatWeekday(date: RealmInstant?): String {
        // The "EE" pattern gives the abbreviated weekday name, and a missing date shows "-".
        return formatDate(date, "EE") ?: "-"
    }

    private fun formatDay(date: RealmInstant?): String? {
        // The "dd" pattern always gives two digits, for example the 5th becomes "05".
        return formatDate(date, "dd")
    }

    private fun formatMonth(date: RealmInstant?): String {
        return formatDate(date, "MMM") ?: "-"
    }

    private fun formatDuration(start: RealmInstant?, end: RealmInstant?): String? {
        if(start == null || end == null) return null
        // Integer division truncates, so 150 seconds gives 2 minutes and 59 seconds gives 0.
        val durationInMinutes = (end.epochSeconds - start.epochSeconds) / 60
        // A duration of zero minutes, or an end before the start, yields null, which hides the
        // duration view during binding.
        if(durationInMinutes <= 0) return null
        return durationInMinutes.toString() + " " + context.getString(R.string.common__minutes_short)
    }

    private fun formatExercises(workout: Workout): String {
        val set = workout.workoutSetList
        val stringBuffer = StringBuffer()
        // Each exercise becomes one line, and newlines go only between entries, so there is no
        // trailing newline.
        val count = set.count()
        for (i in 0 until count) {
            val isFirst = i == 0
            if(!isFirst) {
                stringBuffer.append("\n")
            }
            val workoutSet = set[i]
            val name = workoutSet.exercise?.displayName

            // Count the sets of this exercise, ignoring warm-up sets
            val workSets = workoutSet.setDataList?.count { it.dataTag != SetType.WARM_UP } ?: 0
            // An exercise with three work sets and one warm-up set produces "3x " followed by its
            // display name; a null set list counts as 0.
            stringBuffer.append(workSets.toString() + "x $name")
        }

        return stringBuffer.toString()
    }

    companion object {
        private const val VIEW_TYPE_BANNER = 1
        private const val VIEW_TYPE_WORKOUT = 2

        public const val SPACING = 8
    }

    /**
     * The banner takes exactly one row when shown and none otherwise.
     */
    override fun getBannerCount() = if(showBanner) 1 else 0

    override fun getItemCount(): Int {
        // Adds the banner row to the workout rows so the list reserves space for it.
        return super.getItemCount() + getBannerCount()
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0, and only when the banner is shown, gets the banner type; every other
        // row is a workout card.
        return if(showBanner && position == 0) VIEW_TYPE_BANNER else VIEW_TYPE_WORKOUT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WorkoutViewHolder) {
            // Retrieve the workout from the adapter for this position
            val workout: Workout = getItem(position) ?: return // Exit if the workout is null

            // Set weekday and month for the workout
            holder.weekdayView.text = formatWeekday(workout.start)
            holder.monthView.text = formatMonth(workout.start)

            // Calculate and display workout duration
            holder.durationView.text = formatDuration(workout.start, workout.end)
            holder.workoutContainer.transitionName = workout.identity
            holder.itemView.tag = workout.identity
            // The click handler reads bindingAdapterPosition at tap time instead of the captured
            // position, so it follows the row if items move after binding.
            holder.itemView.setOnClickListener {
                // Look up the workout at the currently bound position
                val workout2: Workout? = getItem(holder.bindingAdapterPosition)
                if( workout2 != null ) {
                    listener.onWorkoutClick(workout2.identity, holder.workoutContainer)
                }
            }

            // Hide duration text view if duration is empty
            holder.durationView.visibility = if (holder.durationView.text.isEmpty()) View.GONE else View.VISIBLE

            // Set title and its visibility
            holder.titleView.text = workoutTitle(workout, context)
            // Only an explicitly empty stored title hides the view, because the time-of-day
            // fallback always returns text.
            holder.titleView.visibility = if (holder.titleView.text.isEmpty()) View.GONE else View.VISIBLE

            // Set exercises list
            holder.exercisesView.text = formatExercises(workout)

            // Set day for the workout
            holder.dateView.text = formatDay(workout.start ?: RealmInstant.now())
        }
        else if (holder is CreateAccountBannerHolder) {
            // The click listener is set again on every bind of the banner.
            holder.createAccountButton.setOnClickListener {
                listener.onBannerClick()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_BANNER) {
            return CreateAccountBannerHolder(parent)
        }

        // Any view type other than the banner inflates a workout card.
        val view = inflater.inflate(R.layout.listitem_workout, parent, false)
        return WorkoutViewHolder(view)
    }

    private fun workoutTitle(workout: Workout, context: Context): String? {
        if( workout.title != null ) {
            return workout.title
        }
        // Calendar.getInstance uses the default time zone, so the hour depends on the device's
        // zone.
        val calendar = Calendar.getInstance()
        calendar.time = workout.start?.toEpochMillis()?.let { Date(it) } ?: Date()
        // Hours 0–3 and 23 map to night, 4–9 to morning, 10–14 to midday, 15–18 to afternoon, and
        // 19–22 fall through to evening; a start at 21:30 gives hour 21, so evening.
        return when( calendar[Calendar.HOUR_OF_DAY] ) {
            in 0..3 -> context.getString(R.string.workout_name__night);
            in 4..9 -> context.getString(R.string.workout_name__morning);
            in 10..14 -> context.getString(R.string.workout_name__midday);
            in 15..18 -> context.getString(R.string.workout_name__afternoon);
            23 -> context.getString(R.string.workout_name__night);
            else -> context.getString(R.string.workout_name__evening);
        }
    }

    // Click callbacks for workouts and the account banner
    interface WorkoutListener {
        /**
         * Receives the workout identity and the card's container view, which carries the same
         * identity as its transition name.
         */
        fun onWorkoutClick(identity: String, view: View)
        fun onBannerClick()
    }
}
