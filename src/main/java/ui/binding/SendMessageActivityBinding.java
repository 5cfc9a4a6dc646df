/*
 * Binds the send-message screen: a collapsing toolbar with an expanded title and two subtitles, an
 * agents header, a scrollable message form with its shadow, a sent-confirmation view, a composer
 * bottom bar, and error and loading views. inflate() builds the tree detached, attaches it only on
 * request, and passes it to bind(). bind() resolves seventeen children by id and constructs the
 * binding only after all of them succeed. The ConstraintLayout root doubles as the container
 * field, so both refer to one object.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melvinia.beacon.internal.presentation.common.widget.AgentsView;
import com.melvinia.beacon.internal.presentation.common.widget.BeaconComposerBottomBar;
import com.melvinia.beacon.internal.presentation.common.widget.BeaconLoadingView;
import com.melvinia.beacon.internal.presentation.common.widget.EndedView;
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView;
import com.melvinia.beacon.internal.presentation.common.widget.MessageFormView;
import sp.repcount.R;

/**
 * A view binding for the layout {@code hs_beacon_activity_send_message.xml}.
 */
public final class SendMessageActivityBinding implements ViewBinding {
  /**
   * Shared with container; bind() requires the root to be a ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final AgentsView agentsView;

  public final AppBarLayout appBarLayout;

  public final BeaconComposerBottomBar bottomBar;

  public final BeaconLoadingView loadingView;

  /**
   * Filled by casting the root instead of an id lookup, so it is never reported as missing.
   */
  public final ConstraintLayout container;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final ErrorView errorView;

  public final TextView messageText;

  public final LinearLayout messageContainer;

  public final MessageFormView messageForm;

  /**
   * Typed as a plain View, and its lookup has no cast, so the shadow may be any view class.
   */
  public final View messageShadow;

  public final EndedView messageSentView;

  public final NestedScrollView scrollView;

  public final Toolbar toolbar;

  public final LinearLayout toolbarExpandedContent;

  public final TextView toolbarExpandedTitle;

  public final TextView toolbarSubtitle;

  /**
   * Bound from R.id.toolbarSubtitle2.
   */
  public final TextView toolbarSubtitleTwo;

  /**
   * Parameters are positional, and four are TextView and two are LinearLayout. Swapping same-typed
   * arguments in bind()'s call still compiles but binds the wrong views, so adding a child means
   * extending the fields, this constructor and that call in matching order.
   */
  private SendMessageActivityBinding(ConstraintLayout rootView,
      AgentsView agentsView, AppBarLayout appBarLayout,
      BeaconComposerBottomBar bottomBar, BeaconLoadingView loadingView,
      ConstraintLayout container, CollapsingToolbarLayout collapsingToolbar,
      ErrorView errorView, TextView messageText,
      LinearLayout messageContainer, MessageFormView messageForm,
      View messageShadow, EndedView messageSentView,
      NestedScrollView scrollView, Toolbar toolbar,
      LinearLayout toolbarExpandedContent, TextView toolbarExpandedTitle,
      TextView toolbarSubtitle, TextView toolbarSubtitleTwo) {
    this.rootView = rootView;
    this.agentsView = agentsView;
    this.appBarLayout = appBarLayout;
    this.bottomBar = bottomBar;
    this.loadingView = loadingView;
    this.container = container;
    this.collapsingToolbar = collapsingToolbar;
    this.errorView = errorView;
    this.messageText = messageText;
    this.messageContainer = messageContainer;
    this.messageForm = messageForm;
    this.messageShadow = messageShadow;
    this.messageSentView = messageSentView;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.toolbarExpandedContent = toolbarExpandedContent;
    this.toolbarExpandedTitle = toolbarExpandedTitle;
    this.toolbarSubtitle = toolbarSubtitle;
    this.toolbarSubtitleTwo = toolbarSubtitleTwo;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent and false keep the tree detached, so this overload never reaches addView.
   */
  public static SendMessageActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, because its third argument is false. Passing attachToParent as
   * true with a null parent makes addView throw NullPointerException.
   */
  public static SendMessageActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hs_beacon_activity_send_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A found child of the wrong type throws ClassCastException from its cast instead of producing
   * the missing-id error. The root itself is cast when container is set, so a non-ConstraintLayout
   * root fails only once the first four lookups have passed.
   */
  public static SendMessageActivityBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.agentsHeader;
      AgentsView agentsView = (AgentsView) ViewBindings.findChildViewById(rootView, id);
      if (agentsView == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.beaconBottomBar;
      BeaconComposerBottomBar bottomBar = (BeaconComposerBottomBar) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.beaconLoading;
      BeaconLoadingView loadingView = (BeaconLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Placed after the loading-view lookup, so it runs only if agentsHeader, appBarLayout,
      // beaconBottomBar and beaconLoading were all found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.errorView;
      ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      LinearLayout messageContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.messageForm;
      MessageFormView messageForm = (MessageFormView) ViewBindings.findChildViewById(rootView, id);
      if (messageForm == null) {
        break missingId;
      }

      id = R.id.messageScrollableContentShadow;
      View messageShadow = ViewBindings.findChildViewById(rootView, id);
      if (messageShadow == null) {
        break missingId;
      }

      id = R.id.messageSentView;
      EndedView messageSentView = (EndedView) ViewBindings.findChildViewById(rootView, id);
      if (messageSentView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarExpandedContent;
      LinearLayout toolbarExpandedContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarExpandedContent == null) {
        break missingId;
      }

      id = R.id.toolbarExpandedTitle;
      TextView toolbarExpandedTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarExpandedTitle == null) {
        break missingId;
      }

      id = R.id.toolbarSubtitle;
      TextView toolbarSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubtitle == null) {
        break missingId;
      }

      // This is the last lookup. If only this child is missing, the message carries the resource
      // name of R.id.toolbarSubtitle2 after all sixteen earlier lookups succeeded.
      id = R.id.toolbarSubtitle2;
      TextView toolbarSubtitleTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubtitleTwo == null) {
        break missingId;
      }

      return new SendMessageActivityBinding((ConstraintLayout) rootView, agentsView, appBarLayout,
          bottomBar, loadingView, container, collapsingToolbar, errorView, messageText,
          messageContainer, messageForm, messageShadow, messageSentView, scrollView, toolbar,
          toolbarExpandedContent, toolbarExpandedTitle, toolbarSubtitle, toolbarSubtitleTwo);
    }
    // Reached only through a break, never by falling out of the block, since the block ends with a
    // return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
