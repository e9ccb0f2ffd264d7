/*
 * View binding for the captcha popup in which bind resolves every view through need before the
 * private constructor runs. An instance therefore exists only when each id is present with the
 * expected widget type. The constructor just stores what bind found, and all fields stay final.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bit.communityOwner.R;

/**
 * View binding of layout popup_image_verify (the captcha popup). Written by hand in place of
 * generated code.
 */
public final class ImageVerifyBinding implements ViewBinding {
    private final View rootView;
    public final ImageView captchaImage;
    public final TextView closeButton;
    public final EditText codeInput;
    public final TextView confirmButton;
    public final TextView errorText;
    public final TextView refreshButton;

    private ImageVerifyBinding(View rootView, ImageView captchaImage, TextView closeButton, EditText codeInput,
                               TextView confirmButton, TextView errorText, TextView refreshButton) {
        this.rootView = rootView;
        this.captchaImage = captchaImage;
        this.closeButton = closeButton;
        this.codeInput = codeInput;
        this.confirmButton = confirmButton;
        this.errorText = errorText;
        this.refreshButton = refreshButton;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ImageVerifyBinding bind(View rootView) {
        // Arguments are evaluated left to right, so the first missing view in this order is the
        // one named in the exception.
        return new ImageVerifyBinding(rootView,
                need(rootView, R.id.captcha_image, ImageView.class),
                need(rootView, R.id.close_button, TextView.class),
                need(rootView, R.id.code_input, EditText.class),
                need(rootView, R.id.confirm_button, TextView.class),
                need(rootView, R.id.error_text, TextView.class),
                need(rootView, R.id.refresh_button, TextView.class));
    }

    /**
     * Both null and a wrong widget type throw NullPointerException with the resource name; for
     * example, if code_input is a plain TextView rather than an EditText, isInstance fails and
     * bind throws.
     */
    private static <T extends View> T need(View root, int id, Class<T> type) {
        View v = root.findViewById(id);
        if (!type.isInstance(v)) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // The cast cannot fail here because the isInstance check above has passed.
        return type.cast(v);
    }
}
