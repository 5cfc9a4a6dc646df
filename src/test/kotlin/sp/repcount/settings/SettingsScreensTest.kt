/*
 * Robolectric tests of the settings, sounds, timer, language, night mode, what's-new and account
 * screens. Each one starts MainActivity through App, reaches a screen by clicking drawer or
 * settings items, and checks the effect in the component's preferences, the default shared
 * preferences, the realm or a started intent. After each test, dayAgain puts the night mode back,
 * because AppCompatDelegate keeps it as static state that would otherwise carry into the next
 * test.
 */
package sp.repcount.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Spinner
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.di2.AppComponentHolder
import app.sound.AlarmSound
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import io.realm.kotlin.ext.query
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import sp.repcount.R
import sp.repcount.activities.main.MainActivity
import sp.repcount.activities.main.RootFragment
import sp.repcount.activities.settings.AccountFragment
import sp.repcount.activities.settings.EditSoundsFragment
import sp.repcount.activities.settings.SettingsFragment
import sp.repcount.activities.timer.EditTimersFragment
import sp.repcount.activities.whatsnew.WhatsNewFragment
import sp.repcount.activities.workout.WorkoutFragment
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.Routine
import sp.repcount.host.App
import sp.repcount.host.App.shown
import sp.repcount.host.App.tap

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp") // a tall screen, so that every row is laid out
class SettingsScreensTest {
    /**
     * The tests read this component's preferences directly to see what the screens stored.
     */
    private val component = AppComponentHolder.globalComponent

    private fun openSettings(main: MainActivity = App.startMain()) = main.also {
        it.findViewById<View>(R.id.settings_item).performClick()
        shown<SettingsFragment>(it)
    }

    @After
    fun dayAgain() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun soundPickedOnTheSoundsScreenBecomesTheTimerSoundAndHealthConnectReportsItMissing() {
        val main = openSettings()
        tap(main, "Configure sounds")
        shown<EditSoundsFragment>(main)
        tap(main, "Boxing bell")
        assertEquals(AlarmSound.BoxingBell, component.preferences.timerEngine)

        App.nav(main).navigateUp()
        shown<SettingsFragment>(main)
        tap(main, "Health Connect")
        // The test expects the not-installed description and waits for it before asserting.
        App.waitFor { App.texts(main).contains(main.getString(R.string.healthconnect_not_installed_description)) }
        assertTrue(App.texts(main).contains(main.getString(R.string.healthconnect_not_installed_description)))
    }

    @Test
    fun timerMadeOnTheEditTimersScreenJoinsTheShortcutsWhichDragReorders() {
        val main = App.startMain()
        main.findViewById<View>(R.id.workout_list_fab).performClick()
        val timerSheet = shown<WorkoutFragment>(main).requireView().findViewById<View>(R.id.timer_sheet)
        // The more button is searched for only inside the timer sheet.
        App.views(timerSheet).first { it.id == R.id.more_button }.performClick()
        // The popup is not clicked on screen. The test takes the latest one from the shadow and
        // calls its listener with the first item.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(0)) // "Edit timers"
        val screen = shown<EditTimersFragment>(main)
        main.findViewById<View>(R.id.add_button).performClick()
        App.settle()
        // Typing the digits 1, 4 and 5, then Add, stores a shortcut with time 105, which is
        // appended after the six existing ones.
        listOf("1", "4", "5", "Add").forEach { tap(main, it) }
        App.waitFor { component.preferences.timerShortCuts.any { it.time == 105 } }
        assertEquals(listOf(30, 60, 90, 120, 150, 180, 105), component.preferences.timerShortCuts.map { it.time })

        // Dragging row 0 to row 1 swaps the first two, from 30, 60 to 60, 30. The check runs right
        // away, with no wait.
        App.drag(screen.requireView().findViewById<RecyclerView>(R.id.recycler_view), 0, 1)
        assertEquals(listOf(60, 30, 90, 120, 150, 180, 105), component.preferences.timerShortCuts.map { it.time })
    }

    @Test
    fun languagePickedInSettingsTranslatesExerciseAndRoutineNames() {
        val main = openSettings()
        // The settings screen must have exactly one Spinner, or single() throws.
        App.views(main.window.decorView).filterIsInstance<Spinner>().single().setSelection(5) // Svenska
        val realm = component.realmProvider()
        // The language change rewrites the stored names. The test waits on the routine's name,
        // then checks an exercise found by translationKey.
        App.waitFor { realm.query<Routine>().find().single().name == "Helkropp" }
        assertEquals("Helkropp", realm.query<Routine>().find().single().name)
        assertEquals("Bänkpress", realm.query<Exercise>("translationKey == $0", "exercise__bench_press").find().single().name)
    }

    @Test
    fun drawersNightToggleSwitchesToAlwaysNight() {
        val main = App.startMain()
        main.findViewById<View>(R.id.night_toggle_item).performClick()
        App.settle()
        val prefs = PreferenceManager.getDefaultSharedPreferences(main)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The fallbacks are the opposite of the expected values, so a missing key fails the check.
        assertEquals(listOf(true, false), listOf(prefs.getBoolean("alwaysNightPref", false), prefs.getBoolean("followSystemNightPref", true)))
    }

    @Test
    fun whatsNewShowsOnceOnTheFirstStartAfterAnUpdate() {
        // With firstRun false, the start counts as one after an update, so what's new is shown.
        component.preferences.setFirstRun(false) // a user of an earlier version
        val main = App.startMain()
        shown<WhatsNewFragment>(main)
        assertTrue(App.texts(main).contains(main.getString(R.string.whats_new__title)))
        tap(main, "Continue")
        shown<RootFragment>(main)
        // After Continue, the checker reports false, so the screen is not shown again.
        assertEquals(false, component.changelogVersionChecker().shouldShowChangelog())
    }

    @Test
    fun syncOnTheAccountScreenRecordsItsTimeAndExportSharesACsv() {
        FirebaseAuth.getInstance().signInWithCredential(AuthCredential("password", "lifter@example.com"))
        val main = App.startMain()
        // observeForever keeps the LiveData active without a lifecycle owner, so its value
        // updates. The !! fails if it is null.
        val synced = component.preferences.lastSyncedCompletedLiveData!!.apply { observeForever {} }
        main.findViewById<View>(R.id.account_item).performClick()
        shown<AccountFragment>(main)
        App.waitFor { synced.value!! > 0 } // the start's own sync
        val before = synced.value!!
        // The test moves the looper clock forward and sleeps briefly before Sync, so the second
        // sync's time can be strictly greater than before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(10)
        tap(main, "Sync")
        App.waitFor { synced.value!! > before }
        assertTrue(synced.value!! > before)

        tap(main, "Export to Excel (CSV)")
        App.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        // The started activity wraps the share intent in EXTRA_INTENT, and that inner intent must
        // be a SEND with type text/csv.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "text/csv"), listOf(share.action, share.type))
    }
}
