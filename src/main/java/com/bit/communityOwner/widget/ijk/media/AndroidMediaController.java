/*
 * Extends the platform MediaController so that an attached ActionBar is shown and hidden together
 * with the playback controls. Hiding also hides any views kept in extraViews.
 */
package com.bit.communityOwner.widget.ijk.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;

import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;

import media.PlaybackControls;

public class AndroidMediaController extends MediaController implements PlaybackControls {

    private ActionBar actionBar;
    public AndroidMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AndroidMediaController(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * Views in extraViews are set to GONE and the list is then emptied, so each of them is hidden
     * only once.
     */
    @Override
    public void hide() {
        super.hide();

        if (actionBar != null)
            actionBar.hide();

        for (View v : extraViews) {
            v.setVisibility(GONE);
        }

        extraViews.clear();
    }

    /**
     * Expects a non-null bar, whose visibility is synced right away with whether the controller is
     * currently showing.
     */
    public void setSupportActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;

        if (isShowing()) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    private ArrayList<View> extraViews = new ArrayList<>();
    @Override
    public void show() {
        super.show();
        if (actionBar != null) {
            actionBar.show();
        }


    }
}
