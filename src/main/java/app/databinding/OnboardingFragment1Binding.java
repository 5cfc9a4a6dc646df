/*
 * Binds the first onboarding screen: a ConstraintLayout root with a get-started button, a content
 * container and three feature rows, each wrapped in its own OnboardingFeatureBinding. inflate
 * creates the tree from R.layout.onboarding_fragment_1 and calls bind. Required views throw when
 * absent. The guideline, scroll view and title container are looked up without checks and stored
 * as null when not found, so callers must test them before use.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import sp.repcount.R;

public final class OnboardingFragment1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton getStartedButton;

  /**
   * Null when the bound layout has no R.id.horizontalGuide; bind stores whatever the lookup
   * returned.
   */
  @Nullable
  public final Guideline horizontalGuide;

  @NonNull
  public final LinearLayout onboardingContent;

  /**
   * feature1 to feature3 share one binding class, but each wraps a different child view, so their
   * icon, subTitle and title fields are distinct views.
   */
  @NonNull
  public final OnboardingFeatureBinding feature1;

  @NonNull
  public final OnboardingFeatureBinding feature2;

  @NonNull
  public final OnboardingFeatureBinding feature3;

  @Nullable
  public final ScrollView scrollView;

  @Nullable
  public final LinearLayout titleContainer;

  private OnboardingFragment1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton getStartedButton,
      @Nullable Guideline horizontalGuide, @NonNull LinearLayout onboardingContent,
      @NonNull OnboardingFeatureBinding feature1, @NonNull OnboardingFeatureBinding feature2,
      @NonNull OnboardingFeatureBinding feature3, @Nullable ScrollView scrollView,
      @Nullable LinearLayout titleContainer) {
    this.rootView = rootView;
    this.getStartedButton = getStartedButton;
    this.horizontalGuide = horizontalGuide;
    this.onboardingContent = onboardingContent;
    this.feature1 = feature1;
    this.feature2 = feature2;
    this.feature3 = feature3;
    this.scrollView = scrollView;
    this.titleContainer = titleContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingFragment1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_fragment_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingFragment1Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.get_started_button;
      ExtendedFloatingActionButton getStartedButton = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (getStartedButton == null) {
        break missingId;
      }

      // Optional view; may be null.
      Guideline horizontalGuide = (Guideline) ViewBindings.findChildViewById(rootView, R.id.horizontalGuide);

      // The optional lookup above neither sets id nor breaks, so only required views can ever
      // appear in the thrown message.
      id = R.id.onboardingContent;
      LinearLayout onboardingContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (onboardingContent == null) {
        break missingId;
      }

      id = R.id.onboarding_feature_1;
      View feature1 = ViewBindings.findChildViewById(rootView, id);
      if (feature1 == null) {
        break missingId;
      }
      // Each row's bind runs right after that row's own check, so a row missing an inner view
      // throws from OnboardingFeatureBinding.bind before later rows are searched.
      OnboardingFeatureBinding binding_feature1 = OnboardingFeatureBinding.bind(feature1);

      id = R.id.onboarding_feature_2;
      View feature2 = ViewBindings.findChildViewById(rootView, id);
      if (feature2 == null) {
        break missingId;
      }
      OnboardingFeatureBinding binding_feature2 = OnboardingFeatureBinding.bind(feature2);

      id = R.id.onboarding_feature_3;
      View feature3 = ViewBindings.findChildViewById(rootView, id);
      if (feature3 == null) {
        break missingId;
      }
      OnboardingFeatureBinding binding_feature3 = OnboardingFeatureBinding.bind(feature3);

      // Optional views; may be null.
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.scrollView);

      // The cast has no null check, and casting null succeeds in Java, so an absent title
      // container simply leaves the field null.
      LinearLayout titleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.titleContainer);

      return new OnboardingFragment1Binding((ConstraintLayout) rootView, getStartedButton,
          horizontalGuide, onboardingContent, binding_feature1, binding_feature2, binding_feature3,
          scrollView, titleContainer);
    }
    // id still holds the last required id that was set, which is the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
