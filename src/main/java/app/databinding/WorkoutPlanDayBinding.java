/*
 * Binds the workout plan day screen, which matches the workout plan binding except that it has no
 * header include. bind resolves six ids in order (appbar, empty_view, fab, list, toolbar_title and
 * workout_plan_toolbar) and wraps empty_view in EmptyMessageBinding. inflate creates the layout,
 * attaches it if asked, and passes it to bind; a binding is returned only when every view was
 * found, otherwise a NullPointerException names the first missing id.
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

public final class WorkoutPlanDayBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final EmptyMessageBinding emptyView;

  @NonNull
  public final ExtendedFloatingActionButton fab;

  /**
   * The EmptyRecyclerView type is enforced by the assignment in bind, so the layout must declare
   * list with that class.
   */
  @NonNull
  public final EmptyRecyclerView list;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Found under the workout_plan_toolbar id; the name toolbar belongs only to the field.
   */
  @NonNull
  public final Toolbar toolbar;

  private WorkoutPlanDayBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull EmptyMessageBinding emptyView, @NonNull ExtendedFloatingActionButton fab,
      @NonNull EmptyRecyclerView list, @NonNull TextView toolbarTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.emptyView = emptyView;
    this.fab = fab;
    this.list = list;
    this.toolbarTitle = toolbarTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutPlanDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it; the manual addView
    // below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.workout_plan_day_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutPlanDayBinding bind(@NonNull View rootView) {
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
      // Wraps the include at once, so its own checks run before fab is looked up.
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

      id = R.id.workout_plan_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is stored as rootView and returned by getRoot; the cast throws ClassCastException
      // if it is not a CoordinatorLayout.
      return new WorkoutPlanDayBinding((CoordinatorLayout) rootView, appBar, binding_emptyView, fab,
          list, toolbarTitle, toolbar);
    }
    // If toolbar_title were missing, id would still hold it here, and the message would end with
    // id/toolbar_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
