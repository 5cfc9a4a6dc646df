/*
 * Runs the screen for creating or editing an exercise. Form values live in ExerciseEditViewModel:
 * each widget writes its changes there, and the fragment reacts to the model's LiveData to show
 * dialogs, validation errors, the toolbar title and the final result. onViewCreated first fills
 * the model by initNewExercise, loadExercise or restoreState, and only then runs the setup methods
 * that read initial values back, so that order must hold. Results go to an activity-scoped
 * EditExerciseResultModel before navigating up, and the enter transition waits until the view is
 * first about to draw.
 */
package sp.repcount.activities.editexercise

import app.exercise.BodyweightOption
import app.viewmodel.EditExerciseResultModel
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SimpleAdapter
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.config.IconTinter
import app.databinding.AddOrEditExerciseBinding
import app.exercise.edit.ExerciseEditViewModel
import app.list.SimpleTextWatcher
import app.ui.extensions.applyInsets
import app.ui.extensions.viewModelFactory
import app.ui.extensions.navigateSafely
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.slider.Slider
import com.google.android.material.transition.MaterialSharedAxis
import dialog.SaveOrDiscardDialog
import java.util.ArrayList
import kotlin.math.roundToInt
import sp.repcount.R
import sp.repcount.database.model.ExerciseType

/**
 * Form screen whose widgets read their starting values from the view model and write edits back to
 * it; it keeps no form values in its own fields.
 */
class AddOrEditExercisesNormalFragment : Fragment() {

  /**
   * Scoped to this fragment and built by viewModelFactory, so form values outlive configuration
   * changes; saveState and restoreState carry them across process recreation.
   */
  private val viewModel: ExerciseEditViewModel by viewModels { viewModelFactory }
  private val iconHelper: IconTinter = IconTinter()

  /**
   * Attached in onStart, after onViewCreated has already set the initial name, so that setText
   * does not echo back into setExerciseName.
   */
  private val nameWatcher = object : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable) {
      viewModel.setExerciseName(s.toString())
    }
  }

  private val valueWatcher = object : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable) {
      viewModel.setBodyweightPercent(s.toString().toDoubleOrNull())
    }
  }

  private val targetWatcher = object : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable) {
      viewModel.setBodyweightFactor(s.toString().toDoubleOrNull())
    }
  }

  /**
   * Opened by the delete button; only the OK button goes on to confirmDelete, and cancel simply
   * closes the dialog.
   */
  private fun showConnectedExercisesWarning() {
    MaterialAlertDialogBuilder(requireContext())
      .setIcon(android.R.drawable.ic_dialog_alert)
      .setTitle(R.string.common__warning)
      .setMessage(R.string.exercise__connected_exercises_warning)
      .setPositiveButton(android.R.string.ok, this::confirmDelete)
      .setNegativeButton(android.R.string.cancel, null).show()
  }

  /**
   * Has the DialogInterface.OnClickListener shape so it can be passed as a method reference; the
   * dialog and button index are ignored.
   */
  private fun confirmDelete(d: DialogInterface, input: Int) {
    viewModel.syncExercise()
  }

  /**
   * Assigned at the start of onViewCreated; reading it before then throws
   * UninitializedPropertyAccessException.
   */
  lateinit var navController: NavController

  /**
   * Only confirmation is handled: it asks the view model to postCancel, and dismissing leaves the
   * form as it is.
   */
  private fun showResetDialog() {
    val d = SaveOrDiscardDialog()
    d.show(requireContext(), object: SaveOrDiscardDialog.SaveListener {
      override fun onConfirm() {
        viewModel.postCancel()
      }
    })
  }

  /**
   * Observer for dialogEvents; the payload is ignored, so any emission opens the reset dialog.
   */
  private fun onResetRequested(e: Int?) {
    showResetDialog()
  }

  /**
   * e is a string resource id from validationErrors; a null emission shows nothing.
   */
  private fun showErrorDialog(e: Int?) {
    if (e != null) {
      val dlg = MaterialAlertDialogBuilder(requireContext()).create()
      dlg.setTitle(R.string.common__error)
      dlg.setMessage(getString(e))
      dlg.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), this::dismissDialog)
      dlg.show()
    }
  }

  private fun dismissDialog(d: DialogInterface, input: Int) = d.dismiss()

  /**
   * With a non-null result the exercise id is reported first, and navigation up happens in every
   * case. If isNewExercise has no value yet, the result counts as an update.
   */
  private fun onResultSelected(e: ExerciseEditViewModel.ActivityResult?) {
    if (e != null) {
      // A new exercise is reported as created, otherwise as updated.
      val isNew = viewModel.isNewExercise.value ?: false
      when (isNew) {
        true -> resultViewModel.onExerciseCreated(e.exerciseId)
        false -> resultViewModel.onExerciseUpdated(e.exerciseId)
      }
    }
    navController.navigateUp()
  }

  /**
   * The toolbar up arrow and the back press both end here, and the view model decides what happens
   * next through dialogEvents or resultEvents.
   */
  private fun onNavigateUpClicked(view: View) = viewModel.onClose()

  /**
   * Help and save are consumed here; any other item falls back to the fragment's default option
   * handling.
   */
  private fun onEditMenuItemClicked(item: MenuItem): Boolean {
    val selected: Boolean
    selected = when (item.itemId) {
      R.id.action_help -> {
        val c = requireActivity()
        viewModel.showHelp(c)
        true
      }

      R.id.action_save -> {
        viewModel.saveExercise()
        true
      }

      else -> super.onOptionsItemSelected(item)
    }
    return selected
  }

  private fun onConnectedExercisesClicked(view: View) {
    showConnectedExercisesWarning()
  }

  /**
   * Opens the merge screen only when the view model reports an identity for the exercise;
   * navigateSafely performs the navigation.
   */
  private fun onIconClicked(it: View) {
    val id = viewModel.getIdentity()
    if (id != null) {
      val action = EditExercisesFragmentDirections.actionToMergeExercises(id)
      this.findNavController().navigateSafely(action)
    }
  }

  /**
   * Observer for isNewExercise; null is ignored. Example: true hides the delete and merge buttons
   * and shows the add title, while false shows both buttons and the edit title.
   */
  private fun updateToolbarTitle(isNew: Boolean?) {
    if (isNew != null) {
      binding?.let { b ->
        b.buttonDelete.isVisible = !isNew
        b.buttonMerge.isVisible = !isNew
        b.appBar.toolbar.title = when (isNew) {
          true -> getString(R.string.common__add_exercise)
          else -> getString(R.string.exercise__edit_title)
        }
      }
    }
  }

  /**
   * Called from onCreate so the transitions exist before the view is made; the postponed enter
   * transition is later started by ViewReadyRunnable.
   */
  private fun setupFragmentFlags() {
    // Entering moves forward and exiting moves backward.
    this.enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
    this.exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
    this.postponeEnterTransition()
  }

  /**
   * The slider works in percent while the view model stores a fraction: a factor of 0.75 puts the
   * slider at 75 and the label reads "75%". Visibility follows isWeighted, so this is run again
   * after the exercise type changes.
   */
  private fun bindWeightSlider() {
    binding?.let { b ->
      val it = b.bodyweightFactorContainer
      it.isVisible = viewModel.isWeighted
      b.bodyweightFactorSlider.value = (viewModel.getBodyweightFactor() * 100)
      b.bodyweightFactorSliderValue.text = formatPercent()
      b.bodyweightFactorSlider.addOnChangeListener { slider, value, fromUser ->
        onSliderValueChanged(b, slider, value, fromUser)
      }
    }
  }

  /**
   * Negative values are ignored. A slider value of 80 stores 0.8, and the label is rebuilt from
   * the stored factor rather than from the raw value.
   */
  private fun onSliderValueChanged(
    this_apply: AddOrEditExerciseBinding,
    slider: Slider,
    value: Float,
    fromUser: Boolean
  ) {
    val f = value
    if (f >= 0.0f) {
      viewModel.setBodyweightFactor((f / 100).toDouble())
      this_apply.bodyweightFactorSliderValue.text = formatPercent()
    }
  }

  /**
   * The adapter shows category names while the separate categories list holds identities in the
   * same order, so a clicked position can be turned back into an identity. setText with filter
   * false sets the current category without filtering or opening the list.
   */
  private fun setupCategoryDropdown() {
    binding?.let { b ->
      val item = b
      val it = item.exerciseCategory
      it.setOnClickListener { v -> focusCategoryField(item, v) }
      val categoryList = viewModel.categoriesFlow
      val categories: List<String> =
        categoryList.map { it.identity }
      item.exerciseCategory.setAdapter(
        ArrayAdapter(
          requireContext(),
          R.layout.dropdown_item_select_dialog_item,
          categoryList.map { it.name })
      )
      item.exerciseCategory.setText((viewModel.getCategory()?.name), false)
      item.exerciseCategory.setOnItemClickListener { adapter: AdapterView<*>?, listItem: View?, position: Int, id: Long ->
        onCategorySelected(
          this,
          categories,
          adapter,
          listItem,
          position,
          id
        )
      }
    }
  }

  private fun focusCategoryField(this_apply: AddOrEditExerciseBinding, view: View) =
    this_apply.exerciseCategory.requestFocus()

  /**
   * position indexes categoryIds directly and relies on it matching the order of the names in the
   * adapter.
   */
  private fun onCategorySelected(
    this_: AddOrEditExercisesNormalFragment,
    categoryIds: List<String>,
    adapter: AdapterView<*>?,
    listItem: View?,
    position: Int,
    id: Long
  ) = viewModel.setCategoryByIdentity(categoryIds[position])

  /**
   * Each row maps the "title" and "subTitle" keys onto R.id.title and R.id.subTitle; the title
   * reads as the type name, a colon and the field labels. The click handler indexes
   * listSelectable() again, so that list must come back in the same order on every call.
   */
  private fun setupTypeDropdown() {
    val adapter = SimpleAdapter(requireContext(),
      ExerciseType.listSelectable().map { mapOf(
        "title" to (requireContext().getString(it.typeNameRes) + ": " + it.getFieldLabels(requireContext())),
        "subTitle" to (String.format(requireContext().getString(R.string.exercise__type_examples), it.getExampleText(requireContext())))
      )
      },
      R.layout.spinner_item_two_line, arrayOf("title", "subTitle"), intArrayOf(R.id.title, R.id.subTitle))
    // Shows the current type, if any, in the same "name: labels" form used by the rows.
    viewModel.getExerciseType()?.let {
      val type = it
      val str = requireContext().getString(type.typeNameRes) + ": " + type.getFieldLabels(requireContext())
      binding?.let {
        val item = it
        item.exerciseType.setText(str, false)
      }
    }
    binding?.exerciseType?.setAdapter(adapter)
    binding?.exerciseType?.setOnItemClickListener { a, v, p, id ->
      val selected = ExerciseType.listSelectable()[p]
      viewModel.setExerciseType(selected)
      val str = requireContext().getString(selected.typeNameRes) + ": " + selected.getFieldLabels(requireContext())
      binding?.let {
        val item: AddOrEditExerciseBinding = it
        item.exerciseType.setText(str, false)
      }
      // The slider is rebound because whether it is visible depends on the type just chosen.
      bindWeightSlider()
    }
    binding?.let { b ->
      val item = b
      // Tapping anywhere on the surrounding layout opens the type list.
      item.exerciseTypeLayout.setOnClickListener { view -> onTypeDropdownClicked(view) }
    }
  }

  private fun onTypeDropdownClicked(view: View) {
    binding?.let {
      val item = it
      item.exerciseType.showDropDown()
    }
  }

  /**
   * The initial title comes from the "title" argument and may be null; updateToolbarTitle
   * overwrites it once isNewExercise emits.
   */
  private fun setupToolbar() {
    binding?.let { b ->
      val item = b
      val it = item.appBar
      it.toolbar.title = arguments?.getString("title")
      val tinter = iconHelper
      val helper = tinter
      val iconRes = R.drawable.ic_arrow_back_white_24dp
      val ctx = context
      it.toolbar.navigationIcon = helper.getTintedDrawable(iconRes, ctx)
      it.toolbar.setOnMenuItemClickListener { click -> onToolbarItemClicked(this, click) }
    }
  }

  /**
   * Save goes to saveExercise, and home navigates up directly without passing through onClose; any
   * other item is reported as not handled.
   */
  private fun onToolbarItemClicked(this_: AddOrEditExercisesNormalFragment, menu: MenuItem):
    Boolean {
    val selected: Boolean
    val isSave = (menu.itemId == R.id.action_save)
    if (!isSave) {
      when (menu.itemId) {
        android.R.id.home -> {
          navController.navigateUp()
          selected = true
        }

        else -> selected = false
      }
    } else {
      viewModel.saveExercise()
      selected = true
    }
    return selected
  }

  /**
   * The three options are added in a fixed order (on, off, view-model default), and
   * onUnilateralSelected relies on these positions.
   */
  private fun setupUnilateralDropdown() {
    binding?.let { b ->
      val item = b
      val it = item.weightFactor
      it.setOnClickListener { v -> focusUnilateralField(item, v) }
      val unilateralSpinnerOptions = ArrayList<String>()
      unilateralSpinnerOptions.add(requireContext().getString(R.string.switch__on))
      unilateralSpinnerOptions.add(requireContext().getString(R.string.switch__off))
      unilateralSpinnerOptions.add(requireContext().getString(viewModel.getSwitchDefaultText()))

      item.weightFactor.setAdapter(
        ArrayAdapter(requireContext(),
          R.layout.dropdown_item_select_dialog_item,
          unilateralSpinnerOptions)
      )
      // The starting choice comes from bodyweightPercent: 2.0 selects on, 1.0 selects off, and any
      // other value, null included, selects the default entry.
      val isDefault = viewModel.bodyweightPercent
      val isYes = isDefault == 2.0
      val isNo = isDefault == 1.0
      val start =
        when {
          isYes -> unilateralSpinnerOptions[0]
          isNo -> unilateralSpinnerOptions[1]
          else -> unilateralSpinnerOptions[2]
        }
      item.weightFactor.setText(start, false)
      item.weightFactorLayout.helperText = requireContext().getString(R.string.unilateral__explanation)
      item.weightFactor.setOnItemClickListener { adapter: AdapterView<*>?, view: View?, position: Int, id: Long ->
        onUnilateralSelected(
          this,
          adapter,
          view,
          position,
          id
        )
      }
    }
  }

  private fun focusUnilateralField(this_apply: AddOrEditExerciseBinding, view: View) =
    this_apply.weightFactor.requestFocus()

  /**
   * Position 0 maps to YES and 1 maps to NO; any other position maps to DEFAULTOPTION.
   */
  private fun onUnilateralSelected(
    this_: AddOrEditExercisesNormalFragment,
    adapter: AdapterView<*>?,
    view: View?,
    position: Int,
    id: Long
  ) {
    val bo =
      if (position == 0) BodyweightOption.YES else if (position == 1) BodyweightOption.NO else BodyweightOption.DEFAULTOPTION
    viewModel.setBodyweightOption(bo)
  }

  /**
   * Argument keys read in onViewCreated on first creation to choose between loading an exercise
   * and starting a new one.
   */
  companion object {
    const private val ARG_EXERCISE_IDENTITY =
      "exerciseIdentity"
    const private val ARG_CATEGORY_IDENTITY =
      "categoryIdentity"
    const private val ARG_EXERCISE_NAME =
      "exerciseName"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    this.setupFragmentFlags()
  }

  /**
   * Fetched from the activity's ViewModelProvider in onViewCreated, so other users of the same
   * activity receive the same instance and can read the created or updated id.
   */
  lateinit var resultViewModel: EditExerciseResultModel
  /**
   * Non-null only between onCreateView and onDestroyView; every use goes through binding?.let, so
   * calls outside that window do nothing.
   */
  private var _binding: AddOrEditExerciseBinding? = null
  val binding get() = _binding

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    _binding = AddOrEditExerciseBinding.inflate(inflater, container, false)
    val root = binding?.root
    return root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  /**
   * The view model writes the form into the bundle, and onViewCreated reads it back when the
   * fragment is recreated.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    viewModel.saveState(outState)
  }

  override fun onStart() {
    super.onStart()
    binding?.let { b ->
      val item = b
      item.exerciseName.addTextChangedListener(nameWatcher)
    }
  }

  /**
   * Removing the name watcher here pairs with adding it in onStart, so a restart does not attach
   * it twice.
   */
  override fun onStop() {
    super.onStop()
    binding?.let { b ->
      val item = b
      item.exerciseName.removeTextChangedListener(nameWatcher)
    }
    binding?.let { b ->
      val item = b
      item.exerciseCategory.onItemSelectedListener = null
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    navController = NavHostFragment.findNavController(this)
    this.setHasOptionsMenu(true)
    val context = requireActivity()
    resultViewModel = ViewModelProvider(context).get(EditExerciseResultModel::class.java)
    // On first creation an exercise identity argument means loading that exercise; without one, a
    // new exercise is started with the optional category and name arguments.
    if (savedInstanceState == null) {
      val hasExerciseId = arguments?.getString(ARG_EXERCISE_IDENTITY)
      when (hasExerciseId) {
        null -> {
          val bundle = arguments
          val categoryId = bundle?.getString(ARG_CATEGORY_IDENTITY)
          val bundle2 = arguments
          val exerciseName = bundle2?.getString(ARG_EXERCISE_NAME)
          viewModel.initNewExercise(categoryId, exerciseName)
        }

        else -> {
          val exerciseId = hasExerciseId
          viewModel.loadExercise(exerciseId)
        }
      }
    } else {
      // On recreation the form comes from the saved bundle instead of the arguments, which keeps
      // unsaved edits.
      viewModel.restoreState(savedInstanceState)
    }
    // These run only after the view model is filled, because each reads its starting values from
    // it.
    setupToolbar()
    setupTypeDropdown()
    setupUnilateralDropdown()
    setupCategoryDropdown()
    bindWeightSlider()
    binding?.let { b ->
      val current = b
      val it = current.exerciseName
      it.setText(viewModel.getExerciseName())
      it.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
        onNameFocusChanged(
          this,
          view,
          hasFocus
        )
      }
    }
    binding?.buttonDelete?.setOnClickListener { view -> onConnectedExercisesClicked(view) }
    binding?.buttonMerge?.setOnClickListener { btn -> onIconClicked(btn) }
    // Bound to viewLifecycleOwner so the observers stop when the view is destroyed and no longer
    // touch the nulled binding.
    viewModel.dialogEvents.observe(viewLifecycleOwner, this::onResetRequested)
    viewModel.isNewExercise.observe(viewLifecycleOwner, this::updateToolbarTitle)
    viewModel.validationErrors.observe(viewLifecycleOwner, this::showErrorDialog)
    viewModel.resultEvents.observe(viewLifecycleOwner, this::onResultSelected)
    val currentBinding = binding
    currentBinding?.let { b ->
      val this_ = b
      val appBar = this_.appBar
      val u = appBar
      val tinter = iconHelper
      val t = tinter
      val iconRes = R.drawable.ic_arrow_back_white_24dp
      val ctx = this.context
      u.toolbar.navigationIcon = t.getTintedDrawable(iconRes, ctx)
      u.toolbar.setNavigationOnClickListener { view ->
        onNavigateUpClicked(
          view
        )
      }
      // The menu is inflated into the toolbar's own menu using the activity's inflater, and
      // inflation is skipped when the fragment has no activity.
      val hostActivity = activity
      var exercises = hostActivity
      val menuInflater: MenuInflater?
      menuInflater = if (exercises != null) {
        exercises.menuInflater
      } else {
        null
      }
      val inflater = menuInflater
      if (inflater != null) {
        inflater.inflate(
          R.menu.add_or_edit_exercise_activity__edit_exercise,
          u.toolbar.menu
        )
      }
      val menu = u.toolbar.menu
      // Tinting follows inflation so that the menu items exist to be tinted.
      iconHelper.tintMenu(menu, this.context)
      u.toolbar.setOnMenuItemClickListener { selection ->
        onEditMenuItemClicked(
          selection
        )
      }
    }
    val context2 = requireActivity().onBackPressedDispatcher
    // Back presses are routed to the same close handling as the toolbar's up arrow. The callback
    // lives only as long as this fragment's view.
    context2.addCallback(viewLifecycleOwner) { viewModel.onClose() }
    binding?.let { b ->
      val this_ = b
      val it = this_.content
      // The content is padded at the bottom for the system bars and the keyboard so fields stay
      // above the IME; the app bar takes the top inset, and the root takes the side insets.
      it.applyInsets(
        bottom = true,
        typeMask = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
      )
    }
    binding?.let { b ->
      val this_ = b
      val it = this_.appBar
      it.root.applyInsets(top = true)
    }
    view.applyInsets(left = true, right = true)
    viewModel.notifyIfDeleted()
    val readyView = requireView()
    // OneShotPreDrawListener runs once, just before the first draw, and then removes itself; that
    // is when the transition postponed in onCreate is allowed to start.
    OneShotPreDrawListener.add(readyView, ViewReadyRunnable(readyView, this))
  }

  /**
   * When the name field loses focus, the soft keyboard is hidden using that field's window token.
   */
  private fun onNameFocusChanged(
    this_: AddOrEditExercisesNormalFragment,
    view: View,
    hasFocus: Boolean
  ) {
    if (!hasFocus) {
      val hostActivity = this_.activity
      val ctx: Context? = hostActivity
      val service: Any?
      service = if (ctx != null) {
        ctx.getSystemService(Context.INPUT_METHOD_SERVICE)
      } else {
        null
      }
      (service as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
  }

  /**
   * Rounds the stored fraction to a whole percent: a factor of 0.333 gives 33.3, which rounds to
   * "33%".
   */
  private fun formatPercent(): String {
    return (viewModel.getBodyweightFactor() * 100).roundToInt().toString() + "%"
  }

  /**
   * Runnable handed to OneShotPreDrawListener; when run it starts the fragment's postponed enter
   * transition.
   */
  class ViewReadyRunnable(
    private val view: View,
    private val fragment: AddOrEditExercisesNormalFragment
  ) : Runnable {
    override fun run() {
      fragment.startPostponedEnterTransition()
    }
  }
}
