/*
 * Shows a list dialog of five line names, each the stored name or that line's default, and reports
 * the tapped line to the host activity through a callback interface. The host is captured as the
 * listener in onAttach, which runs before the dialog is created. Line numbers passed to the
 * callback are 1-based.
 */
package jp.zalderio.trainjourney;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class SwitchLineDialogFragment extends DialogFragment {
    /**
     * Implemented by the host activity; selectedLineNum runs from 1 to 5.
     */
    public interface SwitchLineDialogListener {
        void onSwitchLineDialogClick(DialogFragment dialog, int selectedLineNum);
    }

    /**
     * Assigned in onAttach; it stays null until the fragment is attached.
     */
    SwitchLineDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set line name from Preference into dialog list
        ArrayList<String> list = new ArrayList<>();
        PreferenceAccess prefAccess = new PreferenceAccess(getContext());
        for (int i = 1; i <= 5; i++) {
            String lineNameKey = String.format("%s_%02d",
                    getString(R.string.pref_key_line_name), i);
            list.add(prefAccess.getLineName(lineNameKey, prefAccess.getDefaultLineName(i)));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_switch_line_title)
                .setItems(list.toArray(new CharSequence[list.size()]),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onSwitchLineDialogClick(SwitchLineDialogFragment.this, which+1);
                            }
                        });

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here at attach time rather than
            // later on a tap.
            listener = (SwitchLineDialogListener) context;
        } catch (ClassCastException e) {
            // The context doesn't implement the interface, throw exception
            throw new ClassCastException(" must implement NoticeDialogListener");
        }
    }
}
