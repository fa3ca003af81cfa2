/*
 * Shows the line selection screen. It loads an XML screen with five line entries and titles each
 * with the stored line name, or that line's default name. On a tap it writes the line number into
 * the tapped preference's extras, then lets the default click handling continue.
 */
package jp.zalderio.trainjourney;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public class StationDataSelectLinePreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.station_select_line_preference, rootKey);
        PreferenceAccess prefAccess = new PreferenceAccess(getContext());
        // Lines are fixed at 1 to 5; findPreference returns null if the XML lacks one of these
        // keys, and the chained call then throws.
        for (int i = 1; i <= 5; i++) {
            // タイトルに路線名を設定する
            String lineNameKey = String.format("%s_%02d",
                    getString(R.string.pref_key_line_name), i);
            findPreference(lineNameKey).setTitle(
                    prefAccess.getLineName(lineNameKey, prefAccess.getDefaultLineName(i)));

            // クリックリスナーを設定する
            findPreference(lineNameKey).setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // The extras become the arguments of the station screen, so the line
                            // number is kept with it when it is restored.
                            preference.getExtras().putInt(StationDataPreferenceFragment.ARG_LINE_NUM,
                                    getLineNumFromLine(preference.getKey()));
                            // Returning false marks the click as unhandled, so the preference's
                            // own action, such as opening its fragment, still runs with the extras
                            // just filled in.
                            return false;
                        }
                    }
            );
        }
    }

    /**
     * Reads the last two characters of the key, e.g. "P_03" gives "03" and so 3; a key under two
     * characters or ending in non-digits throws.
     */
    private int getLineNumFromLine(String key) {
        int len = key.length();
        String lineNum = key.substring(len-2);
        return Integer.parseInt(lineNum);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the static toolbar from TrainJourneyPreferenceActivity, which must already be
        // created.
        TrainJourneyPreferenceActivity.toolbar.setTitle(
                getString(R.string.title_station_select_line_preference));
    }
}
