/*
 * Fragment that receives click callbacks and ignores every one of them.
 */
package app.setup;

import android.app.Fragment;
import android.view.View;

public class ClickStubFragment extends Fragment implements View.OnClickListener {

	@Override
	public void onClick(View v) {}
}
