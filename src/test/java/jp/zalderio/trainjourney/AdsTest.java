/*
 * Drives the reward flows with Robolectric, from the settings screen's reward dialogs to what the
 * main screen shows next. No ad loads under test, so each test calls the reward callbacks on
 * MainActivity's static ad objects directly. A reward stores an expiry twelve hours ahead in the
 * default shared preferences. The next resume of the main screen reads that key to hide the banner
 * or to colour the symbol line. The last test stores expiries already past and checks that both
 * features fall back.
 */
package jp.zalderio.trainjourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The banner, the no-ads reward and the symbol line colour reward with its colour picker. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Milliseconds in an hour: 60 × 60 × 1000 = 3,600,000, which is computed in int and then
     * widened to long.
     */
    private static final long HOUR = 60 * 60 * 1000;
    /**
     * These are the application's default preferences, the same ones the reward handlers and the
     * main screen read and write.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Walks depth-first, adding the view before its children in child order, so the picker's seek
     * bars come out in layout order; the test takes the first as red.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /**
     * Reads the first sign's symbol line colour; the cast fails if its background is not a plain
     * ColorDrawable.
     */
    private static int symbolLineColor(MainActivity activity) {
        View symbolLine = MainActivityTest.row(activity, 0).findViewById(R.id.symbolLine);
        return ((ColorDrawable) symbolLine.getBackground()).getColor();
    }

    /** The main screen up to onResume, before its window shows and runs what its views posted. */
    private static ActivityController<MainActivity> resumedMain() {
        // Because the window is never made visible, the visibility read right after this reflects
        // only the lifecycle calls.
        return Robolectric.buildActivity(MainActivity.class).create().start().resume();
    }

    private void assertExpiresInTwelveHours(String key) {
        // Remaining time is the stored expiry minus now. A value written 12 h ahead and read 2 s
        // later gives 12 h − 2000 ms, which falls inside the one-minute window; it can never
        // exceed 12 h.
        long expiry = preferences.getLong(key, 0) - System.currentTimeMillis();
        assertTrue(12 * HOUR - 60000 < expiry && expiry <= 12 * HOUR);
    }

    /** Opens the settings from the main screen and says OK to a reward dialog, with no ad loaded. */
    private static TrainJourneyPreferenceActivity okWithNoAdLoaded(
            ActivityController<MainActivity> main, String key) {
        // openSettings pauses and stops the main screen, so a later restart makes it reread the
        // preferences.
        TrainJourneyPreferenceActivity settings = SettingsTest.openSettings(main).get();
        // OK asks for the ad to be shown; with none loaded, the only result is the toast checked
        // next.
        SettingsTest.press(SettingsTest.tap(settings, key), DialogInterface.BUTTON_POSITIVE);
        assertEquals("The ad has not loaded yet. Please try again later.", ShadowToast.getTextOfLatestToast());
        return settings;
    }

    @Test
    public void noAdsRewardHidesTheBannerForTwelveHours() throws Exception {
        okWithNoAdLoaded(Device.launch(), "no_ads_reward");
        // With no reward, the key stays absent, so getLong returns its default of 0.
        assertEquals(0, preferences.getLong("no_ads_time", 0));

        // Calls the reward callback directly, as a watched video would, with a null reward item.
        MainActivity.adsControl.onRewarded(null);
        assertExpiresInTwelveHours("no_ads_time");
        // A newly built main screen reads the unexpired time and hides the banner.
        assertEquals(View.GONE, resumedMain().get().findViewById(R.id.adViewBannerMain).getVisibility());
    }

    @Test
    public void symbolLineColourRewardOpensThePickerAndSignsShowThePickedColour() throws Exception {
        ActivityController<MainActivity> main = Device.launch();
        TrainJourneyPreferenceActivity settings = okWithNoAdLoaded(main, "symbol_line_color_reward");

        // The reward and close callbacks run in the order an ad delivers them; after both, the
        // settings screen has started the picker.
        MainActivity.symbolLineColorAds.onRewarded(null);
        MainActivity.symbolLineColorAds.onRewardedVideoAdClosed();
        // Pops the intent that Robolectric recorded rather than launching the activity.
        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals(ColorPickerActivity.class.getName(), picker.getComponent().getClassName());
        // setup runs the picker through to visible, so its colour dialog is showing.
        ColorPickerActivity pickerActivity =
                Robolectric.buildActivity(ColorPickerActivity.class, picker).setup().get();
        List<View> views = new ArrayList<>();
        // The picker's controls live in a dialog, so they are searched from the dialog window's
        // decor view.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        List<SeekBar> controls = new ArrayList<>();
        Button ok = null;
        // If several buttons exist, the last one found becomes ok; the test relies on OK coming
        // last in traversal.
        for (View view : views) {
            if (view instanceof SeekBar) controls.add((SeekBar) view);
            if (view instanceof Button) ok = (Button) view;
        }
        // The red slider starts at the red component of the default #00A040, which is 0.
        assertEquals(Color.red(Color.parseColor("#00A040")), controls.get(0).getProgress());
        // Sets red C0, green 30 and blue 20, which combine to #C03020.
        controls.get(0).setProgress(0xC0);
        controls.get(1).setProgress(0x30);
        controls.get(2).setProgress(0x20);
        ok.performClick();
        // Runs the work posted by the click, which stores the colour and finishes the picker.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(pickerActivity.isFinishing());
        // parseColor gives an opaque ARGB int, so the stored value must carry full alpha too.
        assertEquals(Color.parseColor("#C03020"), preferences.getInt("symbol_line_color", 0));
        assertExpiresInTwelveHours("symbol_line_color_time");
        // Restart and resume make the sign reread the colour while its expiry is still ahead.
        main.restart().resume();
        assertEquals(Color.parseColor("#C03020"), symbolLineColor(main.get()));
    }

    @Test
    public void pastExpiriesGiveTheDefaultGreenAndTheBannerRequest() throws Exception {
        // One second in the past is enough for both expiries to count as over.
        long past = System.currentTimeMillis() - 1000;
        // commit writes synchronously, so the values are stored before the activity reads them.
        preferences.edit().putLong("no_ads_time", past)
                .putInt("symbol_line_color", Color.parseColor("#C03020"))
                .putLong("symbol_line_color_time", past).commit();

        ActivityController<MainActivity> main = resumedMain();
        MainActivity activity = main.get();
        View banner = activity.findViewById(R.id.adViewBannerMain);
        // Right after resume, an expired no-ads time leaves the banner visible.
        assertEquals(View.VISIBLE, banner.getVisibility());
        // visible() attaches the window and idle runs what the views posted; after that the banner
        // is gone.
        main.visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        // An expired colour reward shows the default green, even though a picked colour is still
        // stored.
        assertEquals(Color.parseColor("#00A040"), symbolLineColor(activity));
    }
}
