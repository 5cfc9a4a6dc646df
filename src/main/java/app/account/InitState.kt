/*
 * Bundles an initialization stage with optional progress, Realm configuration and error details.
 */
package app.account

import app.config.ProgressData
import io.realm.kotlin.Configuration

data class InitState(
    val stage: InitStage,
    val progressData: ProgressData? = null,
    val configuration: Configuration? = null,
    val initError: InitError? = null
)
