/*
 * Builds the station settings screen for one line. It loads a base preference XML, then adds one
 * custom dialog preference for each station number up to a count read from a string resource, and
 * keys each preference by line and station number. The line number arrives in the fragment
 * arguments. The line's stored name, or a default, is read once while the preferences are created
 * and is put into the shared toolbar title on each resume. Taps on station preferences open a
 * custom dialog fragment that receives the key plus the line and station numbers parsed back out
 * of it.
 */
package jp.zalderio.trainjourney;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public class StationDataPreferenceFragment extends PreferenceFragmentCompat {
    private static final String DIALOG_FRAGMENT_TAG =
            "CustomPreference";
    /**
     * Argument key under which the line number is expected; the line selection screen writes it
     * into the tapped preference's extras.
     */
    static final String ARG_LINE_NUM = "lineNum";
    /**
     * Set in onCreatePreferences and read in onResume, so the title depends on preference creation
     * having run first.
     */
    private String lineName;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.station_preference);
        // The station count is kept as a string resource and parsed here; a non-numeric value
        // throws NumberFormatException.
        final int stationMax = Integer.parseInt(getString(R.string.station_max));
        // The line number comes from the arguments that the click listener of the line selection
        // screen put into the tapped preference's extras.
        final int selectedLineNum = requireArguments().getInt(ARG_LINE_NUM);

        // 駅データを表示するために駅数分のdialog preference を追加
        for (int stationNum = 1; stationNum <= stationMax; stationNum++) {
            String key = String.format("%s_%02d_%03d",
                    getString(R.string.pref_key_station_name),
                    selectedLineNum, stationNum);
            StationDataDialogPreference stationPref =
                    new StationDataDialogPreference(getActivity(), null, key);
            // The key links this preference to its stored value and is the only place the line and
            // station numbers travel with it.
            stationPref.setKey(key);
            stationPref.setIconSpaceReserved(false);
            getPreferenceScreen().addPreference(stationPref);
        }

        // ツールバーのタイトルに使う線区名を取得する
        PreferenceAccess prefAccess = new PreferenceAccess(getContext());
        String lineNameKey = String.format("%s_%02d",
                getContext().getString(R.string.pref_key_line_name), selectedLineNum);
        lineName = prefAccess.getLineName(lineNameKey, prefAccess.getDefaultLineName(selectedLineNum));
    }

    @Override
    public void onResume() {
        super.onResume();
        // toolbar is a static field assigned in TrainJourneyPreferenceActivity.onCreate, so this
        // fragment must be hosted by that activity after it is created.
        TrainJourneyPreferenceActivity.toolbar.
                setTitle(lineName + " " + getString(R.string.title_station_preference));
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // タップしたpreferenceがStationDataDialogPreferenceのときのみ
        DialogFragment f = null;
        if (preference instanceof StationDataDialogPreference) {
            int lineNum = PreferenceAccess.getLineNum(preference.getKey());
            int stationNum = PreferenceAccess.getStationNum(preference.getKey());
            f = StationDataPreferenceDialogFragment.newInstance(preference.getKey(), lineNum, stationNum);
        }
        if (f != null) {
            // Registers this fragment as the dialog's target so the dialog can reach back to it.
            f.setTargetFragment(this, 0);
            f.show(getParentFragmentManager(), DIALOG_FRAGMENT_TAG);
        } else {
            // Any other dialog preference falls back to the library's default dialog.
            super.onDisplayPreferenceDialog(preference);
        }
    }
}
