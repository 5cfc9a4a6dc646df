/*
 * Drives the launch chain in Robolectric. The start activity shows onboarding or, once signed in,
 * starts MainActivity for a result, and the result MainActivity returns decides whether the start
 * screen finishes, signs out or deletes. Each test builds the next activity from the intent the
 * previous one started, read from the shadow of the starting activity, and feeds results back by
 * hand with receiveResult. idle and waitFor pump the main looper between steps because sign-in and
 * database work post their results back to it. Sign-in happens before launch so the start screen
 * sees a signed-in user.
 */
package sp.repcount.start

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.di2.AppComponentHolder
import app.init.InitViewModel
import com.firebase.ui.auth.SignInActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import io.realm.kotlin.ext.query
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sp.repcount.R
import sp.repcount.activities.main.MainActivity
import sp.repcount.activities.main.RootFragment
import sp.repcount.activities.main.WorkoutListFragment
import sp.repcount.activities.signin.InitActivity
import sp.repcount.activities.signin.OnboardingFragment1
import sp.repcount.database.model.Exercise
import sp.repcount.host.App.waitFor

@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Ten rounds of draining the main looper with short sleeps give work finishing on other
     * threads a chance to post back and run; a single idle call would miss tasks posted after it.
     */
    private fun idle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    private fun launch(data: Uri? = null): Activity {
        // Uses this package's launcher intent, so the start activity sees the same intent as a tap
        // on the app icon; data stays null unless a link is passed.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.setData(data)
        return Robolectric.buildActivity(InitActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun shown(activity: FragmentActivity): List<Fragment> {
        // Recurses through child fragment managers so fragments nested inside hosts such as the
        // navigation host are found; only visible ones are kept.
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
        return activity.supportFragmentManager.fragments.flatMap { walk(it) }.filter { it.isVisible }
    }

    /** The main screen that the start screen opens once the account is set up. */
    private fun startMain(init: Activity): MainActivity {
        // The start screen starts MainActivity only after its asynchronous account check, hence
        // the wait. MainActivity is built from that same intent so any extras it carries reach it.
        waitFor { shadowOf(init).peekNextStartedActivityForResult() != null }
        val intent = shadowOf(init).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun signInAnonymously() {
        // The returned task is not awaited; idle pumps the looper so the sign-in can complete
        // before launch.
        FirebaseAuth.getInstance().signInAnonymously()
        idle()
    }

    @Test
    fun freshInstallGoesThroughOnboardingAndSignInToRootScreenWithTabs() {
        val init = launch() as FragmentActivity
        assertTrue(shown(init).any { it is OnboardingFragment1 })

        init.findViewById<View>(R.id.get_started_button).performClick()
        idle()
        // Reading nextStartedActivityForResult takes the intent off the shadow's queue, so the
        // later read returns the MainActivity intent started afterwards.
        val signInRequest = shadowOf(init).nextStartedActivityForResult
        assertEquals(SignInActivity::class.java.name, signInRequest.intent.component!!.className)
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, signInRequest.intent).setup().get()
        signIn.findViewById<View>(R.id.anonymous_button).performClick()
        idle()
        assertTrue(signIn.isFinishing)
        // The sign-in activity's result code and data are handed to the start screen as the
        // framework would deliver them, and only then does it start MainActivity.
        shadowOf(init).receiveResult(signInRequest.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        idle()

        val mainIntent = shadowOf(init).nextStartedActivityForResult.intent
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        idle()
        val fragments = shown(main)
        assertTrue(fragments.any { it is RootFragment })
        assertTrue(fragments.any { it is WorkoutListFragment })
        // The order of the ids is compared too, so reordering the bottom navigation menu fails
        // this test.
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomnavigation).menu
        assertEquals(
            listOf(R.id.main_activity__bottom_item_workouts, R.id.main_activity__bottom_item_routines, R.id.main_activity__bottom_item_stats),
            (0 until tabs.size()).map { tabs.getItem(it).itemId }
        )
    }

    @Test
    fun appDeepLinkIsHandedToMainActivityOnce() {
        signInAnonymously()
        val link = Uri.parse("repcount://workouts")
        val init = launch(link) as FragmentActivity
        val mainIntent = shadowOf(init).nextStartedActivityForResult.intent
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        assertEquals(link, mainIntent.getParcelableExtra<Uri>("deepLink"))
        // ViewModelProvider on the same activity returns the instance the start screen used, so
        // null here shows the link was cleared after being passed on and would not be delivered
        // again.
        assertNull(ViewModelProvider(init)[InitViewModel::class.java].getDeepLink())
    }

    @Test
    fun linkOfAnotherSchemeIsDropped() {
        signInAnonymously()
        val other = launch(Uri.parse("https://example.com/workouts")) as FragmentActivity
        // A link whose scheme is not repcount still lets MainActivity start, but without the
        // deepLink extra.
        assertNull(shadowOf(other).nextStartedActivityForResult.intent.getParcelableExtra<Uri>("deepLink"))
    }

    @Test
    fun leavingMainActivityEndsTheStartScreen() {
        signInAnonymously()
        val init = launch()
        val main = shadowOf(init).nextStartedActivityForResult
        // After RESULT_CANCELED comes back, the start screen is expected to finish.
        shadowOf(init).receiveResult(main.intent, Activity.RESULT_CANCELED, Intent())
        idle()
        assertTrue(init.isFinishing)
    }

    @Test
    fun screenOpenedFromTheDrawerShowsItsOwnTitle() {
        signInAnonymously()
        val main = startMain(launch())
        main.findViewById<View>(R.id.account_item).performClick()
        idle()
        // The title comes from the account screen's own string resource, so the destination sets
        // the action bar title itself.
        assertEquals(main.getString(R.string.account__title), main.supportActionBar?.title)
    }

    @Test
    fun routinesTabMenuOpensReorderRoutines() {
        signInAnonymously()
        val main = startMain(launch())
        main.findViewById<BottomNavigationView>(R.id.bottomnavigation).selectedItemId = R.id.main_activity__bottom_item_routines
        idle()
        // performIdentifierAction triggers the toolbar's more item as a tap would; its options
        // appear in a dialog.
        main.findViewById<Toolbar>(R.id.toolbar_actionbar).menu.performIdentifierAction(R.id.more, 0)
        idle()
        val rows = ArrayList<View>()
        // findViewsWithText finds the label, which need not be the clickable row, so the walk up
        // the parents clicks the first clickable ancestor. single() requires the reorder text to
        // appear exactly once in the dialog.
        ShadowDialog.getLatestDialog().window!!.decorView
            .findViewsWithText(rows, main.getString(R.string.workout__reorder), View.FIND_VIEWS_WITH_TEXT)
        generateSequence(rows.single()) { it.parent as? View }.first { it.isClickable }.performClick()
        idle()
        assertEquals(R.id.reorderRoutinesFragment, Navigation.findNavController(main, R.id.nav_host_fragment).currentDestination?.id)
    }

    @Test
    fun deleteOnTheAccountScreenDeletesTheAccountAndItsData() {
        signInAnonymously()
        val init = launch() as FragmentActivity
        waitFor { shadowOf(init).peekNextStartedActivityForResult() != null }
        // After result code 670 from MainActivity, the test expects the user to be signed out,
        // every Exercise to be removed from Realm and a delete_confirm dialog fragment to stay on
        // the start screen.
        shadowOf(init).receiveResult(shadowOf(init).nextStartedActivityForResult.intent, 670, Intent())
        waitFor { init.supportFragmentManager.findFragmentByTag("delete_confirm") != null }

        assertNull(FirebaseAuth.getInstance().currentUser)
        // count().find() returns a Long, hence 0L.
        assertEquals(0L, AppComponentHolder.globalComponent.realmProvider().query<Exercise>().count().find())
        assertTrue(init.supportFragmentManager.findFragmentByTag("delete_confirm") != null)
    }

    @Test
    fun signOutOfASignedInAccountSignsItOutAndGoesBackToOnboarding() {
        FirebaseAuth.getInstance().signInWithCredential(AuthCredential("password", "lifter@example.com"))
        val init = launch() as FragmentActivity
        waitFor { shadowOf(init).peekNextStartedActivityForResult() != null }
        // After result code 987, the start screen is expected to sign the account out and show
        // onboarding again; the wait ends once OnboardingFragment1 is visible.
        shadowOf(init).receiveResult(shadowOf(init).nextStartedActivityForResult.intent, 987, Intent())
        waitFor { shown(init).any { it is OnboardingFragment1 } }

        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(shown(init).any { it is OnboardingFragment1 })
    }
}
