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
    private int themeColor;
    private String titleText;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setThemeColor(int color) {
        this.themeColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.titleText = title;
        return this;
    }

    public OptionsPicker build() {
        return new OptionsPicker(context, titleText, themeColor, listener);
    }
}
