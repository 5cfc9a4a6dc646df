/*
 * Binds the compose-reply layout to typed references for its input, chrome and status views. The
 * inflate overloads inflate the layout detached and pass its top view to bind. bind checks each
 * required child by id in a fixed order and reports the first missing one as a
 * NullPointerException; otherwise it builds the instance. contentLayout is the root itself,
 * obtained by a cast rather than a lookup.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melvinia.beacon.internal.presentation.common.widget.BeaconComposerBottomBar;
import com.melvinia.beacon.internal.presentation.common.widget.BeaconLoadingView;
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView;
import com.melvinia.beacon.internal.presentation.common.widget.attachment.AttachmentsContainerView;
import sp.repcount.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComposeReplyBinding implements ViewBinding {
  /**
   * Shared with contentLayout: both fields hold the same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AttachmentsContainerView attachmentContainerView;

  @NonNull
  public final BeaconLoadingView beaconLoading;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final BeaconComposerBottomBar replyBottomBar;

  @NonNull
  public final TextInputEditText replyMessage;

  @NonNull
  public final TextInputLayout replyMessageInputLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; only bind constructs instances, after every lookup has returned a view.
   */
  private ComposeReplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull AttachmentsContainerView attachmentContainerView,
      @NonNull BeaconLoadingView beaconLoading,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout,
      @NonNull ErrorView errorView, @NonNull BeaconComposerBottomBar replyBottomBar,
      @NonNull TextInputEditText replyMessage, @NonNull TextInputLayout replyMessageInputLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.attachmentContainerView = attachmentContainerView;
    this.beaconLoading = beaconLoading;
    this.contentLayout = contentLayout;
    this.errorView = errorView;
    this.replyBottomBar = replyBottomBar;
    this.replyMessage = replyMessage;
    this.replyMessageInputLayout = replyMessageInputLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and never attaches.
   */
  @NonNull
  public static ComposeReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the layout's root comes back instead of parent, then
   * attaches it manually when asked; attachToParent true needs a non-null parent, and the view is
   * added before bind runs.
   */
  @NonNull
  public static ComposeReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hs_beacon_activity_compose_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if appBarLayout and attachmentContainerView exist but beaconLoading does not, id is
   * R.id.beaconLoading at the break and the exception names it.
   */
  @NonNull
  public static ComposeReplyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.attachmentContainerView;
      AttachmentsContainerView attachmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainerView == null) {
        break missingId;
      }

      id = R.id.beaconLoading;
      BeaconLoadingView beaconLoading = ViewBindings.findChildViewById(rootView, id);
      if (beaconLoading == null) {
        break missingId;
      }

      // The cast comes after the third lookup, so a root that is not a ConstraintLayout fails here
      // with ClassCastException only when those three views were found.
      androidx.constraintlayout.widget.ConstraintLayout contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      id = R.id.errorView;
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.replyBottomBar;
      BeaconComposerBottomBar replyBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (replyBottomBar == null) {
        break missingId;
      }

      id = R.id.replyMessage;
      TextInputEditText replyMessage = ViewBindings.findChildViewById(rootView, id);
      if (replyMessage == null) {
        break missingId;
      }

      id = R.id.replyMessageInputLayout;
      TextInputLayout replyMessageInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; contentLayout and the cast
      // rootView are the same object.
      return new ComposeReplyBinding((ConstraintLayout) rootView, appBarLayout,
          attachmentContainerView, beaconLoading, contentLayout, errorView, replyBottomBar,
          replyMessage, replyMessageInputLayout, toolbar);
    }
    // Converts the leftover id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
