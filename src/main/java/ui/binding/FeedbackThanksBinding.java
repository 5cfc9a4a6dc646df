/*
 * Binds the thanks view shown after feedback: bind looks up the thanksText view itself rather than
 * through RequiredViews, and only once it is found builds the binding, casting the root to
 * LinearLayout.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.repcount.R;

public final class FeedbackThanksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  private FeedbackThanksBinding(@NonNull LinearLayout rootView, @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackThanksBinding bind(@NonNull View rootView) {
    int id = R.id.thanksText;
    TextView message = ViewBindings.findChildViewById(rootView, id);
    // A layout without thanksText fails at once, and the exception carries the id's full resource
    // name so the faulty layout can be found.
    if (message == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FeedbackThanksBinding((LinearLayout) rootView, message);
  }
}
