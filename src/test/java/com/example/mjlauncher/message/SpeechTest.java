/*
 * Checks three ways text reaches TextToSpeech: a START_TTS broadcast carrying ttsData,
 * MainActivity.setTTS, and a tap on the home screen clock. Each test reads back the text through
 * the Robolectric shadow of the most recently created TextToSpeech instance.
 */
package com.example.mjlauncher.message;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

	/**
	 * This looks only at the last instance created, so each test expects the code under test to
	 * create its instance before speaking.
	 */
	private static String spoken() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		return ((ShadowTextToSpeech) Shadow.extract(tts)).getLastSpokenText();
	}

	@Test
	public void aStartTtsBroadcastIsSpoken() {
		Intent intent = new Intent("android.intent.action.START_TTS");
		intent.putExtra("ttsData", "Your weight is 60 kg");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idling the main looper lets the broadcast receiver run before the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Your weight is 60 kg", spoken());
	}

	@Test
	public void theHomeScreenSpeaksWhatItIsGiven() {
		Robolectric.buildActivity(MainActivity.class).setup().get().setTTS("It is ten o'clock");
		assertEquals("It is ten o'clock", spoken());
	}

	@Test
	public void aTapOnTheClockSpeaksTheTime() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.linearLayout_weather.findViewById(R.id.time).performClick();
		// The spoken text is passed as the failure message; a matching value looks like "The time
		// is 10 o'clock, 5".
		assertTrue(spoken(), spoken().matches("The time is \\d+ o'clock, \\d+"));
	}
}
