/*
 * Declares the settings that the app reads and writes. Values are read through properties and
 * changed through separate set functions, and some properties, such as isKeepScreenOn, have no
 * setter here. The workout in progress and the last completed sync can also be observed as
 * LiveData. Split-test groups are stored and read by key.
 */
package preferences

import androidx.lifecycle.LiveData
import app.chart.selection.ChartType
import app.config.TimerShortCut
import app.sound.AlarmSound

/**
 * The user's settings, kept in shared preferences by app.config.SettingsStore.
 */
interface UserDefaultsManager {
    /**
     * Reads back the group stored for a split-test key; the result may be null.
     */
    fun getSplitTest(splitTestKey: String): String?
    val appLanguage: String?
    val exerciseDbVersion: Int
    val reminderDuration: Int
    val timerShortCuts: List<TimerShortCut>
    val isCountSingleArmTwice: Boolean
    val expiredNotificationChannelId: String
    val timerEngine: AlarmSound
    val timerSoundUnlockedUntil: Long
    val isFirstRun: Boolean
    val isLineActualEnabled: Boolean
    val isLineTrendEnabled: Boolean
    val isIxveVioInitFail: Boolean
    val latestReviewDate: Long
    val defaultContactEmail: String?
    val isAllowCrashReports: Boolean
    val isAllowAnonymousUsageTracking: Boolean
    val isKeepScreenOn: Boolean
    val isIncludeWarmUpInStats: Boolean
    val workoutInProgress: String?
    val workoutInProgressLiveData: LiveData<Any?>
    val preferredChartType: ChartType
    val isShowExerciseNotesInHistory: Boolean
    /**
     * Nullable, unlike workoutInProgressLiveData, so callers must check it before observing.
     */
    val lastSyncedCompletedLiveData: LiveData<Long>?

    fun setLineTrendEnabled(value: Boolean)
    fun setLineActualEnabled(value: Boolean)
    fun setAppLanguage(s: String?)
    fun setExerciseDbVersion(value: Int)
    fun setLatestReviewDate(value: Long)
    fun setDefaultContactEmail(value: String?)
    fun setIncludeWarmUpInStats(value: Boolean)
    fun setWorkoutInProgress(value: String?)
    fun setPreferredChartType(newValue: ChartType)
    fun setShowExerciseNotesInHistory(value: Boolean)
    fun setTimerShortCuts(value: List<TimerShortCut>)
    fun setExpiredNotificationChannelId(newValue: String)
    fun setTimerEngine(newValue: AlarmSound)
    fun setTimerSoundUnlockedUntil(value: Long)
    fun setFirstRun(value: Boolean)
    /**
     * Takes the group first and the key second, the opposite of how getSplitTest is read by key.
     */
    fun setSplitTestGroup(groupId: String, forKey: String)
    fun setLastSyncedCompleted(value: Long)
    fun setIxveVioInitFail(value: Boolean)
}
