/*
 * Holds typed references to an avatar's image view and its initials text view, so callers use
 * fields instead of looking views up by id. inflate inflates the layout directly into the given
 * parent and then binds against that parent, so the parent becomes the root that getRoot returns.
 * bind on its own wraps a hierarchy that already exists, and it fails at once if either child is
 * absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.imageview.ShapeableImageView;
import sp.repcount.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvatarViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final AppCompatTextView avatarInitials;

    private AvatarViewBinding(@NonNull View rootView, @NonNull ShapeableImageView avatarImage,
            @NonNull AppCompatTextView avatarInitials) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.avatarInitials = avatarInitials;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The check is made explicitly despite the annotation. The layout is attached straight
        // into parent, and parent is then used as the root, so this method cannot work without
        // one.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.hs_beacon_view_avatar, parent);
        return bind(parent);
    }

    @NonNull
    public static AvatarViewBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out and report its resource name.
        int id;
        // id always holds the id currently being looked up, so after a break it names the view
        // that was missing. For example, if avatarImage is found but avatarInitials is not, the
        // message carries the resource name of avatarInitials.
        missingId: {
            id = R.id.avatarImage;
            ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.avatarInitials;
            AppCompatTextView avatarInitials = ViewBindings.findChildViewById(rootView, id);
            if (avatarInitials == null) {
                break missingId;
            }

            return new AvatarViewBinding(rootView, avatarImage, avatarInitials);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
