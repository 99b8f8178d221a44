/*
 * Wraps one TextToSpeech engine bound to the application context. Because speak uses QUEUE_FLUSH,
 * each call cuts off any text that is still being spoken.
 */
package com.example.mjlauncher.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/** Speaks texts through the system TextToSpeech engine. */
public class TTSUtils implements TextToSpeech.OnInitListener {
	private final TextToSpeech textToSpeech;

	public TTSUtils(Context context) {
		textToSpeech = new TextToSpeech(context.getApplicationContext(), this);
	}

	@Override
	public void onInit(int status) {
	}

	public void speak(String text) {
		textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
	}
}
