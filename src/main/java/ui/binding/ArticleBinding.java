/*
 * Wraps the hs_beacon_activity_article layout, whose only required child is the card stack view,
 * in a typed binding. Both inflate overloads end in bind, which looks the child up by ID and
 * throws NullPointerException naming its resource when it is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.repcount.R;

/**
 * View binding for the hs_beacon_activity_article layout.
 */
public final class ArticleBinding implements ViewBinding {
    /**
     * Root of the layout. bind casts the incoming view to RelativeLayout, and it does so only
     * after the child lookup succeeds.
     */
    @NonNull
    private final android.widget.RelativeLayout rootView;

    /**
     * The {@link com.melvinia.beacon.internal.presentation.common.widget.stack.CardStackRecyclerView} View matching the articleCardStackView ID.
     */
    @NonNull
    public final com.melvinia.beacon.internal.presentation.common.widget.stack.CardStackRecyclerView articleCardStackView;

    private ArticleBinding(
        @NonNull android.widget.RelativeLayout rootView,
        @NonNull com.melvinia.beacon.internal.presentation.common.widget.stack.CardStackRecyclerView articleCardStackView
    ) {
        this.rootView = rootView;
        this.articleCardStackView = articleCardStackView;
    }

    /**
     * Overload with no parent and no attachment, so the returned root has no parent until the
     * caller adds it somewhere.
     */
    @NonNull
    public static ArticleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflation so that the inflated view, not parent, reaches
        // bind. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.hs_beacon_activity_article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.articleCardStackView;
            com.melvinia.beacon.internal.presentation.common.widget.stack.CardStackRecyclerView articleCardStackView = (com.melvinia.beacon.internal.presentation.common.widget.stack.CardStackRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (articleCardStackView == null) {
                break missingId;
            }

            return new ArticleBinding((RelativeLayout) rootView, articleCardStackView);
        }
        // Only reached when articleCardStackView was not found, so id still holds that single ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }
}
