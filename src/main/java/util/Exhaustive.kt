package util

/** Makes a `when` over a sealed type or enum an expression, so that a case left out does not compile. */
val <T> T.exhaustive: T
    get() = this
