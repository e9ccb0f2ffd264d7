/*
 * Binding-based activity base with an intent step first. parseIntent runs before createBinding, so
 * fields a subclass reads from the intent are already set when the binding is built and when
 * initViewData fills it. The default parseIntent does nothing.
 */
package c1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

/**
 * Screen built on a view binding: onCreate reads the intent (parseIntent), inflates the binding,
 * shows its root and then calls initViewData.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    protected VB binding;

    protected abstract VB createBinding();

    protected abstract void initViewData(Bundle savedInstanceState);

    protected void parseIntent(Intent intent) {
    }

    /**
     * Returns this activity itself.
     */
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent(getIntent());
        binding = createBinding();
        setContentView(binding.getRoot());
        initViewData(savedInstanceState);
    }
}
