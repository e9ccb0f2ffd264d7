/*
 * Shows a login form with username, password, display name and domain fields and an apply button.
 * A click on apply checks that username, password and domain are non-empty, showing a long toast
 * if any is missing. Otherwise it passes all four strings to
 * AssistantActivity.instance().saveAccount. The display name may be empty.
 */
package app.setup;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bit.communityOwner.R;
import com.ixnera.sphonedemo.assistant.AssistantActivity;

public class AssistantLoginFragment extends Fragment implements View.OnClickListener {

	private EditText usernameInput, passwordInput, displayNameInput, domainInput;
	private Button applyButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.assistant_login, container, false);

		usernameInput = (EditText) view.findViewById(R.id.assistant_username);
		passwordInput = (EditText) view.findViewById(R.id.assistant_password);
		displayNameInput = (EditText) view.findViewById(R.id.assistant_display_name);
		domainInput = (EditText) view.findViewById(R.id.assistant_domain);
		applyButton = (Button) view.findViewById(R.id.assistant_apply);
		applyButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.assistant_apply) {
			// getText is checked for null before length, and the display name is deliberately left
			// out of the check, so an empty one still saves.
			if (usernameInput.getText() == null
					|| usernameInput.length() == 0
					|| passwordInput.getText() == null
					|| passwordInput.length() == 0
					|| domainInput.getText() == null
					|| domainInput.length() == 0) {
				Toast.makeText(getActivity(), getString(R.string.first_launch_no_login_password),
						Toast.LENGTH_LONG).show();
			} else {
				AssistantActivity.instance()
						.saveAccount(usernameInput.getText().toString(),
								passwordInput.getText().toString(),
								displayNameInput.getText().toString(),
								domainInput.getText().toString());
			}
		}
	}
}
