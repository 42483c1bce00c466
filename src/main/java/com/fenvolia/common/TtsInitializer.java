/*
 * Wraps TextToSpeech start-up in an RxJava Single: each subscription creates a new engine for the
 * given context and emits it once its init listener reports success.
 */
package com.fenvolia.common;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public abstract class TtsInitializer extends UtteranceProgressListener implements TextToSpeech.OnInitListener {

    public static Single<TextToSpeech> createTextToSpeech(final Context context) {
        return Single.create(new SingleOnSubscribe<TextToSpeech>() {
            // Kept as a field because the init listener needs the instance, and that reference
            // only exists after the constructor returns.
            private TextToSpeech tts;

            @Override
            public void subscribe(final SingleEmitter<TextToSpeech> callback) throws Exception {
                tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        // Any status other than SUCCESS is reported as an error, and the instance
                        // is shut down, never passed on.
                        if (status != TextToSpeech.SUCCESS) {
                            tts.shutdown();
                            callback.onError(new RuntimeException("Couldn't initialize TTS"));
                            return;

                        }
                        // After success nothing here shuts the instance down, so the subscriber
                        // takes over shutting it down.
                        callback.onSuccess(tts);
                    }
                });
            }
        });
    }
}
