package category

/**
 * The editing state handed to EditCategoryViewModel by the view model factory; the category being
 * edited is kept by the view model itself.
 */
class EditCategoryModel
