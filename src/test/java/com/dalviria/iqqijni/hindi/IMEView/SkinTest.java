/*
 * Checks that a skin chosen on the settings screen dresses the keyboard and candidate bar once the
 * next field starts. The resource skin "3" swaps the key, keyboard and bar drawables and the word
 * colours. Picture skins cut one bitmap into a top band for the bar and the rest for the keyboard.
 * Tests pick skins through SettingsScreen.choose, then call ImeHarness.startText so the service
 * rebuilds its views. The helpers read back what Robolectric's shadows record: resource ids, the
 * source bitmap and the cut offsets. The own-picture skin is reached by writing a PNG and the
 * preference directly.
 */
package com.dalviria.iqqijni.hindi.IMEView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;

import com.dalviria.iqqijni.hindi.IMEController;
import com.dalviria.iqqijni.hindi.ImeHarness;
import com.dalviria.iqqijni.hindi.R;
import com.dalviria.iqqijni.hindi.preference.SettingActivity;
import com.dalviria.iqqijni.hindi.preference.SettingsScreen;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {

	/**
	 * Robolectric's shadow records the resource a drawable was inflated from, so a skin asset is
	 * identified without comparing pixels.
	 */
	private static int resId(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	private static View barParent() {
		// This parent view carries the bar's background.
		return IMEController.getCandidateViewContainer().findViewById(R.id.service_candidate_parent);
	}

	private static ImageButton settingButton() {
		// Matches by id, which is a string resource id reused as a view id; the loop throws when
		// the container holds no setting button.
		for (View b : ((BaseCandidateViewContainer) IMEController.getCandidateViewContainer()).getFunctionButtons()) {
			if (b.getId() == R.string.iqqi_btn_candidateview_setting) {
				return (ImageButton) b;
			}
		}
		throw new AssertionError();
	}

	@Test
	public void chosenSkinDressesKeyboardAndBarOfTheNextField() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		// Cloned, so the later comparison is against the default skin's colours even if the config
		// updates this array in place.
		int[] blackWords = CommonConfig.getSkinWordColor().clone();
		new SettingsScreen().choose(R.string.com_dalviria_iqqijni_key_key_skin_effect, "3");
		// Skins apply when input starts, so a new field is started after choosing.
		ime.startText();

		KeyboardView keyboard = ime.keyboardView();
		// KeyboardView keeps its key background in a private field with no getter, so reflection
		// reads it.
		Field keyBackground = KeyboardView.class.getDeclaredField("mKeyBackground");
		keyBackground.setAccessible(true);
		assertEquals(R.xml.iqqi_btn_keybackground_blue, resId((Drawable) keyBackground.get(keyboard)));
		assertEquals(R.xml.iqqi_btn_keyboardbackground_blue, resId(keyboard.getBackground()));
		assertEquals(R.xml.iqqi_btn_keyboardbackground_blue, resId(barParent().getBackground()));
		// Blue is a light skin: dark icons and other word colours on the bar.
		assertEquals(R.drawable.iqqi_btn_candidateview_setting, resId(settingButton().getDrawable()));
		// Only one entry of the word colours, index 4, is checked to differ from the default skin.
		assertNotEquals(blackWords[4], CommonConfig.getSkinWordColor()[4]);
	}

	/**
	 * The middle pixel of the picture band the keyboard of the next field shows, once the picture is
	 * cut. Plain graphics draw no pixels into a cut bitmap but keep the picture it was cut from and
	 * where: the bar is the picture's top band, the keyboard all below it, both from the same picture.
	 */
	private static int nextFieldPicture(ImeHarness ime) throws Exception {
		ime.startText();
		// Showing the window and idling lets the posted skin work run, so the backgrounds read
		// below are the cut bitmaps.
		ime.service.showWindow(true);
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap keys = ((BitmapDrawable) ime.keyboardView().getBackground()).getBitmap();
		Bitmap bar = ((BitmapDrawable) barParent().getBackground()).getBitmap();
		assertEquals(ime.service.getResources().getDisplayMetrics().widthPixels, keys.getWidth());
		assertEquals(keys.getWidth(), bar.getWidth());
		// Heights are allowed 1 pixel of difference from the configured sizes, which absorbs
		// rounding.
		assertEquals(CommonConfig.CANDIDATE_HEIGHT, bar.getHeight(), 1);
		assertEquals(CommonConfig.KEYBOARD_HEIGHT, keys.getHeight(), 1);

		ShadowBitmap keysCut = shadowOf(keys);
		ShadowBitmap barCut = shadowOf(bar);
		Bitmap picture = keysCut.getCreatedFromBitmap();
		assertTrue(picture.sameAs(barCut.getCreatedFromBitmap()));
		// The bar starts at row 0, the keyboard starts where the bar ends, and the keyboard ends
		// at the picture's bottom; for a 1000-pixel picture with a 200-pixel bar, the keyboard is
		// cut from y = 200 with height 800.
		assertEquals(0, barCut.getCreatedFromY());
		assertEquals(barCut.getCreatedFromHeight(), keysCut.getCreatedFromY());
		assertEquals(picture.getHeight(), keysCut.getCreatedFromY() + keysCut.getCreatedFromHeight(), 1);
		assertEquals(picture.getWidth(), keysCut.getCreatedFromWidth());
		assertEquals(picture.getWidth(), barCut.getCreatedFromWidth());
		// Samples the centre of the keyboard band; for a width of 1080 and a band at y 200 with
		// height 800, the pixel is (540, 600).
		return picture.getPixel(picture.getWidth() / 2, keysCut.getCreatedFromY() + keysCut.getCreatedFromHeight() / 2);
	}

	@Test
	public void pictureSkinsCutTheirImageIntoKeyboardAndBar() throws Exception {
		// AsyncTasks then run on the calling thread, so picture loading finishes before choose or
		// startText returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ImeHarness ime = new ImeHarness().startText();
		SettingsScreen screen = new SettingsScreen();
		screen.choose(R.string.com_dalviria_iqqijni_key_key_skin_effect, "6");
		int going = nextFieldPicture(ime);
		// The two picture skins are told apart only by which colour channel dominates their
		// keyboard band.
		assertTrue(Color.blue(going) > Color.red(going));
		screen.choose(R.string.com_dalviria_iqqijni_key_key_skin_effect, "9");
		int halloween = nextFieldPicture(ime);
		assertTrue(Color.red(halloween) > Color.blue(halloween));

		// The own-picture skin (no screen here takes a picture) cuts the user's portrait picture.
		File picture = new File(Environment.getExternalStorageDirectory(), "IQQI/SkinBackground/"
				+ ime.service.getPackageName() + "/background_portrait.png");
		// Creates the folder path first, since the PNG cannot be written into a missing directory.
		picture.getParentFile().mkdirs();
		// A solid green picture: PNG is lossless, so any sampled pixel of the cut is exactly
		// Color.GREEN.
		Bitmap green = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		FileOutputStream out = new FileOutputStream(picture);
		green.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Bypasses the dialog; commit writes synchronously, so the next startText reads skin "4".
		PreferenceManager.getDefaultSharedPreferences(ime.service).edit()
				.putString(ime.service.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect), "4").commit();
		// as the skin dialog flags a picture skin, so that the stored cut of skin 9 is not reused
		SettingActivity.setSpecialSkinChange(true);
		assertEquals(Color.GREEN, nextFieldPicture(ime));
	}
}
