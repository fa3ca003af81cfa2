/*
 * Receives start, done and error events for Speech utterances.
 */
package jp.zalderio.trainjourney;

public interface SpeechProgressListenerInterface {
    void onSpeechStart();
    void onSpeechDone(String utteranceId);
    void onSpeechError();
}
