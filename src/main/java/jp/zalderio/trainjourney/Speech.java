/*
 * Wraps Android TextToSpeech. The constructor starts the engine, and its asynchronous init
 * callback picks Japanese when the device locale is exactly Locale.JAPAN and supported, otherwise
 * English, and then attaches the progress listener. speechText replaces whatever is being spoken,
 * and speechTextAdd queues after it. Progress callbacks go to the single
 * SpeechProgressListenerInterface held in listener, which setListener, removeListener and stop
 * change. release shuts the engine down.
 */
package jp.zalderio.trainjourney;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;

public class Speech {

    private Context context = null;
    private TextToSpeech tts = null;
    /**
     * Set only inside the init callback; it stays null if init fails or neither language is
     * available, and then no progress listener is attached.
     */
    private Locale currentLocale = null;
    private SpeechProgressListenerInterface listener = null;

    /*
     * コンストラクタ（インスタンス生成）
     */
    public Speech(final Context context) {
        this.context = context;
        this.tts = new TextToSpeech(this.context, new TextToSpeech.OnInitListener() {
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // 初期化に成功したとき、システム言語を取得する
                    if (currentLocale == null) {
                        // 端末のシステム言語を取得する
                        Locale systemLocale = Locale.getDefault();
                        // equals compares both language and country, so Japanese with another
                        // region or with no country goes straight to the English check.
                        if (systemLocale.equals(Locale.JAPAN)) {
                            // 日本語対応か
                            int result = tts.isLanguageAvailable(systemLocale);
                            // isLanguageAvailable returns a negative value for a missing or
                            // unsupported language and 0 or more when the language is usable.
                            if (result >= 0) {
                                // 日本語対応の場合
                                tts.setLanguage(systemLocale);
                                currentLocale = systemLocale;
                            }
                        }
                    }

                    if (currentLocale == null) {
                        // 英語が利用可能か確認する
                        int result = tts.isLanguageAvailable(Locale.ENGLISH);
                        if (result >= 0) {
                            // 英語対応の場合
                            tts.setLanguage(Locale.ENGLISH);
                            currentLocale = Locale.ENGLISH;
                        } else {
                            L.d("Cannot find available locale");
                        }
                    }

                } else {
                    L.d("TextToSpeech Init Error");
                    Toast.makeText(context, R.string.msg_tts_init_err, Toast.LENGTH_SHORT).show();
                }

                // setTtsListener runs only after a language has been chosen, so without one no
                // progress callbacks reach the listener.
                if (currentLocale != null) {
                    L.d("TTS言語:" + currentLocale.getDisplayLanguage());
                    setTtsListener();
                }
            }
        });
    }

    /*
     * 読み上げ始めるメソッド
     */
    public void speechText(String text, String messageId) {
        // Empty text is ignored, and any current speech keeps playing.
        if (0 < text.length()) {
            if (tts.isSpeaking()) tts.stop();

            // The four-argument speak with an utterance id exists from API 21; older versions pass
            // the id in a params map instead, so onDone receives messageId on both paths.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, messageId);
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, messageId);
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, map);
            }

            L.d(text);
        }
    }

    public void speechText(String text) {
        // Uses the fixed id "messageID", which speechTextAdd also uses, so a listener cannot tell
        // these utterances apart by their id.
        speechText(text, "messageID");
    }

    /*
     * 読み上げを追加するメソッド
     */
    public void speechTextAdd(String text) {
        // QUEUE_ADD plays after whatever is already queued; unlike speechText, this method does
        // not filter out empty text.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, "messageID");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "messageID");
            tts.speak(text, TextToSpeech.QUEUE_ADD, map);
        }

        L.d(text);
    }

    private void setTtsListener() {
        int listenerResult = tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            /**
             * 読み上げ開始したときに呼ばれる
             *
             * @param utteranceId UtteranceId ... 読み上げメソッドを呼び出したときに渡したもの
             */
            @Override
            public void onStart(String utteranceId) {
                // These callbacks may arrive on a thread other than the main thread, so each reads
                // the field once: stop or removeListener may clear it in between.
                SpeechProgressListenerInterface listener = Speech.this.listener;
                if (listener != null) listener.onSpeechStart();
            }

            /**
             * 読み上げが完了したときに呼ばれる
             *
             * @param utteranceId UtteranceId ... 読み上げメソッドを呼び出したときに渡したもの
             */
            @Override
            public void onDone(String utteranceId) {
                SpeechProgressListenerInterface listener = Speech.this.listener;
                if (listener != null) listener.onSpeechDone(utteranceId);
            }

            /**
             * 読み上げエラー時に呼ばれる
             *
             * @param utteranceId UtteranceId ... 読み上げメソッドを呼び出したときに渡したもの
             */
            @Override
            public void onError(String utteranceId) {
                SpeechProgressListenerInterface listener = Speech.this.listener;
                if (listener != null) listener.onSpeechError();
                L.d("progress on Error " + utteranceId);
            }
        });
        // setOnUtteranceProgressListener returns SUCCESS or ERROR; on ERROR only a log line is
        // written, and no callbacks arrive.
        if(listenerResult != TextToSpeech.SUCCESS){
            L.e("failed to add utterance progress listener");
        }
    }

    public void setListener(SpeechProgressListenerInterface listener) {
        // Only one listener is held, so a later call replaces the earlier one.
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    public void stop() {
        // The listener is cleared first, so any callback that runs after this point finds no
        // listener.
        removeListener();

        tts.stop();
    }

    /*
     * 処理を終了するメソッド
     */
    public void release() {
        if (tts != null) {
            // After shutdown this engine cannot speak again, and a new Speech must be created.
            tts.shutdown();
        }
    }

    /*
     * 読み上げ速度を変更する
     */
    public void setSpeechRate(float rate) {
        // 1.0 is the normal speech rate, and higher values speak faster.
        tts.setSpeechRate(rate);
        L.d("読み上げ速度:" + rate);
    }   //setSpeechRate(float rate) end
}   //class end
