package app.abtest

/**
 * Makes the A/B test of the given class.
 */
interface AbTestCreator {
    fun create(clazz: Class<*>): AbTest
}
