// Stand-in for the outside library's org.aurona.lib.activity.ProcessDialogFragment: a progress dialog showing the "text" argument.
package org.aurona.lib.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class ProcessDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        if (getArguments() != null) {
            dialog.setMessage(getArguments().getString("text"));
        }
        return dialog;
    }

    /** support-v4 r7 lacks it: removes this fragment, which dismisses its dialog, even after the state was saved. */
    public void dismissAllowingStateLoss() {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
