package app.exercise

/**
 * The unilateral choice of the exercise form: counted twice, once, or as the exercise info says.
 */
enum class BodyweightOption {
    YES,
    NO,
    DEFAULTOPTION
}
