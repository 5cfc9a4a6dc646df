/*
 * Binds fragment_root, whose root is a DrawerLayout, to typed fields. The fields cover the
 * navigation drawer, app bar, bottom navigation, nav host container, floating action buttons,
 * progress bar and settings and night-mode controls. inflate builds the tree and calls bind. bind
 * looks up each child by id in a fixed order, wraps routine_tabs in a nested TabLayoutBinding, and
 * fills drawerLayout by casting the root instead of looking it up. As a result, getRoot and
 * drawerLayout return the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.repcount.R;

public final class RootBinding implements ViewBinding {
  /**
   * Same DrawerLayout instance as drawerLayout; returned through getRoot for the ViewBinding
   * interface.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout appbarContainer;

  /**
   * Typed as plain View, so any view type with id bottomNavPadding satisfies bind.
   */
  @NonNull
  public final View bottomNavPadding;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * Never looked up by id: bind fills it by casting the root view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final ImageButton nightToggleItem;

  /**
   * A ContentLoadingProgressBar found by the id progress_bar.
   */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ExtendedFloatingActionButton resumeButton;

  @NonNull
  public final CoordinatorLayout rootContainer;

  @NonNull
  public final FragmentContainerView rootNavHost;

  @NonNull
  public final FloatingActionButton routineListFab;

  /**
   * Nested binding over the view with id routine_tabs, giving typed access to that included
   * layout's children.
   */
  @NonNull
  public final TabLayoutBinding routineTabs;

  @NonNull
  public final TextView settingsItem;

  @NonNull
  public final Toolbar toolbarActionbar;

  @NonNull
  public final FloatingActionButton workoutListFab;

  @NonNull
  public final ConstraintLayout wrapper;

  /**
   * rootView and drawerLayout are separate parameters, but bind passes the same DrawerLayout for
   * both.
   */
  private RootBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout appbarContainer, @NonNull View bottomNavPadding,
      @NonNull BottomNavigationView bottomNavigation, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navigationView, @NonNull ImageButton nightToggleItem,
      @NonNull ContentLoadingProgressBar progressBar,
      @NonNull ExtendedFloatingActionButton resumeButton,
      @NonNull CoordinatorLayout rootContainer, @NonNull FragmentContainerView rootNavHost,
      @NonNull FloatingActionButton routineListFab, @NonNull TabLayoutBinding routineTabs,
      @NonNull TextView settingsItem, @NonNull Toolbar toolbarActionbar,
      @NonNull FloatingActionButton workoutListFab, @NonNull ConstraintLayout wrapper) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appbarContainer = appbarContainer;
    this.bottomNavPadding = bottomNavPadding;
    this.bottomNavigation = bottomNavigation;
    this.drawerLayout = drawerLayout;
    this.navigationView = navigationView;
    this.nightToggleItem = nightToggleItem;
    this.progressBar = progressBar;
    this.resumeButton = resumeButton;
    this.rootContainer = rootContainer;
    this.rootNavHost = rootNavHost;
    this.routineListFab = routineListFab;
    this.routineTabs = routineTabs;
    this.settingsItem = settingsItem;
    this.toolbarActionbar = toolbarActionbar;
    this.workoutListFab = workoutListFab;
    this.wrapper = wrapper;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because addView is called on it directly
    // after inflation.
    View root = inflater.inflate(R.layout.fragment_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RootBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn and stops at the first one that is missing.
    int id;
    // Lookups run in the listed order and the first miss leaves this labeled block with its id in
    // id; for example, if both settings_item and wrapper are missing, the exception names
    // settings_item.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.appbarlayout_container;
      LinearLayout appbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (appbarContainer == null) {
        break missingId;
      }

      // Found without a narrower type, so the only requirement is that a view with this id exists.
      id = R.id.bottomNavPadding;
      View bottomNavPadding = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavPadding == null) {
        break missingId;
      }

      id = R.id.bottomnavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // This cast runs in the middle of the sequence, after bottomnavigation is found and before
      // navigation_view; a root that is not a DrawerLayout throws ClassCastException here, even if
      // later children are also missing.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.night_toggle_item;
      ImageButton nightToggleItem = ViewBindings.findChildViewById(rootView, id);
      if (nightToggleItem == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resume_button;
      ExtendedFloatingActionButton resumeButton = ViewBindings.findChildViewById(rootView, id);
      if (resumeButton == null) {
        break missingId;
      }

      id = R.id.root_container;
      CoordinatorLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.root_nav_host;
      FragmentContainerView rootNavHost = ViewBindings.findChildViewById(rootView, id);
      if (rootNavHost == null) {
        break missingId;
      }

      id = R.id.routine_list_fab;
      FloatingActionButton routineListFab = ViewBindings.findChildViewById(rootView, id);
      if (routineListFab == null) {
        break missingId;
      }

      id = R.id.routine_tabs;
      View routineTabs = ViewBindings.findChildViewById(rootView, id);
      if (routineTabs == null) {
        break missingId;
      }
      // Built only after the null check above, so TabLayoutBinding.bind always receives a found
      // view.
      TabLayoutBinding routineTabs_ = TabLayoutBinding.bind(routineTabs);

      id = R.id.settings_item;
      TextView settingsItem = ViewBindings.findChildViewById(rootView, id);
      if (settingsItem == null) {
        break missingId;
      }

      id = R.id.toolbar_actionbar;
      Toolbar toolbarActionbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarActionbar == null) {
        break missingId;
      }

      id = R.id.workout_list_fab;
      FloatingActionButton workoutListFab = ViewBindings.findChildViewById(rootView, id);
      if (workoutListFab == null) {
        break missingId;
      }

      id = R.id.wrapper;
      ConstraintLayout wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      // rootView is cast again for the first argument; it is the same object already held in
      // drawerLayout.
      return new RootBinding((DrawerLayout) rootView, appBarLayout, appbarContainer, bottomNavPadding,
          bottomNavigation, drawerLayout, navigationView, nightToggleItem, progressBar,
          resumeButton, rootContainer, rootNavHost, routineListFab, routineTabs_, settingsItem,
          toolbarActionbar, workoutListFab, wrapper);
    }
    // For example, a missing toolbar_actionbar leaves id equal to R.id.toolbar_actionbar, and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
