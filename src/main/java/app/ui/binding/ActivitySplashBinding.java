/*
 * Binds the activity_splash layout's ConstraintLayout root and four required child views to final
 * fields. inflate builds the tree detached, can then add it to a parent, and passes the root to
 * bind, which is the only path to the private constructor. bind checks the four IDs in a fixed
 * order and fails at the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.shehuan.niv.NiceImageView;
import com.melnora.app.R;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final NiceImageView avatarImage;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView loginText;

    @NonNull
    public final TextView fourthText;

    /**
     * Private, so every instance comes from bind after all four lookups succeeded.
     */
    private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull NiceImageView avatarImage,
            @NonNull TextView firstText, @NonNull TextView loginText, @NonNull TextView fourthText) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.firstText = firstText;
        this.loginText = loginText;
        this.fourthText = fourthText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout's root, not parent, is returned; attachToParent true
        // needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this block with id still set to that lookup's ID, so the
        // error names the first absent view.
        missingId: {
            id = R.id.avatarImage;
            NiceImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }
            id = R.id.tv_first;
            TextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }
            id = R.id.tv_login;
            TextView loginText = rootView.findViewById(id);
            if (loginText == null) {
                break missingId;
            }
            // The view with ID tv_privacy is stored in fourthText, so the field name does not
            // follow the ID.
            id = R.id.tv_privacy;
            TextView fourthText = rootView.findViewById(id);
            if (fourthText == null) {
                break missingId;
            }

            // Needs the layout's root element to be a ConstraintLayout, otherwise
            // ClassCastException is thrown here.
            return new ActivitySplashBinding((ConstraintLayout) rootView, avatarImage, firstText,
                    loginText, fourthText);
        }
        // getResourceName turns the remembered ID into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
