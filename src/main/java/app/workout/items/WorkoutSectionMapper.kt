/*
 * Builds one list section from a WorkoutSetGroup, made of header items, per-entry set rows and a
 * trailing add-set item. createWorkoutSetSection is the entry point: it builds the headers, loads
 * the profile from the realm to get a fallback weight unit, then builds the rows and the add-set
 * item. Each set's entries become rows whose kind depends on the exercise type. Each row pairs a
 * real SetData with the placeholder SetData at the same positions, which supplies hint text. The
 * rows of the sets in a superset are interleaved so that matching entries sit next to each other.
 */
package app.workout.items

import android.app.Application
import app.config.ElapsedFormatter
import app.config.getWorkoutSetRef
import app.logging.Logger
import sets.SetCapability
import units.WeightUnit
import app.workout.SetLabelFormatter
import app.workout.SetValueFormatter
import app.workout.WorkoutSetGroup
import app.workout.WorkoutSetGroupListItemSection
import app.workout.exercise.ProfileLoader
import app.workout.items2.CardioSetItem
import app.workout.items2.OtherSetItem
import app.workout.items2.SetItem
import app.workout.items2.WeightedSetItem
import database.extensions.toWorkoutRef
import io.realm.kotlin.TypedRealm
import java.util.Locale
import sp.repcount.R
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.SetData
import sp.repcount.database.model.WorkoutSet

class WorkoutSectionMapper(
    private val setValueFormatter: SetValueFormatter,
    private val setLabelFormatter: SetLabelFormatter,
    private val application: Application,
) {

    /**
     * The editable flag reaches only the add-set item, and the realm is used only to read the
     * profile.
     */
    fun createWorkoutSetSection(
        workoutSetGroup: WorkoutSetGroup,
        editable: Boolean,
        realm: TypedRealm,
        sectionId: String,
    ): WorkoutSetGroupListItemSection {
        // Every header and subheader item for the group.
        val headerItems = createSetItems(sectionId, workoutSetGroup)

        // The profile is reloaded on every call, so a changed default unit shows up the next time
        // the section is built.
        val profileManager =
            ProfileLoader.loadProfile(realm)

        // Get the default weight unit
        val profileWeightUnit: WeightUnit? = profileManager.weightUnit

        // The profile unit is used only by weighted rows whose set has no unit of its own.
        val setItems = createRowItems(sectionId, workoutSetGroup, profileWeightUnit)
        val addSetDataItem = createAddSetItem(sectionId, workoutSetGroup, editable)
        return WorkoutSetGroupListItemSection(
            sectionId,
            workoutSetGroup,
            headerItems,
            setItems,
            addSetDataItem
        )
    }

    private fun createAddSetItem(
        sectionId: String,
        workoutSetGroup: WorkoutSetGroup,
        editable: Boolean,
    ): AddSetDataItem {
        // The id is built from the identities of all sets in the group
        val id =
            "addSet" + workoutSetGroup.workoutSets.joinToString(transform = { it.identity })

        // The same editable flag fills all three boolean arguments. With joinToString's default ",
        // " separator, sets with identities a and b give the id "addSeta, b".
        return AddSetDataItem(
            id,
            sectionId,
            workoutSetGroup,
            editable,
            editable,
            editable
        )
    }

    /**
     * The first set in the group gives a full header and each later superset member gives a
     * subheader, all in set order. A group of three sets yields one header and two subheaders, and
     * an empty group yields an empty list.
     */
    private fun createSetItems(
        section: String,
        group: WorkoutSetGroup,
    ): List<ListItem> {
        val headerItems = ArrayList<ListItem>()
        group.workoutSets.forEachIndexed { index, workoutSet: WorkoutSet ->
            val exerciseName = workoutSet.exercise?.displayName
            // Every set's tag comes from the label formatter, whether it ends up on the header or
            // on a subheader.
            val setTag = setLabelFormatter.setLetter(workoutSet)
            // Only the first set carries the workout and the references to all sets in the group.
            // Later sets contribute just their tag, name and notes.
            if (index == 0) {
                val exerciseType = ExerciseType.fromTypeValue(workoutSet.exercise?.exerciseType)
                // unitsEnabled is true only when the exercise type resolves and its supported
                // metrics include WEIGHT. A missing exercise or an unknown type value gives false.
                val headerDataItem = WorkoutSetHeaderDataItem(
                    id = "header${workoutSet.identity}",
                    sectionId = section,
                    workout = group.workoutSets.first().workout.toWorkoutRef(),
                    workoutSets = group.workoutSets.map { it.getWorkoutSetRef() },
                    title = exerciseName,
                    unitsEnabled = exerciseType?.supportedMetrics?.contains(SetCapability.WEIGHT) == true,
                    weightUnit = WeightUnit.fromValue(workoutSet.weightUnit),
                    notes = workoutSet.notes,
                    tag = setTag,
                )
                headerItems.add(headerDataItem)
            } else {
                // The "subheader" prefix differs from the header's "header" prefix, so each kind
                // of id stays distinct for the same set identity.
                headerItems.add(
                    SupersetSubheaderDataItem(
                        id = "subheader${workoutSet.identity}",
                        identity = workoutSet.identity,
                        tagLabel = setTag,
                        exerciseName = exerciseName,
                        notes = workoutSet.notes,
                    )
                )
            }
        }
        return headerItems
    }

    /**
     * Builds one row per workout set, then reads them column by column. If set A has 3 entries and
     * set B has 2, the output is A0, B0, A1, B1, A2. The number of columns comes from the longest
     * row, so no entries are dropped.
     */
    private fun createRowItems(
        sectionId: String,
        workoutSetGroup: WorkoutSetGroup,
        profileWeightUnit: WeightUnit?,
    ): List<SetItem> {
        val result = mutableListOf<SetItem>()
        val rows: ArrayList<List<SetItem>> = ArrayList()
        for ((workoutSetPos, workoutSet) in workoutSetGroup.workoutSets.withIndex()) {
            // The placeholder set is matched by its position in the group. A missing one leaves
            // ghost null, and the rows then get their default hints.
            val ghostWorkoutSet = workoutSetGroup.placeholderWorkoutSets.getOrNull(
                workoutSetPos
            )
            val row = ArrayList<SetItem>()
            for (setDataPos in workoutSet.setDataList.indices) {
                val realItem = workoutSet.setDataList[setDataPos]
                // Placeholder entries are matched by index, so a real set with more entries than
                // its placeholder gets null ghosts for the extra ones.
                val ghostItem = ghostWorkoutSet?.setDataList?.getOrNull(
                    setDataPos
                )
                val newItem = createSetItemForType(
                    sectionId,
                    realItem,
                    ghostItem,
                    workoutSetGroup,
                    profileWeightUnit
                )
                // Entries whose exercise type maps to no row kind are dropped, so a row can be
                // shorter than its setDataList. This shifts the interleaving to the next row's
                // items.
                if (null != newItem) {
                    row.add(newItem)
                }
            }
            rows.add(row)
        }
        // Guards maxOf(), which would throw on an empty group.
        if (workoutSetGroup.workoutSets.isNotEmpty()) {
            // With rows of sizes 3 and 2, the indexes 0 to 2 are visited, and the shorter row is
            // skipped at index 2 by the size check.
            for (index in 0 until rows.maxOf { it.size }) {
                for (row in rows) {
                    if (row.size > index) {
                        result.add(
                            row[index]
                        )
                    }
                }
            }
        }
        return result
    }

    /**
     * Notes come from the real entry, and the hint comes from the placeholder's notes through the
     * same formatter. The only caller always passes setValueFormatter.
     */
    private fun createOtherSetItem(
        sectionId: String,
        setData: SetData,
        placeholder: SetData?,
        workoutSetGroup: WorkoutSetGroup,
        formatter: SetValueFormatter,
    ): OtherSetItem {
        return OtherSetItem(
            id = setData.identity,
            setData = setData,
            ghost = placeholder,
            workoutSetGroup = workoutSetGroup,
            sectionId = sectionId,
            notes = formatter.getNotes(setData),
            notesHint = formatter.getNotes(placeholder),
            tagLabel = formatter.getSetLabel(setData),
        )
    }

    private fun createSetItemForType(
        sectionId: String,
        setData: SetData,
        placeholderSet: SetData?,
        workoutSetGroup: WorkoutSetGroup,
        profileWeightUnit: WeightUnit?,
    ): SetItem? {
        // The type is read from the entry's own workout set, so a null exercise or an unknown type
        // value falls through to else and yields no row.
        val exerciseType = ExerciseType.fromTypeValue(setData.workoutSet.exercise?.exerciseType)
        when (exerciseType) {
            // Weight-based types, including WEIGHT_AND_DURATION, become weighted rows, while
            // BODYWEIGHT_AND_DURATION goes to the cardio row below.
            ExerciseType.BODYWEIGHT,
            ExerciseType.ASSISTED,
            ExerciseType.STRENGTH,
            ExerciseType.BODYWEIGHT_ONLY,
            ExerciseType.WEIGHT_AND_DURATION,
            ->
                return createWeightedSetItem(
                    sectionId,
                    setData,
                    placeholderSet,
                    workoutSetGroup,
                    profileWeightUnit,
                )

            ExerciseType.CARDIO, ExerciseType.BODYWEIGHT_AND_DURATION ->
                return createSetItem(
                    sectionId,
                    setData,
                    placeholderSet,
                    workoutSetGroup,
                )

            ExerciseType.OTHER ->
                return createOtherSetItem(
                    sectionId,
                    setData,
                    placeholderSet,
                    workoutSetGroup,
                    setValueFormatter,
                )

            else -> {
                return null
            }
        }
    }

    /**
     * Real values default to an empty string, and the placeholder hints mostly default to "0", so
     * a blank field with no ghost shows a 0 hint. The notes hint defaults to an empty string
     * instead.
     */
    private fun createSetItem(
        sectionId: String,
        setData: SetData,
        ghost: SetData?,
        workoutSetGroup: WorkoutSetGroup,
    ): CardioSetItem {
        val distance = setValueFormatter.formatDecimal(setData, "")
        val distanceHint = setValueFormatter.formatDecimal(ghost, "0")

        val kcal = setData.kcal?.toString() ?: ""
        val kcalHint = ghost?.kcal?.toString() ?: "0"

        // The elapsed time is split into separate minute and second fields, each with its own hint
        // taken from the placeholder.
        val seconds = ElapsedFormatter.formatSecondsPart(setData, "")
        val secondsHint = ElapsedFormatter.formatSecondsPart(ghost, "0")

        val minutes = ElapsedFormatter.formatMinutesPart(setData, "")
        val minutesHint = ElapsedFormatter.formatMinutesPart(ghost, "0")

        val notes = setData.notes ?: ""
        val notesHint = ghost?.notes ?: ""

        val tagLabel = setLabelFormatter.buildLabel(setData)
        // The type is looked up again here. CARDIO is used only when that lookup returns null.
        val exerciseType = ExerciseType.fromTypeValue(setData.workoutSet.exercise?.exerciseType)
            ?: ExerciseType.CARDIO

        return CardioSetItem(
            id = setData.identity,
            setData = setData,
            ghost = ghost,
            distance = distance,
            distanceHint = distanceHint,
            kcal = kcal,
            kcalHint = kcalHint,
            secondsBurnt = seconds,
            secondsBurntHint = secondsHint,
            minutesBurnt = minutes,
            minutesBurntHint = minutesHint,
            notes = notes,
            notesHint = notesHint,
            tagLabel = tagLabel,
            exerciseType = exerciseType,
            sectionId = sectionId,
            workoutSetGroup = workoutSetGroup,
        )
    }

    /**
     * Builds the label, values and hints for a weight-based row in one resolved unit. The set's
     * own unit takes priority, then the profile unit, and with neither the plain weight string is
     * used as the label.
     */
    private fun createWeightedSetItem(
        sectionId: String,
        setData: SetData,
        ghost: SetData?,
        workoutSetGroup: WorkoutSetGroup,
        profileWeightUnit: WeightUnit?,
    ): WeightedSetItem {
        val exerciseType = ExerciseType.fromTypeValue(setData.workoutSet.exercise?.exerciseType)
            ?: ExerciseType.STRENGTH
        // The prefix marks added versus subtracted load. An ASSISTED exercise whose unit label is
        // "kilograms" gets the label "-Kilograms", and a BODYWEIGHT exercise gets "+Kilograms".
        val prefix = when (exerciseType) {
            ExerciseType.BODYWEIGHT -> "+"
            ExerciseType.ASSISTED -> "-"
            else -> ""
        }

        var weightLabelPlain = application.getString(R.string.common__weight)
        var weightUnit = WeightUnit.fromValue(setData.workoutSet.weightUnit)
        // Falls back to the profile unit only when the set's stored unit value doesn't map to a
        // WeightUnit.
        if (null == weightUnit) {
            weightUnit = profileWeightUnit
        }
        if (null != weightUnit) {
            // Use the unit's label
            val resId = weightUnit.nameRes
            weightLabelPlain = application.getString(resId)
            // Guards the index access below, so an empty unit label stays empty rather than
            // throwing.
            if (weightLabelPlain.isNotEmpty()) {
                // Title case
                val s1 = weightLabelPlain[0].toString().uppercase(Locale.ROOT)
                weightLabelPlain = s1 + weightLabelPlain.substring(1)
            }
        }
        setData.weightWithUnit?.valueIn(weightUnit)

        val weightLabel = "$prefix${weightLabelPlain}"
        // Both the value and the hint are formatted in the resolved unit, which can still be null
        // when neither the set nor the profile has one.
        val weightValue = setValueFormatter.formatSignedValue(setData, weightUnit, "")
        val weightHint = setValueFormatter.formatSignedValue(ghost, weightUnit, "0")

        val reps = setValueFormatter.formatInteger(setData, "")
        val repsHint = setValueFormatter.formatInteger(ghost, "0")

        var notes = setValueFormatter.getNotes(setData)
        var notesHint = setValueFormatter.getNotes(ghost)

        var tagLabel = setValueFormatter.getSetLabel(setData)
        val timeValue = setValueFormatter.formatLibraryValue(setData, "")
        // Logs only when some logger is registered, which avoids building the message otherwise.
        if (Logger.loggerCount != 0) Logger.log(
            "Time value from CreateWeightedSetitems $timeValue"
        )
        val timeHint = setValueFormatter.formatLibraryValue(ghost, "0")
        // The formatter decides whether this entry is the first set, and only then does the row
        // show the extra button.
        val showMoreButton = setValueFormatter.isFirstSet(setData)

        return WeightedSetItem(
            id = setData.identity,
            setData = setData,
            ghost = ghost,
            workoutSetGroup = workoutSetGroup,
            weightLabel = weightLabel,
            weight = weightValue,
            weightUnit = weightUnit,
            weightHint = weightHint,
            reps = reps,
            repsHint = repsHint,
            timeValue = timeValue,
            timeValueHint = timeHint,
            sectionId = sectionId,
            notes = notes,
            hint = notesHint,
            tagLabel = tagLabel,
            showMoreButton = showMoreButton,
            exerciseType = exerciseType,
        )
    }
}
