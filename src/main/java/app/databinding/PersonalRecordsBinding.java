/*
 * Binds fragment_personal_records to typed fields under a CoordinatorLayout root: a tab strip, a
 * ViewPager2, a progress bar and a ConstraintLayout, plus the app bar held as a nested
 * AppBarToolbarBinding. inflate builds the tree and delegates to bind. bind looks up each child by
 * id in a fixed order and builds the binding only when all of them are present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.repcount.R;

public final class PersonalRecordsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Wraps the view with id personalRecordsAppBar.
   */
  @NonNull
  public final AppBarToolbarBinding appBar;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Found by the id root_view. It is separate from the private rootView, which is the
   * CoordinatorLayout passed to bind.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private PersonalRecordsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarToolbarBinding appBar, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout rootLayout, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used directly by addView below, so calling with attachToParent true and a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_personal_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalRecordsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn and stops at the first one that is missing.
    int id;
    // Lookup order is personalRecordsAppBar, progress_bar, root_view, tab_layout, view_pager; the
    // first missing one ends the block and leaves its id in id.
    missingId: {
      id = R.id.personalRecordsAppBar;
      View personalRecordsAppBar = ViewBindings.findChildViewById(rootView, id);
      if (personalRecordsAppBar == null) {
        break missingId;
      }
      AppBarToolbarBinding appBar = AppBarToolbarBinding.bind(personalRecordsAppBar);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.root_view;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast comes only after every lookup succeeds, so a root of the wrong type shows up as
      // ClassCastException rather than a missing-view message.
      return new PersonalRecordsBinding((CoordinatorLayout) rootView, appBar, progressBar,
          rootLayout, tabLayout, viewPager);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
