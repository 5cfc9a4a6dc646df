/*
 * Loads the personal records of one exercise from a Realm opened when the view model is built, and
 * publishes them through read-only LiveData backed by private mutable holders. loadExercise must
 * run first, because it sets the lateinit exercise id and reads the profile's weight unit before
 * calling fetchRecords. fetchRecords can then be called again to switch the record type. Each call
 * sets loading, runs the query and calculation on the IO dispatcher, then publishes the list, the
 * loading flag, the selected type and the options back on the coroutine's own dispatcher.
 */
package sp.repcount.activities.personalrecords.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di2.ComponentProviders
import app.realm.facade.RealmUtils2
import units.WeightUnit
import app.workout.exercise.ProfileLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import personalrecords.PersonalRecord
import sp.repcount.activities.personalrecords.PersonalRecordType
import sp.repcount.activities.personalrecords.getPersonalRecordTypes
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseType

class PersonalRecordsViewModel : ViewModel() {
    val loading: LiveData<Boolean> get() = loadingView

    val repRecords: LiveData<List<PersonalRecord>> get() = repRecordsView

    val otherRecords: LiveData<RecordOptions?> get() = otherRecordsView

    val selectedType: LiveData<PersonalRecordType> get() = selectedTypeView

    /**
     * Null until loadExercise reads the profile; the calculator receives whatever value it holds
     * then.
     */
    var weightUnit: WeightUnit? = null
        private set

    private val calculator =
        ComponentProviders.globalComponentProvider().personalRecordCalculator()

    private var repRecordsLive = MutableLiveData<List<PersonalRecord>>()
    private val repRecordsView: LiveData<List<PersonalRecord>> = repRecordsLive

    private val loadingLive = MutableLiveData<Boolean>()
    private val loadingView: LiveData<Boolean> = loadingLive

    private val otherRecordsLive = MutableLiveData<RecordOptions?>()
    private val otherRecordsView: LiveData<RecordOptions?> = otherRecordsLive

    private val selectedTypeLive = MutableLiveData<PersonalRecordType>()
    private val selectedTypeView: LiveData<PersonalRecordType> = selectedTypeLive

    private lateinit var exerciseId: String

    private val realm = RealmUtils2.getDefaultRealm("PR")

    /**
     * Returns null when the exercise type is unknown. Otherwise every type is listed as an other
     * record, and the rep-record list is either empty or holds RepRecords(1) through
     * RepRecords(10), ten entries.
     */
    private fun buildOptions(exerciseType: ExerciseType?, type: PersonalRecordType): RecordOptions? {
        exerciseType ?: return null
        val types = exerciseType.getPersonalRecordTypes()
        val repRecords = mutableListOf<PersonalRecordType>()
        // Rep-max records are only offered when both max reps and top weight are tracked
        if (PersonalRecordType.MaxReps in types && PersonalRecordType.TopWeight in types) {
            for (i in 1..10) {
                repRecords.add(PersonalRecordType.RepRecords(i))
            }
        }
        return RecordOptions(repRecords, types, type)
    }

    /**
     * Drives the record picker: rep-count records, the exercise's own record types, and the type
     * currently shown.
     */
    data class RecordOptions(
        val repRecords: List<PersonalRecordType>,
        val otherRecords: List<PersonalRecordType>,
        val selectedType: PersonalRecordType?
    )

    /**
     * Must precede any fetchRecords call, since exerciseId is lateinit and would throw if read
     * unset.
     */
    fun loadExercise(exerciseId: String, recordType: PersonalRecordType) {
        this.exerciseId = exerciseId
        weightUnit = ProfileLoader.loadProfile(realm).weightUnit
        fetchRecords(recordType)
    }

    fun fetchRecords(recordType: PersonalRecordType) {
        viewModelScope.launch {
            loadingLive.value = true
            // Defaults stay in place when no exercise matches the id, so an empty list and null
            // options are still published.
            var recordList: List<PersonalRecord> = emptyList()
            var recordOptions: RecordOptions? = null
            withContext(Dispatchers.IO) {

                // Takes the first exercise whose identity equals the stored id, or null if there
                // is none.
                val exercise =
                    realm.query(
                        Exercise::class,
                        "identity == \$0", exerciseId
                    ).first().find()
                if (exercise != null) {
                    val exerciseType = ExerciseType.fromTypeValue(exercise.exerciseType)
                    recordOptions = buildOptions(exerciseType, recordType)
                    recordList = calculator.getPersonalRecords(exercise, recordType, realm, weightUnit)
                }
            }
            // Runs after withContext returns, back on the viewModelScope dispatcher, which is the
            // main thread, so setting value directly is allowed here.
            repRecordsLive.value = recordList
            loadingLive.value = false
            selectedTypeLive.value = recordType
            otherRecordsLive.value = recordOptions
        }
    }
}
