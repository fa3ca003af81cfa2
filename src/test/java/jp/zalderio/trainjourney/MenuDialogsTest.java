/*
 * Opens the main screen's menu dialogs and reads what they show. These are the status text built
 * from the passed count and TravelerLevel, the switch-line list together with what choosing a line
 * saves and restarts, and the library notice with its link. The open, customText and items helpers
 * are shared with SettingsTest. The last test checks TravelerLevel's thresholds directly, without
 * the activity.
 */
package jp.zalderio.trainjourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The menu's status, switch line and library dialogs, and the traveller levels behind status. */
@RunWith(RobolectricTestRunner.class)
public class MenuDialogsTest {

    /** Opens the menu item's dialog and returns it once the main looper has shown it. */
    static AlertDialog open(MainActivity activity, int menuItem) {
        // The click goes through onOptionsItemSelected, and idling runs anything posted before the
        // dialog appears.
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static TextView customText(AlertDialog dialog) {
        // The dialog's custom container holds the activity's TextView as its first child; the
        // casts assume that layout.
        return (TextView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }

    static String[] items(AlertDialog dialog) {
        ListView list = dialog.getListView();
        String[] items = new String[list.getCount()];
        // Labels are read by position through toString, so the array keeps the list's order.
        for (int i = 0; i < items.length; i++) items[i] = list.getItemAtPosition(i).toString();
        return items;
    }

    @Test
    public void statusShowsPassedStationsLevelAndStationsToTheNextOrTheTopMessage() throws Exception {
        // Stored before launch so the activity reads 150 at start: that falls in the Regular band,
        // from 100 up to the next level at 1000, which leaves 1000 − 150 = 850.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("passed_station_num", 150).commit();
        MainActivity activity = Device.launch().get();

        String text = customText(open(activity, R.id.action_screen_status)).getText().toString();
        assertEquals("\nPassed stations:150\nTraveller level:Regular traveller\n\n"
                + "850 stations to the next level", text);

        // The dialog reads the static count each time it opens; 10000 is the top level, so no
        // count to the next level is shown.
        MainActivity.passedStationNum = 10000;
        text = customText(open(activity, R.id.action_screen_status)).getText().toString();
        assertTrue(text.endsWith("Traveller level:Master traveller\n\nYou have reached the top level."));
    }

    @Test
    public void switchLineSavesTheChoiceAndRestartsTheJourneyOnIt() throws Exception {
        MainActivity activity = Device.launch().get();
        // Moves into the journey first, so the switch must restart it from the welcome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500 + 12000));

        AlertDialog dialog = open(activity, R.id.action_screen_switch_line);
        assertEquals("Tamagawa Line,Enoshima Line,Kodomonokuni Line,Tokyo Monorail,Inokashira Line",
                String.join(",", items(dialog)));
        // Position 2 is the third item, and saved_line_num counts from 1, so 3 is saved.
        shadowOf(dialog.getListView()).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(3, preferences.getInt("saved_line_num", 0));
        assertEquals("Welcome to the Kodomonokuni Line. This train is bound for Kodomonokuni.",
                Device.lastSpoken());
        // The chosen line has three stations.
        assertEquals(3, ((ListView) activity.findViewById(R.id.listViewStationSign)).getCount());
    }

    @Test
    public void libraryShowsTheColourPickerNoticeWithItsUrlAsALink() throws Exception {
        MainActivity activity = Device.launch().get();

        TextView text = customText(open(activity, R.id.action_screen_library));
        String url = "https://github.com/Pes8/android-material-color-picker-dialog";
        assertEquals("This app uses the following library.\n\nAndroid Material Color Picker Dialog\n\n"
                + "Copyright (c) 2016 Patrick Geselbracht\nReleased under the MIT license\n" + url,
                text.getText().toString());
        // Exactly one URLSpan must carry the url, and LinkMovementMethod makes it tappable.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals(url, links[0].getURL());
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void travellerLevelsChangeAtTheirThresholds() {
        assertEquals("Beginner traveller", TravelerLevel.getLevelName(0));
        // At 99 one station remains, so the Regular level starts at 100.
        assertEquals(1, TravelerLevel.getStationNumToNextLevel(99));
        assertEquals("Beginner traveller", TravelerLevel.getLevelName(99));
        assertEquals("Regular traveller", TravelerLevel.getLevelName(100));
        // At 100, 900 remain, so the next level starts at 1000.
        assertEquals(900, TravelerLevel.getStationNumToNextLevel(100));
        assertEquals("Seasoned traveller", TravelerLevel.getLevelName(9999));
        assertEquals("Master traveller", TravelerLevel.getLevelName(10000));
        // At the top level, −1 stands for having no next level.
        assertEquals(-1, TravelerLevel.getStationNumToNextLevel(10000));
    }
}
