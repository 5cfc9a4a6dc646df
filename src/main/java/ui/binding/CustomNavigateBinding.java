/*
 * Binds a FrameLayout screen that holds an error view and a loading view, with the frame itself
 * exposed as container. inflate, with or without a parent, produces a detached root, attaches it
 * only on request and hands it to bind. bind requires both child views and otherwise throws,
 * naming the first one that is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinia.beacon.internal.presentation.common.widget.BeaconLoadingView;
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView;
import sp.repcount.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomNavigateBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Refers to the same view as rootView: both come from casting the view passed to bind.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ErrorView customNavigateErrorView;

    @NonNull
    public final BeaconLoadingView customNavigateLoadingView;

    private CustomNavigateBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
            @NonNull ErrorView customNavigateErrorView,
            @NonNull BeaconLoadingView customNavigateLoadingView) {
        this.rootView = rootView;
        this.container = container;
        this.customNavigateErrorView = customNavigateErrorView;
        this.customNavigateLoadingView = customNavigateLoadingView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomNavigateBinding inflate(@NonNull LayoutInflater inflater) {
        // Standalone form with a null parent, so the attach branch and its addView call on parent
        // are skipped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomNavigateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hs_beacon_activity_custom_navigate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomNavigateBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out and report its resource name.
        int id;
        // The error view is checked before the loading view, so a layout missing both reports
        // customNavigateErrorView.
        missingId: {
            // The root needs no lookup, so it cannot trigger the missing-view path. Only a root
            // that is not a FrameLayout fails, and it fails with ClassCastException.
            FrameLayout container = (FrameLayout) rootView;

            id = R.id.customNavigateErrorView;
            ErrorView customNavigateErrorView = ViewBindings.findChildViewById(rootView, id);
            if (customNavigateErrorView == null) {
                break missingId;
            }

            id = R.id.customNavigateLoadingView;
            BeaconLoadingView customNavigateLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (customNavigateLoadingView == null) {
                break missingId;
            }

            return new CustomNavigateBinding((FrameLayout) rootView, container, customNavigateErrorView, customNavigateLoadingView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
