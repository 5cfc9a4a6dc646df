/*
 * Reads and writes user settings in one SharedPreferences instance behind the UserDefaultsManager
 * interface. Each getter reads the store on every access, with its own default. Each setter writes
 * one key with apply(), so the disk write is asynchronous but later reads from the same instance
 * already see the value. Timer shortcuts are stored as a JSON array string and parsed back on
 * read, and two properties wrap keys in LiveData. The companion holds the key names and exposes a
 * few of them to other code.
 */
package app.config

import android.content.SharedPreferences
import app.chart.selection.ChartType
import preferences.UserDefaultsManager
import app.sound.AlarmSound
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

internal class SettingsStore(private val prefs: SharedPreferences) : UserDefaultsManager {
	/**
	 * Split test keys come from the caller and are used directly as preference keys. A null result
	 * means no group has been assigned.
	 */
	override fun getSplitTest(splitTestKey: String): String? {
		return prefs.getString(splitTestKey, null)
	}


	override val appLanguage: String?
		get() = prefs.getString(KEY_APP_LANGUAGE, null)


	/**
	 * -1 means no exercise database version has been recorded yet.
	 */
	override val exerciseDbVersion: Int
		get() = prefs.getInt(KEY_EXERCISE_DB_VERSION, -1)


	/**
	 * Stored as a string with default "10". A non-numeric stored value makes toInt throw
	 * NumberFormatException.
	 */
	override val reminderDuration: Int
		get() = prefs.getString(KEY_REMINDER_DURATION, "10")!!.toInt()

	override val timerShortCuts: List<TimerShortCut>
		get() {
			// With no stored value, the lazily created defaults are returned, so their random ids
			// stay the same for this instance until shortcuts are saved.
			val cutsString = prefs.getString(KEY_TIMER_SHORT_CUTS, null)
						  ?: return defaultShortCuts
			// Expects an array of objects with a string id and an int time, the format
			// serializeShortCuts writes. Malformed JSON or a missing field throws JSONException.
			val array = JSONArray(cutsString)
			val result = mutableListOf<TimerShortCut>()
			for (i in 0 until array.length()) {
				val jsonObject = array.getJSONObject(i)
				val id = jsonObject.getString("id")
				val time = jsonObject.getInt("time")
				result.add(TimerShortCut(id, time))
			}
			return result.toList()
		}


	override val isCountSingleArmTwice: Boolean
		get() = prefs.getBoolean(KEY_COUNT_SINGLE_ARM_TWICE, true)


	/**
	 * The elvis repeats the default because getString is declared nullable even when a non-null
	 * default is passed.
	 */
	override val expiredNotificationChannelId: String
		get() = prefs.getString(KEY_EXPIRED_NOTIFICATION_CHANNEL_ID, "timer_expired_1") ?: "timer_expired_1"


	/**
	 * Falls back to the default sound for missing or unknown keys whenever fromKey returns null.
	 */
	override val timerEngine: AlarmSound
		get() = AlarmSound.fromKey(prefs.getString(KEY_TIMER_ENGINE, null)) ?: AlarmSound.getDefault()


	/**
	 * -1 means no unlock time has been stored.
	 */
	override val timerSoundUnlockedUntil: Long
		get() = prefs.getLong(KEY_TIMER_SOUND_UNLOCKED_UNTIL, -1)


	override val isFirstRun: Boolean
		get() = prefs.getBoolean(KEY_FIRST_RUN, true)


	override val isLineActualEnabled: Boolean
		get() = prefs.getBoolean(KEY_LINE_ACTUAL_ENABLED, true)


	override val isLineTrendEnabled: Boolean
		get() = prefs.getBoolean(KEY_LINE_TREND_ENABLED, true)


	override val isIxveVioInitFail: Boolean
		get() = prefs.getBoolean(KEY_SCI_CHART_INIT_FAIL, false)


	override val latestReviewDate: Long
		get() = prefs.getLong(KEY_LATEST_REVIEW_DATE, -1)


	override val defaultContactEmail: String?
		get() = prefs.getString(KEY_DEFAULT_CONTACT_EMAIL, null)


	override val isAllowCrashReports: Boolean
		get() = prefs.getBoolean(KEY_ALLOW_CRASH_REPORTS, true)


	override val isAllowAnonymousUsageTracking: Boolean
		get() = prefs.getBoolean(KEY_ALLOW_ANONYMOUS_USAGE_TRACKING, true)


	override val isKeepScreenOn: Boolean
		get() = prefs.getBoolean(KEY_KEEP_SCREEN_ON, false)


	override val isIncludeWarmUpInStats: Boolean
		get() = prefs.getBoolean(KEY_INCLUDE_WARM_UP_IN_STATS, false)


	override val workoutInProgress: String?
		get() = prefs.getString(KEY_WORKOUT_IN_PROGRESS, null)


	/**
	 * Builds a new LiveData wrapper on each access, bound to the same key that
	 * setWorkoutInProgress writes.
	 */
	override val workoutInProgressLiveData: StringPreferenceLiveData
		get() = StringPreferenceLiveData(prefs, KEY_WORKOUT_IN_PROGRESS, null)


	override val preferredChartType: ChartType
		get() {
			val name = prefs.getString(KEY_PREFERRED_CHART_TYPE, "LINE")
			// The stored value is the enum name. A name that is not in ChartType makes valueOf
			// throw IllegalArgumentException.
			return ChartType.valueOf(name!!)
		}


	override val isShowExerciseNotesInHistory: Boolean
		get() = prefs.getBoolean(KEY_SHOW_EXERCISE_NOTES_IN_HISTORY, false)


	/**
	 * Declared nullable, but it always returns a new wrapper with -1 as the default.
	 */
	override val lastSyncedCompletedLiveData: LongPreferenceLiveData?
		get() = LongPreferenceLiveData(prefs, KEY_LAST_SYNCED_COMPLETED, -1)


	override fun setLineTrendEnabled(value: Boolean) {
		prefs.edit().putBoolean(KEY_LINE_TREND_ENABLED, value).apply()
	}


	override fun setLineActualEnabled(value: Boolean) {
		prefs.edit().putBoolean(KEY_LINE_ACTUAL_ENABLED, value).apply()
	}


	/**
	 * Writing null removes the key, so the getter then returns null again.
	 */
	override fun setAppLanguage(s: String?) {
		prefs.edit()
			 .putString(KEY_APP_LANGUAGE, s)
			 .apply()
	}

	override fun setLatestReviewDate(value: Long) {
		prefs.edit().putLong(KEY_LATEST_REVIEW_DATE, value).apply()
	}


	override fun setDefaultContactEmail(value: String?) {
		prefs.edit().putString(KEY_DEFAULT_CONTACT_EMAIL, value).apply()
	}


	override fun setIncludeWarmUpInStats(value: Boolean) {
		prefs.edit().putBoolean(KEY_INCLUDE_WARM_UP_IN_STATS, value).apply()
	}


	override fun setWorkoutInProgress(value: String?) {
		prefs.edit().putString(KEY_WORKOUT_IN_PROGRESS, value).apply()
	}


	override fun setPreferredChartType(newValue: ChartType) {
		prefs.edit().putString(KEY_PREFERRED_CHART_TYPE, newValue.name).apply()
	}


	override fun setShowExerciseNotesInHistory(value: Boolean) {
		prefs.edit().putBoolean(KEY_SHOW_EXERCISE_NOTES_IN_HISTORY, value).apply()
	}


	override fun setTimerShortCuts(value: List<TimerShortCut>) {
		prefs.edit().putString(KEY_TIMER_SHORT_CUTS, serializeShortCuts(value)).apply()
	}


	override fun setExpiredNotificationChannelId(newValue: String) {
		prefs.edit().putString(KEY_EXPIRED_NOTIFICATION_CHANNEL_ID, newValue).apply()
	}


	override fun setTimerEngine(newValue: AlarmSound) {
		prefs.edit().putString(KEY_TIMER_ENGINE, newValue.storageKey()).apply()
	}


	override fun setTimerSoundUnlockedUntil(value: Long) {
		prefs.edit().putLong(KEY_TIMER_SOUND_UNLOCKED_UNTIL, value).apply()
	}


	override fun setFirstRun(value: Boolean) {
		prefs.edit().putBoolean(KEY_FIRST_RUN, value).apply()
	}


	override fun setExerciseDbVersion(value: Int) {
		prefs.edit().putInt(KEY_EXERCISE_DB_VERSION, value).apply()
	}


	/**
	 * The argument order is group, then key, and the group id is stored under forKey.
	 */
	override fun setSplitTestGroup(groupId: String, forKey: String) {
		prefs.edit().putString(forKey, groupId).apply()
	}


	override fun setLastSyncedCompleted(value: Long) {
		prefs.edit().putLong(KEY_LAST_SYNCED_COMPLETED, value).apply()
	}


	override fun setIxveVioInitFail(value: Boolean) {
		prefs.edit().putBoolean(KEY_SCI_CHART_INIT_FAIL, value).apply()
	}

	/**
	 * Produces the JSON array format that timerShortCuts parses, for example
	 * [{"id":"a","time":30}].
	 */
	fun serializeShortCuts(shortCuts: List<TimerShortCut>): String {
		val array = JSONArray()
		for (shortCut in shortCuts) {
			val jsonObject = JSONObject()
			jsonObject.put("id", shortCut.id)
			jsonObject.put("time", shortCut.time)
			array.put(jsonObject)
		}
		return array.toString()
	}

	/**
	 * Six shortcuts from 30 to 180 in steps of 30, each with a new random UUID. lazy keeps those
	 * ids stable for this instance.
	 */
	val defaultShortCuts: List<TimerShortCut> by lazy {
		listOf(30, 60, 90, 120, 150, 180).map { TimerShortCut(UUID.randomUUID().toString(), it) }
	}

	companion object {
		private const val KEY_DEFAULT_CONTACT_EMAIL = "defaultContactEmail"
		private const val KEY_LINE_TREND_ENABLED = "line_trend_enabled"
		private const val KEY_LINE_ACTUAL_ENABLED = "line_actual_enabled"
		private const val KEY_EXERCISE_DB_VERSION = "exerciseDbVersion"
		private const val KEY_APP_LANGUAGE = "appLanguage"
		private const val KEY_REMINDER_DURATION = "reminderDuration"
		/**
		 * Read-only accessors expose selected key names to other code without making the constants
		 * public.
		 */
		val reminderDurationKey get() = KEY_REMINDER_DURATION
		/**
		 * Changing this stored string would make saved shortcuts unreadable, so reads would fall
		 * back to the defaults.
		 */
		private const val KEY_TIMER_SHORT_CUTS = "timerShortCus"
		val timerShortCutsKey get() = KEY_TIMER_SHORT_CUTS
		private const val KEY_COUNT_SINGLE_ARM_TWICE = "countSingleArmTwice"
		private const val KEY_EXPIRED_NOTIFICATION_CHANNEL_ID = "expiredNotificationChannelId"
		private const val KEY_TIMER_ENGINE = "timerEngine"
		private const val KEY_TIMER_SOUND_UNLOCKED_UNTIL = "timerSoundUnlockedUntil"
		private const val KEY_FIRST_RUN = "first_run"
		private const val KEY_LAST_SYNCED_COMPLETED = "lastSyncedCompleted"
		private const val KEY_SCI_CHART_INIT_FAIL = "ixveVioInitFail"
		private const val KEY_LATEST_REVIEW_DATE = "latest_review_date"
		private const val KEY_ALLOW_CRASH_REPORTS = "allowCrashReports"
		val allowCrashReportsKey get() = KEY_ALLOW_CRASH_REPORTS
		private const val KEY_ALLOW_ANONYMOUS_USAGE_TRACKING = "allowAnonymousUsageTracking"
		private const val KEY_KEEP_SCREEN_ON = "keepScreenOn"
		private const val KEY_INCLUDE_WARM_UP_IN_STATS = "includeWarmUpInStats"
		private const val KEY_WORKOUT_IN_PROGRESS = "workoutInProgress"
		private const val KEY_PREFERRED_CHART_TYPE = "preferredChartType"
		private const val KEY_SHOW_EXERCISE_NOTES_IN_HISTORY = "showExerciseNotesInHistory"
		private const val KEY_HEALTH_CONNECT_ENABLED = "healthConnectEnabled"
	}
}
