/*
 * Represents one station slot as a preference row. The constructor parses the line and station
 * numbers from keyName, titles the row with the station number, and shows the saved station name,
 * or the bundled default, as its summary.
 */
package jp.zalderio.trainjourney;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class StationDataDialogPreference extends DialogPreference {
    private Context context;

    public StationDataDialogPreference(Context context, AttributeSet attrs, String keyName) {
        super(context, attrs);
        this.context = context;

        //路線番号と駅番号を項目名から取り出す
        int lineNum = PreferenceAccess.getLineNum(keyName);
        int stationNum = PreferenceAccess.getStationNum(keyName);
        //ダイアログのタイトルに駅番号を表示
        String title = String.format(context.getString(R.string.pref_title_station), stationNum);
        this.setTitle(title);

        //preferenceの駅名を取得
        String stationName;

        // Rebuilds the "<name prefix>_LL_SSS" key used by PreferenceAccess; keyName supplies only
        // its trailing numbers.
        String key = String.format("%s_%02d_%03d", context.getString(R.string.pref_key_station_name), lineNum, stationNum);
        PreferenceAccess pa = new PreferenceAccess(getContext());
        String defName = pa.getDefaultStationName(lineNum, stationNum);

        stationName = pa.getStationName(key, defName);
        this.setSummary(stationName);
    }
}
