package database.extensions

import app.di2.ComponentProviders
import sp.repcount.database.model.Exercise

// Bodyweight factor applied to the load: explicit weight factor, else 2.0 for unilateral exercises, else 1.0
fun Exercise.getLoadMultiplier(): Double {
    val infoRepo = ComponentProviders.globalComponentProvider().exerciseInfoRepository()
    val useBwFactor = ComponentProviders.globalComponentProvider().preferences.isCountSingleArmTwice

    // The setting check comes first, so a stored weight factor is ignored whenever the bodyweight
    // factor is disabled.
    return when {
        !useBwFactor -> 1.0
        weightFactor != null -> weightFactor!!
        infoRepo.findExerciseInfo(translationKey)?.unilateral ?: false -> 2.0
        else -> 1.0
    }
}
