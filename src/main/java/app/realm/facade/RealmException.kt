/*
 * Defines the exception type that carries a RealmErrorType to callers.
 */
package app.realm.facade

class RealmException(
    val error: RealmErrorType,
) : Exception()
