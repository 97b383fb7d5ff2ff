/*
 * Empty support-library Fragment subclass adding no behaviour.
 */
package gao.ghqlibrary.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
