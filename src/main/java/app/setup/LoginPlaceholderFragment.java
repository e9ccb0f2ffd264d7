/*
 * Fragment that adds no members to the framework Fragment it extends.
 */
package app.setup;

import android.app.Fragment;

public class LoginPlaceholderFragment extends Fragment {
}
