/*
 * Marks each row: outside a super-set, single-pick mode, or one-based pick position.
 */
package sp.repcount.activities.exerciseselect

sealed class SuperSetIndicator {
    object NotInSuperSet : SuperSetIndicator()
    object SingleSelection : SuperSetIndicator()
    data class Selected(val number: Int) : SuperSetIndicator()
}
