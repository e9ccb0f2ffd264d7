/*
 * Shows the options as an AlertDialog list and reports a tap to the listener as options1, with
 * options2 and options3 fixed at 0 and a null view. setPicker must come before show, because show
 * sizes its items from that list. A non-negative setSelectOptions value turns the list into a
 * single-choice list with that row checked.
 */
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
    private int textColorCenter;
    /**
     * -1 means no preselected row, so show builds a plain item list.
     */
    private int selected = -1;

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

    public void setTextColorCenter(int color) {
        this.textColorCenter = color;
    }

    /**
     * The option shown as chosen when the list opens.
     */
    public void setSelectOptions(int option) {
        this.selected = option;
    }

    public void show() {
        CharSequence heading = title;
        // The title gets a colour span only when both a title and a non-zero theme colour are set;
        // otherwise it goes in as given.
        if (title != null && themeColor != 0) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new ForegroundColorSpan(themeColor), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            heading = s;
        }
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            SpannableString s = new SpannableString(options.get(i));
            if (textColorCenter != 0) {
                s.setSpan(new ForegroundColorSpan(textColorCenter), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            items[i] = s;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(heading);
        if (selected >= 0) {
            builder.setSingleChoiceItems(items, selected, (dialog, which) -> {
                // A single-choice list stays open after a tap, so it is dismissed here before the
                // report.
                dialog.dismiss();
                // which is the tapped row's index, e.g. 2 for the third option.
                listener.onOptionsSelect(which, 0, 0, null);
            });
        } else {
            // A plain item list closes itself on a tap, so no dismiss is needed here.
            builder.setItems(items, (dialog, which) -> listener.onOptionsSelect(which, 0, 0, null));
        }
        builder.show();
    }
}
