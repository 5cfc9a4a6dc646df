/*
 * Binds the views of the fragment_sci_chart layout to typed fields so callers skip repeated
 * lookups. inflate builds the view tree and hands it to bind. bind finds each required child by
 * id, wraps the progress container in its own nested binding, and passes everything to the private
 * constructor. The root must be a CoordinatorLayout, and it is exposed both through getRoot and
 * through coordinatorRoot. Fields are final, so a binding never changes after it is built.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.repcount.R;

public final class IxveVioBinding implements ViewBinding {
  /**
   * Same object as coordinatorRoot; it stays private and is reached through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout coordinatorRoot;

  @NonNull
  public final ComposeView chartHeader;

  @NonNull
  public final FrameLayout chartLayout;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final RelativeLayout emptyView;

  /**
   * Nested binding built from the view with id progress_container, giving typed access to the
   * children of that included layout.
   */
  @NonNull
  public final ProgressLayoutBinding progressContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameter order differs from field order, with coordinatorRoot in eighth place; the call in
   * bind passes the cast root both first and eighth.
   */
  private IxveVioBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ComposeView chartHeader, @NonNull FrameLayout chartLayout,
      @NonNull TextView emptyMessage, @NonNull RelativeLayout emptyView,
      @NonNull ProgressLayoutBinding progressContainer, @NonNull CoordinatorLayout coordinatorRoot,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coordinatorRoot = coordinatorRoot;
    this.chartHeader = chartHeader;
    this.chartLayout = chartLayout;
    this.emptyMessage = emptyMessage;
    this.emptyView = emptyView;
    this.progressContainer = progressContainer;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IxveVioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the inflater size the root for parent while
    // attaching stays under this method's control; when attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_sci_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IxveVioBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn and stops at the first one that is missing.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id that was not
    // found, so the code after the block can report it; reaching the return means every lookup
    // succeeded.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.chartHeader;
      ComposeView chartHeader = ViewBindings.findChildViewById(rootView, id);
      if (chartHeader == null) {
        break missingId;
      }

      id = R.id.chart_layout;
      FrameLayout chartLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartLayout == null) {
        break missingId;
      }

      id = R.id.empty_message;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.empty_view;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progress_container;
      View progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }
      ProgressLayoutBinding progressContainer_ = ProgressLayoutBinding.bind(progressContainer);

      // The root itself is cast rather than looked up; a root that is not a CoordinatorLayout
      // throws ClassCastException here, before tab_layout and toolbar are checked.
      CoordinatorLayout coordinatorRoot = (CoordinatorLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new IxveVioBinding(coordinatorRoot, appBar, chartHeader, chartLayout,
          emptyMessage, emptyView, progressContainer_, coordinatorRoot, tabLayout, toolbar);
    }
    // For example, if chart_layout is absent, id still equals R.id.chart_layout, and the message
    // ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
