package pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;

import picker.OptionsPickerBuilder;

/**
 * A list dialog of the options; tapping one reports its index and closes the dialog.
 */
public class OptionsPicker {
    private final Context context;
    private final String title;
    private final int themeColor;
    private final OptionsPickerBuilder.OnOptionsSelectListener listener;
    private List<String> options;

    public OptionsPicker(Context context, String title, int themeColor,
                         OptionsPickerBuilder.OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.themeColor = themeColor;
        this.listener = listener;
    }

    public void setPicker(List<String> options) {
        this.options = options;
    }

    public void show() {
        CharSequence heading = title;
        if (title != null && themeColor != 0) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new ForegroundColorSpan(themeColor), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            heading = s;
        }
        new AlertDialog.Builder(context)
                .setTitle(heading)
                .setItems(options.toArray(new String[0]), (dialog, which) -> listener.onOptionsSelect(which, 0, 0, null))
                .show();
    }
}
