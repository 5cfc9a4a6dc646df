/*
 * Gives typed access to a ConstraintLayout holding two text inputs, each a SafeTextInputEditText
 * with its own TextInputLayout, placed against two Guideline views. bind resolves the six ids in
 * order and builds the instance only when all are found. Otherwise it throws with the first
 * missing id.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import sp.repcount.R;
import sp.repcount.views.SafeTextInputEditText;

/**
 * Has only bind, with no inflate. Both guidelines are required as well, so a layout
 * without either one fails to bind.
 */
public final class NotesTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A view with this id that is not a Guideline fails the cast with ClassCastException rather than
   * producing the missing-view message.
   */
  @NonNull
  public final Guideline firstThirdGuideline;

  /**
   * The edit text and its TextInputLayout come from separate ids, so reading the entered text and
   * calling layout-level methods such as setError use different references.
   */
  @NonNull
  public final SafeTextInputEditText notes;

  @NonNull
  public final TextInputLayout notesLayout;

  /**
   * Uses the id R.id.second_third_guidline exactly as spelled there, so the layout must declare
   * that same name.
   */
  @NonNull
  public final Guideline secondThirdGuideline;

  @NonNull
  public final SafeTextInputEditText titleText;

  @NonNull
  public final TextInputLayout titleTextLayout;

  private NotesTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline firstThirdGuideline, @NonNull SafeTextInputEditText notes,
      @NonNull TextInputLayout notesLayout, @NonNull Guideline secondThirdGuideline,
      @NonNull SafeTextInputEditText titleText, @NonNull TextInputLayout titleTextLayout) {
    this.rootView = rootView;
    this.firstThirdGuideline = firstThirdGuideline;
    this.notes = notes;
    this.notesLayout = notesLayout;
    this.secondThirdGuideline = secondThirdGuideline;
    this.titleText = titleText;
    this.titleTextLayout = titleTextLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each search. If, say, titleText is absent, the first four lookups
    // pass, id ends as R.id.titleText, and title_text_layout is never searched.
    missingId: {
      id = R.id.first_third_guideline;
      Guideline firstThirdGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (firstThirdGuideline == null) {
        break missingId;
      }

      id = R.id.notes;
      SafeTextInputEditText notes = (SafeTextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.notesLayout;
      TextInputLayout notesLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (notesLayout == null) {
        break missingId;
      }

      id = R.id.second_third_guidline;
      Guideline secondThirdGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (secondThirdGuideline == null) {
        break missingId;
      }

      id = R.id.titleText;
      SafeTextInputEditText titleText = (SafeTextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.title_text_layout;
      TextInputLayout titleTextLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleTextLayout == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout throws ClassCastException
      // only after all six lookups pass.
      return new NotesTitleBinding((ConstraintLayout) rootView, firstThirdGuideline, notes,
          notesLayout, secondThirdGuideline, titleText, titleTextLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
