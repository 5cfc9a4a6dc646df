/*
 * Maps each alarm choice to its raw audio resource, a persisted string key, a display-name string
 * resource and a premium flag. fromKey reverses storageKey, so a saved key can be turned back into
 * a sound. Both mappings must stay in step: a key that fromKey does not recognise yields null
 * rather than a sound.
 */
package app.sound

import androidx.annotation.RawRes
import androidx.annotation.StringRes
import sp.repcount.R

enum class AlarmSound {
    Classic,
    BoxingBell,
    Radar,
    BikeBell,
    BellRing,
    BellChime,
    Futuristic,
    AirHorn,
    Notification,
    ;

    @RawRes
    fun rawResId(): Int {
        return when (this) {
            Classic -> R.raw.alarm
            BoxingBell -> R.raw.boxing_bell
            BikeBell -> R.raw.bike_bell
            BellRing -> R.raw.bell_ring
            BellChime -> R.raw.bell_chime
            Futuristic -> R.raw.futuristic
            Radar -> R.raw.radar
            AirHorn -> R.raw.air_horn
            // Notification plays the futuristic_2 resource, not the one used by Futuristic.
            Notification -> R.raw.futuristic_2
        }
    }

    /**
     * These keys are stored, so renaming one makes fromKey return null for values already saved;
     * note that AirHorn uses "air_horn" while the others are camelCase.
     */
    fun storageKey(): String {
        return when (this) {
            Classic -> "classic"
            BoxingBell -> "boxingBell"
            BikeBell -> "bikeBell"
            BellRing -> "bellRing"
            BellChime -> "bellChime"
            Futuristic -> "futuristic"
            Radar -> "radar"
            AirHorn -> "air_horn"
            Notification -> "notification"
        }
    }

    @StringRes
    fun nameResId(): Int {
        return when (this) {
            Classic -> R.string.timer_sound__digital_alarm
            BoxingBell -> R.string.timer_sound__boxing_bell
            BikeBell -> R.string.timer_sound__bike_bell
            BellRing -> R.string.timer_sound__big_bell
            BellChime -> R.string.timer_sound__chimes
            Radar -> R.string.timer_sound__radar
            Futuristic -> R.string.timer_sound__futuristic
            AirHorn -> R.string.timer_sound__air_horn
            Notification -> R.string.timer_sound__notification
        }
    }

    /**
     * Only Classic, BoxingBell and Radar are free; because of the else branch, any newly added
     * sound counts as premium unless it is listed here.
     */
    fun isPremium(): Boolean {
        return when (this) {
            Classic, BoxingBell, Radar -> false
            else -> true
        }
    }

    companion object {
        fun getDefault(): AlarmSound {
            return Classic
        }

        /**
         * Returns null for null or unknown input, e.g. "airHorn" gives null since only "air_horn"
         * matches; callers can fall back to getDefault.
         */
        fun fromKey(s: String?): AlarmSound? {
            return when (s) {
                "classic" -> Classic
                "bikeBell" -> BikeBell
                "bellRing" -> BellRing
                "bellChime" -> BellChime
                "radar" -> Radar
                "futuristic" -> Futuristic
                "boxingBell" -> BoxingBell
                "air_horn" -> AirHorn
                "notification" -> Notification
                else -> null
            }
        }
    }


}
