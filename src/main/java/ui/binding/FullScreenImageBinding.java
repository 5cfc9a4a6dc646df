/*
 * Binds a full-screen image layout: an app bar with a toolbar, a progress bar, a PhotoView and a
 * separate ImageView named for GIFs, all inside a RelativeLayout. Callers inflate it either
 * standalone or into a parent; inflate always returns the result of bind on the fresh root, and
 * bind on its own serves hierarchies inflated elsewhere. All five children are required, and the
 * first missing one aborts binding with a NullPointerException naming it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import sp.repcount.R;

import external.com.github.chrisbanes.photoview.PhotoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FullScreenImageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * Both attachmentGif and attachmentImage are required, so the layout must declare each of
     * them.
     */
    @NonNull
    public final ImageView attachmentGif;

    /**
     * The view under this id must be a PhotoView, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final PhotoView attachmentImage;

    @NonNull
    public final ProgressBar loadingIndicator;

    @NonNull
    public final Toolbar toolbar;

    private FullScreenImageBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull ImageView attachmentGif,
            @NonNull PhotoView attachmentImage, @NonNull ProgressBar loadingIndicator,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.attachmentGif = attachmentGif;
        this.attachmentImage = attachmentImage;
        this.loadingIndicator = loadingIndicator;
        this.toolbar = toolbar;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FullScreenImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the root comes back standalone.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FullScreenImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hs_beacon_activity_full_screen_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FullScreenImageBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out and report its resource name.
        int id;
        // The lookup order is appBarLayout, attachmentGif, attachmentImage, loadingIndicator,
        // toolbar. For example, a layout where only the toolbar is missing passes four checks and
        // then reports the toolbar id.
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.attachmentGif;
            ImageView attachmentGif = ViewBindings.findChildViewById(rootView, id);
            if (attachmentGif == null) {
                break missingId;
            }

            id = R.id.attachmentImage;
            PhotoView attachmentImage = ViewBindings.findChildViewById(rootView, id);
            if (attachmentImage == null) {
                break missingId;
            }

            id = R.id.loadingIndicator;
            ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            // The toolbar is searched for from the root, not from appBarLayout, so it is found
            // wherever it sits under rootView.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new FullScreenImageBinding((RelativeLayout) rootView, appBarLayout, attachmentGif, attachmentImage, loadingIndicator, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
