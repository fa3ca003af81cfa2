/*
 * Maps a passed station count to a traveler level through a table of four thresholds in ascending
 * order, with names from string resources. getLevelName keeps the last threshold at or below the
 * count. getStationNumToNextLevel returns the distance to the first threshold above the count, or
 * -1 when none is left. Both results depend on the table staying in ascending order.
 */
package jp.zalderio.trainjourney;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 経過駅数とそれに対応するステータスの関係(それぞれは閾値)
 */
public class TravelerLevel {
    /**
     * Lowest passed station count at which this level applies.
     */
    int pStationNum;
    String levelName;
    /**
     * Built during class initialization through App.getContext, so the app context must exist
     * before first use; names are read once and not refreshed afterwards.
     */
    private static final ArrayList<TravelerLevel> TRAVELER_LEVELS
            = new ArrayList<>(
                    Arrays.asList(
                        new TravelerLevel(
                                0, App.getContext().getString(R.string.traveler_level_1)),
                        new TravelerLevel(
                                100, App.getContext().getString(R.string.traveler_level_2)),
                        new TravelerLevel(
                                1000, App.getContext().getString(R.string.traveler_level_3)),
                        new TravelerLevel(
                                10000, App.getContext().getString(R.string.traveler_level_4))
                    )
            );

    public TravelerLevel(int pStationNum, String levelName) {
        this.pStationNum = pStationNum;
        this.levelName = levelName;
    }

    /**
     * 現在の経過駅数からレベルを取得する
     * @param passedStationNum 経過駅数
     * @return ステータス
     */
    public static String getLevelName(int passedStationNum) {
        String levelName = "";
        // Scans every entry and keeps the last match, e.g. 150 matches 0 and 100 and gets the
        // second level; a negative count matches none and returns "".
        for (int i = 0; i < TRAVELER_LEVELS.size(); i++) {
            if (TRAVELER_LEVELS.get(i).pStationNum <= passedStationNum) {
                levelName = TRAVELER_LEVELS.get(i).levelName;
            }
        }

        return levelName;
    }

    /**
     * 経過駅数とレベルの対応から、次のレベルまでの駅数を得る
     * @param passedStationNum 経過駅数
     * @return 相対駅数(int)
     */
    public static int getStationNumToNextLevel(int passedStationNum) {
        int useStationNum = -1;
        for (int i = 0; i < TRAVELER_LEVELS.size(); i++) {
            // Stops at the first higher threshold, e.g. 150 gives 1000 - 150 = 850; 10000 or more
            // matches none and leaves -1.
            if (passedStationNum < TRAVELER_LEVELS.get(i).pStationNum) {
                useStationNum = TRAVELER_LEVELS.get(i).pStationNum - passedStationNum;
                break;
            }
        }
        return useStationNum;
    }
}
