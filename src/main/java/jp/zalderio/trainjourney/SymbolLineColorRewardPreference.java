/*
 * Dialog preference type with no behavior of its own; TrainJourneyPreferenceFragment recognises it
 * to open the symbol line color reward dialog.
 */
package jp.zalderio.trainjourney;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class SymbolLineColorRewardPreference extends DialogPreference {
    public SymbolLineColorRewardPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
