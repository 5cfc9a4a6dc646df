/*
 * Gives typed access to the views under a ConstraintLayout root: a nested TextViewBinding and two
 * TextInputLayout fields. The static bind looks up each child by id in a fixed order and wraps the
 * digitLayout child in its own binding. It builds an instance only when every lookup succeeds. The
 * constructor is private, so bind is the only way to obtain one.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import sp.repcount.R;

/**
 * Has only bind, with no inflate.
 */
public final class DigitInputsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextViewBinding digitLayout;

  @NonNull
  public final TextInputLayout percentInput;

  @NonNull
  public final TextInputLayout repsInput;

  private DigitInputsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextViewBinding digitLayout, @NonNull TextInputLayout percentInput,
      @NonNull TextInputLayout repsInput) {
    this.rootView = rootView;
    this.digitLayout = digitLayout;
    this.percentInput = percentInput;
    this.repsInput = repsInput;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DigitInputsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before it searches, so a break leaves id naming the view that was not
    // found; a full pass returns and never reaches the throw.
    missingId: {
      id = R.id.digitLayout;
      View digitLayout = ViewBindings.findChildViewById(rootView, id);
      if (digitLayout == null) {
        break missingId;
      }
      // The nested bind runs before percentInput is searched, so anything it throws surfaces ahead
      // of a later missing view.
      TextViewBinding binding_digitLayout = TextViewBinding.bind(digitLayout);

      id = R.id.percentInput;
      TextInputLayout percentInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (percentInput == null) {
        break missingId;
      }

      id = R.id.repsInput;
      TextInputLayout repsInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (repsInput == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new DigitInputsBinding((ConstraintLayout) rootView, binding_digitLayout, percentInput,
          repsInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
