package jp.zalderio.trainjourney;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;

import androidx.preference.PreferenceManager;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class PreferenceAccess {
    private Context context;
    private SharedPreferences sharedPref;
    /**
     * One generator shared by all instances, used only to pick Left or Right for stations whose
     * door is set to Random.
     */
    private static Random rand = new SecureRandom();

    public PreferenceAccess(Context context) {
        this.context = context;
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    //プリファレンスから路線すべての駅名データを読み込む
    public ArrayList<StationData> getStationDataList(int lineNum) {
        ArrayList<StationData> stationDataList = new ArrayList<StationData>();
        // station_max is a string resource parsed as an int, and it bounds the slot loop, so slots
        // above it are never read.
        int stationMax = Integer.parseInt(context.getString(R.string.station_max));

        //各駅ごとにデータを読み込み
        for (int stationNum = 1; stationNum <= stationMax; stationNum++) {
            String key = String.format("%s_%02d_%03d", context.getString(R.string.pref_key_station_name), lineNum, stationNum);
            // An unsaved slot falls back to the bundled name, so a slot reads as empty only when
            // an empty name was saved or the bundled name is empty.
            String stationName = getStationName(key, getDefaultStationName(lineNum, stationNum));

            //駅名が空欄でない場合
            if (!stationName.equals("")) {
                StationData stationData = new StationData(stationName);

                //読みがなを読み込み
                key = String.format("%s_%02d_%03d", context.getString(R.string.pref_key_station_yomigana), lineNum, stationNum);
                String stationYomigana = getStationYomigana(key, "");
                //読みがなが空欄でない場合は代入
                if (!stationYomigana.equals("")) stationData.setStationYomigana(stationYomigana);

                //英語駅名を読み込み
                key = String.format("%s_%02d_%03d", context.getString(R.string.pref_key_station_english), lineNum, stationNum);
                String stationEnglish = getStationEnglish(key, "");
                //英語駅名が空欄でない場合は代入
                if (!stationEnglish.equals("")) stationData.setStationEnglish(stationEnglish);
                
                //ドア位置を読み込み
                key = String.format("%s_%02d_%03d", context.getString(R.string.pref_key_station_door), lineNum, stationNum);
                PreferenceAccess.DoorLocation stationDoor = getStationDoor(key, PreferenceAccess.DoorLocation.Random);
                //ランダムの場合は左右ランダムで選択
                if (stationDoor == PreferenceAccess.DoorLocation.Random) {
                    // nextInt(2) yields 0 or 1, giving Left or Right with even odds.
                    if (rand.nextInt(2) == 0) {
                        stationDoor = PreferenceAccess.DoorLocation.Left;
                    } else {
                        stationDoor = PreferenceAccess.DoorLocation.Right;
                    }
                }
                stationData.setStationDoor(stationDoor);

                stationDataList.add(stationData);
            }
        }

        return stationDataList;
    }

    //プリファレンスから初期駅名を取得する
    public String getDefaultStationName(int lineNum, int stationNum) {
        TypedArray lines = context.getResources().obtainTypedArray(R.array.array_default_line);
        int lineId = lines.getResourceId(lineNum - 1, 0);
        // The id is copied out before recycle, because a TypedArray must not be read after it is
        // recycled.
        lines.recycle();
        TypedArray stations = context.getResources().obtainTypedArray(lineId);
        // stationNum is also 1-based, so station 1 is index 0 of the line's array.
        int stationResourceId = stations.getResourceId(stationNum - 1, 0);
        stations.recycle();
        return context.getString(stationResourceId);
    }

    //プリファレンスから駅名を取得する
    public String getStationName(String key, String defaultValue) {
        return sharedPref.getString(key, defaultValue);
    }

    //プリファレンスから初期路線名を取得する
    public String getDefaultLineName(int lineNum) {
        TypedArray lineNames = context.getResources().obtainTypedArray(R.array.array_default_line_name);
        int lineId = lineNames.getResourceId(lineNum - 1, 0);
        lineNames.recycle();
        return context.getString(lineId);
    }

    //プリファレンスから路線名を取得する
    public String getLineName(String key, String defaultValue) {
        return sharedPref.getString(key, defaultValue);
    }

    //プリファレンスに初期駅名を保存する
    public void saveDefaultStationData() {
        int stationMax = Integer.parseInt(context.getString(R.string.station_max));
        // All writes go into one editor, so the whole reset is stored as a single batch at the
        // end.
        SharedPreferences.Editor editor = sharedPref.edit();

        // 駅名を各路線ごとに設定
        for (int lineNum = 1; lineNum <= 5; lineNum++) {

            // Every station up to stationMax gets its bundled default name, an empty reading, an
            // empty English name and door id 0 (Random), overwriting any saved edits.
            for (int num = 1; num <= stationMax; num++) {
                editor.putString(String.format("%s_%02d_%03d", context.getString(R.string.pref_key_station_name), lineNum, num), getDefaultStationName(lineNum, num));
                editor.putString(String.format("%s_%02d_%03d", context.getString(R.string.pref_key_station_yomigana), lineNum, num), "");
                editor.putString(String.format("%s_%02d_%03d", context.getString(R.string.pref_key_station_english), lineNum, num), "");
                // The door is stored as the enum's int id, 0 for Random, which is what
                // getStationDoor reads back.
                editor.putInt(String.format("%s_%02d_%03d", context.getString(R.string.pref_key_station_door), lineNum, num), DoorLocation.Random.getInt());
            }
        }

        // apply queues an asynchronous write, and commit then writes synchronously, so the method
        // returns after the data is stored.
        editor.apply();
        editor.commit();
    }   //saveDefaultStationData() end

    //プリファレンスに路線名を保存する
    public void saveLineName(String key, String lineName) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, lineName);
        editor.apply();
        editor.commit();
    }

    //プリファレンスから駅の読み仮名を取得する
    public String getStationYomigana(String key, String defaultValue) {
        return sharedPref.getString(key, defaultValue);
    }

    //プリファレンスから駅の英語駅名を取得する
    public String getStationEnglish(String key, String defaultValue) {
        return sharedPref.getString(key, defaultValue);
    }

    //プリファレンスからドア位置設定値を取得する
    public DoorLocation getStationDoor(String key, DoorLocation defaultValue) {
        // The stored int is mapped back through DoorLocation.getType; a missing key uses the
        // default's id, so a never-saved slot reads as that default.
        return DoorLocation.getType(sharedPref.getInt(key, defaultValue.getInt()));
    }

    //プリファレンスに駅データを保存する
    public void saveStationDataPreference(String keyName, String stationName, String keyYomigana, String stationYomigana, String keyEnglish, String stationEnglish, String keyDoor, PreferenceAccess.DoorLocation stationDoor) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(keyName, stationName);
        editor.putString(keyYomigana, stationYomigana);
        editor.putString(keyEnglish, stationEnglish);
        editor.putInt(keyDoor, stationDoor.getInt());
        editor.apply();
    }

    //プリファレンスに現在選択している路線番号を保存する
    public void saveSelectedLineNum(int lineNum) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(context.getString(R.string.pref_key_saved_line_num), lineNum);
        editor.apply();
    }

    //プリファレンスから現在選択している路線番号を取得する
    public int getSelectedLineNum() {
        return sharedPref.getInt(context.getString(R.string.pref_key_saved_line_num), 1);
    }

    //プリファレンスに通過駅数を保存する
    public void savePassedStation(int passedStation) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(context.getString(R.string.pref_key_passed_station_num), passedStation);
        editor.apply();
    }

    //プリファレンスから通過駅数を取得する
    public int getPassedStation() {
        // Returns 0 when nothing has been saved.
        return sharedPref.getInt(context.getString(R.string.pref_key_passed_station_num), 0);
    }

    //プリファレンスにバナー広告非表示時間を保存
    public void saveNoAdsPreference(Date time) {
        L.d("【バナー広告非表示プレファレンス保存】");

        SharedPreferences.Editor editor = sharedPref.edit();
        // Stored as epoch milliseconds from Date.getTime; the key is read through App.getContext()
        // rather than the instance context.
        editor.putLong(App.getContext().getString(R.string.pref_key_no_ads_time), time.getTime());
        editor.apply();
        L.d("バナー広告非表示時間:" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(time) + "まで");
    }
    //プリファレンスからバナー広告非表示時間を取得
    public Date getNoAdsPreference() {
        // A missing value reads as 0, which becomes the epoch Date, a time already in the past.
        long time = sharedPref.getLong(App.getContext().getString(R.string.pref_key_no_ads_time), 0);
        Date date = new Date(time);

        L.d("バナー広告非表示時間 読み込み:" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(date));

        return date;
    }

    //プリファレンスに駅名標ライン色変更時間を保存
    public void saveSymbolLineColorTimePreference(Date time) {
        L.d("【駅名標ライン色変更時間プレファレンス保存】");

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(App.getContext().getString(R.string.pref_key_symbol_line_color_time), time.getTime());
        editor.apply();
        L.d("駅名標ライン色変更時間:" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(time) + "まで");
    }

    //プリファレンスから駅名標ライン色変更時間を取得
    public Date getSymbolLineColorTimePreference() {
        // As with the no-ads time, a missing value gives the epoch Date.
        long time = sharedPref.getLong(App.getContext().getString(R.string.pref_key_symbol_line_color_time), 0);
        Date date = new Date(time);

        L.d("駅名標ライン色変更時間 読み込み:" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(date));

        return date;
    }

    //プリファレンスに駅名標ライン色を保存
    public void saveSymbolLineColorPreference(int color) {
        L.d("【駅名標ライン色プレファレンス保存】");

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(App.getContext().getString(R.string.pref_key_symbol_line_color), color);
        editor.apply();
        // The log masks off the alpha byte, so 0xFF00FF00 prints as #00FF00.
        L.d("駅名標ライン色:" + String.format("#%06X", (0xFFFFFF & color)));
    }

    //プリファレンスから駅名標ライン色を取得
    public int getSymbolLineColorPreference() {
        // This resource color is returned when no color has been saved.
        int defColor = context.getResources().getColor(R.color.colorKokutetsuGreen2);
        int color = sharedPref.getInt(App.getContext().getString(R.string.pref_key_symbol_line_color), defColor);

        L.d("駅名標ライン色:" + String.format("#%06X", (0xFFFFFF & color)));

        return color;
    }

    //項目名から路線番号を取り出す
    public static int getLineNum(String keyName) {
        // The key ends in "_LL_SSS", so the characters from six before the end up to four before
        // the end are the line number: "..._02_007" gives "02", parsed as 2. Throws
        // NumberFormatException when those characters are not digits.
        return Integer.parseInt(keyName.substring(keyName.length() - 6, keyName.length() - 4));
    }

    //項目名から駅番号を取り出す
    public static int getStationNum(String keyName) {
        // The last three characters are the station number: "..._02_007" gives "007", parsed as 7.
        return Integer.parseInt(keyName.substring(keyName.length() - 3));
    }

    //ドア位置設定値
    public enum DoorLocation {
        Random(0, "ランダム"),
        /**
         * The Left and Right labels are read from App.getContext() when the enum class is first
         * loaded, so that context must already be available by then.
         */
        Left(1, App.getContext().getString(R.string.announce_door_left)),
        Right(2, App.getContext().getString(R.string.announce_door_right));

        private final int id;
        private final String text;

        DoorLocation(int id, String text) {
            this.id = id;
            this.text = text;
        }

        public int getInt() {
            return this.id;
        }
        public String getString() {
            return this.text;
        }

        /**
         * Searches the three constants in order and returns null when no id matches, for example
         * id 3.
         */
        public static DoorLocation getType(int id) {
            for(DoorLocation val : DoorLocation.values()) {
                if(val.getInt() == id) return val;
            }
            return null;
        }
    }
}   //PreferenceAccess class end
