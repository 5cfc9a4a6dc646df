/*
 * Binds fragment_routine to typed fields under a CoordinatorLayout root: an app bar held as a
 * nested AppBarToolbarBinding, an extended floating action button, and a FragmentContainerView
 * that hosts child fragments. inflate builds the tree and calls bind. bind checks each child by id
 * and builds the binding only when all of them exist.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.repcount.R;

public final class RoutineBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Wraps the view with id appbarLayout in its own nested binding.
   */
  @NonNull
  public final AppBarToolbarBinding appBar;

  @NonNull
  public final ExtendedFloatingActionButton routineAddExerciseFab;

  /**
   * Found by the id routine_nav_host.
   */
  @NonNull
  public final FragmentContainerView routineNavHost;

  private RoutineBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarToolbarBinding appBar,
      @NonNull ExtendedFloatingActionButton routineAddExerciseFab,
      @NonNull FragmentContainerView routineNavHost) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.routineAddExerciseFab = routineAddExerciseFab;
    this.routineNavHost = routineNavHost;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; when attachToParent is true, the addView below does it,
    // and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutineBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn and stops at the first one that is missing.
    int id;
    // Order is appbarLayout, routineAddExerciseFab, routine_nav_host, and the first one missing
    // ends the block with its id kept in id.
    missingId: {
      id = R.id.appbarLayout;
      View appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }
      // The nested binding is made only after the null check, so AppBarToolbarBinding.bind always
      // gets a found view.
      AppBarToolbarBinding appBar = AppBarToolbarBinding.bind(appbarLayout);

      id = R.id.routineAddExerciseFab;
      ExtendedFloatingActionButton routineAddExerciseFab = ViewBindings.findChildViewById(rootView, id);
      if (routineAddExerciseFab == null) {
        break missingId;
      }

      id = R.id.routine_nav_host;
      FragmentContainerView routineNavHost = ViewBindings.findChildViewById(rootView, id);
      if (routineNavHost == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed; a root of another type throws
      // ClassCastException.
      return new RoutineBinding((CoordinatorLayout) rootView, appBar, routineAddExerciseFab,
          routineNavHost);
    }
    // For example, a missing routine_nav_host leaves that id in id, and its resource name appears
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
