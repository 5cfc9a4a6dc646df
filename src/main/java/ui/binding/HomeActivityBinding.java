/*
 * Binds the home screen tree: an app bar with exit button, tabs and a view pager, an answers view,
 * an ask page with a chooser, error and loading views, and a title shown when there are no tabs.
 * The one-argument inflate() builds a parentless tree, and the three-argument form optionally
 * attaches it. Both end in bind(), which resolves every child before constructing the binding. The
 * LinearLayout root is stored twice, as rootView and as container.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.melvinia.beacon.internal.presentation.common.widget.BeaconLoadingView;
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView;
import com.melvinia.beacon.internal.presentation.common.widget.StaticViewPager;
import com.melvinia.beacon.internal.presentation.ui.home.AnswersView;
import com.melvinia.beacon.internal.presentation.ui.home.AskChooserView;
import sp.repcount.R;

/**
 * A view binding for the layout {@code hs_beacon_activity_home.xml}.
 */
public final class HomeActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot(); this is the same instance as container.
   */
  private final LinearLayout rootView;

  public final ScrollView askPage;

  /**
   * Not looked up by id: bind() fills it by casting the root, so it can never trigger the
   * missing-view error.
   */
  public final LinearLayout container;

  public final AnswersView answersView;

  public final FrameLayout appBarContainer;

  public final ImageView appBarExitButton;

  public final AskChooserView askChooserView;

  public final ErrorView errorView;

  public final BeaconLoadingView loadingView;

  public final TextView noTabsTitle;

  public final TabLayout tabLayout;

  public final StaticViewPager viewPager;

  private HomeActivityBinding(LinearLayout rootView, ScrollView askPage,
      LinearLayout container, AnswersView answersView,
      FrameLayout appBarContainer, ImageView appBarExitButton,
      AskChooserView askChooserView, ErrorView errorView,
      BeaconLoadingView loadingView, TextView noTabsTitle,
      TabLayout tabLayout, StaticViewPager viewPager) {
    this.rootView = rootView;
    this.askPage = askPage;
    this.container = container;
    this.answersView = answersView;
    this.appBarContainer = appBarContainer;
    this.appBarExitButton = appBarExitButton;
    this.askChooserView = askChooserView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.noTabsTitle = noTabsTitle;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the tree stays detached and addView is never reached,
   * avoiding the null-parent failure of the three-argument form.
   */
  public static HomeActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent set to true, parent must be non-null or addView throws
   * NullPointerException.
   */
  public static HomeActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hs_beacon_activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only after all ten id lookups pass. A child found with an unexpected class throws
   * ClassCastException from its cast instead of producing the missing-id error.
   */
  public static HomeActivityBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.askPage;
      ScrollView askPage = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (askPage == null) {
        break missingId;
      }

      // This line casts rather than searches, so it throws ClassCastException for a
      // non-LinearLayout root. That happens only after askPage was found, and before any later
      // child is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.homeAnswersView;
      AnswersView answersView = (AnswersView) ViewBindings.findChildViewById(rootView, id);
      if (answersView == null) {
        break missingId;
      }

      id = R.id.homeAppBarContainer;
      FrameLayout appBarContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarContainer == null) {
        break missingId;
      }

      id = R.id.homeAppBarExitButton;
      ImageView appBarExitButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (appBarExitButton == null) {
        break missingId;
      }

      id = R.id.homeAskChooserView;
      AskChooserView askChooserView = (AskChooserView) ViewBindings.findChildViewById(rootView, id);
      if (askChooserView == null) {
        break missingId;
      }

      id = R.id.homeErrorView;
      ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.homeLoading;
      BeaconLoadingView loadingView = (BeaconLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.homeNoTabsTitle;
      TextView noTabsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noTabsTitle == null) {
        break missingId;
      }

      id = R.id.homeTabs;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.homeViewPager;
      StaticViewPager viewPager = (StaticViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new HomeActivityBinding((LinearLayout) rootView, askPage, container, answersView,
          appBarContainer, appBarExitButton, askChooserView, errorView, loadingView, noTabsTitle,
          tabLayout, viewPager);
    }
    // For example, a tree lacking both homeTabs and homeViewPager reports only the resource name
    // of R.id.homeTabs, since that lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
