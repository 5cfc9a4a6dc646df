package app.realm.facade

/**
 * Why a realm could not be read: its file is unreadable, or it needs a schema migration.
 */
enum class RealmErrorType {
    INVALID_DATA,
    MIGRATION_NEEDED,
}
