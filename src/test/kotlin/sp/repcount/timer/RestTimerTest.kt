/*
 * Tests the rest timer through TimerViewModel and the component's timerControl. sheet marks a
 * workout as in progress, gets the view model from a new activity, gives it two shortcuts and
 * selects the 60-second one. Tests then check the view model's tick, the AlarmManager's next alarm
 * clock, the service started, and the notifications left after TimerExpiredReceiver fires.
 */
package sp.repcount.timer

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.config.TimerShortCut
import app.di2.AppComponentHolder
import app.di2.ViewModelFactory
import app.sound.TimerState2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sp.repcount.services.TimerService
import sp.repcount.services.timer.TimerExpiredReceiver
import sp.repcount.services.timer.TimerViewModel

@RunWith(RobolectricTestRunner::class)
class RestTimerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val component = AppComponentHolder.globalComponent
    private val alarms = app.getSystemService(AlarmManager::class.java)

    private fun sheet(): TimerViewModel {
        // Set before the timer starts, so the timer is expected to carry "workout-1".
        component.preferences.setWorkoutInProgress("workout-1")
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return ViewModelProvider(screen, ViewModelFactory(component, screen))[TimerViewModel::class.java].apply {
            // Shortcut "a" is 90 s and "b" is 60 s. Selecting "b" makes 60 the value the
            // assertions expect.
            updateShortcuts(listOf(TimerShortCut("a", 90), TimerShortCut("b", 60)))
            select("b")
        }
    }

    @Test
    fun playStartsTheSelectedShortcutWithAnAlarmAndStopEndsIt() {
        val timer = sheet()
        val before = System.currentTimeMillis()
        timer.toggleTimer()
        val after = System.currentTimeMillis()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(TimerViewModel.ItemClickEvent(TimerState2.STARTED, 60), timer.timerTick.value)
        assertEquals("workout-1", component.timerControl.state.value.workoutId)
        // The alarm is expected 61 s after the start: trigger minus 61 000 ms must fall between
        // before and after. For example, started at 1 000 000 ms, the trigger must be 1 061 000.
        assertTrue(alarms.nextAlarmClock.triggerTime - 61_000 in before..after)
        assertEquals(TimerService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // A second toggle stops the timer and must clear the alarm clock.
        timer.toggleTimer()
        assertEquals(TimerViewModel.ItemClickEvent(TimerState2.STOPPED, 60), timer.timerTick.value)
        assertNull(alarms.nextAlarmClock)
    }

    @Test
    fun alarmAtTheEndExpiresTheTimerWithANotificationOnlyForAWorkout() {
        val control = component.timerControl
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Starts a zero-length timer, sleeps 1.1 s of real time so its end has passed, then calls
        // the receiver directly.
        fun expire(workoutId: String?) {
            control.start(0, workoutId)
            Thread.sleep(1100)
            TimerExpiredReceiver().onReceive(app, Intent(app, TimerExpiredReceiver::class.java))
        }

        expire("workout-1")
        assertEquals(TimerState2.EXPIRED, control.state.value.timerStatus)
        // Expiring with a workout posts one notification.
        assertEquals(1, notifications.allNotifications.size)
        expire(null)
        assertEquals(TimerState2.EXPIRED, control.state.value.timerStatus)
        // Expiring with no workout must leave no notification at all, including the one from the
        // previous expiry.
        assertEquals(0, notifications.allNotifications.size)
    }
}
