/*
 * An item is either not locked (none) or locked.
 */
package workoutdetail

enum class LockState {
    none,
    locked,
}
