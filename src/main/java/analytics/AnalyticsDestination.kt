package analytics

/**
 * Where an event or user property may go; an engine receives those whose destinations meet its
 * own, after the user's opt-in choices are applied.
 */
enum class AnalyticsDestination {
    ANALYTICS,
    DIAGNOSTICS,
    MESSAGING,
    SUPPORT,
}
