package com.jalrarix.zxh.ui.sortview;

import java.io.UnsupportedEncodingException;

/**
 * Turns Chinese text into pinyin initials for sorting. The first-level GB2312 characters are
 * ordered by pinyin, so a character's GB2312 code tells its initial. Other characters are kept.
 */
public class CharacterParser {

	/** GB2312 codes where each initial starts (the table ends at 0xD7FA). */
	private static final int[] STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2,
			0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA,
			0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	private static final char[] INITIALS = "abcdefghjklmnopqrstwxyz".toCharArray();

	private static CharacterParser instance;

	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/** Pinyin initials of the text, e.g. "bj" for 北京; ASCII stays as it is. */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			sb.append(c < 0x80 ? c : initial(c));
		}
		return sb.toString();
	}

	private static char initial(char c) {
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				int code = (b[0] & 0xff) << 8 | (b[1] & 0xff);
				for (int i = 0; i < INITIALS.length; i++) {
					if (code >= STARTS[i] && code < STARTS[i + 1]) {
						return INITIALS[i];
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// every Android runtime has GB2312
		}
		return c;
	}
}
