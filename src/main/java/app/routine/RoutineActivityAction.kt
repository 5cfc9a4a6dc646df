/*
 * Sealed type of activity actions whose only case is the singleton Default.
 */
package app.routine

sealed class RoutineActivityAction {
    object Default : RoutineActivityAction()
}
