/*
 * Drives the settings activity opened from the main screen's menu. It covers the line data and
 * station data screens, their edit dialogs, restoring a station dialog in a new process, and
 * clearing data. After each change the main screen is restarted to see the effect. Each helper
 * idles the main looper, so fragment transactions and dialogs settle before the next read. AdsTest
 * reuses openSettings, tap and press.
 */
package jp.zalderio.trainjourney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

/** Settings: line names, station data and clearing them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Taps settings in the main screen's menu; the main screen goes to the background. */
    static ActivityController<TrainJourneyPreferenceActivity> openSettings(ActivityController<MainActivity> main) {
        // The click only records the intent, so the test builds the settings activity from it.
        // Pausing and stopping the main screen first lets a later restart reload the preferences.
        shadowOf(main.get()).clickMenuItem(R.id.action_screen_settings);
        main.pause().stop();
        return Robolectric.buildActivity(TrainJourneyPreferenceActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
    }

    static PreferenceFragmentCompat shown(TrainJourneyPreferenceActivity settings) {
        // Idling first commits pending fragment transactions, so the container holds the current
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.setting_container);
    }

    /** Taps a preference of the screen shown and returns the dialog it opens, if any. */
    static AlertDialog tap(TrainJourneyPreferenceActivity settings, String key) {
        // Resetting makes getLatestDialog return null when the tap opens no dialog, instead of an
        // earlier one.
        ShadowDialog.reset();
        shown(settings).findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int button) {
        // Idling lets the click's listener and any posted work finish before the caller reads the
        // result.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title() {
        // The title comes from the activity's static toolbar, which the most recently created
        // settings activity has set.
        return TrainJourneyPreferenceActivity.toolbar.getTitle().toString();
    }

    @Test
    public void renamedLineShowsInSwitchDialogStationScreensAndAnnouncement() throws Exception {
        ActivityController<MainActivity> main = Device.launch();
        TrainJourneyPreferenceActivity settings = openSettings(main).get();

        // Tapping line_data moves to its subscreen; the title shows which screen is current.
        tap(settings, "line_data");
        assertEquals("Line data", title());
        AlertDialog dialog = tap(settings, "line_name_02");
        EditText edit = dialog.findViewById(android.R.id.edit);
        assertEquals("Enoshima Line", edit.getText().toString());
        edit.setText("Riverside Line");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The summary shows the new name once OK is pressed.
        assertEquals("Riverside Line", shown(settings).findPreference("line_name_02").getSummary());

        // Back returns to the top screen, from where station data is opened.
        settings.onBackPressed();
        tap(settings, "station_data");
        // The station data screen lists each line under its current name.
        assertEquals("Riverside Line", shown(settings).findPreference("line_name_02").getTitle());
        tap(settings, "line_name_02");
        assertEquals("Riverside Line stations", title());

        // The restarted main screen reads the renamed line for the switch dialog.
        main.restart().resume();
        AlertDialog switchLine = MenuDialogsTest.open(main.get(), R.id.action_screen_switch_line);
        assertEquals("Riverside Line", MenuDialogsTest.items(switchLine)[1]);
        shadowOf(switchLine.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Welcome to the Riverside Line. This train is bound for Kamakura.", Device.lastSpoken());
    }

    @Test
    public void editedStationIsListedSpokenByItsReadingAndAnEmptyOneIsLeftOut() throws Exception {
        ActivityController<MainActivity> main = Device.launch();
        TrainJourneyPreferenceActivity settings = openSettings(main).get();
        tap(settings, "station_data");
        tap(settings, "line_name_01");
        assertEquals("Tamagawa Line stations", title());
        assertEquals(20, shown(settings).getPreferenceScreen().getPreferenceCount());
        assertEquals("Numabe", shown(settings).findPreference("station_name_01_002").getSummary());

        AlertDialog dialog = tap(settings, "station_name_01_002");
        // The station dialog edits the name, reading and door in its own layout.
        EditText name = dialog.findViewById(R.id.textViewStationName);
        assertEquals("Numabe", name.getText().toString());
        name.setText("Riverside");
        ((EditText) dialog.findViewById(R.id.textViewStationYomigana)).setText("River Side");
        ((RadioGroup) dialog.findViewById(R.id.radioGroupDoor)).check(R.id.radioButtonDoorLeft);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Riverside", shown(settings).findPreference("station_name_01_002").getSummary());
        // Emptying station 3's name removes it from the journey.
        dialog = tap(settings, "station_name_01_003");
        ((EditText) dialog.findViewById(R.id.textViewStationName)).setText("");
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        main.restart().resume();
        MainActivity activity = main.get();
        ListView list = activity.findViewById(R.id.listViewStationSign);
        // Seven stations minus the emptied one leaves six, so Shimomaruko moves from position 3 to
        // 2.
        assertEquals(6, list.getCount());
        assertEquals("Riverside", MainActivityTest.row(activity, 1).getStationName());
        assertEquals("Shimomaruko", MainActivityTest.row(activity, 2).getStationName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500 + 12000));
        assertEquals("Next: Riverside", Device.board(activity));
        // Speech uses the reading "River Side" and the door chosen as left.
        assertEquals("The next station is River Side. River Side. The doors on the left side will open.",
                Device.lastSpoken());
    }

    /** A new process: the settings screens' static numbers are back at 0. */
    private static void newProcess() throws IllegalAccessException {
        // Zeroes every static int field of both classes, so the restored dialog must take its line
        // and station from saved state.
        for (Class<?> type : new Class<?>[] {StationDataSelectLinePreferenceFragment.class,
                StationDataPreferenceDialogFragment.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                    field.setAccessible(true);
                    field.setInt(null, 0);
                }
            }
        }
    }

    @Test
    public void stationDialogRestoredInANewProcessKeepsItsLineAndStation() throws Exception {
        ActivityController<MainActivity> main = Device.launch();
        ActivityController<TrainJourneyPreferenceActivity> settings = openSettings(main);
        tap(settings.get(), "station_data");
        tap(settings.get(), "line_name_02");
        tap(settings.get(), "station_name_02_005");
        Bundle state = new Bundle();
        // Takes the activity through save and destroy, keeping the bundle for the rebuild.
        settings.pause().saveInstanceState(state).stop().destroy();
        newProcess();

        ShadowDialog.reset();
        TrainJourneyPreferenceActivity restored =
                Robolectric.buildActivity(TrainJourneyPreferenceActivity.class).setup(state).get();
        assertEquals("Enoshima Line stations", title());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // "Station 5" proves that the station number came back from the saved state.
        assertEquals("Station 5",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((EditText) dialog.findViewById(R.id.textViewStationName)).setText("Seaside Park");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Seaside Park", shown(restored).findPreference("station_name_02_005").getSummary());
        // Index 4 of the list is station 5.
        assertEquals("Seaside Park", new PreferenceAccess(restored).getStationDataList(2).get(4).getStationName());
    }

    @Test
    public void clearDataRestoresLinesStationsAndSelectedLineOnly() throws Exception {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Presets edited names, a reading, a door, an emptied station, the chosen line and a
        // passed count.
        preferences.edit().putString("line_name_02", "Riverside Line")
                .putString("station_name_01_002", "Riverside")
                .putString("station_yomigana_01_002", "River Side")
                .putInt("station_door_01_002", 1)
                .putString("station_name_01_003", "")
                .putInt("saved_line_num", 3)
                .putInt("passed_station_num", 42).commit();
        ActivityController<MainActivity> main = Device.launch();
        TrainJourneyPreferenceActivity settings = openSettings(main).get();

        // Clearing resets names to their defaults, the reading to "", the door to 0 and the chosen
        // line to 1. The passed count stays at 42.
        press(tap(settings, "clear_data"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Data cleared.", ShadowToast.getTextOfLatestToast());
        assertEquals("Enoshima Line", preferences.getString("line_name_02", null));
        assertEquals("Numabe", preferences.getString("station_name_01_002", null));
        assertEquals("", preferences.getString("station_yomigana_01_002", null));
        assertEquals(0, preferences.getInt("station_door_01_002", -1));
        assertEquals("Unoki", preferences.getString("station_name_01_003", null));
        assertEquals(1, preferences.getInt("saved_line_num", 0));
        assertEquals(42, preferences.getInt("passed_station_num", 0));

        main.restart().resume();
        // All seven stations return once the emptied name is restored.
        assertEquals(7, ((ListView) main.get().findViewById(R.id.listViewStationSign)).getCount());
    }
}
