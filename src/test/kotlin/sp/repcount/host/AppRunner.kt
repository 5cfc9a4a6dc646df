package sp.repcount.host

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AbsListView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog

/**
 * The host's part of the start command: starts the app under Robolectric from the launcher activity that the
 * manifest names, replays the steps of the file given by -Dsteps, and prints the screen after each step.
 *
 * Steps, one a line (# after a space starts a comment): `tap <target>`, `longpress <target>`, `touch <id or description>`,
 * `type <id> <text>`, `menu <title or id>`, `back`, `wait <seconds>`, `push key=value ...`. A target is a text, id name or description; `<target>#N` means
 * its N-th match on the screen. Run with `mvn -q test -Dtest=AppRunner -Dsteps=<file>` (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1400dp", // a tall screen, so that rows further down are laid out and can be tapped
    // the app's System.currentTimeMillis() reads the framework's clock, which `wait` moves as a device's runs (WorkManager's too: robolectric.properties)
    instrumentedPackages = ["sp.repcount.", "app."])
class AppRunner {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val top: Activity get() = stack.last().get()

    @Test
    fun run() {
        val steps = File(System.getProperty("steps") ?: error("give the steps file with -Dsteps=<file>")).readLines()
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the framework's clock reads today, as on a device
        ShadowAlarmManager.setAutoSchedule(true) // alarms go off as the clock passes them (elapsed time reads the wall clock here)
        val app = RuntimeEnvironment.getApplication()
        println("=== step 0: start")
        start(app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity"))
        settle()
        show(0)
        var n = 0
        for (raw in steps) {
            val line = raw.replace(Regex("(^|\\s)#.*"), "").trim() // a comment starts with # after a space
            if (line.isEmpty()) continue
            n++
            println("=== step $n: $line") // what the step prints (a shared text, say) comes under it
            val verb = line.substringBefore(' ')
            val arg = line.substringAfter(' ', "").trim()
            when (verb) {
                "tap" -> tap(arg, long = false)
                "longpress" -> tap(arg, long = true)
                "touch" -> touch(arg)
                "type" -> type(arg.substringBefore(' '), arg.substringAfter(' ', ""))
                "menu" -> menu(arg)
                "back" -> back()
                "push" -> push(arg)
                "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((arg.toDouble() * 1000).toLong()))
                else -> error("unknown step: $line")
            }
            settle()
            show(n)
        }
    }

    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.lastOrNull()?.windowFocusChanged(false)
        stack.add(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true)) // as a device focuses the top window
    }

    /** Runs the main looper (and lets background work finish), then follows started and finished activities. */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // a person's pace: animations end
            Thread.sleep(25)
        }
        frame() // a drawn frame moves what scrolls on draw (an opening drawer) to where its animation ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        while (true) {
            val current = top
            val started = shadowOf(current).nextStartedActivityForResult
            if (started != null && started.intent.component == null) {
                // A chooser or share intent names no activity of the app: print it instead of starting it.
                val inner = started.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: started.intent
                println("implicit intent: $inner")
                val extras = inner.extras ?: continue
                for (key in extras.keySet()) {
                    val value = extras.get(key)
                    println("  extra $key: ${if (value is Array<*>) value.toList() else value}")
                }
                continue
            }
            if (started != null) {
                start(started.intent)
                shadowOf(Looper.getMainLooper()).idle()
                continue
            }
            if (current.isFinishing && stack.size > 0) {
                val finished = stack.removeAt(stack.size - 1)
                val result = shadowOf(current)
                finished.pause().stop().destroy()
                if (stack.isEmpty()) return
                shadowOf(top).receiveResult(finished.intent, result.resultCode, result.resultIntent)
                stack.last().resume().windowFocusChanged(true)
                shadowOf(Looper.getMainLooper()).idle()
                continue
            }
            return
        }
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The top activity's window and the windows shown over it (dialogs, popup menus, dropdowns), topmost first. */
    private fun roots(): List<View> {
        val wm = WindowManagerGlobal.getInstance()
        val windows = wm.viewRootNames.mapNotNull { wm.getRootView(it) }
        val decor = top.window.decorView
        return windows.drop(windows.indexOf(decor).coerceAtLeast(0)).filter { it.isShown }.reversed().ifEmpty { listOf(decor) }
    }

    /** The target's `#N` suffix (1 if none) and the target without it. */
    private fun nth(target: String): Pair<String, Int> {
        val n = target.substringAfterLast('#', "").toIntOrNull() ?: return target to 1
        return target.substringBeforeLast('#') to n
    }

    private fun idName(v: View): String =
        if (v.id == View.NO_ID) "" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("")

    private fun views(v: View): Sequence<View> = sequence {
        if (!v.isShown) return@sequence
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
    }

    private fun composeNodes(root: View): List<SemanticsNode> = views(root).filterIsInstance<ViewRootForTest>()
        .flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }.toList()

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun nodeText(node: SemanticsNode): String =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ") { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().joinToString(" ")

    private fun tap(target: String, long: Boolean) {
        val (name, index) = nth(target)
        for (root in roots()) {
            val all = views(root).toList()
            val view = all.filter { idName(it) == name }
                .ifEmpty { all.filter { it is TextView && it.text?.toString() == name } }
                .ifEmpty { all.filter { it.contentDescription?.toString() == name } }.getOrNull(index - 1)
            if (view != null) {
                var row: View = view
                while (row.parent is View && row.parent !is AbsListView) row = row.parent as View
                val list = row.parent as? AbsListView
                if (list != null && !long && !view.isClickable) {
                    val position = list.getPositionForView(row)
                    list.performItemClick(row, position, list.getItemIdAtPosition(position))
                    return
                }
                var clickable: View? = view
                while (clickable != null && !(if (long) clickable.isLongClickable else clickable.isClickable)) {
                    clickable = clickable.parent as? View
                }
                if (long) (clickable ?: view).performLongClick() else (clickable ?: view).performClick()
                return
            }
            val node = composeNodes(root).filter { nodeText(it) == name }.getOrNull(index - 1)
            if (node != null) {
                val action = if (long) SemanticsActions.OnLongClick else SemanticsActions.OnClick
                var n: SemanticsNode? = node
                while (n != null && n.config.getOrNull(action) == null) n = n.parent
                n?.config?.getOrNull(action)?.action?.invoke() ?: error("not clickable: $target")
                return
            }
        }
        error("nothing to tap: $target")
    }

    /** A finger down and up on the middle of a view: for views that follow touches rather than clicks. */
    private fun touch(target: String) {
        val view = roots().flatMap { views(it).toList() }
            .firstOrNull { idName(it) == target || it.contentDescription?.toString() == target } ?: error("nothing to touch: $target")
        App.touch(view)
    }

    private fun type(target: String, text: String) {
        val (id, index) = nth(target)
        val field = roots().flatMap { views(it).toList() }.filterIsInstance<EditText>().filter { idName(it) == id }
            .getOrNull(index - 1) ?: error("no text field: $target")
        field.requestFocus()
        field.setText(text)
    }

    private fun menu(target: String) {
        for (toolbar in roots().flatMap { views(it).toList() }.filterIsInstance<Toolbar>()) {
            val menu = toolbar.menu
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                val name = runCatching { top.resources.getResourceEntryName(item.itemId) }.getOrDefault("")
                if (item.title?.toString() == target || name == target) {
                    menu.performIdentifierAction(item.itemId, 0)
                    return
                }
            }
        }
        error("no menu item: $target")
    }

    /** Hands a push's data to the app's messaging service, as the push service would. */
    private fun push(arg: String) {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val service = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo.name
        for (pair in arg.split(Regex("\\s+(?=[\\w.]+=)"))) intent.putExtra(pair.substringBefore('='), pair.substringAfter('='))
        Robolectric.buildService(Class.forName(service).asSubclass(Service::class.java), intent).create().startCommand(0, 1)
    }

    private fun back() {
        val d = dialog()
        val window = roots().first()
        if (window !== top.window.decorView && window !== d?.window?.decorView) {
            // A popup window or dropdown: back closes it, as on a device.
            window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        } else if (d != null) d.onBackPressed() else (top as? androidx.activity.ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: top.onBackPressed()
    }

    private fun topFragment(fragments: List<Fragment>): Fragment? {
        val visible = fragments.lastOrNull { it.isVisible } ?: return null
        return topFragment(visible.childFragmentManager.fragments) ?: visible
    }

    private fun show(n: Int) {
        val fragment = (top as? FragmentActivity)?.let { topFragment(it.supportFragmentManager.fragments) }
        println("activity: ${top.javaClass.name}" + (fragment?.let { "  fragment: ${it.javaClass.name}" } ?: ""))
        dialog()?.let { println("dialog: ${it.javaClass.name}") }
        for (root in roots()) {
            for (v in views(root)) {
                if (v is TextView && !v.text.isNullOrEmpty()) println("  [${idName(v)}] ${v.text}")
            }
            for (node in composeNodes(root)) {
                val text = nodeText(node)
                if (text.isNotEmpty()) println("  [compose] $text")
            }
        }
        val manager = top.getSystemService(android.app.NotificationManager::class.java)
        for (shown in shadowOf(manager).allNotifications.map(::notificationText)) {
            if (notified.add(shown)) println("notification: $shown")
        }
        val bitmap = frame() ?: return
        val out = File("target/screens/step-$n.png")
        out.parentFile!!.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The notifications printed so far: a step prints those that are new or changed. */
    private val notified = HashSet<String>()

    private fun notificationText(n: android.app.Notification): String =
        "${n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)}: ${n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)}" +
            n.actions.orEmpty().joinToString("") { "  [${it.title}]" }

    /** Draws the top activity's window, as the device's next frame would. */
    private fun frame(): Bitmap? {
        val decor = top.window.decorView
        if (decor.width <= 0 || decor.height <= 0) return null
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        return bitmap
    }
}
