/*
 * Preference screen built from the line_preference XML; each time it resumes, it retitles the
 * static toolbar of TrainJourneyPreferenceActivity, which must already be set.
 */
package jp.zalderio.trainjourney;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * 路線データのプリファレンス画面クラス
 */
public class LineDataPreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.line_preference);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrainJourneyPreferenceActivity.toolbar.setTitle(getString(R.string.title_line_preference));
    }
}
