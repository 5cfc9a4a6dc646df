package sp.repcount.host

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseAuth
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sp.repcount.activities.main.MainActivity
import sp.repcount.activities.signin.InitActivity

/** For tests: the app started from its launcher activity with a local account, and a person's taps on its screens. */
class AppScreen {
    val main: MainActivity

    init {
        FirebaseAuth.getInstance().signInAnonymously()
        val app = RuntimeEnvironment.getApplication()
        val init = Robolectric.buildActivity(InitActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        waitFor { shadowOf(init).peekNextStartedActivityForResult() != null }
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(init).nextStartedActivityForResult.intent).setup().get()
        idle()
    }

    fun idle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    fun waitFor(done: () -> Boolean) {
        repeat(100) { if (done()) return else idle() }
    }

    /** The top window: a showing dialog or sheet, else the activity. */
    private fun window(): View = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: main.window.decorView

    private fun shown(v: View = window()): Sequence<View> = sequence {
        if (!v.isShown) return@sequence
        yield(v)
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) yieldAll(shown(v.getChildAt(i)))
    }

    /** The texts shown in the top window (or under [root]), of the views with id [id] if given. */
    fun texts(id: Int? = null, root: View = window()): List<String> = shown(root).filterIsInstance<TextView>()
        .filter { id == null || it.id == id }.map { it.text.toString() }.filter { it.isNotEmpty() }.toList()

    /** Taps the text (or the view with id [inRow] in the text's row) in the top window. */
    fun tap(text: String, inRow: Int? = null) {
        val label = shown().filterIsInstance<TextView>().first { it.text.toString() == text }
        val target: View = if (inRow == null) label else (label.parent as View).findViewById<View>(inRow)
        generateSequence<View>(target) { it.parent as? View }.first { it.isClickable }.performClick()
        idle()
    }

    fun fragments(): List<Fragment> {
        fun all(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }
        return main.supportFragmentManager.fragments.flatMap { all(it) }
    }

    inline fun <reified T : Fragment> fragment(): T = fragments().filterIsInstance<T>().last()
}
