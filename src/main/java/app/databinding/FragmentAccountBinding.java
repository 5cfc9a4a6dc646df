/*
 * Holds typed references to the account layout's views, each found once by id so callers need no
 * further lookups. inflate creates the layout and hands it to bind. bind looks up each required
 * child and builds the binding only when all eight are found; otherwise it throws, naming the
 * first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import sp.repcount.R;

/**
 * Typed references for the account screen: sign-in and sync texts, the sync, subscription, export
 * and sign-out buttons and the sync progress bar.
 */
public final class FragmentAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final TextView lastSyncedText;

  @NonNull
  public final Button signOutButton;

  @NonNull
  public final TextView signedInAsText;

  @NonNull
  public final Button subscriptionButton;

  @NonNull
  public final TextView subscriptionDescription;

  @NonNull
  public final Button syncButton;

  @NonNull
  public final ProgressBar syncProgress;

  /**
   * Private, so instances come only from bind, which passes each view after checking it is
   * non-null.
   */
  private FragmentAccountBinding(@NonNull ScrollView rootView, @NonNull Button exportButton,
      @NonNull TextView lastSyncedText, @NonNull Button signOutButton,
      @NonNull TextView signedInAsText, @NonNull Button subscriptionButton,
      @NonNull TextView subscriptionDescription, @NonNull Button syncButton,
      @NonNull ProgressBar syncProgress) {
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.lastSyncedText = lastSyncedText;
    this.signOutButton = signOutButton;
    this.signedInAsText = signedInAsText;
    this.subscriptionButton = subscriptionButton;
    this.subscriptionDescription = subscriptionDescription;
    this.syncButton = syncButton;
    this.syncProgress = syncProgress;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params still apply; the root is added to parent
    // below only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    // parent has no annotation, but it must be non-null whenever attachToParent is true, because
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so after a break it names the missing view in the error
    // below.
    int id;
    // Each failed lookup breaks out of this labelled block straight to the error. Reaching the
    // return at its end means all eight views exist.
    missingId: {
      id = R.id.export_button;
      Button exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.last_synced_text;
      TextView lastSyncedText = ViewBindings.findChildViewById(rootView, id);
      if (lastSyncedText == null) {
        break missingId;
      }

      id = R.id.sign_out_button;
      Button signOutButton = ViewBindings.findChildViewById(rootView, id);
      if (signOutButton == null) {
        break missingId;
      }

      id = R.id.signed_in_as_text;
      TextView signedInAsText = ViewBindings.findChildViewById(rootView, id);
      if (signedInAsText == null) {
        break missingId;
      }

      id = R.id.subscription_button;
      Button subscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionButton == null) {
        break missingId;
      }

      id = R.id.subscription_description;
      TextView subscriptionDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDescription == null) {
        break missingId;
      }

      id = R.id.sync_button;
      Button syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      id = R.id.sync_progress;
      ProgressBar syncProgress = ViewBindings.findChildViewById(rootView, id);
      if (syncProgress == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; any other root type fails here
      // with a ClassCastException.
      return new FragmentAccountBinding((ScrollView) rootView, exportButton, lastSyncedText,
          signOutButton, signedInAsText, subscriptionButton, subscriptionDescription, syncButton,
          syncProgress);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
