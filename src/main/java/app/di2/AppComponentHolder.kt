/*
 * Keeps the two app-wide components in lateinit fields; reading either before initialize has run
 * throws.
 */
package app.di2

import android.app.Application

abstract class AppComponentHolder {
  companion object {
    lateinit var globalComponent: AppComponent
    lateinit var statComponent: StatComponent

    fun initialize(application: Application) {
      globalComponent = AppContainer(application)
      // Built second because it takes the workout queries and preferences from globalComponent.
      statComponent = DefaultAppComponent(
        application,
        globalComponent.workoutQueries(),
        globalComponent.preferences
      )
    }
  }
}
