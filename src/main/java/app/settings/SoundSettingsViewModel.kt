/*
 * Drives the timer sound picker. It builds the list of alarm sounds with selection and lock flags,
 * saves and plays a chosen sound, and detects when the stored sound differs from the one in place
 * when the view model was created. Premium access arrives asynchronously from the billing facade,
 * so soundOptions is updated with postValue from its callback.
 */
package app.settings

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.SingleLiveEvent
import app.di2.ComponentProviders
import app.userdefaults.UserPrefsHolder
import app.sound.AlarmSound
import kotlinx.coroutines.launch
import sp.repcount.services.timer.AlarmTimerControl

class SoundSettingsViewModel : ViewModel() {

    private val billing = ComponentProviders.globalComponentProvider().checkoutFacade
    private val settingsStore = ComponentProviders.globalComponentProvider().preferences
    private val timer = ComponentProviders.globalComponentProvider().timerNotifications()
    val soundOptions = MutableLiveData<List<EditSoundOption>>()
    /**
     * Snapshot taken at construction; checkTimerChanged compares the currently stored sound
     * against it.
     */
    private var selectedSound = settingsStore.timerEngine
    val saveEvent = SingleLiveEvent<Unit?>()

    // A temporary unlock stays valid until the stored finish time.
    private fun isUnlockActive(): Boolean {
        return System.currentTimeMillis() < settingsStore.timerSoundUnlockedUntil
    }

    fun loadSoundOptions() {
        if (UserPrefsHolder.isEnabled()) {
            // Setting the finish time to -1 ends any temporary unlock, because the current time is
            // never below -1.
            settingsStore.setTimerSoundUnlockedUntil(-1)
        }
        // A sound is locked only when premium is inactive, no temporary unlock is running and the
        // sound itself is premium. For example, a premium sound stays usable while an unlock with
        // a future finish time is active.
        billing.queryPremiumAccess { active, _ ->
            soundOptions.postValue(
                ComponentProviders.globalComponentProvider().preferences.timerEngine.let { selected ->
                    AlarmSound.values().map { option ->
                        EditSoundOption(
                            option == selected,
                            !active && !isUnlockActive() && option.isPremium(),
                            option
                        )
                    }
                }
            )
        }

    }

    fun checkTimerChanged() {
        if (selectedSound != settingsStore.timerEngine) {
            timer.createChannels(true)
        }
    }

    fun selectSound(editSoundOption: EditSoundOption, context: Context) {
        // A locked option is not saved; it only fires saveEvent for the screen to handle.
        if (editSoundOption.isLocked) {
            saveEvent.call()
        } else {
            viewModelScope.launch {
                AlarmTimerControl.playRingtone(
                    context,
                    editSoundOption.value.rawResId()
                )
            }
            settingsStore.setTimerEngine(editSoundOption.value)
            // Reloading rebuilds the list so the checked flag moves to the newly stored sound.
            loadSoundOptions()
        }
    }

}
