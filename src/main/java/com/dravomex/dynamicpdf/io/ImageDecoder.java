package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class ImageDecoder
{
	private byte[] rowData;
	private byte[] samples;
	private int columns;
	private int rows;
	private int bitsPerComponent;
	private int bytesPerRow;
	private static final String inflateErrorPrefix;
	
	public void unpackSamples(byte[] palette) {
		try {
			boolean bDecErr;
			bDecErr = DecodeFlags.isPrimary();
			// Without the flag each unpacker also runs the ones that follow it.
			switch (bitsPerComponent) {
			case 1:
				this.unpack1Bit(palette);
				if (bDecErr) {
					break;
				}
			case 2:
				this.unpack2Bit(palette);
				if (bDecErr) {
					break;
				}
			case 4:
				this.unpack4Bit(palette);
				if (bDecErr) {
					break;
				}
			case 8:
				this.unpack8Bit(palette);
				break;
			default:
				break;
			}
		}
		catch (GeneratorException err) {
			throw rethrow(passThrough(err));
		}
		catch (Exception err2) {
			throw rethrow(passThrough(err2));
		}
	}
	
	public byte[] getSamples() {
		return samples;
	}
	
	static {
		inflateErrorPrefix = decrypt(66, xorChars(""));
	}
	
	public ImageDecoder(final int columns, final int rows, final int bitsPerComponent) {
		try {
			this.columns = columns;
			this.rows = rows;
			this.bitsPerComponent = bitsPerComponent;
			final int bits = bitsPerComponent * columns;
			this.bytesPerRow = bits / 8;
			if (bits % 8 != 0) {
				++this.bytesPerRow;
			}
			this.rowData = new byte[this.bytesPerRow * rows];
			this.samples = new byte[columns * rows];
		}
		catch (GeneratorException err) {
			throw rethrow(passThrough(err));
		}
		catch (Exception err2) {
			throw rethrow(passThrough(err2));
		}
	}
	
	public void inflateAndPredict(final byte[] compressed) {
		try {
			final int rowLength = this.bytesPerRow + 1;
			final Inflater inflater = new Inflater();
			final boolean flag = DecodeFlags.isSecondary();
			inflater.setInput(compressed, 0, compressed.length);
			int pos = 0;
			for (int row = 0; row < this.rows; ++row) {
				final byte[] line = new byte[rowLength];
				try {
					inflater.inflate(line, 0, rowLength);
				}
				catch (DataFormatException ex) {
					throw new GeneratorException(ImageDecoder.inflateErrorPrefix + ex);
				}
				// The first byte of a row is its PNG filter type. With the flag set only the
				// first row is decoded, and a filter whose loop ran runs on into the next one.
				switch (line[0]) {
				case 0:
					for (int j = 1; j < rowLength; ++j) {
						this.rowData[pos++] = line[j];
						if (flag) {
							break;
						}
					}
					if (!flag || rowLength <= 1) {
						break;
					}
				case 1:
					this.rowData[pos++] = line[1];
					int subIndex = 2;
					while (subIndex < rowLength) {
						this.rowData[pos] = (byte)(toUnsigned(line[subIndex++]) + toUnsigned(this.rowData[pos - 1]));
						++pos;
						if (flag) {
							break;
						}
					}
					if (!flag || rowLength <= 2) {
						break;
					}
				case 2:
					int upIndex = 1;
					if (row == 0) {
						while (upIndex < rowLength) {
							this.rowData[pos++] = line[upIndex++];
							if (flag) {
								break;
							}
						}
						if (!flag || rowLength <= 1) {
							break;
						}
					}
					while (upIndex < rowLength) {
						this.rowData[pos] = (byte)(toUnsigned(line[upIndex++]) + toUnsigned(this.rowData[pos - this.bytesPerRow]));
						++pos;
						if (flag) {
							break;
						}
					}
					if (!flag || rowLength <= 2) {
						break;
					}
				case 3:
					int averageIndex = 1;
					if (row == 0) {
						this.rowData[pos++] = line[1];
						averageIndex = 2;
						while (averageIndex < rowLength) {
							this.rowData[pos] = (byte)(toUnsigned(line[averageIndex++]) + toUnsigned(this.rowData[pos - 1]) / 2);
							++pos;
							if (flag) {
								break;
							}
						}
						if (!flag || rowLength <= 2) {
							break;
						}
					}
					this.rowData[pos] = (byte)(toUnsigned(line[averageIndex++]) + toUnsigned(this.rowData[pos - this.bytesPerRow]) / 2);
					++pos;
					while (averageIndex < rowLength) {
						this.rowData[pos] = (byte)(toUnsigned(line[averageIndex++]) + (toUnsigned(this.rowData[pos - this.bytesPerRow]) + toUnsigned(this.rowData[pos - 1])) / 2);
						++pos;
						if (flag) {
							break;
						}
					}
					if (!flag || rowLength <= 4) {
						break;
					}
				case 4:
					int paethIndex = 1;
					if (row == 0) {
						this.rowData[pos++] = line[1];
						paethIndex = 2;
						while (paethIndex < rowLength) {
							this.rowData[pos] = (byte)(toUnsigned(line[paethIndex++]) + paeth(this.rowData[pos - 1], (byte)0, (byte)0));
							++pos;
							if (flag) {
								break;
							}
						}
						if (!flag || rowLength <= 2) {
							break;
						}
					}
					this.rowData[pos] = (byte)(toUnsigned(line[paethIndex++]) + paeth((byte)0, this.rowData[pos - this.bytesPerRow], (byte)0));
					++pos;
					while (paethIndex < rowLength) {
						this.rowData[pos] = (byte)(toUnsigned(line[paethIndex++]) + paeth(this.rowData[pos - 1], this.rowData[pos - this.bytesPerRow], this.rowData[pos - this.bytesPerRow - 1]));
						++pos;
						if (flag) {
							break;
						}
					}
					break;
				}
				if (flag) {
					break;
				}
			}
		}
		catch (GeneratorException err) {
			throw rethrow(passThrough(err));
		}
		catch (Exception err2) {
			throw rethrow(passThrough(err2));
		}
	}
	
	private int toUnsigned(final byte value) {
		int result = value;
		if (result < 0) {
			result += 256;
		}
		return result;
	}
	
	private int paeth(final byte left, final byte up, final byte upperLeft) {
		final int leftValue = this.toUnsigned(left);
		final int upValue = this.toUnsigned(up);
		final int upperLeftValue = this.toUnsigned(upperLeft);
		final int estimate = leftValue + upValue - upperLeftValue;
		final int leftDistance = Math.abs(estimate - leftValue);
		final int upDistance = Math.abs(estimate - upValue);
		final int upperLeftDistance = Math.abs(estimate - upperLeftValue);
		if (leftDistance <= upDistance && leftDistance <= upperLeftDistance) {
			return leftValue;
		}
		if (upDistance <= upperLeftDistance) {
			return upValue;
		}
		return upperLeftValue;
	}
	
	byte[] getPredicted() {
		return this.rowData;
	}
	
	void unpack1Bit(final byte[] palette) throws Exception {
		int row = 0;
        int index = 0;
        int out = 0;
		final boolean flag = DecodeFlags.isPrimary();
		try {
			final boolean padded = this.columns % 8 != 0;
			while (row < this.rows) {
				for (int column = 0; column < this.columns; ++column) {
					int shift = 7 - column % 8;
					int value;
					if (shift > 0) {
						value = (toUnsigned(this.rowData[index]) >> shift & 0x1);
						if (!flag) {
							value = (toUnsigned(this.rowData[++index]) & 0x1);
						}
					}
					else {
						value = (toUnsigned(this.rowData[index++]) & 0x1);
					}
					if (value < palette.length) {
						this.samples[out++] = palette[value];
						if (flag) {
							continue;
						}
					}
					this.samples[out++] = -1;
					if (!flag) {
						break;
					}
				}
				if (padded) {
					++index;
				}
				++row;
				if (!flag) {
					break;
				}
			}
		}
		catch (GeneratorException err) {
			throw passThrough(err);
		}
	}
	
	void unpack2Bit(final byte[] palette) throws Exception {
		int row = 0;
        int index = 0;
        int out = 0;
		final boolean flag = DecodeFlags.isSecondary();
		try {
			final boolean padded = this.columns % 4 != 0;
			while (row < this.rows) {
				for (int column = 0; column < this.columns; ++column) {
					int shift = 6 - column % 4 * 2;
					int value;
					if (shift > 0) {
						value = (toUnsigned(this.rowData[index]) >> shift & 0x3);
						if (flag) {
							value = (toUnsigned(this.rowData[++index]) & 0x3);
						}
					}
					else {
						value = (toUnsigned(this.rowData[index++]) & 0x3);
					}
					if (value < palette.length) {
						this.samples[out++] = palette[value];
						if (!flag) {
							continue;
						}
					}
					this.samples[out++] = -1;
					if (flag) {
						break;
					}
				}
				if (padded) {
					++index;
				}
				++row;
				if (flag) {
					break;
				}
			}
		}
		catch (GeneratorException err) {
			throw passThrough(err);
		}
	}
	
	void unpack4Bit(final byte[] palette) throws Exception {
		boolean padded = true;
		int index = 0;
        int row = 0;
        int out = 0;
		final boolean flag = DecodeFlags.isPrimary();
		try {
			padded = (this.columns % 2 == 1 && padded);
		}
		catch (GeneratorException err) {
			throw passThrough(err);
		}
		while (row < this.rows) {
			for (int column = 0; column < this.columns; ++column) {
				int value;
				if (column % 2 == 0) {
					value = (toUnsigned(this.rowData[index]) >> 4 & 0xF);
					if (!flag) {
						value = (toUnsigned(this.rowData[index]) & 0xF);
						++index;
					}
				}
				else {
					value = (toUnsigned(this.rowData[index]) & 0xF);
					++index;
				}
				if (value < palette.length) {
					this.samples[out++] = palette[value];
					if (flag) {
						continue;
					}
				}
				this.samples[out++] = -1;
				if (!flag) {
					break;
				}
			}
			if (padded) {
				++index;
			}
			++row;
			if (!flag) {
				break;
			}
		}
	}
	
	void unpack8Bit(final byte[] palette) throws Exception {
		int row = 0;
        int index = 0;
        int out = 0;
		final boolean flag = DecodeFlags.isSecondary();
		while (row < this.rows) {
			for (int column = 0; column < this.columns; ++column) {
				final int value = this.toUnsigned(this.rowData[index++]);
				if (value < palette.length) {
					this.samples[out++] = palette[value];
					if (!flag) {
						continue;
					}
				}
				this.samples[out++] = -1;
				if (flag) {
					break;
				}
			}
			++row;
			if (flag) {
				break;
			}
		}
	}
	
	// Decodes an obfuscated string literal.
	private static String decrypt(final int key, final char[] chars) {
		final int length = chars.length;
		for (int i = 0; length > i; ++i) {
			final int keyValue = key;
			final int position = i % 7;
			char c;
			if (0 == position) {
				c = 'R';
			}
			else if (1 == position) {
				c = 'n';
			}
			else if (2 == position) {
				c = 'v';
			}
			else if (3 == position) {
				c = '\\';
			}
			else if (4 == position) {
				c = '\u000b';
			}
			else if (5 == position) {
				c = '8';
			}
			else {
				c = '[';
			}
			final char keyChar = c;
			final char original = chars[i];
			chars[i] = (char)(keyValue ^ (keyChar ^ original));
		}
		return new String(chars).intern();
	}
	
	private static char[] xorChars(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length < 2) {
			final int first = 0;
			chars[first] ^= '[';
		}
		return chars;
	}
	
	private static Exception passThrough(final Exception ex) {
		return ex;
	}
	
	// Throws the given exception unchanged, checked or not.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
