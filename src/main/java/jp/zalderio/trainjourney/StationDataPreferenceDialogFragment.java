/*
 * Shows an edit dialog for one station slot. newInstance stores the preference key, line number
 * and station number in the arguments, and onCreateDialog reads them back, inflates station_dialog
 * and fills its name, reading and door fields from PreferenceAccess. Only the OK button saves,
 * through savePreference, which writes the four station values and updates the preference's
 * summary; cancel and onDialogClosed do nothing. inflateView and pa are set in onCreateDialog, so
 * the helper methods work only after it has run.
 */
package jp.zalderio.trainjourney;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

public class StationDataPreferenceDialogFragment extends PreferenceDialogFragmentCompat {
    private static final String ARG_STATION_NUM = "stationNum";
    /**
     * Read from the arguments Bundle, where newInstance puts them, so a restored dialog keeps them.
     */
    private int lineNum, stationNum;
    private View inflateView;
    private PreferenceAccess pa;

    public static StationDataPreferenceDialogFragment newInstance(String key, int lineNum, int stationNum) {
        StationDataPreferenceDialogFragment frag = new StationDataPreferenceDialogFragment();
        // PreferenceDialogFragmentCompat uses the key to find its preference.
        Bundle args = new Bundle(3);
        args.putString(ARG_KEY, key);
        // The line-number argument name is shared with StationDataPreferenceFragment.
        args.putInt(StationDataPreferenceFragment.ARG_LINE_NUM, lineNum);
        args.putInt(ARG_STATION_NUM, stationNum);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        lineNum = requireArguments().getInt(StationDataPreferenceFragment.ARG_LINE_NUM);
        stationNum = requireArguments().getInt(ARG_STATION_NUM);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        String dialogTitle = getString(R.string.dialog_station_title) + stationNum;

        // Inflated with no parent because AlertDialog attaches the view through setView.
        inflateView = inflater.inflate(R.layout.station_dialog, null);
        builder.setView(inflateView)
                .setTitle(dialogTitle)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        savePreference();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // pa must exist before setScreenData runs, because every value is read through it.
        pa = new PreferenceAccess(getContext());
        setScreenData();

        return builder.create();
    }   //onCreateDialog(Bundle savedInstanceState) end

    //画面にデータ表示
    private void setScreenData() {
        String key = String.format("_%02d_%03d", lineNum, stationNum);
        String stationNameKey = getString(R.string.pref_key_station_name) +key;
        String stationYomiganaKey = getString(R.string.pref_key_station_yomigana) +key;
        String stationEnglishKey = getString(R.string.pref_key_station_english) +key;
        String stationDoorKey = getString(R.string.pref_key_station_door) +key;

        //デフォルト駅名を取得
        String defName = pa.getDefaultStationName(lineNum, stationNum);

        EditText tvStationName = inflateView.findViewById(R.id.textViewStationName);
        //preferenceの駅名を取得
        tvStationName.setText(pa.getStationName(stationNameKey, defName));

        EditText tvStationYomigana = inflateView.findViewById(R.id.textViewStationYomigana);
        //preferenceの駅名かなを取得
        tvStationYomigana.setText(pa.getStationYomigana(stationYomiganaKey, ""));

        // A door that was never saved reads as Random, which checks the Random button.
        PreferenceAccess.DoorLocation dl = pa.getStationDoor(stationDoorKey, PreferenceAccess.DoorLocation.Random);
        setDoorLocation(dl);
    } //setScreenData() end

    //画面にドア位置をセット
    private void setDoorLocation(PreferenceAccess.DoorLocation location) {
        RadioGroup rg = inflateView.findViewById(R.id.radioGroupDoor);
        switch (location) {
            case Random:
                rg.check(R.id.radioButtonDoorRandom);
                break;
            case Left:
                rg.check(R.id.radioButtonDoorLeft);
                break;
            case Right:
                rg.check(R.id.radioButtonDoorRight);
                break;
        }
    }   //セットドア位置 end

    //画面のドア位置を取得
    private PreferenceAccess.DoorLocation getDoorLocation() {
        RadioGroup rg = inflateView.findViewById(R.id.radioGroupDoor);
        // Random is also the result when no button is checked, since getCheckedRadioButtonId then
        // returns -1 and no case matches.
        PreferenceAccess.DoorLocation returnDoorLocation = PreferenceAccess.DoorLocation.Random;
        switch (rg.getCheckedRadioButtonId()) {
            case R.id.radioButtonDoorRandom:
                returnDoorLocation = PreferenceAccess.DoorLocation.Random;
                break;
            case R.id.radioButtonDoorLeft:
                returnDoorLocation = PreferenceAccess.DoorLocation.Left;
                break;
            case R.id.radioButtonDoorRight:
                returnDoorLocation = PreferenceAccess.DoorLocation.Right;
                break;
        }

        return returnDoorLocation;
    }   //getDoorLocation() end

    private void savePreference() {
        String key = String.format("_%02d_%03d", lineNum, stationNum);
        String stationNameKey = getString(R.string.pref_key_station_name) +key;
        String stationYomiganaKey = getString(R.string.pref_key_station_yomigana) +key;
        String stationEnglishKey = getString(R.string.pref_key_station_english) +key;
        String stationDoorKey = getString(R.string.pref_key_station_door) +key;

        EditText tvStationName = inflateView.findViewById(R.id.textViewStationName);
        String stationName = tvStationName.getText().toString();

        EditText tvStationYomigana = inflateView.findViewById(R.id.textViewStationYomigana);
        String stationYomigana = tvStationYomigana.getText().toString();

        // The dialog has no English field; an empty English name is stored, which
        // getStationDataList treats as unset.
        String stationEnglish = "";

        PreferenceAccess.DoorLocation stationDoor = getDoorLocation();

        // All four values are written in one editor batch.
        pa.saveStationDataPreference(stationNameKey, stationName, stationYomiganaKey, stationYomigana, stationEnglishKey, stationEnglish, stationDoorKey, stationDoor);

        // Updates the preference row's summary at once, so the list shows the new name without
        // reloading.
        getPreference().setSummary(stationName);
    }   //保存 end
}   //class end
