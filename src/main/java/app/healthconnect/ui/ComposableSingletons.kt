/*
 * Exposes five composable lambdas, and each one delegates to the content of the numbered holder
 * object that matches it.
 */
package app.healthconnect.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    /**
     * Each property is built once along with the object, so every caller shares the same lambda
     * instance.
     */
    val lambda1: @Composable () -> Unit = { HealthConnectLambda1.content() }
    val lambda2: @Composable () -> Unit = { HealthConnectLambda2.content() }
    val lambda3: @Composable () -> Unit = { HealthConnectLambda3.content() }
    val lambda4: @Composable () -> Unit = { HealthConnectLambda4.content() }
    val lambda5: @Composable () -> Unit = { HealthConnectLambda5.content() }
}
