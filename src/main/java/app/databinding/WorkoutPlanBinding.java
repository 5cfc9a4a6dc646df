/*
 * Binds the workout plan screen under a CoordinatorLayout root: an app bar with a title and
 * toolbar, an EmptyRecyclerView list, an extended floating action button, and two included layouts
 * wrapped in EmptyMessageBinding and NotesTitleBinding. bind resolves seven ids in declaration
 * order, stops at the first missing one, and builds each nested binding as soon as its include is
 * found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import sp.repcount.R;
import sp.repcount.views.EmptyRecyclerView;

public final class WorkoutPlanBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Nested binding for the empty_view include; this class only stores it and does not connect it
   * to list.
   */
  @NonNull
  public final EmptyMessageBinding emptyView;

  @NonNull
  public final ExtendedFloatingActionButton fab;

  @NonNull
  public final EmptyRecyclerView list;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final NotesTitleBinding workoutPlanHeader;

  /**
   * Bound from workout_plan_toolbar, not from an id named toolbar, so renaming that id in the
   * layout breaks bind.
   */
  @NonNull
  public final Toolbar toolbar;

  private WorkoutPlanBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull EmptyMessageBinding emptyView, @NonNull ExtendedFloatingActionButton fab,
      @NonNull EmptyRecyclerView list, @NonNull TextView toolbarTitle,
      @NonNull NotesTitleBinding workoutPlanHeader, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.emptyView = emptyView;
    this.fab = fab;
    this.list = list;
    this.toolbarTitle = toolbarTitle;
    this.workoutPlanHeader = workoutPlanHeader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it; the manual addView
    // below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.workout_plan_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutPlanBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Built right after empty_view is found, so any check inside that include runs before fab,
      // list and later ids are looked up.
      EmptyMessageBinding binding_emptyView = EmptyMessageBinding.bind(emptyView);

      id = R.id.fab;
      ExtendedFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.list;
      EmptyRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.workout_plan_header;
      View workoutPlanHeader = ViewBindings.findChildViewById(rootView, id);
      if (workoutPlanHeader == null) {
        break missingId;
      }
      // The header include is wrapped in NotesTitleBinding; any check on its inner views belongs
      // to NotesTitleBinding.bind, not to the message below.
      NotesTitleBinding binding_workoutPlanHeader = NotesTitleBinding.bind(workoutPlanHeader);

      id = R.id.workout_plan_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All seven lookups succeeded by this point; the cast requires the layout root to be a
      // CoordinatorLayout, or ClassCastException is thrown.
      return new WorkoutPlanBinding((CoordinatorLayout) rootView, appBar, binding_emptyView, fab,
          list, toolbarTitle, binding_workoutPlanHeader, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
