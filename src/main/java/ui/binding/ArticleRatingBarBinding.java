/*
 * Binds the hs_beacon_view_article_rating_bar layout. That layout is a ConstraintLayout holding a
 * Space, two ImageViews, two Lottie animation views, a TextView, three guidelines, a plain shadow
 * view, a Group, and an included section that gets its own nested FeedbackThanksBinding. inflate
 * creates the tree and passes its root to bind. bind resolves twelve children in a fixed order and
 * stops at the first one that is absent. The nested binding is built inside that sequence, so the
 * outer binding exists only when the nested one has also been built.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import sp.repcount.R;

/**
 * View binding for the hs_beacon_view_article_rating_bar layout.
 */
public final class ArticleRatingBarBinding implements ViewBinding {
    /**
     * Top-level ConstraintLayout, exposed through getRoot. bind casts its argument to this type
     * only after every child lookup has succeeded.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * The {@link Space} View matching the animationSpace ID.
     */
    @NonNull
    public final Space space;

    /**
     * The {@link ImageView} View matching the btnNegativeRating ID.
     */
    @NonNull
    public final ImageView negativeRatingButton;

    /**
     * The {@link ImageView} View matching the btnPositiveRating ID.
     */
    @NonNull
    public final ImageView positiveRatingButton;

    /**
     * The {@link FeedbackThanksBinding} of the view matching the escalationFeedbackThanks ID.
     */
    @NonNull
    public final FeedbackThanksBinding feedbackThanks;

    /**
     * The {@link com.airbnb.lottie.LottieAnimationView} View matching the negativeLottieRatingAnimation ID.
     */
    @NonNull
    public final LottieAnimationView negativeLottieRatingAnimation;

    /**
     * The {@link com.airbnb.lottie.LottieAnimationView} View matching the positiveLottieRatingAnimation ID.
     */
    @NonNull
    public final LottieAnimationView positiveLottieRatingAnimation;

    /**
     * The {@link TextView} View matching the ratingBarText ID.
     */
    @NonNull
    public final TextView ratingBarText;

    /**
     * The {@link androidx.constraintlayout.widget.Guideline} View matching the rating_guideline_bottom ID.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline ratingGuidelineBottom;

    /**
     * The {@link androidx.constraintlayout.widget.Guideline} View matching the rating_guideline_end ID.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline ratingGuidelineEnd;

    /**
     * The {@link androidx.constraintlayout.widget.Guideline} View matching the rating_guideline_start ID.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline ratingGuidelineStart;

    /**
     * The {@link View} View matching the ratingShadowTop ID.
     */
    @NonNull
    public final View ratingShadowTop;

    /**
     * The {@link androidx.constraintlayout.widget.Group} View matching the ratingViewContent ID.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group ratingViewContent;

    /**
     * Takes the already built nested binding rather than the raw included view, so callers reach
     * the included layout's children through feedbackThanks.
     */
    private ArticleRatingBarBinding(
        @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
        @NonNull Space space,
        @NonNull ImageView negativeRatingButton,
        @NonNull ImageView positiveRatingButton,
        @NonNull FeedbackThanksBinding feedbackThanks,
        @NonNull LottieAnimationView negativeLottieRatingAnimation,
        @NonNull LottieAnimationView positiveLottieRatingAnimation,
        @NonNull TextView ratingBarText,
        @NonNull androidx.constraintlayout.widget.Guideline ratingGuidelineBottom,
        @NonNull androidx.constraintlayout.widget.Guideline ratingGuidelineEnd,
        @NonNull androidx.constraintlayout.widget.Guideline ratingGuidelineStart,
        @NonNull View ratingShadowTop,
        @NonNull androidx.constraintlayout.widget.Group ratingViewContent
    ) {
        this.rootView = rootView;
        this.space = space;
        this.negativeRatingButton = negativeRatingButton;
        this.positiveRatingButton = positiveRatingButton;
        this.feedbackThanks = feedbackThanks;
        this.negativeLottieRatingAnimation = negativeLottieRatingAnimation;
        this.positiveLottieRatingAnimation = positiveLottieRatingAnimation;
        this.ratingBarText = ratingBarText;
        this.ratingGuidelineBottom = ratingGuidelineBottom;
        this.ratingGuidelineEnd = ratingGuidelineEnd;
        this.ratingGuidelineStart = ratingGuidelineStart;
        this.ratingShadowTop = ratingShadowTop;
        this.ratingViewContent = ratingViewContent;
    }

    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleRatingBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so that the inflated view, not parent, goes to bind. It is
        // attached by hand below, which requires a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.hs_beacon_view_article_rating_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleRatingBarBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up. After a break it names the missing view for the
        // exception message.
        int id;
        // On the first missing child, leave the block and report that view's ID.
        missingId: {
            id = R.id.animationSpace;
            Space space = (Space) ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.btnNegativeRating;
            ImageView negativeRatingButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (negativeRatingButton == null) {
                break missingId;
            }

            id = R.id.btnPositiveRating;
            ImageView positiveRatingButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (positiveRatingButton == null) {
                break missingId;
            }

            id = R.id.escalationFeedbackThanks;
            // Fetched as a plain View with no cast, because it only serves as the root handed to
            // FeedbackThanksBinding.bind.
            View feedbackThanks = ViewBindings.findChildViewById(rootView, id);
            if (feedbackThanks == null) {
                break missingId;
            }
            // Runs only after the included root is known to exist. Any exception from
            // FeedbackThanksBinding.bind passes out of this method unchanged, and the lookups
            // after it are never attempted.
            FeedbackThanksBinding binding_feedbackThanks = FeedbackThanksBinding.bind(feedbackThanks);

            id = R.id.negativeLottieRatingAnimation;
            LottieAnimationView negativeLottieRatingAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (negativeLottieRatingAnimation == null) {
                break missingId;
            }

            id = R.id.positiveLottieRatingAnimation;
            LottieAnimationView positiveLottieRatingAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (positiveLottieRatingAnimation == null) {
                break missingId;
            }

            id = R.id.ratingBarText;
            TextView ratingBarText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ratingBarText == null) {
                break missingId;
            }

            // The three Guideline children and the Group further down are required just like the
            // visible views. A layout that lacks any of them fails here with the missing-view
            // error.
            id = R.id.rating_guideline_bottom;
            Guideline ratingGuidelineBottom = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (ratingGuidelineBottom == null) {
                break missingId;
            }

            id = R.id.rating_guideline_end;
            Guideline ratingGuidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (ratingGuidelineEnd == null) {
                break missingId;
            }

            id = R.id.rating_guideline_start;
            Guideline ratingGuidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (ratingGuidelineStart == null) {
                break missingId;
            }

            id = R.id.ratingShadowTop;
            // Declared as a plain View, so a view of any class carrying this ID is accepted.
            View ratingShadowTop = ViewBindings.findChildViewById(rootView, id);
            if (ratingShadowTop == null) {
                break missingId;
            }

            id = R.id.ratingViewContent;
            Group ratingViewContent = (Group) ViewBindings.findChildViewById(rootView, id);
            if (ratingViewContent == null) {
                break missingId;
            }

            // The root cast comes last, so a missing child is always reported before a wrong root
            // type would surface as ClassCastException.
            return new ArticleRatingBarBinding((ConstraintLayout) rootView, space, negativeRatingButton, positiveRatingButton, binding_feedbackThanks, negativeLottieRatingAnimation, positiveLottieRatingAnimation, ratingBarText, ratingGuidelineBottom, ratingGuidelineEnd, ratingGuidelineStart, ratingShadowTop, ratingViewContent);
        }
        // Example: with both escalationFeedbackThanks and ratingBarText absent, the sequence
        // breaks at the fourth lookup and the nested binding is never built. The message names
        // only escalationFeedbackThanks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
