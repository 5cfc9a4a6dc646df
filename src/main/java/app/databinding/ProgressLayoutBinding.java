/*
 * Binds a RelativeLayout root and the ContentLoadingProgressBar inside it, for a layout that
 * already exists. With only one child to find, bind checks it directly instead of using a labelled
 * block.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import sp.repcount.R;

public final class ProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as the root; bind fills it by casting rootView.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  private ProgressLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ContentLoadingProgressBar progressBar) {
    this.rootView = rootView;
    this.container = container;
    this.progressBar = progressBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressLayoutBinding bind(@NonNull View rootView) {
    // A root that is not a RelativeLayout throws a ClassCastException here, before the progress
    // bar is looked up.
    RelativeLayout container = (RelativeLayout) rootView;

    // The id is used directly for both the lookup and the error message, since no other lookup's
    // id needs tracking.
    ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
    if (progressBar == null) {
      String missingId = rootView.getResources().getResourceName(R.id.progress_bar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ProgressLayoutBinding((RelativeLayout) rootView, container, progressBar);
  }
}
