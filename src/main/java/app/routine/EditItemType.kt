package app.routine

/**
 * The kind of row a RoutineExerciseItem is shown with; RoutineEditAdapter uses the ordinal as
 * the view type.
 */
enum class EditItemType {
    sectionHeader,
    divider,
    button,
    num_set,
    num_warmp_up,
    notes,
    delete
}
