/*
 * Exposes the holder's components as lambdas, so the fields are read only when a lambda is
 * invoked.
 */
package app.di2

abstract class ComponentProviders {
  companion object {
    val globalComponentProvider: () -> AppComponent = {
      AppComponentHolder.globalComponent
    }
    val statComponentProvider: () -> StatComponent = {
      AppComponentHolder.statComponent
    }
  }
}
