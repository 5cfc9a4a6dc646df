/*
 * Binds the store layout, whose only bound view is its root FrameLayout, exposed both as the root
 * and as rootContainer. inflate creates the layout unattached, adds it to parent when asked, and
 * then binds it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sp.repcount.R;

public final class FragmentStoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootContainer;

  private FragmentStoreBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_store, parent, false);
    // parent is marked nullable, yet it must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreBinding bind(@NonNull View rootView) {
    // No child lookup is needed because the root itself is the container; a root that is not a
    // FrameLayout fails here with a ClassCastException.
    FrameLayout rootContainer = (FrameLayout) rootView;
    return new FragmentStoreBinding((FrameLayout) rootView, rootContainer);
  }
}
