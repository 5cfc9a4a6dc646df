/*
 * Binds the views of an empty-state message: a LinearLayout container plus title and subtitle text
 * views, under a ConstraintLayout root. It offers only bind, for a view that already exists, such
 * as the empty_view child that the list and grid bindings in this package find and pass in. bind
 * throws if any of the three ids is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import sp.repcount.R;

public final class EmptyMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emptyMessageContainer;

  @NonNull
  public final TextView emptySubtitle;

  @NonNull
  public final TextView emptyTitle;

  private EmptyMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptyMessageContainer, @NonNull TextView emptySubtitle,
      @NonNull TextView emptyTitle) {
    this.rootView = rootView;
    this.emptyMessageContainer = emptyMessageContainer;
    this.emptySubtitle = emptySubtitle;
    this.emptyTitle = emptyTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks the container, then the subtitle, then the title. The first absent view is the one
   * named in the exception, because id still holds its value when the block is left. The root must
   * be a ConstraintLayout, or the final cast throws.
   */
  @NonNull
  public static EmptyMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_message_container;

      LinearLayout emptyMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageContainer == null) {
        break missingId;
      }

      id = R.id.empty_subtitle;
      TextView emptySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (emptySubtitle == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      return new EmptyMessageBinding((ConstraintLayout) rootView, emptyMessageContainer,
          emptySubtitle, emptyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
