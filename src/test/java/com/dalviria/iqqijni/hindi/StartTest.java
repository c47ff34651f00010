/*
 * Checks that a fresh install on a plain text field comes up with the Hindi IME, a keyboard
 * holding क, and a visible candidate bar.
 */
package com.dalviria.iqqijni.hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void plainFieldShowsHindiKeyboardAndCandidateBar() throws Exception {
		ImeHarness ime = new ImeHarness().startText();
		assertEquals("Hindi", IMEController.getCurrentIMEID());
		assertTrue(ime.keyLabels().contains("क"));
		assertEquals(View.VISIBLE, IMEController.getCandidateViewContainer().getVisibility());
		// Either the service reporting its input view as shown or a visible input container counts
		// as the keyboard being up.
		assertTrue(ime.service.isInputViewShown() || IMEController.getInputViewContainer().getVisibility() == View.VISIBLE);
	}
}
