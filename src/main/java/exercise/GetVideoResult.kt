package exercise

/**
 * The instruction video of an exercise: its uri, and whether it can be played.
 */
data class GetVideoResult(val videoUrl: String?, val isSuccessful: Boolean)
