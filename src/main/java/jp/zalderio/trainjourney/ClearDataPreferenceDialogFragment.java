/*
 * Confirms and then resets line names and station data. newInstance stores the preference key
 * under ARG_KEY, which the PreferenceDialogFragmentCompat base uses to find its preference.
 * onCreateDialog builds the AlertDialog; its OK handler writes defaults through PreferenceAccess,
 * while onDialogClosed does nothing.
 */
package jp.zalderio.trainjourney;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

/**
 * データクリア確認ダイアログ
 */
public class ClearDataPreferenceDialogFragment extends PreferenceDialogFragmentCompat {


    public static ClearDataPreferenceDialogFragment newInstance(String key) {
        ClearDataPreferenceDialogFragment fragment = new ClearDataPreferenceDialogFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString(ARG_KEY, key);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        //クリアボタン押下時の処理は別で行うのでここでは何もしない。
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_clear_data_title)
                .setMessage(R.string.dialog_clear_data_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //路線方向、駅データのみクリアする
                        PreferenceAccess preferenceAccess = new PreferenceAccess(getContext());
                        // Only line names, station data and the selected line number are reset;
                        // every other preference keeps its value.
                        setDefaultLineName();
                        setDefaultStationData();
                        //選択中路線番号を初期化
                        preferenceAccess.saveSelectedLineNum(1);
                        Toast.makeText(getContext(), getText(R.string.toast_clear_data_completed), Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // Cancel has an empty handler, so dismissing the dialog is all it does and nothing is
        // written.
        return builder.create();
    }

    private void setDefaultLineName() {
        PreferenceAccess pa = new PreferenceAccess(getContext());
        // Five line slots, 1 to 5, are rewritten; the key pads the number to two digits, so i = 3
        // gives the base key followed by "_03", and each slot receives getDefaultLineName for the
        // same number.
        for (int i = 1; i <= 5; i++) {
            pa.saveLineName(
                    String.format("%s_%02d", getString(R.string.pref_key_line_name), i), pa.getDefaultLineName(i));
        }
    }

    private void setDefaultStationData() {
        new PreferenceAccess(getContext()).saveDefaultStationData();
    }
}
