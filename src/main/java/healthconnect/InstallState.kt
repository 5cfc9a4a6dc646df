package healthconnect

/**
 * Whether the Health Connect provider is available on this device.
 */
enum class InstallState {
    NOT_INSTALLED,
    INSTALLED,
}
