/*
 * Hosts a Compose screen for Health Connect configuration inside a Fragment. The content gets its
 * view model from the fragment's factory, registers a permission launcher built on the view
 * model's contract, and renders HealthConnectConfigurationView from the view model's state. User
 * actions return through onAction and are routed to view-model calls, the permission launcher,
 * up-navigation or a system settings intent. When a permission request finishes, the result itself
 * is ignored and the view model re-checks permissions.
 */
package app.repcount.activities.settings.healthconnect

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.Navigation
import androidx.health.connect.client.HealthConnectClient
import app.unit.RepCountViewWrapper
import app.ui.extensions.viewModelFactory
import sp.repcount.activities.settings.healthconnect.HealthConnectConfigurationView

class HealthConnectConfigurationFragment : Fragment() {

    /**
     * Chooses the target by SDK level: on API 34 and higher, the permission-management action is
     * scoped to a package through EXTRA_PACKAGE_NAME; below that, the client's general settings
     * action is used. startActivity throws ActivityNotFoundException if nothing on the device
     * handles the intent.
     */
    private fun startHealthConnectIntent() {
        val intent: Intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Opens the app's Health Connect permission page on Android 14 and higher
            intent = Intent("android.health.connect.action.MANAGE_HEALTH_PERMISSIONS")
                .putExtra(Intent.EXTRA_PACKAGE_NAME, "sp.repcount")
        } else {
            // Opens the Health Connect settings on older versions
            intent = Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS)
        }
        startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            this.setContent {
                RepCountViewWrapper {
                    // viewModel() ties the instance to the nearest ViewModelStoreOwner, so
                    // recompositions reuse the same view model and do not rebuild it through the
                    // factory.
                    val factory = this@HealthConnectConfigurationFragment.viewModelFactory
                    val vm = viewModel<HealthConnectConfigViewModel>(
                        factory = factory
                    )
                    // Reading state.value inside the composition makes the screen recompose
                    // whenever the view model publishes new state.
                    val state = vm.state
                    // The launcher has to be registered during composition before any launch call,
                    // which is why it is created here rather than inside the event handler.
                    val launcher = rememberLauncherForActivityResult(
                        contract = vm.permissionContract,
                        onResult = {
                            vm.checkPermissions()
                        }
                    )
                    // A WeightUnitSelected event with a null unit is dropped. NavigateUp finds the
                    // NavController from the ComposeView's place in the view tree.
                    HealthConnectConfigurationView(
                        state = state.value,
                        onAction = { event ->
                            when (event) {
                                is HealthConnectEvent.ClosePermissionDeniedWarning -> {
                                    if (event.openSettings) {
                                        startHealthConnectIntent()
                                    }
                                    // The warning is dismissed in both cases, after settings have
                                    // been opened when requested.
                                    vm.dismissWarning()
                                }

                                is HealthConnectEvent.Dismiss -> vm.dismissWeightUnitWarning()
                                is HealthConnectEvent.NavigateUp -> Navigation.findNavController(this)
                                    .navigateUp()

                                is HealthConnectEvent.OpenAppSettings -> startHealthConnectIntent()
                                is HealthConnectEvent.OpenHealthConnect -> vm.deleteWeightRecord()
                                is HealthConnectEvent.RequestPermissions -> launcher.launch(vm.requiredPermissions)
                                is HealthConnectEvent.RetryPermissions -> vm.insertWeightRecord()
                                is HealthConnectEvent.WeightUnitSelected -> event.weightUnit?.let { weightUnit ->
                                    vm.changeWeightUnit(
                                        weightUnit
                                    )
                                }
                            }
                        }
                    )
                }
            }
        }
    }
}
