/*
 * Binding-based activity base: subclasses supply the binding and fill it in initViewData. That
 * call runs only after the root is on screen, so viewBinding is non-null there and in every later
 * callback.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

/**
 * Screen built on a view binding: onCreate inflates it, shows its root and then calls
 * initViewData.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    protected VB viewBinding;

    protected abstract VB inflateBinding();

    protected abstract void initViewData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = inflateBinding();
        setContentView(viewBinding.getRoot());
        initViewData(savedInstanceState);
    }

    /**
     * getContext and getActivity both return this activity itself.
     */
    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }
}
