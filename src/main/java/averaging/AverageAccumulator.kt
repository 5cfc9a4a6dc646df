/*
 * Keeps a running sum of the values held in a deque, so average is a single division.
 */
package averaging

/**
 * Moving average over the last windowSize values added.
 */
class AverageAccumulator(private val windowSize: Int) {
    private val values = ArrayDeque<Double>()
    private var sum = 0.0

    fun add(value: Double): AverageAccumulator {
        values.addLast(value)
        sum += value
        // With windowSize 3, adding 1, 2, 3 and 4 drops 1, which leaves sum 9 and average 3.
        if (values.size > windowSize) {
            sum -= values.removeFirst()
        }
        return this
    }

    fun average(): Double = if (values.isEmpty()) 0.0 else sum / values.size
}
