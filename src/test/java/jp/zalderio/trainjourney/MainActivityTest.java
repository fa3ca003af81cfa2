/*
 * Tests the main screen, launched through Device's launcher path. It checks the start layout, a
 * full timed journey along the first line, the suspended notice when one station is left, state
 * kept across recreation, the whistle, the crossing count, and the voice's language and rate. The
 * journey advances by virtual time on the main looper: 500 ms to the first announcement, then 12 s
 * per stage, with three stages (next, arriving, at the station) per station. Speech and sounds are
 * read from Robolectric shadows of the activity's TextToSpeech and SoundPool.
 */
package jp.zalderio.trainjourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

/** The main screen: start, journey, suspended notice, rotation and whistle. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The first line's default stations in order, departure first and terminus last; its length of
     * 7 is the expected list size.
     */
    private static final String[] LINE_1 = {"Tamagawa", "Numabe", "Unoki", "Shimomaruko",
            "Musashi-Nitta", "Yaguchinowatashi", "Kamata"};
    /**
     * Every delayed post runs on this looper, and idleFor runs each task that falls due within the
     * given span.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    /**
     * Asks the adapter for a fresh row rather than reading a list child, so it reflects the
     * adapter's state at call time even for rows not laid out; the cast assumes the adapter builds
     * StationSign views.
     */
    static StationSign row(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listViewStationSign);
        return (StationSign) list.getAdapter().getView(position, null, list);
    }

    /**
     * The name's background is expected to be a ColorDrawable, which holds the highlight once a
     * station is passed.
     */
    private static int nameColor(StationSign sign) {
        return ((ColorDrawable) sign.findViewById(R.id.stationName).getBackground()).getColor();
    }

    @Test
    public void startShowsToolbarBoardAndTheStationsOfLineOne() throws Exception {
        MainActivity activity = Device.launch().get();

        Toolbar toolbar = activity.findViewById(R.id.main_toolbar);
        assertEquals("TrainJourney", toolbar.getTitle().toString());
        // isShown also requires every ancestor to be visible.
        assertTrue(activity.findViewById(R.id.displayBoard).isShown());
        ListView list = activity.findViewById(R.id.listViewStationSign);
        assertEquals(LINE_1.length, list.getCount());
        // getChildAt works here because setup has laid the list out.
        assertEquals("Tamagawa", ((TextView) list.getChildAt(0).findViewById(R.id.stationName)).getText());
        // The departure sign has no off arrow; each following station shows one.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.arrow_off).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.arrow_off).getVisibility());
        // Launch's setup makes the window visible and runs the posted work, after which the banner
        // is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.adViewBannerMain).getVisibility());
    }

    @Test
    public void journeyRunsLineOneFromWelcomeToItsTerminus() throws Exception {
        ActivityController<MainActivity> controller = Device.launch();
        MainActivity activity = controller.get();
        // The highlight is resolved from resources for comparison with the backgrounds of passed
        // stations.
        int highlight = activity.getColor(R.color.colorListViewHighlight);

        // After the first 500 ms, the board and the voice carry different texts: a thank-you on
        // the board, a welcome in speech.
        looper.idleFor(Duration.ofMillis(500));
        assertEquals("Thank you for riding the Tamagawa Line. This train is bound for Kamata.",
                Device.board(activity));
        assertEquals("Welcome to the Tamagawa Line. This train is bound for Kamata.", Device.lastSpoken());
        // Starts at 1 because the departure station has no next or arriving stage.
        for (int i = 1; i < LINE_1.length; i++) {
            String name = LINE_1[i];
            boolean last = i == LINE_1.length - 1;
            ShadowSoundPool sounds = Device.sounds(activity);

            // Clearing before each stage confines wasResourcePlayed to what that stage played.
            sounds.clearPlayed();
            looper.idleFor(Duration.ofSeconds(12));
            assertEquals("Next: " + name, Device.board(activity));
            // The door side is matched as either left or right, since a default door may resolve
            // to either side.
            assertTrue(Device.lastSpoken().matches("The next station is " + name + "\\. " + name
                    + "\\. The doors on the (left|right) side will open\\."));
            assertEquals(View.VISIBLE, row(activity, i).findViewById(R.id.arrow_on).getVisibility());
            // Comparing two booleans with assertNotEquals means exactly one of the driving and
            // crossing sounds played.
            assertNotEquals(sounds.wasResourcePlayed(R.raw.train_driving1_trim),
                    sounds.wasResourcePlayed(R.raw.crossing1));

            sounds.clearPlayed();
            looper.idleFor(Duration.ofSeconds(12));
            assertEquals("Arriving at " + name, Device.board(activity));
            // The terminus replaces the door notice with the last-stop announcement.
            assertTrue(Device.lastSpoken().matches(last
                    ? "We will soon arrive at Kamata, the last stop\\."
                    : "We will soon arrive at " + name + "\\. The doors on the (left|right) side will open\\."));
            assertTrue(sounds.wasResourcePlayed(R.raw.train_stop1));

            sounds.clearPlayed();
            looper.idleFor(Duration.ofSeconds(12));
            assertEquals(name, Device.board(activity));
            // At a station, the fixed board shows instead of the scrolling one.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewFixed).getVisibility());
            assertEquals(last
                    ? "Kamata. Kamata. This is the last stop. Thank you for riding the Tamagawa Line."
                    : name + ". " + name + ".", Device.lastSpoken());
            // A reached station keeps the highlight and hides its arrow.
            assertEquals(highlight, nameColor(row(activity, i)));
            assertEquals(View.INVISIBLE, row(activity, i).findViewById(R.id.arrow_on).getVisibility());
            assertTrue(sounds.wasResourcePlayed(R.raw.train_door1));
        }
        // The static count is 7 after the terminus. One more tick pair starts the next journey,
        // and 8 is then saved on pause.
        assertEquals(LINE_1.length, MainActivity.passedStationNum);

        looper.idleFor(Duration.ofSeconds(12));
        // One tick after the terminus the board is empty; the following tick welcomes again and
        // highlights the first sign.
        assertEquals("", Device.board(activity));
        looper.idleFor(Duration.ofSeconds(12));
        assertEquals("Welcome to the Tamagawa Line. This train is bound for Kamata.", Device.lastSpoken());
        assertEquals(highlight, nameColor(row(activity, 0)));
        // Pausing writes the passed count to the preferences.
        controller.pause();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(LINE_1.length + 1, preferences.getInt("passed_station_num", 0));
    }

    @Test
    public void lineWithOneStationLeftAnnouncesTheSuspensionEveryTick() throws Exception {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // Blanking stations 2 to 7 leaves only the first; station 2's key is station_name_01_002,
        // using a two-digit line and a three-digit station.
        for (int station = 2; station <= LINE_1.length; station++) {
            editor.putString(String.format("station_name_01_%03d", station), "");
        }
        editor.commit();
        MainActivity activity = Device.launch().get();
        String notice = "The Tamagawa Line is suspended. We apologise to all passengers of the Tamagawa Line.";

        // The notice shows at the first tick and again 12 s later, so it is spoken twice and the
        // board keeps it.
        looper.idleFor(Duration.ofMillis(500));
        assertEquals(notice, Device.board(activity));
        looper.idleFor(Duration.ofSeconds(12));
        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        assertEquals(List.of(notice, notice), spoken);
        assertEquals(notice, Device.board(activity));
    }

    @Test
    public void recreatedActivityGoesOnAtTheSameStationAndStage() throws Exception {
        ActivityController<MainActivity> controller = Device.launch();
        // 500 ms for the welcome plus 12 s reaches the first next-station stage.
        looper.idleFor(Duration.ofMillis(500 + 12000));
        assertEquals("Next: Numabe", Device.board(controller.get()));

        // recreate builds a new TextToSpeech, so speechReady must answer for that new instance.
        controller.recreate();
        Device.speechReady(Locale.ENGLISH);
        // The recreated screen goes on with the arriving stage at the same station instead of
        // welcoming again.
        looper.idleFor(Duration.ofMillis(500));
        assertEquals("Arriving at Numabe", Device.board(controller.get()));
        assertTrue(Device.lastSpoken().startsWith("We will soon arrive at Numabe."));
    }

    @Test
    public void whistleMenuItemPlaysTheWhistle() throws Exception {
        MainActivity activity = Device.launch().get();

        // clickMenuItem goes through onOptionsItemSelected as a real tap would.
        shadowOf(activity).clickMenuItem(R.id.action_screen_whistle);
        assertTrue(Device.sounds(activity).wasResourcePlayed(R.raw.train_horn2));
    }

    @Test
    public void crossingSoundReplacesDrivingWhenTheCountRunsOut() throws Exception {
        MainActivity activity = Device.launch().get();
        ShadowSoundPool sounds = Device.sounds(activity);

        // With the count at 2, the first NEXT_STATION completion plays only driving, and the
        // second plays the crossing; the count is then refilled somewhere in 1 to 20.
        ReflectionHelpers.setField(activity, "crossingCount", 2);
        activity.onSpeechDone("NEXT_STATION");
        assertTrue(sounds.wasResourcePlayed(R.raw.train_driving1_trim));
        assertFalse(sounds.wasResourcePlayed(R.raw.crossing1));
        activity.onSpeechDone("NEXT_STATION");
        assertTrue(sounds.wasResourcePlayed(R.raw.crossing1));
        int count = ReflectionHelpers.getField(activity, "crossingCount");
        assertTrue(1 <= count && count <= 20);

        sounds.clearPlayed();
        // Any other utterance id plays none of the four journey sounds.
        activity.onSpeechDone("messageID");
        for (int sound : new int[] {R.raw.train_driving1_trim, R.raw.crossing1, R.raw.train_stop1, R.raw.train_door1}) {
            assertFalse(sounds.wasResourcePlayed(sound));
        }
    }

    @Test
    public void japaneseVoiceAtNormalRateForJapanElseEnglishSlowed() throws Exception {
        Locale locale = Locale.getDefault();
        // The finally block restores the default locale even if an assertion fails, so the second
        // launch and other tests see the original.
        try {
            Locale.setDefault(Locale.JAPAN);
            // A Japan default locale with Japanese offered gives the Japanese voice at normal
            // rate; otherwise English is used at 80.
            Device.launch(Locale.JAPAN);
            assertVoice(Locale.JAPAN, 100);
        } finally {
            Locale.setDefault(locale);
        }
        Device.launch();
        assertVoice(Locale.ENGLISH, 80);
    }

    private static void assertVoice(Locale language, int rate) {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(language, shadowOf(tts).getCurrentLanguage());
        // TextToSpeech keeps the speech rate ×100 under "rate" in its private mParams bundle, so
        // 80 means 0.8.
        assertEquals(rate, ReflectionHelpers.<Bundle>getField(tts, "mParams").getInt("rate"));
    }
}
