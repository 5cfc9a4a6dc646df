/*
 * Holds typed references to the views of the hs_beacon_view_answers layout, so callers reach the
 * app bar, the article list, the message view and the search field without repeated lookups.
 * inflate builds the view tree and hands its root to bind. bind finds each required child by ID
 * and either returns a filled binding or throws, naming the first absent view. Instances do not
 * change once built, and the private constructor is reached only through bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.repcount.R;

/**
 * View binding for the hs_beacon_view_answers layout.
 */
public final class AnswersBinding implements ViewBinding {
    /**
     * Top view of the layout, returned by getRoot. bind casts the view it receives to
     * CoordinatorLayout, so a root of another type fails with ClassCastException.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

    /**
     * The {@link com.google.android.material.appbar.AppBarLayout} View matching the answersAppbarSearchContainer ID.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;

    /**
     * The {@link androidx.recyclerview.widget.RecyclerView} View matching the answersArticleRecycler ID.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView articleRecycler;

    /**
     * The {@link com.melvinia.beacon.internal.presentation.common.widget.ErrorView} View matching the answersMessageView ID.
     */
    @NonNull
    public final com.melvinia.beacon.internal.presentation.common.widget.ErrorView messageView;

    /**
     * The {@link com.melvinia.beacon.internal.presentation.common.widget.ClearableEditText} View matching the answersSearchView ID.
     */
    @NonNull
    public final com.melvinia.beacon.internal.presentation.common.widget.ClearableEditText searchView;

    /**
     * Private so that every instance comes from bind, which has already confirmed that each
     * argument was found.
     */
    private AnswersBinding(
        @NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView,
        @NonNull com.google.android.material.appbar.AppBarLayout appBarLayout,
        @NonNull androidx.recyclerview.widget.RecyclerView articleRecycler,
        @NonNull com.melvinia.beacon.internal.presentation.common.widget.ErrorView messageView,
        @NonNull com.melvinia.beacon.internal.presentation.common.widget.ClearableEditText searchView
    ) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.articleRecycler = articleRecycler;
        this.messageView = messageView;
        this.searchView = searchView;
    }

    @NonNull
    public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false and then adds the new view to parent itself. LayoutInflater
     * returns parent instead of the new view when asked to attach, and bind needs the new view.
     * When attachToParent is true, parent must not be null, because addView is called on it
     * directly.
     */
    @NonNull
    public static AnswersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hs_beacon_view_answers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnswersBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up. After a break it still names the view that was not found,
        // and the message below reports that view.
        int id;
        // On the first missing child, leave the block and report that view's ID.
        missingId: {
            id = R.id.answersAppbarSearchContainer;
            com.google.android.material.appbar.AppBarLayout appBarLayout = (com.google.android.material.appbar.AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.answersArticleRecycler;
            androidx.recyclerview.widget.RecyclerView articleRecycler = (androidx.recyclerview.widget.RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (articleRecycler == null) {
                break missingId;
            }

            id = R.id.answersMessageView;
            com.melvinia.beacon.internal.presentation.common.widget.ErrorView messageView = (com.melvinia.beacon.internal.presentation.common.widget.ErrorView) ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            id = R.id.answersSearchView;
            com.melvinia.beacon.internal.presentation.common.widget.ClearableEditText searchView = (com.melvinia.beacon.internal.presentation.common.widget.ClearableEditText) ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed. A child that has the right ID but
            // another class makes its cast throw ClassCastException, not the missing-view error.
            return new AnswersBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView, appBarLayout, articleRecycler, messageView, searchView);
        }
        // Example: if both answersArticleRecycler and answersSearchView are absent, the sequence
        // stops at the recycler, so only its resource name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
