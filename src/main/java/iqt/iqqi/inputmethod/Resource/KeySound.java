/*
 * Plays the key click for a key code with AudioManager's sound effects. initSound must run once
 * before playSound, which reads the sound setting on each call.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

/**
 * Key click sounds, played with the platform's sound effects. CommonConfig.KEYBOARD_SOUND_VALUE
 * chooses the sound: 0 silent, 2 one plain click for every key, any other value the keypress
 * sounds that differ for space, delete and enter.
 */
public class KeySound {

	/**
	 * −1 makes playSoundEffect use the platform's default effect volume.
	 */
	private static final float DEFAULT_VOLUME = -1.0f;
	private static AudioManager mAudioManager;

	public static void initSound(Context context) {
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void playSound(int primaryCode) {
		// Silent mode returns before the audio manager is used.
		if (CommonConfig.KEYBOARD_SOUND_VALUE == 0) {
			return;
		}
		int effect;
		if (CommonConfig.KEYBOARD_SOUND_VALUE == 2) {
			effect = AudioManager.FX_KEY_CLICK;
		} else {
			// Keys are matched by character code, so only space, newline and
			// Keyboard.KEYCODE_DELETE get their own sound.
			switch (primaryCode) {
			case ' ':
				effect = AudioManager.FX_KEYPRESS_SPACEBAR;
				break;
			case '\n':
				effect = AudioManager.FX_KEYPRESS_RETURN;
				break;
			case Keyboard.KEYCODE_DELETE:
				effect = AudioManager.FX_KEYPRESS_DELETE;
				break;
			default:
				effect = AudioManager.FX_KEYPRESS_STANDARD;
				break;
			}
		}
		mAudioManager.playSoundEffect(effect, DEFAULT_VOLUME);
	}
}
