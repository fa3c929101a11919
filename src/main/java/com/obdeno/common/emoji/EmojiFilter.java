/*
 * Keeps a fixed set of one-code-point strings, built once in the static block from ranges and
 * single values, and tests whether a given text is exactly one of them. containsEmoji also logs
 * each char in hex, along with the text's char and byte lengths.
 */
package com.obdeno.common.emoji;

import com.obdeno.common.util.Logger;

import java.util.HashSet;
import java.util.Set;

public class EmojiFilter {

	private static Set<String> emojiSet;
	private static Set<Object> objectSet;

	static {
		emojiSet = new HashSet<String>();
		objectSet = new HashSet<Object>();

		addCodePointRange(emojiSet, 0x1F601, 0x1F64F);
		addCodePointRange(emojiSet, 0x2702, 0x27B0);
		addCodePointRange(emojiSet, 0x1F680, 0x1F6C0);
		addCodePoint(emojiSet, 0x24C2);
		addCodePointRange(emojiSet, 0x1F170, 0x1F251);
		addCodePointRange(emojiSet, 0x1F600, 0x1F636);
		addCodePointRange(emojiSet, 0x1F681, 0x1f6c5);
		addCodePointRange(emojiSet, 0x1f30d, 0x1f567);

		addCodePoint(emojiSet, 0x1F004);
		addCodePoint(emojiSet, 0x1F0CF);

		addCodePointRange(emojiSet, 0x1f300, 0x1f30d);
		addCodePointRange(emojiSet, 0x1f5fb, 0x1f5ff);
		addCodePoint(emojiSet, 0x00a9);
		addCodePoint(emojiSet, 0x00ae);
		addCodePoint(emojiSet, 0x0023);
		addCodePoint(emojiSet, 0x203c);
		addCodePoint(emojiSet, 0x2049);
		addCodePoint(emojiSet, 0x20e3);
		addCodePoint(emojiSet, 0x2122);
		addCodePoint(emojiSet, 0x2139);

		addCodePointRange(emojiSet, 0x2194, 0x2199);
		addCodePointRange(emojiSet, 0x21a9, 0x21aa);
		addCodePointRange(emojiSet, 0x231a, 0x231b);
		addCodePointRange(emojiSet, 0x23e9, 0x23ec);
		addCodePoint(emojiSet, 0x23f0);
		addCodePoint(emojiSet, 0x23f3);
		addCodePointRange(emojiSet, 0x25aa, 0x25ab);

		addCodePointRange(emojiSet, 0x25fb, 0x25fe);
		addCodePointRange(emojiSet, 0x2600, 0x26FE);
		addCodePointRange(emojiSet, 0x2934, 0x2935);
		addCodePointRange(emojiSet, 0x2b05, 0x2b07);
		addCodePointRange(emojiSet, 0x2b1b, 0x2b1c);
		addCodePoint(emojiSet, 0x2b50);
		addCodePoint(emojiSet, 0x2b55);
		addCodePoint(emojiSet, 0x3030);
		addCodePoint(emojiSet, 0x303d);
		addCodePoint(emojiSet, 0x3297);
		addCodePoint(emojiSet, 0x3299);

	}

	/**
	 * Adds every code point from start to end inclusive to emojiSet as a one-code-point string,
	 * and an empty range (start > end) adds nothing. Overlapping ranges are harmless because the
	 * set drops duplicates.
	 */
	private static void addCodePointRange(final Set<String> set, final int start, final int end) {
		if (null == set) {
			return;
		}
		if (start > end) {
			return;
		}
		for (int i = start; i <= end; i++) {
			// new String(int[], 0, 1) encodes code points above 0xFFFF as a surrogate pair, so
			// entries from the 0x1F... ranges are two chars long.
			emojiSet.add(new String(new int[] { i }, 0, 1));
		}
	}

	private static void addCodePoint(Set<String> set, int codePoint) {
		if (null == set) {
			return;
		}
		emojiSet.add(new String(new int[] { codePoint }, 0, 1));
	}

	public boolean containsEmoji(CharSequence source) {
		for (int index = 0; index < source.length(); index++) {
			Logger.logInfo(Integer.toHexString(source.charAt(index)));
		}
		Logger.logInfo(source.toString() + " length： " + source.toString().length() + " ；bytes length： " + source.toString().getBytes().length);
		// Matches the whole text against the set, so a single listed emoji returns true, but the
		// same emoji with any other character beside it returns false.
		if (emojiSet.contains(source.toString())) {
			return true;
		} else {
			return false;
		}
	}

}
