/*
 * Layout-id activity base: the layout is set before initViewData runs, so views can already be
 * looked up there. onClick does nothing here; a subclass that registers itself as a click listener
 * overrides it to handle its view ids.
 */
package base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen built from one layout: onCreate shows getLayoutId and then calls initViewData. Clicks on
 * views it listens to arrive in onClick.
 */
public abstract class BaseSimpleActivity extends AppCompatActivity implements View.OnClickListener {

    protected abstract int getLayoutId();

    protected abstract void initViewData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViewData(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }
}
