/*
 * Tests PreferenceAccess directly against the application's preferences. It checks the line and
 * station numbers parsed from keys, the defaults from the bundled line data, and stored station
 * data overriding those defaults.
 */
package jp.zalderio.trainjourney;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.EnumSet;
import java.util.List;

/** The keys, default data and stored station data that the journey and the settings rest on. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceAccessTest {
    /**
     * A new instance is built on the application context for each test.
     */
    private final PreferenceAccess access = new PreferenceAccess(RuntimeEnvironment.getApplication());

    @Test
    public void keysGiveTheirLineAndStationNumbers() {
        // The key carries a two-digit line and a three-digit station: "03" gives 3 and "012" gives
        // 12.
        assertEquals(3, PreferenceAccess.getLineNum("station_name_03_012"));
        assertEquals(12, PreferenceAccess.getStationNum("station_name_03_012"));
    }

    @Test
    public void defaultsComeFromTheBundledLineData() {
        assertEquals("Inokashira Line", access.getDefaultLineName(5));
        assertEquals("Kamakura", access.getDefaultStationName(2, 15));
        assertEquals("", access.getDefaultStationName(2, 16));
        assertEquals(15, access.getStationDataList(2).size());
        // With no reward stored, the time reads 0.
        assertEquals(0, access.getNoAdsPreference().getTime());
    }

    @Test
    public void storedStationDataOverridesDefaultsAndRandomDoorsResolveToASide() {
        // The reading is stored empty, and the next asserts show that the name is returned in its
        // place.
        access.saveStationDataPreference("station_name_04_002", "Tennozu", "station_yomigana_04_002", "",
                "station_english_04_002", "Tennozu Isle", "station_door_04_002", PreferenceAccess.DoorLocation.Right);
        EnumSet<PreferenceAccess.DoorLocation> randomSides = EnumSet.noneOf(PreferenceAccess.DoorLocation.class);
        // The first station keeps its default door, which resolves to Left or Right on each read;
        // over 50 reads both sides are expected.
        for (int i = 0; i < 50; i++) {
            List<StationData> line = access.getStationDataList(4);
            assertEquals("Tennozu", line.get(1).getStationName());
            assertEquals("Tennozu", line.get(1).getStationYomigana());
            assertEquals("Tennozu Isle", line.get(1).getStationEnglish());
            assertEquals(PreferenceAccess.DoorLocation.Right, line.get(1).getStationDoor());
            randomSides.add(line.get(0).getStationDoor());
        }
        assertEquals(EnumSet.of(PreferenceAccess.DoorLocation.Left, PreferenceAccess.DoorLocation.Right),
                randomSides);
    }
}
