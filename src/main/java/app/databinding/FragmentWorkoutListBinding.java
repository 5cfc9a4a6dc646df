/*
 * Binds the workout list layout: a ConstraintLayout root holding a nested empty-message binding,
 * an EmptyRecyclerView and a ProgressBar. inflate builds the tree from
 * R.layout.fragment_workout_list and calls bind. bind finds the three children by id in order and
 * throws on the first absent one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.repcount.R;
import sp.repcount.views.EmptyRecyclerView;

public final class FragmentWorkoutListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, so listContainer and getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout listContainer;

  @NonNull
  public final EmptyMessageBinding emptyView;

  @NonNull
  public final EmptyRecyclerView list;

  @NonNull
  public final ProgressBar listProgress;

  private FragmentWorkoutListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout listContainer, @NonNull EmptyMessageBinding emptyView,
      @NonNull EmptyRecyclerView list, @NonNull ProgressBar listProgress) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.emptyView = emptyView;
    this.list = list;
    this.listProgress = listProgress;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_workout_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type throws ClassCastException
      // even when every child exists.
      ConstraintLayout listContainer = (ConstraintLayout) rootView;

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind runs before list and list_progress are searched, so any failure inside the
      // empty view comes first.
      EmptyMessageBinding binding_emptyView = EmptyMessageBinding.bind(emptyView);

      id = R.id.list;
      EmptyRecyclerView list = (EmptyRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_progress;
      ProgressBar listProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (listProgress == null) {
        break missingId;
      }

      // The second cast repeats the first on the same object; at this point the three children are
      // known to be non-null, which matches their @NonNull fields.
      return new FragmentWorkoutListBinding((ConstraintLayout) rootView, listContainer,
          binding_emptyView, list, listProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
