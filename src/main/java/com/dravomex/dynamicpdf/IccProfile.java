package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.io.FileInputStream;
import java.util.zip.Deflater;

/**
 * Represents an ICC profile. The profile data is validated, compressed and
 * written to the document as a stream together with the number of color
 * components of its color space.
 * 
 */
public class IccProfile extends Resource {
	private static final String[] strings = decodeStrings();

	private int components;
	private byte[] data;

	/**
	 * Initializes an IccProfile object.
	 * 
	 * @param fs
	 *            the file stream that represents the ICC profile.
	 */
	public IccProfile(FileInputStream fs) {
		byte[] buf = null;
		try {
			buf = new byte[fs.available()];
			fs.read(buf, 0, buf.length);
		} catch (Exception e) {
			throw new GeneratorException(strings[0] + e);
		}

		this.loadProfile(buf);
	}

	/**
	 * Initializes an IccProfile object.
	 * 
	 * @param profileName
	 *            the ICC profile that is to be loaded
	 */
	public IccProfile(String profileName) {
		byte[] buf = null;
		try {
			FileInputStream fs = new FileInputStream(profileName);
			buf = new byte[fs.available()];
			fs.read(buf, 0, buf.length);
			fs.close();
		} catch (Exception e) {
			throw new GeneratorException(strings[4] + e);
		}

		this.loadProfile(buf);
	}

	/**
	 * Initializes an IccProfile object.
	 * 
	 * @param buf
	 *            the bytes that form the ICC profile
	 */
	public IccProfile(byte[] buf) {
		this.loadProfile(buf);
	}

	private int readInt(byte[] buf, int index) {
		int local = (buf[index++] << 24) | (buf[index++] << 16)
				| (buf[index++] << 8) | (buf[index++]);
		return local;
	}

	private static String[] decodeStrings() {
		// Each encoded entry is preceded by a character holding its length.
		String[] values = new String[5];
		int index = 0;
		int start = -1;
		char length = '\u0014';
		while (true) {
			start++;
			int end = length + start;
			values[index++] = decodeString(78,
					decodeChars("".substring(start, end)));
			if (end >= 133) {
				break;
			}
			length = "".charAt(end);
			start = end;
		}
		start = -1;
		length = '=';
		while (true) {
			start++;
			int end = length + start;
			values[index++] = decodeString(123,
					decodeChars("".substring(start, end)));
			if (end >= 82) {
				break;
			}
			length = "".charAt(end);
			start = end;
		}
		return values;
	}

	private static String decodeString(int key, char[] chars) {
		int length = chars.length;
		int index = 0;
		while (true) {
			if (length <= index)
				return (new String(chars)).intern();
			char current = chars[index];
			int position = index % 7;
			char mask;
			switch (position) {
			case 0:
				mask = 98;
				break;
			case 1:
				mask = 104;
				break;
			case 2:
				mask = 43;
				break;
			case 3:
				mask = 18;
				break;
			case 4:
				mask = 89;
				break;
			case 5:
				mask = 10;
				break;
			default:
				mask = 87;
			}

			char decoded = (char) (current ^ mask ^ key);
			chars[index] = decoded;
			index++;
		}
	}

	private void loadProfile(byte[] buf) {
		if (buf.length < 200)
			throw new GeneratorException(strings[1]);

		int local = readInt(buf, 36);
		if (local != 0x61637370) // 'acsp'
			throw new GeneratorException(strings[1]);

		// profile/device class
		local = readInt(buf, 12);
		switch (local) {
		case 0x6D6E7472: // 'mntr'
		case 0x70727472: // 'prtr'
		case 0x73636E72: // 'scnr'
		case 0x73706163: // 'spac'
			break;

		default:
			throw new GeneratorException(strings[3]);
		}

		// data color space
		local = readInt(buf, 16);
		switch (local) {
		case 0x52474220: // 'RGB '
		case 0x4C616220: // 'Lab '
			components = 3;
			break;

		case 0x47524159: // 'GRAY'
			components = 1;
			break;

		case 0x434D594B: // 'CMYK'
			components = 4;
			break;

		default:
			throw new GeneratorException(strings[2]);
		}

		Deflater compresser = new Deflater();
		compresser.setInput(buf, 0, buf.length);
		compresser.finish();
		byte[] output = new byte[(int) ((buf.length * 1.002f) + 12f)];
		int size = compresser.deflate(output);
		data = new byte[size];
		System.arraycopy(output, 0, data, 0, size);
	}

	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		boolean singleChar = chars.length < 2;
		if (singleChar) {
			chars[0] ^= 87;
		}

		return chars;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dravomex.dynamicpdf.Resource#draw(DocumentWriter)
	 */
	@Override
	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName((byte) 'N');
		writer.writeNumber(components);
		writer.writeName(text_Length);
		writer.writeStreamLength(data.length);
		writer.writeName(text_Filter);
		writer.writeName(text_FlateDecode);
		writer.writeDictionaryClose();
		writer.writeStream(data, data.length);
		writer.writeEndObject();
	}
}
