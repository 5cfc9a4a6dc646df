/*
 * Shows the app's preference screen from an XML resource and keeps its rows in step with
 * SharedPreferences. While the fragment is resumed it listens for changes, reacts to the
 * night-mode, language and crash-report keys, and then rewrites titles, summaries and switch
 * states through one refresh routine. The reminder-timeout list gets its entries at view creation
 * from a fixed array of minutes, and several rows open other screens. A language view model
 * reports loading and completion, which appear as a progress bar and a snackbar.
 */
package sp.repcount.activities.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.preference.DropDownPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.google.android.material.snackbar.Snackbar
import app.account.BeaconLauncher
import app.config.IconTinter
import app.config.NightModeHelper
import app.config.SettingsStore
import preferences.UserDefaultsManager
import app.di2.ComponentProviders
import app.settings.LanguageViewModel
import app.ui.extensions.applyInsets
import app.ui.extensions.navController
import app.ui.extensions.viewModelFactory
import sp.repcount.R

class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {
    private val menuHelper: IconTinter =
        ComponentProviders.globalComponentProvider().iconTinter()
    private val helpLauncher: BeaconLauncher =
        ComponentProviders.globalComponentProvider().beaconLauncher()

    companion object {
        // Minute counts for the reminder timeout, where -1 stands for "never". The list's entries
        // and entryValues are built from this array in the same order, so an entryValues index is
        // also an index here.
        private val TIMEOUT_OPTIONS_MINUTES = arrayOf(6, 10, 20, 40, 60, -1)
    }

    val viewModel: LanguageViewModel by viewModels {
        viewModelFactory
    }

    /**
     * For example, 20 becomes "20 " followed by the localized minutes word, and -1 becomes the
     * localized "never" label.
     */
    private fun formatTimeoutLabel(value: Int): String {
        return if (value == -1) {
            requireContext().getString(R.string.finish__option_never)
        } else {
            "$value ${requireContext().getString(R.string.common__minutes)}"
        }
    }

    ///--- Data
    lateinit var userDefaultsManager: UserDefaultsManager

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked and the help action never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.settings_menu, menu)

        // 转色
        menuHelper.tintMenu(menu, context)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_help -> {
                helpLauncher.openTertiarySuggestions(requireActivity())
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // The listener is registered only while the fragment is resumed, so changes made elsewhere
        // while it is paused are not seen here.
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
        // A refresh on resume picks up any values that changed while the listener was
        // unregistered.
        updatePreferenceStates()
    }

    private fun updatePreferenceStates() {
        // With no SharedPreferences available, the refresh does nothing.
        val sp = preferenceManager.sharedPreferences ?: return

        // Always-night mode turns off and locks the follow-system switch
        val preAlwaysState = sp.getBoolean("alwaysNightPref", false)
        val followSystemSwitch = preferenceScreen.findPreference<Preference>("followSystemNightPref") as? SwitchPreference
        // When always-night mode is on, the follow-system switch is forced off and disabled. Once
        // always-night mode is off, the switch is enabled again but stays unchecked until the user
        // turns it back on.
        if (preAlwaysState) {
            followSystemSwitch?.isChecked = false
            followSystemSwitch?.isEnabled = false
        } else {
            followSystemSwitch?.isEnabled = true
        }

        findPreference<Preference>("languagePref")?.let { pref ->
            val langPref = pref as? DropDownPreference
            langPref?.let {
                // If no language is stored, the summary and title are left as they are.
                val value = it.value ?: return@let
                val index = it.entryValues.indexOf(value)
                val arr = it.entries
                langPref.summary = arr[index]
                langPref.title = getString(R.string.settings__language_description)
            }
        }
        // Show the label of the current timer engine on its row.
        findPreference<Preference>("timerEngine")?.let { pref ->
            pref.title = getString(userDefaultsManager.timerEngine.nameResId())
        }
        // Show the selected timeout; values missing from the list count as "never".
        findPreference<androidx.preference.ListPreference>(SettingsStore.reminderDurationKey)?.let { pref ->
            val timeoutVal = pref.value ?: return@let
            val idx = pref.entryValues.indexOf(timeoutVal)
            // For example, a stored "40" sits at index 3, so the summary reads "40 minutes". A
            // stored value that is not in entryValues is shown as "never".
            pref.summary = formatTimeoutLabel(if (idx != -1) TIMEOUT_OPTIONS_MINUTES[idx] else -1)
            pref.title = getString(R.string.finish__footer_title)
        }
        // Sync the switches with the stored values.
        val googleFitOn = sp.getBoolean("googleFitEnabled", false)
        val googleFitPref = preferenceScreen.findPreference<SwitchPreference>("googleFitEnabled")
        googleFitPref?.isChecked = googleFitOn

        val allowCrashReports = sp.getBoolean("allowCrashReports", true)
        val crashReportsPref = preferenceScreen.findPreference<SwitchPreference>("allowCrashReports")
        crashReportsPref?.isChecked = allowCrashReports

        val allowAnonymousUsage = sp.getBoolean("allowAnonymousUsageTracking", true)
        val usageTrackingPref = preferenceScreen.findPreference<SwitchPreference>("allowAnonymousUsageTracking")
        usageTrackingPref?.isChecked = allowAnonymousUsage
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == "alwaysNightPref") {
            // The night mode is applied first, and then the activity's delegate re-evaluates
            // day/night so the change shows without a restart.
            NightModeHelper.applyNightMode(requireContext())
            (activity as? AppCompatActivity)?.delegate?.applyDayNight()
        } else if (key == "languagePref") viewModel.applyLanguage()
        else if (key == SettingsStore.allowCrashReportsKey) viewModel.updateCrashReporting()
        // Every change, whichever key it concerns, ends with a full refresh of the screen's rows.
        updatePreferenceStates()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must be set before updatePreferenceStates runs, because that method reads
        // userDefaultsManager.
        userDefaultsManager = ComponentProviders.globalComponentProvider().preferences
        // Observe ViewModel state
        viewModel.languageChanged.observe(viewLifecycleOwner) {
            // Show confirmation
            showDoneSnackbar(view, it)
        }

        viewModel.loadingState.observe(viewLifecycleOwner) {
            setProgressVisible(it)
        }
        // Entry labels and values are rebuilt on each view creation. Each value is the minute
        // count as a string, with "-1" for never, which matches what the summary refresh looks up.
        findPreference<ListPreference>(SettingsStore.reminderDurationKey)?.let { list ->
            val intList = TIMEOUT_OPTIONS_MINUTES
            val nameList = arrayOfNulls<String>(intList.size)
            val valList = arrayOfNulls<String>(intList.size)
            for (i in intList.indices) {
                val minute = intList[i]
                val name = formatTimeoutLabel(minute)
                nameList[i] = name
                valList[i] = minute.toString()
            }
            list.entries = nameList
            list.entryValues = valList
        }
        // These rows open their own settings screens.
        findPreference<Preference>("healthConnect")?.setOnPreferenceClickListener {
            navController?.navigate(R.id.action_global_healthConnectConfigurationFragment)
            true
        }
        findPreference<Preference>("timerEngine")?.setOnPreferenceClickListener {
            navController?.navigate(R.id.action_global_soundSettingsFragment)
            true
        }
        findPreference<Preference>("weightUnit")?.setOnPreferenceClickListener {
            navController?.navigate(R.id.action_global_unitSettingsFragment)
            true
        }
        // Pads the bottom of the view by the system inset so the last rows are not hidden behind
        // the navigation bar.
        view.applyInsets(bottom = true)
    }

    private fun showDoneSnackbar(view: View, changed: Boolean) {
        // The same "done" message is shown for every value the language view model emits.
        Snackbar.make(view, R.string.common__done, Snackbar.LENGTH_LONG).show()
    }

    private fun setProgressVisible(visible: Boolean) {
        // The progress bar belongs to the host activity. If it is missing or the fragment is
        // detached, the call has no effect.
        val progress = activity?.findViewById<ProgressBar>(R.id.progress_bar)
        progress?.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
