/*
 * Collects the title, the title colour and the option text colour, then build hands them and the
 * listener to a new OptionsPicker. The options themselves go on the built picker through
 * setPicker.
 */
package picker;

import android.content.Context;
import android.view.View;

import pickerview.OptionsPicker;

/**
 * Builds a one-column options picker; the listener gets the chosen index as options1.
 */
public class OptionsPickerBuilder {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    /**
     * Zero, the default, leaves the title uncoloured, because OptionsPicker only spans the title
     * for a non-zero colour.
     */
    private int themeColor;
    private String titleText;
    /**
     * Zero keeps the dialog's default text colour.
     */
    private int textColorCenter;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setThemeColor(int color) {
        this.themeColor = color;
        return this;
    }

    /**
     * Colour of the options' text.
     */
    public OptionsPickerBuilder setTextColorCenter(int color) {
        this.textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.titleText = title;
        return this;
    }

    /**
     * Each call builds a new picker.
     */
    public OptionsPicker build() {
        OptionsPicker picker = new OptionsPicker(context, titleText, themeColor, listener);
        picker.setTextColorCenter(textColorCenter);
        return picker;
    }
}
