/*
 * Replaces two parts of Paint under Robolectric: getFontMetrics scales fixed ratios by the current
 * text size, and both nGetTextRunCursor overloads call cursor, which steps over whole characters
 * with ICU's BreakIterator. As a ShadowPaint subclass, it leaves every other Paint method to
 * Robolectric.
 */
package com.dalviria.iqqijni.hindi;

import android.graphics.Paint;
import android.icu.text.BreakIterator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * Robolectric's plain (legacy) graphics measure no font: every font metric is 0. Fonts on a device
 * grow with the text size, so this gives metrics in the proportions of a common font. Nor do they find
 * where a cursor may stand (every answer is 0, so arrow keys never move it); this steps over whole
 * characters, as a device's font does.
 */
@Implements(Paint.class)
public class ShadowFontPaint extends ShadowPaint {

	@Implementation
	protected float getFontMetrics(Paint.FontMetrics metrics) {
		float size = getTextSize();
		if (metrics != null) {
			// With a text size of 40: top -42.4, ascent -37.2, descent 9.6, bottom 10.8.
			metrics.top = -1.06f * size;
			metrics.ascent = -0.93f * size;
			metrics.descent = 0.24f * size;
			metrics.bottom = 0.27f * size;
			metrics.leading = 0;
		}
		// The returned line spacing is descent minus ascent, (0.24 + 0.93) × size; size 40 gives
		// 46.8.
		return 1.17f * size;
	}

	@Implementation
	protected int nGetTextRunCursor(long paint, char[] text, int contextStart, int contextLength, int dir,
			int offset, int cursorOpt) {
		return cursor(new String(text), contextStart, contextStart + contextLength, offset, cursorOpt);
	}

	@Implementation
	protected int nGetTextRunCursor(long paint, String text, int contextStart, int contextEnd, int dir,
			int offset, int cursorOpt) {
		return cursor(text, contextStart, contextEnd, offset, cursorOpt);
	}

	/** The character boundary at, after or before offset in text[start, end); -1 if CURSOR_AT finds none. */
	private static int cursor(String text, int start, int end, int offset, int cursorOpt) {
		BreakIterator chars = BreakIterator.getCharacterInstance();
		chars.setText(text.substring(start, end));
		// The iterator works on the substring, so offsets are made relative and start is added
		// back; text "abc", start 1, offset 2 gives at = 1.
		int at = offset - start;
		boolean boundary = chars.isBoundary(at);
		switch (cursorOpt) {
		case Paint.CURSOR_AFTER:
			// At the end of the range nothing follows, so the end itself is returned rather than
			// BreakIterator.DONE.
			return start + (at < end - start ? chars.following(at) : at);
		case Paint.CURSOR_AT_OR_AFTER:
			return start + (boundary ? at : chars.following(at));
		case Paint.CURSOR_BEFORE:
			// At the start of the range nothing precedes, so the start itself is returned.
			return start + (at > 0 ? chars.preceding(at) : at);
		case Paint.CURSOR_AT_OR_BEFORE:
			return start + (boundary ? at : chars.preceding(at));
		default:
			// CURSOR_AT and any other option return the offset only if it already sits on a
			// boundary.
			return boundary ? offset : -1;
		}
	}
}
