/*
 * Drives the timer bottom sheet and keeps it in step with the activity-scoped TimerViewModel.
 * Sheet drag progress moves the motion layout and fades the handle and the small play/stop button.
 * Sheet state changes are written back to the view model. Between onResume and onPause it observes
 * timer ticks and the shortcut list, which update the countdown, the button icons and tints, and
 * the sliding shortcut row. Select events from the view model start notification or exact-alarm
 * permission requests, and a refusal falls back to dialogs that open system settings. The
 * drawables are loaded in onCreateView and the binding is cleared in onDestroyView, so every view
 * access goes through binding?.
 */
package sp.repcount.activities.timer

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.PopupMenu
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.databinding.TimerSheetBinding
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import app.ui.extensions.navigateSafely
import app.ui.extensions.viewModelFactory
import logging.Logger
import app.sound.TimerState2
import sp.repcount.R
import sp.repcount.activities.workout.WorkoutFragmentDirections
import sp.repcount.services.timer.TimerViewModel
import timers.TimerShortcutItem
import util.KeyboardHelper
import kotlin.math.abs
import java.util.Locale

class TimerSheetFragment : Fragment() {

    private lateinit var timerShortcutAdapter: TimerShortcutAdapter
    /**
     * Scoped to the activity, so the sheet state, the timer and the shortcuts outlive this
     * fragment's view and are shared with anything else using the activity's view model.
     */
    val viewModel: TimerViewModel by activityViewModels { viewModelFactory }

    private lateinit var playDrawable: Drawable
    private lateinit var stopDrawable: Drawable
    /**
     * Loaded in onCreateView, and setMotionProgress depends on them being set, so it must not run
     * before a view has been created.
     */
    private lateinit var expandDrawable: Drawable
    private lateinit var minimizeDrawable: Drawable

    /**
     * Holds a value only from onCreateView to onDestroyView, so ticks or clicks that arrive
     * outside that window do nothing through binding?.
     */
    private var binding: TimerSheetBinding? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Both launchers are created as field initializers because the Activity Result API needs
     * registration before the fragment starts, and their results come back to the two callbacks
     * below.
     */
    private val exactAlarmPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onExactAlarmPermissionResult)
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onNotificationPermissionResult)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The !! throws at view creation if a drawable resource cannot be loaded.
        playDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_play_circle_filled)!!
        stopDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_stop_black_24dp)!!
        expandDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.chevron_down)!!
        minimizeDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.chevron_up)!!
        return TimerSheetBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }


    override fun onDestroyView() {
        // Stops holding the screen awake once the view goes away, undoing what onSheetStateChanged
        // sets while the sheet is expanded.
        view?.keepScreenOn = false
        binding = null
        super.onDestroyView()
    }

    /**
     * Progress 0 is the minimized look and 1 the expanded one, which matches what onStart passes.
     * Handle alpha is |0.5 - p| / 0.5 * 255, so p=0 gives 255, p=0.5 gives 0, p=0.25 gives 127 and
     * p=1 gives 255, which makes the handle fade out and back in while the icon swaps at the
     * midpoint.
     */
    fun setMotionProgress(progress: Float) {
        // Called from onStart, and possibly by the host before the view exists, in which case it
        // only logs and leaves everything unchanged.
        if (null == view) {
            Logger.warn("Trying to set motion progress before view is visible")
            return
        }
        binding?.apply {
            motionLayout.progress = progress
            // set alpha
            handle.imageAlpha = ((abs(.5 - progress) / .5) * 255).toInt()
            if (progress < .5) {
                handle.setImageDrawable(minimizeDrawable)
                // only enable/disable the one revealed
                playStopButton.alpha = (abs(.5 - progress) / .5).toFloat()
                playStopButton.isEnabled = true
            } else {
                playStopButton.alpha = 0F
                handle.setImageDrawable(expandDrawable)
            }
        }
    }

    /**
     * Mirrors a BottomSheetBehavior state into the view model and the views. Only COLLAPSED
     * enables the small button and only EXPANDED keeps the screen on. STATE_HIDDEN clears keepOpen
     * but writes no sheet state, so the view model's HIDDEN value is left as it was.
     */
    fun onSheetStateChanged(newState: Int) {
        viewModel.refresh()
        binding?.playStopButton?.isEnabled = newState == BottomSheetBehavior.STATE_COLLAPSED
        // keep the screen on when the user can be using the timer
        view?.keepScreenOn = newState == BottomSheetBehavior.STATE_EXPANDED
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            viewModel.setState(TimerViewModel.SheetState.EXPANDED)
            viewModel.setKeepOpen(true)
            // we want to avoid keyboard popping up, so we focus something
            binding?.dummy?.requestFocus()
            KeyboardHelper.hide(activity)
        } else {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                KeyboardHelper.hide(activity)
            }
            viewModel.setKeepOpen(false)
        }
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            viewModel.setState(TimerViewModel.SheetState.MINIMIZED)
        }
    }

    override fun onStart() {
        super.onStart()
        // depending on the previous state, we show the sheet expanded, minimized or hidden
        when (viewModel.sheetState.value) {
            TimerViewModel.SheetState.EXPANDED -> {
                setMotionProgress(1F)
                onSheetStateChanged(BottomSheetBehavior.STATE_EXPANDED)
            }

            TimerViewModel.SheetState.MINIMIZED -> {
                setMotionProgress(0F)
                onSheetStateChanged(BottomSheetBehavior.STATE_COLLAPSED)
            }

            TimerViewModel.SheetState.HIDDEN -> {
                setMotionProgress(1F)
                onSheetStateChanged(BottomSheetBehavior.STATE_HIDDEN)
            }

            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Observers are added on each resume and removed on pause, so tick and shortcut updates
        // reach the views only while the fragment is resumed.
        viewModel.timerTick.observe(viewLifecycleOwner, ::onTimerTicked)
        viewModel.refresh()
        viewModel.shortcuts.observe(viewLifecycleOwner, ::onShortcutsChanged)
        // update controls based on last timer status
        updateControls(viewModel.timerTick.value?.status)
    }

    override fun onPause() {
        super.onPause()
        // removeObservers drops every observer this owner registered on these LiveData, including
        // ones added on earlier resumes.
        viewModel.timerTick.removeObservers(viewLifecycleOwner)
        viewModel.shortcuts.removeObservers(viewLifecycleOwner)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The add item opens the create-timer dialog. Any other item selects its id and then
        // applies that selection in the view model.
        timerShortcutAdapter = TimerShortcutAdapter(object: TimerShortcutAdapter.OnShortcutSelectedListener {
            override fun onShortcutSelected(timerShortcutItem: TimerShortcutItem) {
                if (timerShortcutItem.isAddItem) {
                    CreateTimerDialogFragment.create().show(parentFragmentManager, "add_photo_dialog_fragment")
                } else {
                    viewModel.select(timerShortcutItem.id)
                    viewModel.applySelection()
                }
            }
        }, requireContext())

        binding?.apply {
            shortcutLayout.shortcutsRecyclerView.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            shortcutLayout.shortcutsRecyclerView.adapter = timerShortcutAdapter
            expandButton.setOnClickListener(::onExpandClick)
            closeButton.setOnClickListener(::onHideClick)
            playStopButton.setOnClickListener(::onPrimaryClick)
            playStopButtonBig.setOnClickListener(::onSecondaryClick)
        }

        viewModel.selectEvent.observe(viewLifecycleOwner, ::handlePermissionState)
        // The more button is looked up by id inside the container, so if no such view exists no
        // menu listener is attached.
        binding?.container?.findViewById<View>(R.id.more_button)?.setOnClickListener(::showMoreMenu)
        // apply window insets on top of the original margins
        val top = (view.layoutParams as? MarginLayoutParams)?.topMargin ?:  0
        val bottom = (view.layoutParams as? MarginLayoutParams)?.bottomMargin ?:  0
        val left = (view.layoutParams as? MarginLayoutParams)?.leftMargin ?:  0
        val right = (view.layoutParams as? MarginLayoutParams)?.rightMargin ?:  0
        ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, insets: WindowInsetsCompat ->
            applyWindowInsets(left, top, right, bottom, v, insets)
        }

    }

    /**
     * Null or any other event does nothing. Below API 33 there is no runtime notification
     * permission, so the dialog pointing to app settings is shown directly.
     */
    private fun handlePermissionState(selectEvent: TimerViewModel.SelectEvent?) {
        when(selectEvent) {
            TimerViewModel.SelectEvent.MISSING_NOTIFICATION -> {
                if (Build.VERSION.SDK_INT >= 33) {
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    showNotificationDialog()
                }
            }
            TimerViewModel.SelectEvent.MISSING_SCHEDULE_EXACT -> {
                if (Build.VERSION.SDK_INT >= 31) {
                    exactAlarmPermissionLauncher.launch(
                        Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                    )
                } else {
                    // android 30 or prior and we're exact
                    showExactAlarmDialog()
                }
            }
            else -> {} // nothing to do
        }
    }

    /**
     * Only the top margin gets the system bar inset. The bottom system bar is turned into bottom
     * padding on the shortcut row, so shortcuts stay above the navigation bar while the sheet's
     * own bottom margin is unchanged. The insets are returned unchanged.
     */
    private fun applyWindowInsets(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val params = v.layoutParams as ViewGroup.LayoutParams
        (params as? MarginLayoutParams)?.setMargins(left, top + systemInsets.top, right, bottom)
        v.layoutParams = params
        // pad the shortcuts above the bottom system bar
        if (systemInsets.bottom != 0) {
            binding?.shortcutLayout?.root?.run {
                setPadding(paddingLeft, paddingTop, paddingRight, systemInsets.bottom)
            }
        }
        return insets
    }

    private fun onNotificationPermissionResult(isOk: Boolean?) {
        // Only an explicit false shows the explanation dialog. A true or null result does nothing.
        if (isOk == false) {
            showNotificationDialog()
        }
    }

    private fun onExactAlarmPermissionResult(isOk: Boolean?) {
        if (isOk == false) {
            showExactAlarmDialog()
        }
    }

    /**
     * The positive button opens the exact-alarm settings screen for this package only on API 31
     * and higher. On older versions both buttons just dismiss the dialog.
     */
    private fun showExactAlarmDialog() {
        val dialog = MaterialAlertDialogBuilder(requireContext()).create()
        dialog.setTitle(getString(R.string.permission_denied))
        dialog.setMessage(getString(R.string.timer_schedule_exact_denied_explanation))
        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            getString(R.string.timer_dialog__notification_action_title)
        ) { di: DialogInterface, arg: Int ->
            dialog.dismiss()
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.S) {
                val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = Uri.fromParts("package", requireContext().packageName, null)
                startActivity(intent)
            }
        }
        dialog.setButton(
            AlertDialog.BUTTON_NEUTRAL,
            getString(R.string.common__cancel)
        ) { di: DialogInterface, arg: Int ->
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun onShortcutsChanged(list: List<TimerShortcutItem>) {
        timerShortcutAdapter.submitList(list)
    }

    /**
     * Item ids are 1 for edit timers, 3 for sounds and 2 for help. The order values 1 to 3 keep
     * help last, and help is only added when hasHelp is true.
     */
    private fun showMoreMenu(view: View) {
        val menu = PopupMenu(view.context, view)
        menu.menu.add(Menu.NONE, 1, 1, R.string.timer__edit_timers)
        menu.menu.add(Menu.NONE, 3, 2, R.string.configure_sounds)
        if (viewModel.hasHelp()) {
            menu.menu.add(Menu.NONE, 2, 3, R.string.common__help_and_support)
        }
        menu.setOnMenuItemClickListener { menuItem ->
            when (menuItem?.itemId) {
                3 -> {
                    // NavHostFragment.findNavController throws if no NavController is found for
                    // this fragment.
                    findNavController(this)?.navigate(R.id.action_global_soundSettingsFragment)
                }
                2 -> {
                    viewModel.openSupport(requireActivity())
                }
                1 -> {
                    val directions = WorkoutFragmentDirections.toEditTimersFragment()
                    // navigate only if a nav controller is available
                    findNavController(this)?.let { navController ->
                        navController.navigateSafely(directions)
                    }
                }
                else -> Logger.debug("Unknwon item")
            }
            // Every click is reported as handled, including ids not matched above.
            true
        }
        menu.show()
    }

    /**
     * Both buttons call refresh, so the view model rechecks its state whichever button is pressed.
     * The positive button also opens this app's details page in system settings.
     */
    private fun showNotificationDialog() {
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(R.string.common__warning)
        builder.setMessage(R.string.alarm__notification_missing_message)
        builder.setNegativeButton(R.string.common__cancel) { _, _ ->
            viewModel.refresh()
        }
        builder.setPositiveButton(R.string.common__settings) { _, _ ->
            // open the app's system settings
            viewModel.refresh()
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.fromParts("package", requireContext().packageName, null)
            startActivity(intent)
        }
        builder.show()
    }

    /**
     * Only records HIDDEN in the view model, and this method changes none of this fragment's
     * views.
     */
    private fun onHideClick(view: View) {
        viewModel.setState(TimerViewModel.SheetState.HIDDEN)
    }

    private fun onExpandClick(view: View) {
        KeyboardHelper.hide(activity)
        viewModel.setState(TimerViewModel.SheetState.EXPANDED)
    }

    /**
     * remaining is split into minutes and seconds with no hour field. For example, 125 shows
     * "02:05" and 3725 shows "62:05".
     */
    private fun onTimerTicked(dto: TimerViewModel.ItemClickEvent) {
        // show the remaining time
        if (dto.status == TimerState2.EXPIRED) {
            binding?.expiredText?.alpha = 1F
        } else {
            binding?.expiredText?.alpha = 0F
        }
        updateControls(dto.status)
        val minutes: Long = dto.remaining / 60
        val seconds: Long = dto.remaining % 60
        binding?.countdownText?.text = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }

    /**
     * Only STARTED gives the stop icons, the yellow tint and the shortcut row sliding down by its
     * own height. Every other status, null included, restores the play look and slides the row
     * back to 0. If the row has not been laid out yet, its height is 0 and it does not move.
     */
    private fun updateControls(status: TimerState2?) {
        binding?.apply {
            when (status) {
                TimerState2.STARTED -> {
                    playStopButtonBig.setImageResource(R.drawable.ic_stop_black_24dp)
                    playStopButtonBig.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.purchase_yellow))
                    playStopButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.purchase_yellow))
                    playStopButton.setImageResource(R.drawable.ic_stop_black_24dp)
                    // hide shortcuts
                    shortcutLayout.container.animate()
                        .translationY(shortcutLayout.container.height.toFloat())
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .setDuration(300)
                }
                else -> {
                    playStopButtonBig.setImageResource(R.drawable.ic_play_arrow_white_24dp)
                    playStopButton.setImageResource(R.drawable.ic_play_circle_filled)
                    playStopButtonBig.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.app_main_color))
                    playStopButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.app_main_color))
                    // show shortcuts
                    shortcutLayout.container.animate()
                        .translationY(0F)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .setDuration(300)

                }
            }
        }
    }

    /**
     * The big button and the small button both toggle the timer, so either one starts or stops it.
     */
    private fun onSecondaryClick(view: View) {
        viewModel.toggleTimer()
    }

    private fun onPrimaryClick(view: View) {
        viewModel.toggleTimer()
    }

    companion object
}
