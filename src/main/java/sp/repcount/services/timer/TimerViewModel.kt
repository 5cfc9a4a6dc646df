package sp.repcount.services.timer

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.account.BeaconLauncher
import app.config.RemoteConfig
import app.config.SettingsStore
import app.config.TimerShortCut
import app.config.formatDuration
import app.sound.TimerState
import app.sound.TimerState2
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import preferences.UserDefaultsManager
import sp.repcount.R
import timers.TimerShortcutItem

/**
 * The rest timer as the screens see it: the sheet (shortcut chips, countdown, play/stop), the
 * shortcut editor and the keypad of the create dialog. Shortcuts are stored through userDefaults.
 */
class TimerViewModel(
    application: Application,
    private val userDefaults: UserDefaultsManager,
    private val timerControl: TimerControl,
    private val remoteConfig: RemoteConfig,
    private val beaconLauncher: BeaconLauncher,
) : AndroidViewModel(application) {

    enum class SheetState {
        EXPANDED,
        MINIMIZED,
        HIDDEN,
    }

    enum class SelectEvent {
        MISSING_NOTIFICATION,
        MISSING_SCHEDULE_EXACT,
    }

    /**
     * remaining is in seconds: the time left while started, the selected shortcut while stopped
     * and 0 once expired.
     */
    data class ItemClickEvent(val status: TimerState2, val remaining: Long)

    private val mutableSheetState = MutableLiveData(SheetState.HIDDEN)
    val sheetState: LiveData<SheetState> = mutableSheetState

    var keepOpen: Boolean = false
        private set

    private val mutableTimerTick = MutableLiveData<ItemClickEvent>()
    val timerTick: LiveData<ItemClickEvent> = mutableTimerTick

    private val mutableShortcuts = MutableLiveData<List<TimerShortcutItem>>()
    val shortcuts: LiveData<List<TimerShortcutItem>> = mutableShortcuts

    /**
     * Set and then cleared at once, so an observer attached later does not see an old event.
     */
    private val mutableSelectEvent = MutableLiveData<SelectEvent?>()
    val selectEvent: LiveData<SelectEvent?> = mutableSelectEvent

    private val mutableDuration = MutableLiveData(formatDuration(0))
    val duration: LiveData<String> = mutableDuration

    val timerShortCuts: List<TimerShortCut>
        get() = userDefaults.timerShortCuts

    private var selectedId: String? = null
    private var digits = ""
    private var ticker: Job? = null

    private val preferences = PreferenceManager.getDefaultSharedPreferences(application)

    /**
     * Another view model (the create dialog, the editor) may change the shortcuts; the chips
     * follow the stored list.
     */
    private val shortcutsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == SettingsStore.timerShortCutsKey) {
            loadShortcuts()
        }
    }

    init {
        preferences.registerOnSharedPreferenceChangeListener(shortcutsListener)
        loadShortcuts()
        viewModelScope.launch {
            timerControl.state.collect { state ->
                publishTick(state)
                if (state.timerStatus == TimerState2.STARTED) {
                    startTicking()
                }
            }
        }
    }

    override fun onCleared() {
        preferences.unregisterOnSharedPreferenceChangeListener(shortcutsListener)
        super.onCleared()
    }

    private fun publishTick(state: TimerState) {
        val remaining = when (state.timerStatus) {
            TimerState2.STARTED -> state.numSecondsLeft
            TimerState2.STOPPED -> selectedShortCut()?.time?.toLong() ?: 0L
            TimerState2.EXPIRED -> 0L
        }
        mutableTimerTick.value = ItemClickEvent(state.timerStatus, remaining)
    }

    /**
     * Refreshes the timer state every second while it runs, so the countdown moves even when no
     * service is ticking.
     */
    private fun startTicking() {
        if (ticker?.isActive == true) return
        ticker = viewModelScope.launch {
            while (timerControl.state.value.timerStatus == TimerState2.STARTED) {
                delay(1000)
                timerControl.refresh()
            }
        }
    }

    private fun loadShortcuts() {
        val items = userDefaults.timerShortCuts.map { TimerShortcutItem(it.id, formatDuration(it.time)) }
        val addItem = TimerShortcutItem(ADD_ITEM_ID, getApplication<Application>().getString(R.string.common__add), isAddItem = true)
        mutableShortcuts.value = items + addItem
    }

    private fun selectedShortCut(): TimerShortCut? {
        val list = userDefaults.timerShortCuts
        return list.firstOrNull { it.id == selectedId } ?: list.firstOrNull()
    }

    fun setState(state: SheetState) {
        mutableSheetState.value = state
    }

    fun setKeepOpen(keepOpen: Boolean) {
        this.keepOpen = keepOpen
    }

    fun refresh() {
        loadShortcuts()
        timerControl.refresh()
        publishTick(timerControl.state.value)
    }

    fun select(id: String) {
        selectedId = id
    }

    /**
     * Starts the selected shortcut (the first one when none is selected) for the workout in
     * progress. Missing permissions are reported through selectEvent.
     */
    fun applySelection() {
        val shortCut = selectedShortCut() ?: return
        val permissions = timerControl.getPermissions()
        if (!permissions.canScheduleExactAlarms) {
            sendSelectEvent(SelectEvent.MISSING_SCHEDULE_EXACT)
            return
        }
        timerControl.start(shortCut.time.toLong(), userDefaults.workoutInProgress)
        if (!permissions.notificationsEnabled) {
            sendSelectEvent(SelectEvent.MISSING_NOTIFICATION)
        }
    }

    private fun sendSelectEvent(event: SelectEvent) {
        mutableSelectEvent.value = event
        mutableSelectEvent.value = null
    }

    fun toggleTimer() {
        if (timerControl.state.value.timerStatus == TimerState2.STARTED) {
            timerControl.stop()
        } else {
            applySelection()
        }
    }

    fun hasHelp(): Boolean {
        return remoteConfig.isMelviNiaEnabled()
    }

    fun openSupport(activity: Activity) {
        beaconLauncher.openFallbackSuggestions(activity)
    }

    fun updateShortcuts(shortcuts: List<TimerShortCut>) {
        userDefaults.setTimerShortCuts(shortcuts)
        loadShortcuts()
    }

    /**
     * Keypad entry fills mm:ss from the right: 1, 3, 0 gives 01:30.
     */
    fun appendDigit(digit: Int) {
        if (digits.length >= MAX_DIGITS || (digits.isEmpty() && digit == 0)) return
        digits += digit
        publishDuration()
    }

    fun backspace() {
        digits = digits.dropLast(1)
        publishDuration()
    }

    fun clear() {
        digits = ""
        publishDuration()
    }

    /**
     * Adds the entered duration as a new shortcut at the end of the list; 00:00 adds nothing.
     */
    fun confirm() {
        val seconds = enteredSeconds()
        if (seconds > 0) {
            updateShortcuts(userDefaults.timerShortCuts + TimerShortCut(UUID.randomUUID().toString(), seconds))
        }
        clear()
    }

    private fun enteredSeconds(): Int {
        val value = digits.toIntOrNull() ?: 0
        return value / 100 * 60 + value % 100
    }

    private fun publishDuration() {
        val value = digits.toIntOrNull() ?: 0
        mutableDuration.value = String.format(Locale.getDefault(), "%02d:%02d", value / 100, value % 100)
    }

    companion object {
        private const val ADD_ITEM_ID = "add"
        private const val MAX_DIGITS = 4
    }
}
