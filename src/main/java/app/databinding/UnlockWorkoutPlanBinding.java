/*
 * Binds the unlock-workout-plan screen: a CoordinatorLayout root holding an included app-bar
 * toolbar, a description text, an extended floating purchase button and a nested scroll view.
 * inflate creates the layout and passes it to bind. bind finds each child by id, wraps the
 * included toolbar in its own binding, and throws, naming the first id that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import sp.repcount.R;

public final class UnlockWorkoutPlanBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarToolbarBinding appBarToolbar;

  @NonNull
  public final TextView description;

  @NonNull
  public final ExtendedFloatingActionButton purchaseButton;

  @NonNull
  public final NestedScrollView scrollView;

  private UnlockWorkoutPlanBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarToolbarBinding appBarToolbar, @NonNull TextView description,
      @NonNull ExtendedFloatingActionButton purchaseButton, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.appBarToolbar = appBarToolbar;
    this.description = description;
    this.purchaseButton = purchaseButton;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlockWorkoutPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_unlock_workout_plan, parent, false);
    // parent may be null only when attachToParent is false, since addView is called on it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlockWorkoutPlanBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.app_bar_toolbar;
      View appBarToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appBarToolbar == null) {
        break missingId;
      }
      // The included app bar gets a nested binding of its own, so its views are reached through
      // appBarToolbar rather than through fields of this class.
      AppBarToolbarBinding binding_appBarToolbar = AppBarToolbarBinding.bind(appBarToolbar);

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.purchase_button;
      ExtendedFloatingActionButton purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; any other root type fails here with
      // a ClassCastException.
      return new UnlockWorkoutPlanBinding((CoordinatorLayout) rootView, binding_appBarToolbar,
          description, purchaseButton, scrollView);
    }
    // Reached only through a break: the full resource name of the missing id goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
