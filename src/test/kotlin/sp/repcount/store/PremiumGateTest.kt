/*
 * Checks that asking for supersets and choosing the BikeBell alarm sound each raise an unlock
 * event when no entitlement is active. Both view models live in one bare activity, which also
 * serves as the lifecycle owner for the observers. The test then pumps the main looper until both
 * events have arrived.
 */
package sp.repcount.store

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.di2.AppComponentHolder
import app.di2.ViewModelFactory
import app.settings.EditSoundOption
import app.settings.SoundSettingsViewModel
import app.sound.AlarmSound
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sp.repcount.activities.exerciseselect.ExerciseSelectViewModel

@RunWith(RobolectricTestRunner::class)
class PremiumGateTest {
    @Test
    fun supersetsAndAPremiumTimerSoundAskToUnlockWhenUnpaid() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val select = ViewModelProvider(screen, ViewModelFactory(AppComponentHolder.globalComponent, screen))[ExerciseSelectViewModel::class.java]
        val sounds = ViewModelProvider(screen)[SoundSettingsViewModel::class.java]
        val asked = ArrayList<String>()
        // the screens observe these events as the lambdas here do, and open the paywall
        select.superSetUnlockEvent.observe(screen) { asked += "supersets" }
        sounds.saveEvent.observe(screen) { asked += "sound" }

        select.requestSuperSetAccess()
        sounds.selectSound(EditSoundOption(false, true, AlarmSound.BikeBell), screen)
        // At most 50 rounds of about 20 ms each; rounds after both events have arrived do nothing.
        repeat(50) { if (asked.size < 2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        // Sorted because the two events may arrive in either order.
        assertEquals(listOf("sound", "supersets"), asked.sorted())
    }
}
