/*
 * Lists every routine in the default realm as reorder items and writes a new order back, setting
 * each routine's order to its position in the submitted list.
 */
package reorder

import adapters.ReorderData
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.config.getString
import app.di2.ComponentProviders
import app.exercise.categories.RoutineQueries
import app.realm.facade.RealmUtils2
import sp.repcount.R
import sp.repcount.database.model.Routine

class ReorderRoutinesViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: RoutineQueries =
        ComponentProviders.globalComponentProvider().routineQueries()
    private val realm = RealmUtils2.getDefaultRealm("ReorderRoutines")

    val routineItems: List<ReorderData>
        get() =
            repository.queryAllRoutines(realm).map {
                // Unnamed routines get a localized placeholder label, and the identity travels as
                // item data so saving can find the routine again.
                ReorderData(it.name ?: getString(R.string.routine__unnamed), it.identity)
            }

    suspend fun saveRoutineOrder(list: ArrayList<ReorderData>) {
        val identities = list.map { it.data as String }
        // Identities with no matching routine are dropped, so every later routine's index shifts
        // down by one.
        val routines = identities.mapNotNull {
            realm.query(Routine::class, "identity == $0", it).first().find()
        }
        realm.write {
            routines.forEachIndexed { ix, rtn ->
                findLatest(rtn)?.order = ix
            }
        }
    }
}
