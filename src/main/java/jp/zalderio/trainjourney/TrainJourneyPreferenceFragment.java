/*
 * Top-level settings screen. It loads the preference XML and registers itself with the shared
 * SymbolLineColorAds so that a rewarded close can launch the color picker from here. It sets the
 * toolbar title on each resume. For each of three custom preference types it opens the matching
 * dialog fragment under its own tag, and leaves other types to the default handling.
 */
package jp.zalderio.trainjourney;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public class TrainJourneyPreferenceFragment extends PreferenceFragmentCompat {
    private static final String CLEAR_DATA_DIALOG_FRAGMENT_TAG =
            "ClearDataCustomPreference";
    private static final String NO_ADS_DIALOG_FRAGMENT_TAG =
            "NoAdsCustomPreference";
    private static final String SYMBOL_LINE_COLOR_DIALOG_FRAGMENT_TAG =
            "SymbolLineColorCustomPreference";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preference, rootKey);
        // SymbolLineColorAdsオブジェクトにFragmentをセットする
        MainActivity.symbolLineColorAds.setFragment(TrainJourneyPreferenceFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrainJourneyPreferenceActivity.toolbar.setTitle(R.string.title_preference);
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // タップしたpreferenceがカスタムDialogPreferenceのときのみ
        DialogFragment f = null;
        String tag = null;
        if (preference instanceof ClearDataDialogPreference) {
            f = ClearDataPreferenceDialogFragment.newInstance(preference.getKey());
            tag = CLEAR_DATA_DIALOG_FRAGMENT_TAG;
        } else if (preference instanceof NoAdsRewardDialogPreference) {
            f = NoAdsRewardPreferenceDialogFragment.newInstance(preference.getKey());
            tag = NO_ADS_DIALOG_FRAGMENT_TAG;
        } else if (preference instanceof SymbolLineColorRewardPreference) {
            f = SymbolLineColorAdsRewardPreferenceDialogFragment.newInstance(preference.getKey());
            tag = SYMBOL_LINE_COLOR_DIALOG_FRAGMENT_TAG;
        }

        if (f != null) {
            // PreferenceDialogFragmentCompat finds its preference through the target fragment
            // using the key argument, so this must be set before show.
            f.setTargetFragment(this, 0);
            f.show(getParentFragmentManager(), tag);
        } else {
            // Preferences of any other type get the library's default dialog.
            super.onDisplayPreferenceDialog(preference);
        }
    }
}
