/*
 * Plays the train's sound effects through one SoundPool. readSoundPool builds the pool for the
 * running Android version, loads five raw sounds and keeps the sound id returned for each. playSe
 * maps a SoundEffectType to its stored id and plays it once. readSoundPool must run before playSe,
 * and release frees the pool when it is no longer needed.
 */
package jp.zalderio.trainjourney;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundEffect {
    private Context context;
    private SoundPool soundPool;
    private int soundIdWhistle;
    private int soundIdDriving;
    private int soundIdDoor;
    private int soundIdCrossing;
    private int soundIdStop;
    /**
     * Up to four sounds can play at once; when a further sound starts, SoundPool drops a stream to
     * make room.
     */
    final int SOUND_POOL_MAX = 4;

    public enum SoundEffectType {
        WHISTLE,
        DRIVING,
        DOOR,
        CROSSING,
        STOP
    }

    public SoundEffect(Context context) {
        this.context = context;
    }

    //サウンドプール読み込み
    public void readSoundPool() {
        //サウンドプール生成
        this.soundPool = buildSoundPool(SOUND_POOL_MAX);
        if (this.soundPool != null) {
            //サウンドファイル読み込み
            loadSoundFile();
        }
    }

    //サウンドプールを生成
    private SoundPool buildSoundPool(int soundPoolMax) {
        SoundPool soundPool;

        // SoundPool.Builder and AudioAttributes exist only from API 21 (Lollipop), so older
        // devices use the deprecated constructor on the music stream.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //noinspection deprecation
            soundPool = new SoundPool(soundPoolMax, AudioManager.STREAM_MUSIC, 0);
        } else {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(soundPoolMax)
                    .build();
        }

        return soundPool;
    }   //buildSoundPool(int soundPoolMax) end

    //サウンドファイル読み込み
    private void loadSoundFile() {
        // load returns at once and decodes in the background, so a play right after readSoundPool
        // may find the sound not yet ready.
        soundIdWhistle = soundPool.load(context, R.raw.train_horn2, 1);
        soundIdDriving = soundPool.load(context, R.raw.train_driving1_trim, 1);
        soundIdDoor = soundPool.load(context, R.raw.train_door1, 1);
        soundIdCrossing = soundPool.load(context, R.raw.crossing1, 1);
        soundIdStop = soundPool.load(context, R.raw.train_stop1, 1);
    }

    //指定効果音を再生
    public void playSe(SoundEffectType soundType) {
        // Starts at 0, which SoundPool never hands out as a loaded sound id.
        int soundId = 0;

        switch (soundType) {
            case WHISTLE:
                soundId = soundIdWhistle;
                break;
            case DRIVING:
                soundId = soundIdDriving;
                break;
            case DOOR:
                soundId = soundIdDoor;
                break;
            case CROSSING:
                soundId = soundIdCrossing;
                break;
            case STOP:
                soundId = soundIdStop;
                break;
        }

        // Plays at full volume on both channels with priority 0, no loop (0) and normal rate 1.
        soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1);
    }

    //リリース
    public void release() {
        if (soundPool != null) soundPool.release();
    }
}
