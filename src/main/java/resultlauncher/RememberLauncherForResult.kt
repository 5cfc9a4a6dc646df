package resultlauncher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.compose.ManagedActivityResultLauncher as ContractLauncher
import androidx.activity.result.contract.ActivityResultContract
import java.util.UUID

/**
 * Remember a launcher to start an activity for result.
 *
 * @param I Contract input type
 * @param O Contract output type
 * @param contract 契约
 * @param onResult 结果回调
 */
@Composable
fun <I, O> rememberLauncher(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit
): ContractLauncher<I, O> {
    // 保持最新的 contract 和 onResult
    val currentContract = rememberUpdatedState(contract)
    // The registered callback reads this state, so a new onResult lambda takes effect without
    // re-registering.
    val currentOnResult = rememberUpdatedState(onResult)
    // 需要 ActivityResultRegistryOwner
    val owner = ActivityResultRegistryOwnerProvider.getActivityResultRegistryOwner() ?: error("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner")
    // 获取注册表
    val registry = owner.activityResultRegistry
    // 随机键值
    val key = rememberSaveable { UUID.randomUUID().toString() }
    // 持有已注册的 launcher
    val wrapper = remember { ActivityResultLauncherHolder<I>() }

    // Created once, so callers keep the same launcher across recompositions and re-registrations.
    val launcher = remember { ContractLauncher(wrapper, currentContract) }

    // 当 registry, key, contract 改变时重新注册
    DisposableEffect(registry, key, contract) {
        // Re-runs when registry, key or contract changes; onDispose unregisters the previous
        // registration first.
        wrapper.launcher = registry.register(key, contract) { currentOnResult.value(it) }
        onDispose {
            wrapper.unregister()
        }
    }
    return launcher
}
