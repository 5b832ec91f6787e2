package com.dravomex.dynamicpdf;

public final class TextAlign extends Enums {
	public static final int VAR_CENTER = 2;
	public static final int VAR_FULL_JUSTIFY = 5;
	public static final int VAR_JUSTIFY = 4;
	public static final int VAR_LEFT = 1;
	public static final int VAR_RIGHT = 3;
	private static final String[] names;
	public static final TextAlign LEFT;
	public static final TextAlign CENTER;
	public static final TextAlign RIGHT;
	public static final TextAlign JUSTIFY;
	public static final TextAlign FULL_JUSTIFY;

	static {
		// Unpacks the encoded name table in two passes; the length of each next chunk follows the previous chunk.
		String[] decoded = new String[5];
		int secondEnd = -1;
		int end = -1;
		char chunkLength = '\u0006';
		int slot = 0;
		int nextSlot;
		while (true) {
			int start = end + 1;
			end = chunkLength + start;
			String value = decode(6, toChars("".substring(start, end)));
			nextSlot = slot + 1;
			decoded[slot] = value;
			if (end >= 20) {
				break;
			}
			chunkLength = "".charAt(end);
			slot = nextSlot;
		}
		char secondLength = '\u000b';
		while (true) {
			int start = secondEnd + 1;
			secondEnd = secondLength + start;
			String value = decode(49, toChars("".substring(start, secondEnd)));
			int followingSlot = nextSlot + 1;
			decoded[nextSlot] = value;
			if (secondEnd >= 16) {
				break;
			}
			secondLength = "".charAt(secondEnd);
			nextSlot = followingSlot;
		}
		names = decoded;
		LEFT = new TextAlign(1);
		CENTER = new TextAlign(2);
		RIGHT = new TextAlign(3);
		JUSTIFY = new TextAlign(4);
		FULL_JUSTIFY = new TextAlign(5);
	}

	private TextAlign(int value) {
		super(value);
	}

	private static String decode(int key, char[] chars) {
		int length = chars.length;

		for (int i = 0; length > i; ++i) {
			int mask = i % 7;
			switch (mask) {
				case 0:
					mask = 69;
					break;
				case 1:
					mask = 32;
					break;
				case 2:
					mask = 79;
					break;
				case 3:
					mask = 11;
					break;
				case 4:
					mask = 1;
					break;
				case 5:
					mask = 81;
					break;
				default:
					mask = 88;
			}

			chars[i] = (char) (chars[i] ^ key ^ mask);
		}

		return (new String(chars)).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x58;
		}
		return chars;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof TextAlign && ((TextAlign) other).getValue() == this.getValue();
	}

	@Override
	public String getName() {
		switch (this.getValue()) {
			case 1:
				return names[4];
			case 2:
				return names[0];
			case 3:
				return names[1];
			case 4:
				return names[2];
			case 5:
				return names[3];
			default:
				return String.valueOf(this.getValue());
		}
	}

	@Override
	public String toString() {
		return this.getName();
	}
}
