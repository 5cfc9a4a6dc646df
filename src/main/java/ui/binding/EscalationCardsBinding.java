/*
 * Binds a ConstraintLayout that holds two CardViews, their title and message TextViews, two icons,
 * a heading TextView, a barrier, and an included section carried as a nested
 * FeedbackThanksBinding. Only bind is offered, so the caller must supply a view tree already
 * inflated from the matching layout. bind checks eleven children in field order. It either builds
 * the binding or throws NullPointerException naming the first child it could not find.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.repcount.R;

/**
 * Several field names drop the "Card" part of their ID, for example escalationSearchMessage for
 * escalationCardSearchMessage. The javadoc on each field gives the ID that bind actually looks up.
 */
public final class EscalationCardsBinding implements ViewBinding {
    /**
     * Root ConstraintLayout, returned by getRoot. It is cast from the view passed to bind only
     * once all eleven children have been found.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * The {@link androidx.cardview.widget.CardView} View matching the escalationCardSearch ID.
     */
    @NonNull
    public final androidx.cardview.widget.CardView escalationCardSearch;

    /**
     * The {@link android.widget.TextView} View matching the escalationCardSearchMessage ID.
     */
    @NonNull
    public final android.widget.TextView escalationSearchMessage;

    /**
     * The {@link android.widget.TextView} View matching the escalationCardSearchTitle ID.
     */
    @NonNull
    public final android.widget.TextView escalationSearchTitle;

    /**
     * The {@link androidx.cardview.widget.CardView} View matching the escalationCardTalk ID.
     */
    @NonNull
    public final androidx.cardview.widget.CardView escalationCardTalk;

    /**
     * The {@link android.widget.TextView} View matching the escalationCardTalkMessage ID.
     */
    @NonNull
    public final android.widget.TextView escalationTalkMessage;

    /**
     * The {@link android.widget.TextView} View matching the escalationCardTalkTitle ID.
     */
    @NonNull
    public final android.widget.TextView escalationTalkTitle;

    /**
     * The {@link FeedbackThanksBinding} of the view matching the escalationFeedbackThanks ID.
     */
    @NonNull
    public final FeedbackThanksBinding feedbackThanks;

    /**
     * The {@link androidx.constraintlayout.widget.Barrier} View matching the escalationOptionsBarrier ID.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Barrier escalationOptionsBarrier;

    /**
     * The {@link android.widget.ImageView} View matching the escalationSearchIcon ID.
     */
    @NonNull
    public final android.widget.ImageView escalationSearchIcon;

    /**
     * The {@link android.widget.ImageView} View matching the escalationTalkIcon ID.
     */
    @NonNull
    public final android.widget.ImageView escalationTalkIcon;

    /**
     * The {@link android.widget.TextView} View matching the escalationTitle ID.
     */
    @NonNull
    public final android.widget.TextView escalationTitle;

    /**
     * Argument order must match the call in bind exactly. Neighbouring parameters share types
     * (CardView, TextView, ImageView), so a swapped pair would compile and quietly expose the
     * wrong view under a field.
     */
    private EscalationCardsBinding(
        @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
        @NonNull androidx.cardview.widget.CardView escalationCardSearch,
        @NonNull android.widget.TextView escalationSearchMessage,
        @NonNull android.widget.TextView escalationSearchTitle,
        @NonNull androidx.cardview.widget.CardView escalationCardTalk,
        @NonNull android.widget.TextView escalationTalkMessage,
        @NonNull android.widget.TextView escalationTalkTitle,
        @NonNull FeedbackThanksBinding feedbackThanks,
        @NonNull androidx.constraintlayout.widget.Barrier escalationOptionsBarrier,
        @NonNull android.widget.ImageView escalationSearchIcon,
        @NonNull android.widget.ImageView escalationTalkIcon,
        @NonNull android.widget.TextView escalationTitle
    ) {
        this.rootView = rootView;
        this.escalationCardSearch = escalationCardSearch;
        this.escalationSearchMessage = escalationSearchMessage;
        this.escalationSearchTitle = escalationSearchTitle;
        this.escalationCardTalk = escalationCardTalk;
        this.escalationTalkMessage = escalationTalkMessage;
        this.escalationTalkTitle = escalationTalkTitle;
        this.feedbackThanks = feedbackThanks;
        this.escalationOptionsBarrier = escalationOptionsBarrier;
        this.escalationSearchIcon = escalationSearchIcon;
        this.escalationTalkIcon = escalationTalkIcon;
        this.escalationTitle = escalationTitle;
    }

    @NonNull
    public static EscalationCardsBinding bind(@NonNull View rootView) {
        // Tracks the ID under lookup. After any break it still names the missing child, which the
        // exception message reports.
        int id;
        // On the first missing child, leave the block and report that view's ID.
        missingId: {
            id = R.id.escalationCardSearch;
            androidx.cardview.widget.CardView escalationCardSearch = (androidx.cardview.widget.CardView) ViewBindings.findChildViewById(rootView, id);
            if (escalationCardSearch == null) {
                break missingId;
            }

            id = R.id.escalationCardSearchMessage;
            android.widget.TextView escalationSearchMessage = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (escalationSearchMessage == null) {
                break missingId;
            }

            id = R.id.escalationCardSearchTitle;
            android.widget.TextView escalationSearchTitle = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (escalationSearchTitle == null) {
                break missingId;
            }

            id = R.id.escalationCardTalk;
            androidx.cardview.widget.CardView escalationCardTalk = (androidx.cardview.widget.CardView) ViewBindings.findChildViewById(rootView, id);
            if (escalationCardTalk == null) {
                break missingId;
            }

            id = R.id.escalationCardTalkMessage;
            android.widget.TextView escalationTalkMessage = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (escalationTalkMessage == null) {
                break missingId;
            }

            id = R.id.escalationCardTalkTitle;
            android.widget.TextView escalationTalkTitle = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (escalationTalkTitle == null) {
                break missingId;
            }

            id = R.id.escalationFeedbackThanks;
            // Left as a plain View because it is only the root handed to
            // FeedbackThanksBinding.bind for the nested binding.
            View feedbackThanks = ViewBindings.findChildViewById(rootView, id);
            if (feedbackThanks == null) {
                break missingId;
            }
            // Built before the barrier, icons and heading are checked. An exception from this
            // nested bind leaves the method directly, and the remaining lookups do not run.
            FeedbackThanksBinding binding_feedbackThanks = FeedbackThanksBinding.bind(feedbackThanks);

            // The barrier is a layout helper rather than a visible widget, yet it is still
            // required. If it is missing, bind throws like it does for any other child.
            id = R.id.escalationOptionsBarrier;
            androidx.constraintlayout.widget.Barrier escalationOptionsBarrier = (androidx.constraintlayout.widget.Barrier) ViewBindings.findChildViewById(rootView, id);
            if (escalationOptionsBarrier == null) {
                break missingId;
            }

            id = R.id.escalationSearchIcon;
            android.widget.ImageView escalationSearchIcon = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (escalationSearchIcon == null) {
                break missingId;
            }

            id = R.id.escalationTalkIcon;
            android.widget.ImageView escalationTalkIcon = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (escalationTalkIcon == null) {
                break missingId;
            }

            id = R.id.escalationTitle;
            android.widget.TextView escalationTitle = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (escalationTitle == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. A root that is not a ConstraintLayout
            // throws ClassCastException here instead of the missing-view error.
            return new EscalationCardsBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, escalationCardSearch, escalationSearchMessage, escalationSearchTitle, escalationCardTalk, escalationTalkMessage, escalationTalkTitle, binding_feedbackThanks, escalationOptionsBarrier, escalationSearchIcon, escalationTalkIcon, escalationTitle);
        }
        // Example: if escalationCardTalk is absent, the search card and its two texts have already
        // passed, the fourth lookup breaks, and the message names escalationCardTalk.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
