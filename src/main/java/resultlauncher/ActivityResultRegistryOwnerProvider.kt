/*
 * Finds the ActivityResultRegistryOwner for Compose code: the private composition local's value if
 * it is non-null, otherwise the nearest owner found by unwrapping the current Android context.
 */
package resultlauncher

import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.activity.result.ActivityResultRegistryOwner

object ActivityResultRegistryOwnerProvider {

    private val registryOwnerKey = compositionLocalOf<ActivityResultRegistryOwner?> { null }

    @Composable
    fun getActivityResultRegistryOwner(): ActivityResultRegistryOwner? {
        // current
        val owner = registryOwnerKey.current
        // falling back on LocalContext
        if (owner == null) {
            var context = LocalContext.current
            // Follows baseContext until a context is an owner or the chain leaves ContextWrapper;
            // if none matches, the null owner is returned.
            while (context is ContextWrapper) {
                if (context is ActivityResultRegistryOwner) return context
                context = context.baseContext
            }
        }
        return owner
    }
}
