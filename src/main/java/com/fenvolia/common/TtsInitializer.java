package com.fenvolia.common;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * Each new instance is built by createTextToSpeech, which only passes the instance on once its
 * init status is reported.
 */
public abstract class TtsInitializer extends UtteranceProgressListener implements TextToSpeech.OnInitListener {

    public static j3.k_2<TextToSpeech> createTextToSpeech(final Context context) {
        return j3.k_2.c(new j3.n_2<TextToSpeech>() {
            // Kept as a field so the init listener can hand back the same instance it was created
            // with.
            private TextToSpeech tts;

            @Override
            public void a(final j3.l_2<TextToSpeech> callback) throws Exception {
                tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        // Any status other than SUCCESS is reported as an error, and the instance
                        // is never passed on.
                        if (status != TextToSpeech.SUCCESS) {
                            callback.onError(new RuntimeException("Couldn't initialize TTS"));
                            return;

                        }
                        callback.onSuccess(tts);
                    }
                });
            }
        });
    }
}
