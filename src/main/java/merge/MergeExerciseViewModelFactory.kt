/*
 * Builds a MergeExerciseViewModel for the given exercise identity, whichever ViewModel class is
 * requested.
 */
package merge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MergeExerciseViewModelFactory(private val exerciseId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MergeExerciseViewModel(exerciseId) as T
    }
}
