/*
 * Builds a status dialog that shows the passed station count, the level name and the stations left
 * to the next level. The count comes from a static field of MainActivity, and TravelerLevel
 * derives the level values. The text goes into a plain TextView used as the dialog's view, with a
 * single OK button.
 */
package jp.zalderio.trainjourney;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class StatusDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // 表示用のTextView
        TextView tv = new TextView(getContext());

        // Padding values are raw pixels, not density-independent units.
        tv.setPadding(80, 40, 80, 20);
        tv.setTextColor(getResources().getColor(R.color.colorKokutetsuGreen2));
        tv.setTextSize(16);

        // Read once when the dialog is created, so the text does not update while the dialog is
        // open.
        int passedStationNum = MainActivity.passedStationNum;

        StringBuilder builder = new StringBuilder();
        builder.append("\n").append(getString(R.string.dialog_status_message_passed_station)).append(":")
                .append(passedStationNum).append("\n");
        builder.append(getString(R.string.dialog_status_message_level_name)).append(":")
                .append(TravelerLevel.getLevelName(passedStationNum)).append("\n").append("\n");
        int stationNumToNextLevel = TravelerLevel.getStationNumToNextLevel(passedStationNum);
        String nextLevelMsg;
        // A result of -1 means no higher threshold; e.g. 150 passed gives 850 to go, while 12000
        // gives -1 and the max-level message.
        if (stationNumToNextLevel >= 0) {
            nextLevelMsg = getString(R.string.dialog_status_message_station_num_to_next_level,
                    stationNumToNextLevel);
        } else {
            nextLevelMsg = getString(R.string.dialog_status_message_station_num_max);
        }
        builder.append(nextLevelMsg);
        tv.setText(builder.toString());

        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());

        dlg.setTitle(R.string.dialog_status_title)
                .setView(tv)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OKボタンが押されたときの処理
                dismiss();
            }
        });

        return dlg.create();
    }
}
