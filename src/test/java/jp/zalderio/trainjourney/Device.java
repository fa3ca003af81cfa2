package jp.zalderio.trainjourney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

/**
 * The device's side for tests and the start command: launches the app as Android does, answers
 * the speech engine and reads the board and the sounds.
 */
final class Device {
    private Device() {
    }

    static ActivityController<MainActivity> launch() throws ClassNotFoundException {
        return launch(Locale.ENGLISH);
    }

    /**
     * Starts the activity that the manifest names as launcher, found through the package manager,
     * and has the speech engine report itself ready, offering the given language.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch(Locale language) throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        ActivityController<MainActivity> controller = (ActivityController<MainActivity>)
                Robolectric.buildActivity(activityClass, intent).setup();
        speechReady(language);
        return controller;
    }

    /** The speech engine reports itself ready, offering the given language. */
    static TextToSpeech speechReady(Locale language) {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech.addLanguageAvailability(language);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    static String lastSpoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /** The text that the display board shows, without the scroll padding. */
    static String board(Activity activity) {
        TextView scroll = activity.findViewById(R.id.textViewScroll);
        TextView fixed = activity.findViewById(R.id.textViewFixed);
        TextView shown = scroll.getVisibility() == View.VISIBLE ? scroll : fixed;
        return shown.getText().toString().trim();
    }

    static ShadowSoundPool sounds(MainActivity activity) {
        Object soundEffect = ReflectionHelpers.getField(activity, "se");
        SoundPool soundPool = ReflectionHelpers.getField(soundEffect, "soundPool");
        return shadowOf(soundPool);
    }
}
