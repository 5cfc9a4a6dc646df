package app.realm.facade

/**
 * Whether RealmUtils2.runWithMode writes asynchronously always, or only for file-based realms.
 */
enum class AsyncMode {
    ALWAYS_ASYNC,
    ASYNC_FOR_FILE_BASED_REALMS,
}
