package sp.repcount.host

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.Navigation
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.di2.AppComponentHolder
import com.google.firebase.auth.FirebaseAuth
import io.realm.kotlin.ext.query
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sp.repcount.R
import sp.repcount.activities.main.MainActivity
import sp.repcount.activities.signin.InitActivity
import sp.repcount.database.model.Exercise

/** The app in tests as a person meets it: started from its launcher, looked at and tapped. */
object App {
    fun waitFor(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** Lets the taps' work and what it posts run, as between a person's taps. */
    fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    /** The main screen that the launcher activity opens for a local account, once the default data is in. */
    fun startMain(): MainActivity {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the framework's clock reads today
        if (FirebaseAuth.getInstance().currentUser == null) FirebaseAuth.getInstance().signInAnonymously()
        val app = RuntimeEnvironment.getApplication()
        val init = Robolectric.buildActivity(InitActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        waitFor { shadowOf(init).peekNextStartedActivityForResult() != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(init).nextStartedActivityForResult.intent).setup().get()
        waitFor { AppComponentHolder.globalComponent.realmProvider().query<Exercise>().count().find() > 0 }
        return main
    }

    fun nav(main: Activity) = Navigation.findNavController(main, R.id.nav_host_fragment)

    fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The fragment of that class on the screen, once it is there. */
    inline fun <reified T : Fragment> shown(main: FragmentActivity): T {
        waitFor { fragments(main.supportFragmentManager).any { it is T && it.isResumed } }
        return fragments(main.supportFragmentManager).filterIsInstance<T>().single { it.isResumed }
    }

    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The texts on the screen, Compose nodes included. */
    fun texts(main: Activity): List<String> = views(main.window.decorView).mapNotNull { (it as? TextView)?.text?.toString() } + nodes(main).map { text(it) }

    private fun nodes(main: Activity): List<SemanticsNode> = views(main.window.decorView).filterIsInstance<ViewRootForTest>()
        .flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ") { it.text }

    /** Taps what shows [label], once it shows: a row of the showing dialog or popup, else a view or Compose node of the screen. */
    fun tap(main: Activity, label: String) {
        fun view() = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, main.window.decorView)
            .firstNotNullOfOrNull { root -> views(root).firstOrNull { it.isShown && (it as? TextView)?.text?.toString() == label } }
        waitFor { view() != null || nodes(main).any { text(it) == label } }
        val view = view()
        if (view != null) generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
        else generateSequence(nodes(main).first { text(it) == label }) { it.parent }
            .first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        settle()
    }

    /** Puts a finger down and up on [view], one that follows touches rather than clicks. */
    fun touch(view: View) {
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, view.width / 2f, view.height / 2f, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** Drags the row at [from] onto the row at [to], as the list's drag handle does. */
    fun drag(list: RecyclerView, from: Int, to: Int) {
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onMove(list, list.findViewHolderForAdapterPosition(from)!!, list.findViewHolderForAdapterPosition(to)!!)
    }
}
