/*
 * Holds typed references to the exercise-instructions screen: an app bar, an image, a VideoView, a
 * progress bar, several container layouts and a text view, all under a CoordinatorLayout root.
 * inflate builds the layout unattached, adds it to parent when asked, and delegates to bind. bind
 * resolves each id in a fixed order and wraps the app bar view in a nested AppBarToolbarBinding.
 * It throws naming the first id it cannot find, so every reference in a returned binding is set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import sp.repcount.R;

public final class ExerciseInstructionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding built from the view with id appbarLayout; its fields are reached through this
   * object rather than directly.
   */
  @NonNull
  public final AppBarToolbarBinding appBar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout leftColumn;

  @NonNull
  public final RelativeLayout loaderView;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final ConstraintLayout mediaLayout;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final LinearLayout rightColumn;

  @NonNull
  public final VideoView video;

  @NonNull
  public final RelativeLayout videoCover;

  @NonNull
  public final TextView videoCoverText;

  /**
   * Private, so only bind creates instances, and only after every argument has passed its null
   * check.
   */
  private ExerciseInstructionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarToolbarBinding appBar, @NonNull ImageView image,
      @NonNull LinearLayout leftColumn, @NonNull RelativeLayout loaderView,
      @NonNull FrameLayout mediaContainer, @NonNull ConstraintLayout mediaLayout,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull LinearLayout rightColumn,
      @NonNull VideoView video, @NonNull RelativeLayout videoCover,
      @NonNull TextView videoCoverText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.image = image;
    this.leftColumn = leftColumn;
    this.loaderView = loaderView;
    this.mediaContainer = mediaContainer;
    this.mediaLayout = mediaLayout;
    this.progressBar = progressBar;
    this.rightColumn = rightColumn;
    this.video = video;
    this.videoCover = videoCover;
    this.videoCoverText = videoCoverText;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExerciseInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that the inflater returns the layout root, not parent; parent
    // still supplies layout params. When attachToParent is true, parent must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_exercise_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs eleven lookups in all. The root must be a CoordinatorLayout for the final cast to
   * succeed; otherwise a ClassCastException follows after the lookups pass.
   */
  @NonNull
  public static ExerciseInstructionsBinding bind(@NonNull View rootView) {
    int id;
    // On the first lookup that returns null, break leaves this block with id still set to that
    // lookup's id. For example, if loader_view and video were both absent, the message would name
    // loader_view, because it is checked earlier.
    missingId: {
      id = R.id.appbarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // Only called after the null check above, so the nested binding always receives a real view.
      AppBarToolbarBinding appBar = AppBarToolbarBinding.bind(appBarLayout);

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.left_column;
      LinearLayout leftColumn = ViewBindings.findChildViewById(rootView, id);
      if (leftColumn == null) {
        break missingId;
      }

      id = R.id.loader_view;
      RelativeLayout loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      id = R.id.media_container;
      FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.media_layout;
      ConstraintLayout mediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.right_column;
      LinearLayout rightColumn = ViewBindings.findChildViewById(rootView, id);
      if (rightColumn == null) {
        break missingId;
      }

      id = R.id.video;
      VideoView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_cover;
      RelativeLayout videoCover = ViewBindings.findChildViewById(rootView, id);
      if (videoCover == null) {
        break missingId;
      }

      id = R.id.video_cover_text;
      TextView videoCoverText = ViewBindings.findChildViewById(rootView, id);
      if (videoCoverText == null) {
        break missingId;
      }

      return new ExerciseInstructionsBinding((CoordinatorLayout) rootView, appBar, image,
          leftColumn, loaderView, mediaContainer, mediaLayout, progressBar, rightColumn, video,
          videoCover, videoCoverText);
    }
    // Reached only through a break; the failing id's resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
