/*
 * Robolectric test that builds one spinner row for position 1, clicks it twice and expects only
 * the first click to reach the listener.
 */
package adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Picking a row reports its position and item once; picking the selected row again does nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseSpinnerAdapterTest {

    @Test
    public void pickReportsOnceUntilAnotherRowIsPicked() {
        Application app = RuntimeEnvironment.getApplication();
        BaseSpinnerAdapter<String> adapter = new BaseSpinnerAdapter<>(app);
        adapter.setItems(Arrays.asList("北京", "上海"));
        List<Object> picks = new ArrayList<>();
        adapter.setOnItemClickListener((position, item) -> picks.add(position + ":" + item));
        FrameLayout parent = new FrameLayout(app);
        SpinnerViewHolder row = adapter.onCreateViewHolder(parent, 0);
        // Binding to position 1 makes the row stand for the second item.
        adapter.onBindViewHolder(row, 1);

        row.container.performClick();
        // This click picks the row that is already selected, so no second report is expected.
        row.container.performClick();

        // Each pick is recorded as position:item.
        assertEquals(Arrays.asList("1:上海"), picks);
    }
}
