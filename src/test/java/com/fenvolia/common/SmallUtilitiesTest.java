/*
 * Spot-checks several small helpers. They cover external-storage directory creation, JSON
 * serialisation, integer lookup by resource id, CustomTypefaceSpan's faked styles and
 * TtsInitializer's reactive TextToSpeech creation. The TTS test completes initialisation by hand
 * through the shadow's init listener, so no real engine is involved.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.util.Collections;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class SmallUtilitiesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void storageJsonAndIntegerSetting() {
        File dir = new File(ExternalStorage.getExternalStorageDirectory(), "a/b");
        // The nested path "a/b" must be created in one call.
        ExternalStorage.ensureDirectory(dir);
        assertTrue(dir.isDirectory());
        // A map holding an int array serialises to compact JSON with no spaces.
        assertEquals("{\"k\":[1]}", JsonUtils.toJsonString(Collections.singletonMap("k", new int[]{1})));
        PreferenceStore.setString(ctx, ctx.getString(R.string.app_name), "42");
        // The lookup takes only a resource id, no Context, yet must find "42" stored under that
        // resource's string and parse it.
        assertEquals(Integer.valueOf(42), IntegerSettingLookup.getIntegerSetting(R.string.app_name));
    }

    @Test
    public void typefaceSpanFakesStylesTheFontLacks() {
        TextPaint paint = new TextPaint();
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
        // The paint asks for bold italic, and the span's typeface lacks the italic. The span fakes
        // it with a -0.25 skew.
        new CustomTypefaceSpan(Typeface.DEFAULT).updateDrawState(paint);
        assertEquals(-0.25f, paint.getTextSkewX(), 0);
        TextPaint plain = new TextPaint();
        // A plain paint requests no style, so no skew is added.
        new CustomTypefaceSpan(Typeface.DEFAULT_BOLD).updateMeasureState(plain);
        assertEquals(0f, plain.getTextSkewX(), 0);
    }

    @Test
    public void ttsIsHandedOnOnlyAfterSuccessfulInit() {
        TestObserver<TextToSpeech> ok = TtsInitializer.createTextToSpeech(ctx).test();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A SUCCESS callback must hand on exactly the instance that was created.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ok.assertValue(tts);
        TestObserver<TextToSpeech> failed = TtsInitializer.createTextToSpeech(ctx).test();
        // An ERROR callback must end the stream with a RuntimeException instead of a value.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        failed.assertError(RuntimeException.class);
    }
}
