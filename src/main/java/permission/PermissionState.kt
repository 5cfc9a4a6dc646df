package permission

/**
 * Read and write grants for one kind of Health Connect record.
 */
data class PermissionState(
    val hasRead: Boolean,
    val hasWrite: Boolean,
) {
    fun isNotEmpty(): Boolean = hasRead || hasWrite
}
