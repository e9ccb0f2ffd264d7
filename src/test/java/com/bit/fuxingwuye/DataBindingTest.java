/*
 * Binds an inflated layout through DataBindingUtil and checks two things: the binding's field is
 * the same view that the id lookup finds, and the root keeps its binding. A second layout, tagged
 * by hand, must be rejected.
 */
package com.bit.fuxingwuye;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bit.communityOwner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import databinding.ActivityCallPoliceBinding;

/** DataBindingUtil through the app's mapper: a layout is bound by its layout tag. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void aViewIsBoundByItsLayoutTag() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View root = host.getLayoutInflater().inflate(R.layout.activity_call_police, null);
        // The root is inflated with no parent, so bind resolves the binding class only from the
        // tag that the layout puts on its root.
        ActivityCallPoliceBinding binding = DataBindingUtil.bind(root);

        assertSame(root.findViewById(R.id.rv_rooms), binding.rvRooms);
        assertSame(binding, DataBindingUtil.getBinding(root));
        View other = host.getLayoutInflater().inflate(R.layout.activity_demo, null);
        // This tag names a layout with no binding class, so bind must throw
        // IllegalArgumentException whose message contains it.
        other.setTag("layout/activity_demo_0");
        try {
            DataBindingUtil.bind(other);
            throw new AssertionError("an unmapped layout was bound");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("layout/activity_demo_0"));
        }
    }
}
