package jp.zalderio.trainjourney;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.List;

/**
 * The README's start command, not a test: Robolectric plays Android, launches the app from its
 * launcher intent and lets line 1 run from its welcome to the arrival at its terminus, printing
 * the board, each announcement and each sound as they happen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final int[] SOUNDS = {R.raw.train_driving1_trim, R.raw.crossing1,
            R.raw.train_stop1, R.raw.train_door1, R.raw.train_horn2};

    @Test
    public void run() throws Exception {
        MainActivity activity = Device.launch().get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        String board = "";
        int spoken = 0;
        for (int second = 1; second <= 600; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String time = String.format("%d:%02d ", second / 60, second % 60);
            if (!Device.board(activity).equals(board)) {
                board = Device.board(activity);
                if (board.isEmpty()) return;
                System.out.println(time + "[board] " + board);
            }
            List<String> texts = shadowOf(tts).getSpokenTextList();
            for (; spoken < texts.size(); spoken++) {
                System.out.println(time + "[speech] " + texts.get(spoken));
            }
            ShadowSoundPool sounds = Device.sounds(activity);
            for (int sound : SOUNDS) {
                if (sounds.wasResourcePlayed(sound)) {
                    System.out.println(time + "[sound] " + activity.getResources().getResourceEntryName(sound));
                }
            }
            sounds.clearPlayed();
        }
    }
}
