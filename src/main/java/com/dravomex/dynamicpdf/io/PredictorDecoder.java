/*
 * Reconstructs image samples from zlib-compressed scanlines, each opening with a filter byte 0 to
 * 4 (none, left, above, average, Paeth), by adding back predictions from neighbours that are
 * already decoded. The data-taking constructor picks among four layout decoders, gray plus alpha
 * or RGBA at 8 or 16 bits, which send color or gray bytes to data and alpha bytes to softMask. The
 * 16-bit ones then shrink softMask to one byte per pixel. decode instead handles 16-bit RGB
 * without alpha, pulling rows through decodeRow with a shared cursor and the prior decoded row.
 * All paths share paeth and toUnsigned, and rethrow passes caught Throwables on unchanged.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.ArrayUtil;
import com.dravomex.dynamicpdf.GeneratorException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Each instance keeps the result of its last decode in two fields. decode() replaces data but
 * leaves softMask as it was, and the getters hand out those arrays directly.
 */
public class PredictorDecoder {
	/**
	 * Two message prefixes built at class load. Index 0 starts the exception text for inflate
	 * failures in decodeGrayAlpha8, decodeRgba8, decodeRgba16 and decode; index 1 does the same in
	 * decodeGrayAlpha16.
	 */
	private static final String[] MESSAGES;
	static {
		// message table decoded at class load
		String[] r = new String[2], e = r;
		int count = 0;
		int length = 20;
		// Segments are cut from the string literal. The first runs 20 chars from index 0, and the
		// char right after each segment gives the next segment's length. The loop stops once a
		// segment ends at index 41 or later, and r has room for two entries.
		int start = -1;
		while (true) {
			start ++;
			int end = length + start;
			// Each segment goes through toCharArray and then decodeString with key 68 before it is
			// stored.
			String x = decodeString(68, toCharArray("".substring(start, end)));
			e[count ++] = x;
			if (end >= 41) {
				break;
			}
			// The char at end is a length, not text. Setting start to end, then the start++ at the
			// top of the loop, skips it so the next segment begins just past it.
			length = "".charAt(end);
			start = end;
		}
		MESSAGES = r;
	}
	/**
	 * Decoded color or gray samples, pixel after pixel in row order: 1, 2, 3 or 6 bytes per pixel
	 * depending on which decoder ran last.
	 */
	private byte[] data;
	/**
	 * Alpha samples, one byte per pixel once a constructor decoder finishes. The 16-bit decoders
	 * first fill it at two bytes per pixel and then keep only the high bytes.
	 */
	private byte[] softMask;

	/**
	 * Leaves data and softMask null; a later decode call sets only data.
	 */
	public PredictorDecoder() {
		super();
	}

	/**
	 * Decodes imageBytes immediately. predictorExists selects the layout (true means gray plus
	 * alpha, false means RGBA), and predictorType 1 means one byte per sample while any other
	 * value means two. For example, (true, 2) goes to decodeGrayAlpha16.
	 */
	public PredictorDecoder(byte[] imageBytes, int width, int height,
			boolean predictorExists, int predictorType) {
		super();
		try {
			// Read once and held for the whole decode. With it off, every filter loop runs to the
			// end of its row and each branch below returns right after its decoder, so exactly one
			// decoder runs.
			boolean flag = DecodeFlags.isActive();
			try {
				if (predictorExists) {
					try {
						if (predictorType == 1) {
							decodeGrayAlpha8(imageBytes, width, height);
							if (!flag) {
								return;
							}
						}
						decodeGrayAlpha16(imageBytes, width, height);
					} catch (GeneratorException c) {
						// checkException returns its argument, so the GeneratorException is
						// rethrown as the same object.
						throw checkException(c);
					}
					if (!flag) {
						return;
					}
				}
				if (predictorType == 1) {
					decodeRgba8(imageBytes, width, height);
					if (!flag) {
						return;
					}
				}
				decodeRgba16(imageBytes, width, height);
			} catch (GeneratorException c) {
				throw checkException(c);
			}
		} catch (Throwable z) {
			// Any Throwable, checked or not, leaves through rethrow as the same object without
			// being wrapped.
			throw rethrow(z);
		}
	}

	/**
	 * Paeth predictor on unsigned values, with a as the left byte, b the byte above and c the
	 * upper-left byte. It estimates p = a + b - c and returns whichever of the three lies closest
	 * to p. Example: a=10, b=20, c=15 gives p=15 and distances 5, 5, 0, so c is returned.
	 */
	private byte paeth(byte a, byte b, byte c) {
		int a1 = toUnsigned(a);
		int b1 = toUnsigned(b);
		int c1 = toUnsigned(c);
		int p = a1 + b1 - c1;
		int pa = Math.abs(p - a1);
		int pb = Math.abs(p - b1);
		int pc = Math.abs(p - c1);
		byte paeth;
		// Ties go to a first and then to b. With b and c both zero, as in the first-row calls, pa
		// is 0 and a is returned. With a and c zero, the result equals b.
		if (pa <= pb && pa <= pc)
			paeth = a;
		else
			if (pb <= pc)
				paeth = b;
			else
				paeth = c;
		return paeth;
	}

	/**
	 * Reads a byte as 0..255, so -1 becomes 255 and -128 becomes 128. Sums and averages below then
	 * work on pixel values rather than signed bytes.
	 */
	private static int toUnsigned(byte b) {
		int value = b;
		if (b < 0) {
			value += 256;
		}
		return value;
	}

	/**
	 * XORs every char in place with both i and a key value chosen by the char's position modulo 7,
	 * then returns the interned string. The array passed in is modified.
	 */
	private static String decodeString(int i, char[] cs) {
		int j1 = 0;
		int k1 = cs.length;
		while (k1 > j1) {
			char c1 = cs[j1];
			char c2;
			switch (j1 % 7) {
				case 0:
					c2 = 117;
				break;
				case 1:
					c2 = 28;
				break;
				case 2:
					c2 = 43;
				break;
				case 3:
					c2 = 57;
				break;
				case 4:
					c2 = 57;
				break;
				case 5:
					c2 = 19;
				break;
				default:
					c2 = 28;
			}
			// XOR with the same i and key is its own inverse, so running the output through again
			// with the same i restores the input.
			cs[j1] = (char) (c1 ^ i ^ c2);
			j1++;
		}
		return new String(cs).intern();
	}

	/**
	 * Handles two-byte gray plus two-byte alpha per pixel, four bytes in each filtered row. Gray
	 * goes to data and alpha to softMask, each at two bytes per pixel. Every byte is rebuilt from
	 * the byte two places back (left pixel) and s places back (pixel above) in the same output
	 * array.
	 */
	private void decodeGrayAlpha16(byte[] imageBytes, int width, int height) {
		// s is the byte distance to the same sample one row up in both output arrays, and p is the
		// filtered row length including its filter byte. For width 3: s=6 and p=13, and with
		// height 2 both arrays get 12 bytes.
		int s = width * 2;
		int p = 1 + width * 4;
		int l = width * height;
		data = new byte[l * 2];
		softMask = new byte[l * 2];
		// One Inflater is fed the whole stream, and each loop pass pulls the next p bytes from it,
		// so rows must be consumed in order.
		Inflater inflater = new Inflater();
		inflater.setInput(imageBytes, 0, imageBytes.length);
		boolean flag = DecodeFlags.isActive();
		int weight1 = 0;
		int weight = 0;
		for (int i = 0; i < height; i++) {
			// This local row buffer shadows the field, which is why output is written through
			// this.data.
			byte[] data = new byte[p];
			try {
				inflater.inflate(data, 0, data.length);
			} catch (DataFormatException e) {
				// Corrupt compressed input becomes an unchecked GeneratorException whose text ends
				// with the DataFormatException's string form.
				throw new GeneratorException(MESSAGES[1] + e);
			}
			int j1;
			// row filter type; while the flag is set a filter stops after one pass and continues with the next
			row : {
				// Filter values outside 0 to 4 match no case, so the row writes nothing and weight
				// and weight1 do not advance.
				switch (data[0]) {
					case 0:
						// Filter 0: bytes are copied unchanged, two to data and two to softMask
						// per pixel, until all p bytes of the row are used.
						j1 = 1;
						do {
							if (j1 >= p) {
								break row;
							}
							this.data[weight ++] = data[j1 ++];
							this.data[weight ++] = data[j1 ++];
							softMask[weight1 ++] = data[j1 ++];
							softMask[weight1 ++] = data[j1 ++];
						} while (!flag);
					case 1:
						// Filter 1 (left): the first pixel has no left neighbour and is copied
						// raw. Every later byte adds the byte two places back, which is the same
						// sample of the previous pixel.
						this.data[weight ++] = data[1];
						this.data[weight ++] = data[2];
						softMask[weight1 ++] = data[3];
						softMask[weight1 ++] = data[4];
						j1 = 5;
						do {
							if (j1 >= p) {
								break row;
							}
							// The byte cast keeps the sum modulo 256, so 200 + 100 = 300 stores
							// 44.
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 2]));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 2]));
							weight ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1 - 2]));
							weight1 ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1 - 2]));
							weight1 ++;
						} while (!flag);
					case 2:
						j1 = 1;
						// Filter 2 (above) on the first row: the pixel above counts as zero, so
						// the bytes are copied raw.
						if (i == 0) {
							do {
								if (j1 >= p) {
									break row;
								}
								this.data[weight ++] = data[j1 ++];
								this.data[weight ++] = data[j1 ++];
								softMask[weight1 ++] = data[j1 ++];
								softMask[weight1 ++] = data[j1 ++];
							} while (!flag);
						}
						do {
							if (j1 >= p) {
								break row;
							}
							// weight - s is the same sample one row up. With width 3, pixel 1 of
							// row 1 sits at index 8 and reads its above value at index 2.
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - s]));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - s]));
							weight ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1 - s]));
							weight1 ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1 - s]));
							weight1 ++;
						} while (!flag);
					case 3:
						// Filter 3 (average) on the first row: the above value is zero, so the
						// first pixel is raw and the others add half of the left sample.
						if (i == 0) {
							this.data[weight ++] = data[1];
							this.data[weight ++] = data[2];
							softMask[weight1 ++] = data[3];
							softMask[weight1 ++] = data[4];
							j1 = 5;
							do {
								if (j1 >= p) {
									break row;
								}
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 2]) / 2);
								weight ++;
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 2]) / 2);
								weight ++;
								softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1 - 2]) / 2);
								weight1 ++;
								softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1 - 2]) / 2);
								weight1 ++;
							} while (!flag);
						} else {
							j1 = 1;
						}
						// From the second row on, the first pixel has no left neighbour and adds
						// half the sample above. This step runs once per row, before the loop.
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - s]) / 2);
						weight ++;
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - s]) / 2);
						weight ++;
						softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1 - s]) / 2);
						weight1 ++;
						softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1
								- s]) / 2);
						weight1 ++;
						do {
							if (j1 >= p) {
								break row;
							}
							// The remaining pixels add the floor of the mean of above and left;
							// for example, above 7 and left 10 add 8.
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(this.data[weight
									- s]) + toUnsigned(this.data[weight - 2])) / 2);
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(this.data[weight
									- s]) + toUnsigned(this.data[weight - 2])) / 2);
							weight ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(softMask[weight1
									- s]) + toUnsigned(softMask[weight1 - 2])) / 2);
							weight1 ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(softMask[weight1
									- s]) + toUnsigned(softMask[weight1 - 2])) / 2);
							weight1 ++;
						} while (!flag);
					case 4:
						// Filter 4 (Paeth) on the first row: with above and upper-left both zero,
						// paeth returns the left sample, so this behaves like filter 1.
						if (i == 0) {
							this.data[weight ++] = data[1];
							this.data[weight ++] = data[2];
							softMask[weight1 ++] = data[3];
							softMask[weight1 ++] = data[4];
							j1 = 5;
							do {
								if (j1 >= p) {
									break row;
								}
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(this.data[weight - 2], (byte) 0, (byte) 0)));
								weight ++;
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(this.data[weight - 2], (byte) 0, (byte) 0)));
								weight ++;
								softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(softMask[weight1 - 2], (byte) 0, (byte) 0)));
								weight1 ++;
								softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(softMask[weight1 - 2], (byte) 0, (byte) 0)));
								weight1 ++;
							} while (!flag);
						} else {
							j1 = 1;
						}
						// The first pixel of a later row has only an above neighbour, and paeth(0,
						// above, 0) yields that above value.
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0, this.data[weight - s], (byte) 0)));
						weight ++;
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0, this.data[weight - s], (byte) 0)));
						weight ++;
						softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0, softMask[weight1 - s], (byte) 0)));
						weight1 ++;
						softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0, softMask[weight1 - s], (byte) 0)));
						weight1 ++;
						// The other pixels use the full predictor, with left at weight - 2, above
						// at weight - s and upper-left at weight - s - 2. This last case has no
						// break row; the loop simply ends the switch.
						while (j1 < p) {
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									this.data[weight - 2],
									this.data[weight - s], this.data[weight - s - 2])));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									this.data[weight - 2],
									this.data[weight - s], this.data[weight - s - 2])));
							weight ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									softMask[weight1 - 2],
									softMask[weight1 - s], softMask[weight1 - s - 2])));
							weight1 ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									softMask[weight1 - 2],
									softMask[weight1 - s], softMask[weight1 - s - 2])));
							weight1 ++;
							if (flag) {
								break;
							}
						}
				}
			}
			if (flag) {
				break;
			}
		}
		// keep the high byte of each 16-bit alpha sample
		byte[] mask = new byte[l];
		// Pixel j1's high byte sits at index 2 * j1, so pixel 3 reads index 6, and an alpha stored
		// as 0x12, 0xAB ends up as 0x12.
		for (int j1 = 0; j1 < mask.length; j1++) {
			mask[j1] = softMask[j1 * 2];
			if (flag) {
				break;
			}
		}
		// Replacing the field drops the two-byte buffer and leaves the mask at width * height
		// bytes.
		softMask = mask;
	}

	/**
	 * Undoes one filtered row of width * bpp bytes read from target at currentIndex.value. It
	 * advances that cursor past the filter byte and every sample byte, so successive calls walk
	 * the buffer row by row. prevRow is the previous decoded row, or null for the first row, and
	 * each call returns a new array.
	 */
	private byte[] decodeRow(byte[] target, int row, int bpp, byte[] prevRow,
			int width, ArrayUtil currentIndex) {
		try {
			boolean flag = DecodeFlags.isActive();
			byte[] c = new byte[width * bpp];
			switch (target[currentIndex.value ++]) {
				case 0:
					for (int j1 = 0; j1 < c.length; j1++) {
						c[j1] = target[currentIndex.value ++];
						if (flag) {
							break;
						}
					}
					if (!flag) {
						return c;
					}
				case 1:
					for (int j1 = 0; j1 < c.length; j1++) {
						try {
							// Filter 1: the first bpp bytes have no left neighbour and are copied.
							// Later bytes add the byte bpp back; with bpp 6, byte 7 adds byte 1.
							if (j1 < bpp) {
								c[j1] = target[currentIndex.value ++];
								if (!flag) {
									continue;
								}
							}
							// The % 256 keeps the sum within a byte before the cast, which on its
							// own would wrap the same way.
							c[j1] = (byte) ((toUnsigned(target[currentIndex.value ++]) + toUnsigned(c[j1
									- bpp])) % 256);
						} catch (GeneratorException z) {
							throw checkException(z);
						}
						if (flag) {
							break;
						}
					}
					if (!flag) {
						return c;
					}
				case 2:
					for (int j1 = 0; j1 < c.length; j1++) {
						try {
							// Filter 2 with no previous row copies bytes unchanged; otherwise each
							// byte adds the byte at the same position in prevRow.
							if (prevRow == null) {
								c[j1] = target[currentIndex.value ++];
								if (!flag) {
									continue;
								}
							}
							c[j1] = (byte) ((toUnsigned(target[currentIndex.value ++]) + toUnsigned(prevRow[j1])) % 256);
						} catch (GeneratorException z) {
							throw checkException(z);
						}
						if (flag) {
							break;
						}
					}
					if (!flag) {
						return c;
					}
				case 3:
					for (int j1 = 0; j1 < c.length; j1++) {
						try {
							try {
								// Filter 3 on the first row averages against a zero above. The
								// first bpp bytes are copied, and byte j1 adds half of c[j1 -
								// bpp].
								if (prevRow == null) {
									if (j1 >= bpp) {
										c[j1] = (byte) ((toUnsigned(target[currentIndex.value ++]) + toUnsigned(c[j1
												- bpp]) / 2) % 256);
										if (!flag) {
											continue;
										}
									}
									c[j1] = target[currentIndex.value ++];
									if (!flag) {
										continue;
									}
								}
								// With a previous row, the first bpp bytes add half the byte
								// above. The others add the floor of the mean of left and above;
								// for example, 9 and 4 add 6.
								if (j1 < bpp) {
									c[j1] = (byte) ((toUnsigned(target[currentIndex.value ++]) + toUnsigned(prevRow[j1]) / 2) % 256);
									if (!flag) {
										continue;
									}
								}
								c[j1] = (byte) ((toUnsigned(target[currentIndex.value ++]) + (toUnsigned(c[j1
										- bpp]) + toUnsigned(prevRow[j1])) / 2) % 256);
							} catch (GeneratorException z) {
								throw checkException(z);
							}
						} catch (GeneratorException z) {
							throw checkException(z);
						}
						if (flag) {
							break;
						}
					}
					if (!flag) {
						return c;
					}
				case 4:
					for (int j1 = 0; j1 < c.length; j1++) {
						try {
							try {
								// Filter 4 on the first row reduces to filter 1, because Paeth
								// with zero above and upper-left returns left.
								if (prevRow == null) {
									if (j1 >= bpp) {
										c[j1] = (byte) ((toUnsigned(target[currentIndex.value ++]) + toUnsigned(c[j1
												- bpp])) % 256);
										if (!flag) {
											continue;
										}
									}
									c[j1] = target[currentIndex.value ++];
									if (!flag) {
										continue;
									}
								}
								// On later rows, the first bpp bytes have no left or upper-left
								// neighbour and add the byte above. The rest add paeth(left,
								// above, upper-left).
								if (j1 < bpp) {
									c[j1] = (byte) ((toUnsigned(target[currentIndex.value ++]) + toUnsigned(prevRow[j1])) % 256);
									if (!flag) {
										continue;
									}
								}
								c[j1] = (byte) ((toUnsigned(target[currentIndex.value ++]) + toUnsigned(paeth(
										c[j1 - bpp], prevRow[j1], prevRow[j1 - bpp]))) % 256);
							} catch (GeneratorException z) {
								throw checkException(z);
							}
						} catch (GeneratorException z) {
							throw checkException(z);
						}
						if (flag) {
							break;
						}
					}
			}
			// When the filter byte matches no case, control arrives here directly: c stays all
			// zeros and only the filter byte has been consumed.
			return c;
		} catch (Throwable z) {
			throw rethrow(z);
		}
	}

	/**
	 * Turns a segment into chars for decodeString. A one-char segment first has its char XORed
	 * with 28.
	 */
	private static char[] toCharArray(String string) {
		char[] c = string.toCharArray();
		if (c.length < 2) {
			c[0] = (char) (c[0] ^ 28);
		}
		return c;
	}

	/**
	 * Returns z unchanged. Callers throw the result, so a caught exception goes on as the same
	 * object.
	 */
	private static Exception checkException(Exception z) {
		return z;
	}

	/**
	 * Handles one gray byte and one alpha byte per pixel, two bytes in each filtered row. data and
	 * softMask both take one byte per pixel and so share positions: left is one byte back and
	 * above is width bytes back.
	 */
	private void decodeGrayAlpha8(byte[] imageBytes, int width, int height) {
		// Row length is the filter byte plus two bytes per pixel, so width 4 gives p = 9.
		int p = 1 + width * 2;
		boolean flag = DecodeFlags.isActive();
		data = new byte[width * height];
		int weight = 0;
		int weight1 = 0;
		softMask = new byte[width * height];
		Inflater inflater = new Inflater();
		inflater.setInput(imageBytes, 0, imageBytes.length);
		for (int i = 0; i < height; i++) {
			// This local buffer shadows the data field, hence this.data for output.
			byte[] data = new byte[p];
			try {
				inflater.inflate(data, 0, data.length);
			} catch (DataFormatException e) {
				throw new GeneratorException(MESSAGES[0] + e);
			}
			int j1;
			row : {
				switch (data[0]) {
					case 0:
						j1 = 1;
						do {
							if (j1 >= p) {
								break row;
							}
							this.data[weight ++] = data[j1 ++];
							softMask[weight1 ++] = data[j1 ++];
						} while (!flag);
					case 1:
						// Filter 1: the first pixel is raw, then each sample adds the sample just
						// before it in the same array.
						this.data[weight ++] = data[1];
						softMask[weight1 ++] = data[2];
						j1 = 3;
						do {
							if (j1 >= p) {
								break row;
							}
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 1]));
							weight ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1 - 1]));
							weight1 ++;
						} while (!flag);
					case 2:
						j1 = 1;
						// Filter 2 on the first row has a zero above, so the bytes are copied raw.
						if (i == 0) {
							do {
								if (j1 >= p) {
									break row;
								}
								this.data[weight ++] = data[j1 ++];
								softMask[weight1 ++] = data[j1 ++];
							} while (!flag);
						}
						do {
							if (j1 >= p) {
								break row;
							}
							// Above is width bytes back; with width 4, index 5 reads index 1.
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight
									- width]));
							weight ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1
									- width]));
							weight1 ++;
						} while (!flag);
					case 3:
						// Filter 3 on the first row: the first pixel is raw and later ones add
						// half the left sample.
						if (i == 0) {
							this.data[weight ++] = data[1];
							softMask[weight1 ++] = data[2];
							j1 = 3;
							do {
								if (j1 >= p) {
									break row;
								}
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 1]) / 2);
								weight ++;
								softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1 - 1]) / 2);
								weight1 ++;
							} while (!flag);
						} else {
							j1 = 1;
						}
						// On later rows, the first pixel adds half the value above, and the loop
						// adds the floor of the mean of above and left.
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight
								- width]) / 2);
						weight ++;
						softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1
								- width]) / 2);
						weight1 ++;
						do {
							if (j1 >= p) {
								break row;
							}
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(this.data[weight
									- width]) + toUnsigned(this.data[weight - 1])) / 2);
							weight ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(softMask[weight1
									- width]) + toUnsigned(softMask[weight1 - 1])) / 2);
							weight1 ++;
						} while (!flag);
					case 4:
						// Filter 4 on the first row: Paeth reduces to the left sample.
						if (i == 0) {
							this.data[weight ++] = data[1];
							softMask[weight1 ++] = data[2];
							j1 = 3;
							do {
								if (j1 >= p) {
									break row;
								}
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
										this.data[weight - 1], (byte) 0, (byte) 0)));
								weight ++;
								softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
										softMask[weight1 - 1], (byte) 0, (byte) 0)));
								weight1 ++;
							} while (!flag);
						} else {
							j1 = 1;
						}
						// First pixel of a later row: Paeth with only an above neighbour gives
						// that value.
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0,
								this.data[weight - width], (byte) 0)));
						weight ++;
						softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0,
								softMask[weight1 - width], (byte) 0)));
						weight1 ++;
						// Full Paeth with left 1 byte back, above width bytes back and upper-left
						// width + 1 bytes back.
						while (j1 < p) {
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									this.data[weight - 1], this.data[weight
											- width], this.data[weight - width - 1])));
							weight ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									softMask[weight1 - 1], softMask[weight1
											- width], softMask[weight1 - width - 1])));
							weight1 ++;
							if (flag) {
								break;
							}
						}
				}
			}
			if (flag) {
				break;
			}
		}
	}

	/**
	 * Handles three color bytes plus one alpha byte per pixel: color goes to data, alpha to
	 * softMask. The arrays have different strides, so color looks 3 bytes back for left and s
	 * bytes back for above, while alpha uses 1 and width.
	 */
	private void decodeRgba8(byte[] imageBytes, int width, int height) {
		int s = width * 3;
		// For width 2: s = 6 and p = 9, and with height 2, data gets 12 bytes and softMask 4.
		int p = 1 + width * 4;
		boolean flag = DecodeFlags.isActive();
		int l = width * height;
		data = new byte[l * 3];
		softMask = new byte[l];
		Inflater inflater = new Inflater();
		inflater.setInput(imageBytes, 0, imageBytes.length);
		int weight1 = 0;
		int weight = 0;
		for (int i = 0; i < height; i++) {
			byte[] data = new byte[p];
			try {
				inflater.inflate(data, 0, data.length);
			} catch (DataFormatException e) {
				throw new GeneratorException(MESSAGES[0] + e);
			}
			int j1;
			row : {
				switch (data[0]) {
					case 0:
						j1 = 1;
						do {
							if (j1 >= p) {
								break row;
							}
							this.data[weight ++] = data[j1 ++];
							this.data[weight ++] = data[j1 ++];
							this.data[weight ++] = data[j1 ++];
							softMask[weight1 ++] = data[j1 ++];
						} while (!flag);
					case 1:
						// Filter 1: the first pixel is raw. Each color byte adds the same channel
						// 3 bytes back, and alpha adds the previous alpha.
						this.data[weight ++] = data[1];
						this.data[weight ++] = data[2];
						this.data[weight ++] = data[3];
						softMask[weight1 ++] = data[4];
						j1 = 5;
						do {
							if (j1 >= p) {
								break row;
							}
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 3]));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 3]));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 3]));
							weight ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1 - 1]));
							weight1 ++;
						} while (!flag);
					case 2:
						j1 = 1;
						if (i == 0) {
							do {
								if (j1 >= p) {
									break row;
								}
								this.data[weight ++] = data[j1 ++];
								this.data[weight ++] = data[j1 ++];
								this.data[weight ++] = data[j1 ++];
								softMask[weight1 ++] = data[j1 ++];
							} while (!flag);
						}
						do {
							if (j1 >= p) {
								break row;
							}
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - s]));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight
									- s]));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight
									- s]));
							weight ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1
									- width]));
							weight1 ++;
						} while (!flag);
					case 3:
						if (i == 0) {
							this.data[weight ++] = data[1];
							this.data[weight ++] = data[2];
							this.data[weight ++] = data[3];
							softMask[weight1 ++] = data[4];
							j1 = 5;
							do {
								if (j1 >= p) {
									break row;
								}
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 3]) / 2);
								weight ++;
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 3]) / 2);
								weight ++;
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 3]) / 2);
								weight ++;
								softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1 - 1]) / 2);
								weight1 ++;
							} while (!flag);
						} else {
							j1 = 1;
						}
						// First pixel of a later row: each byte adds half of the value above. The
						// loop below then averages above and left per channel.
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - s]) / 2);
						weight ++;
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - s]) / 2);
						weight ++;
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - s]) / 2);
						weight ++;
						softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1
								- width]) / 2);
						weight1 ++;
						do {
							if (j1 >= p) {
								break row;
							}
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(this.data[weight
									- s]) + toUnsigned(this.data[weight - 3])) / 2);
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(this.data[weight
									- s]) + toUnsigned(this.data[weight - 3])) / 2);
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(this.data[weight
									- s]) + toUnsigned(this.data[weight - 3])) / 2);
							weight ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(softMask[weight1
									- width]) + toUnsigned(softMask[weight1 - 1])) / 2);
							weight1 ++;
						} while (!flag);
					case 4:
						if (i == 0) {
							this.data[weight ++] = data[1];
							this.data[weight ++] = data[2];
							this.data[weight ++] = data[3];
							softMask[weight1 ++] = data[4];
							j1 = 5;
							do {
								if (j1 >= p) {
									break row;
								}
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
										this.data[weight - 3], (byte) 0, (byte) 0)));
								weight ++;
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
										this.data[weight - 3], (byte) 0, (byte) 0)));
								weight ++;
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
										this.data[weight - 3], (byte) 0, (byte) 0)));
								weight ++;
								softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
										softMask[weight1 - 1], (byte) 0, (byte) 0)));
								weight1 ++;
							} while (!flag);
						} else {
							j1 = 1;
						}
						// The first pixel of a later row takes its above value through paeth(0,
						// above, 0), and the loop then applies the full predictor.
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0,
								this.data[weight - s], (byte) 0)));
						weight ++;
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0,
								this.data[weight - s], (byte) 0)));
						weight ++;
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0,
								this.data[weight - s], (byte) 0)));
						weight ++;
						softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0,
								softMask[weight1 - width], (byte) 0)));
						weight1 ++;
						while (j1 < p) {
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									this.data[weight - 3], this.data[weight
											- s], this.data[weight - s - 3])));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									this.data[weight - 3], this.data[weight
											- s], this.data[weight - s - 3])));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									this.data[weight - 3], this.data[weight
											- s], this.data[weight - s - 3])));
							weight ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									softMask[weight1 - 1], softMask[weight1
											- width], softMask[weight1 - width - 1])));
							weight1 ++;
							if (flag) {
								break;
							}
						}
				}
			}
			if (flag) {
				break;
			}
		}
	}

	/**
	 * Handles six color bytes plus two alpha bytes per pixel, eight in each filtered row. Color
	 * goes to data, and alpha goes to softMask, which is cut to its high bytes at the end. Color
	 * looks 6 bytes back for left and s back for above; alpha uses 2 and q.
	 */
	private void decodeRgba16(byte[] imageBytes, int width, int height) {
		// Strides for width 2: s = 12, q = 4 and p = 17. Height 2 gives data 24 bytes and softMask
		// 8 before the reduction.
		int s = width * 6;
		int q = width * 2;
		int p = 1 + width * 8;
		int l = width * height;
		data = new byte[l * 6];
		boolean flag = DecodeFlags.isActive();
		softMask = new byte[l * 2];
		Inflater inflater = new Inflater();
		inflater.setInput(imageBytes, 0, imageBytes.length);
		int weight = 0;
		int weight1 = 0;
		for (int i = 0; i < height; i++) {
			byte[] data = new byte[p];
			try {
				inflater.inflate(data, 0, data.length);
			} catch (DataFormatException e) {
				throw new GeneratorException(MESSAGES[0] + e);
			}
			int j1;
			row : {
				switch (data[0]) {
					case 0:
						j1 = 1;
						do {
							if (j1 >= p) {
								break row;
							}
							this.data[weight ++] = data[j1 ++];
							this.data[weight ++] = data[j1 ++];
							this.data[weight ++] = data[j1 ++];
							this.data[weight ++] = data[j1 ++];
							this.data[weight ++] = data[j1 ++];
							this.data[weight ++] = data[j1 ++];
							softMask[weight1 ++] = data[j1 ++];
							softMask[weight1 ++] = data[j1 ++];
						} while (!flag);
					case 1:
						// Filter 1: the first pixel is copied, then each byte adds the same byte
						// of the previous pixel.
						this.data[weight ++] = data[1];
						this.data[weight ++] = data[2];
						this.data[weight ++] = data[3];
						this.data[weight ++] = data[4];
						this.data[weight ++] = data[5];
						this.data[weight ++] = data[6];
						softMask[weight1 ++] = data[7];
						softMask[weight1 ++] = data[8];
						j1 = 9;
						do {
							if (j1 >= p) {
								break row;
							}
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 6]));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 6]));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 6]));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 6]));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 6]));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 6]));
							weight ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1 - 2]));
							weight1 ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1 - 2]));
							weight1 ++;
						} while (!flag);
					case 2:
						j1 = 1;
						// Filter 2 on the first row copies raw; later rows add the byte one row
						// up.
						if (i == 0) {
							do {
								if (j1 >= p) {
									break row;
								}
								this.data[weight ++] = data[j1 ++];
								this.data[weight ++] = data[j1 ++];
								this.data[weight ++] = data[j1 ++];
								this.data[weight ++] = data[j1 ++];
								this.data[weight ++] = data[j1 ++];
								this.data[weight ++] = data[j1 ++];
								softMask[weight1 ++] = data[j1 ++];
								softMask[weight1 ++] = data[j1 ++];
							} while (!flag);
						}
						do {
							if (j1 >= p) {
								break row;
							}
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - s]));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight
									- s]));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight
									- s]));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight
									- s]));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight
									- s]));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight
									- s]));
							weight ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1
									- q]));
							weight1 ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1
									- q]));
							weight1 ++;
						} while (!flag);
					case 3:
						if (i == 0) {
							this.data[weight ++] = data[1];
							this.data[weight ++] = data[2];
							this.data[weight ++] = data[3];
							this.data[weight ++] = data[4];
							this.data[weight ++] = data[5];
							this.data[weight ++] = data[6];
							softMask[weight1 ++] = data[7];
							softMask[weight1 ++] = data[8];
							j1 = 9;
							do {
								if (j1 >= p) {
									break row;
								}
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 6]) / 2);
								weight ++;
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 6]) / 2);
								weight ++;
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 6]) / 2);
								weight ++;
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 6]) / 2);
								weight ++;
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 6]) / 2);
								weight ++;
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - 6]) / 2);
								weight ++;
								softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1 - 2]) / 2);
								weight1 ++;
								softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1 - 2]) / 2);
								weight1 ++;
							} while (!flag);
						} else {
							j1 = 1;
						}
						// The first pixel of a later row adds half the value above, and the loop
						// then averages above and left.
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - s]) / 2);
						weight ++;
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - s]) / 2);
						weight ++;
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - s]) / 2);
						weight ++;
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - s]) / 2);
						weight ++;
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - s]) / 2);
						weight ++;
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(this.data[weight - s]) / 2);
						weight ++;
						softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1
								- q]) / 2);
						weight1 ++;
						softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(softMask[weight1
								- q]) / 2);
						weight1 ++;
						do {
							if (j1 >= p) {
								break row;
							}
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(this.data[weight
									- s]) + toUnsigned(this.data[weight - 6])) / 2);
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(this.data[weight
									- s]) + toUnsigned(this.data[weight - 6])) / 2);
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(this.data[weight
									- s]) + toUnsigned(this.data[weight - 6])) / 2);
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(this.data[weight
									- s]) + toUnsigned(this.data[weight - 6])) / 2);
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(this.data[weight
									- s]) + toUnsigned(this.data[weight - 6])) / 2);
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(this.data[weight
									- s]) + toUnsigned(this.data[weight - 6])) / 2);
							weight ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(softMask[weight1
									- q]) + toUnsigned(softMask[weight1 - 2])) / 2);
							weight1 ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + (toUnsigned(softMask[weight1
									- q]) + toUnsigned(softMask[weight1 - 2])) / 2);
							weight1 ++;
						} while (!flag);
					case 4:
						// Filter 4 on the first row: paeth with zero above and upper-left returns
						// left, as in filter 1.
						if (i == 0) {
							this.data[weight ++] = data[1];
							this.data[weight ++] = data[2];
							this.data[weight ++] = data[3];
							this.data[weight ++] = data[4];
							this.data[weight ++] = data[5];
							this.data[weight ++] = data[6];
							softMask[weight1 ++] = data[7];
							softMask[weight1 ++] = data[8];
							j1 = 9;
							do {
								if (j1 >= p) {
									break row;
								}
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(this.data[weight
										- 6], (byte) 0, (byte) 0)));
								weight ++;
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
										this.data[weight - 6], (byte) 0, (byte) 0)));
								weight ++;
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
										this.data[weight - 6], (byte) 0, (byte) 0)));
								weight ++;
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
										this.data[weight - 6], (byte) 0, (byte) 0)));
								weight ++;
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
										this.data[weight - 6], (byte) 0, (byte) 0)));
								weight ++;
								this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
										this.data[weight - 6], (byte) 0, (byte) 0)));
								weight ++;
								softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
										softMask[weight1 - 2], (byte) 0, (byte) 0)));
								weight1 ++;
								softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
										softMask[weight1 - 2], (byte) 0, (byte) 0)));
								weight1 ++;
							} while (!flag);
						} else {
							j1 = 1;
						}
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0,
								this.data[weight - s], (byte) 0)));
						weight ++;
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0,
								this.data[weight - s], (byte) 0)));
						weight ++;
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0,
								this.data[weight - s], (byte) 0)));
						weight ++;
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0,
								this.data[weight - s], (byte) 0)));
						weight ++;
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0,
								this.data[weight - s], (byte) 0)));
						weight ++;
						this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0,
								this.data[weight - s], (byte) 0)));
						weight ++;
						softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0,
								softMask[weight1 - q], (byte) 0)));
						weight1 ++;
						softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth((byte) 0,
								softMask[weight1 - q], (byte) 0)));
						weight1 ++;
						// Upper-left is s + 6 bytes back for color and q + 2 bytes back for alpha.
						while (j1 < p) {
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									this.data[weight - 6], this.data[weight - s],
									this.data[weight - s - 6])));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									this.data[weight - 6], this.data[weight - s],
									this.data[weight - s - 6])));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									this.data[weight - 6], this.data[weight - s],
									this.data[weight - s - 6])));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									this.data[weight - 6], this.data[weight - s],
									this.data[weight - s - 6])));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									this.data[weight - 6], this.data[weight - s],
									this.data[weight - s - 6])));
							weight ++;
							this.data[weight] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									this.data[weight - 6], this.data[weight - s],
									this.data[weight - s - 6])));
							weight ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									softMask[weight1 - 2], softMask[weight1 - q],
									softMask[weight1 - q - 2])));
							weight1 ++;
							softMask[weight1] = (byte) (toUnsigned(data[j1 ++]) + toUnsigned(paeth(
									softMask[weight1 - 2], softMask[weight1 - q],
									softMask[weight1 - q - 2])));
							weight1 ++;
							if (flag) {
								break;
							}
						}
				}
			}
			if (flag) {
				break;
			}
		}
		// keep the high byte of each 16-bit alpha sample
		byte[] mask = new byte[l];
		// The alpha high byte of pixel j1 is at 2 * j1, and the low byte at 2 * j1 + 1 is
		// discarded.
		for (int j1 = 0; j1 < mask.length; j1++) {
			mask[j1] = softMask[j1 * 2];
			if (flag) {
				break;
			}
		}
		softMask = mask;
	}

	/**
	 * Decodes a deflated 16-bit RGB image with no alpha: six bytes per pixel, plus one filter byte
	 * per row. The whole stream is inflated into one buffer, then decodeRow undoes each row's
	 * filter against the previous decoded row. The samples go to a new array that becomes data and
	 * is returned; softMask is not touched.
	 */
	public byte[] decode(byte[] sampledata, int width, int height) {
		Inflater inflater = new Inflater();
		boolean flag = DecodeFlags.isActive();
		inflater.setInput(sampledata);
		// Cursor shared with decodeRow; each call moves its value past one filter byte and width *
		// 6 sample bytes.
		ArrayUtil currentIndex = new ArrayUtil(0);
		// p counts sample bytes, height * width * 6, so width 3 and height 2 give 36; the buffer
		// adds one filter byte per row, for 38.
		int p = height * width * 2 * 3;
		byte[] inflateddata = new byte[p + height];
		try {
			// Bytes past what the inflater produces stay zero.
			inflater.inflate(inflateddata);
		} catch (DataFormatException e) {
			throw new GeneratorException(MESSAGES[0] + e);
		}
		byte[] outputdata = new byte[p];
		// null tells decodeRow the first row has no row above.
		byte[] prevRow = null;
		int weight = 0;
		for (int row = 0; row < height; row++) {
			// bpp 6 covers three 16-bit channels, so each left neighbour is 6 bytes back.
			byte[] rowdata = decodeRow(inflateddata, row, 6, prevRow, width,
					currentIndex);
			// j advances five times in the body and once in the header, six bytes per pass, which
			// is one pixel.
			for (int j = 0; j < rowdata.length; j++) {
				// Each pair is joined into an int and written back high byte first, so the output
				// matches rowdata byte for byte. For example, 0xF0, 0x34 gives -4044, whose >> 8
				// is -16 (0xF0) and whose low byte is 0x34.
				int val16 = rowdata[j] << 8;
				j ++;
				val16 += toUnsigned(rowdata[j]);
				j ++;
				int val16_2 = rowdata[j] << 8;
				j ++;
				val16_2 += toUnsigned(rowdata[j]);
				j ++;
				int val16_3 = rowdata[j] << 8;
				j ++;
				val16_3 += toUnsigned(rowdata[j]);
				byte val8 = (byte) (val16 >> 8);
				outputdata[weight ++] = val8;
				outputdata[weight ++] = (byte) val16;
				val8 = (byte) (val16_2 >> 8);
				outputdata[weight ++] = val8;
				outputdata[weight ++] = (byte) val16_2;
				val8 = (byte) (val16_3 >> 8);
				outputdata[weight ++] = val8;
				outputdata[weight ++] = (byte) val16_3;
				if (flag) {
					break;
				}
			}
			// The unfiltered row becomes the above row for the next call.
			prevRow = rowdata;
			if (flag) {
				break;
			}
		}
		// The result is also stored in data, so getData returns the same array.
		return data = outputdata;
	}

	/**
	 * Returns the field itself, so changes made by the caller show in this decoder. It is null
	 * until something has been decoded.
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * The alpha array left by the constructor's decoder; it stays null for a decoder built with no
	 * arguments.
	 */
	public byte[] getSoftMask() {
		return softMask;
	}

	/**
	 * Rethrows any Throwable without wrapping it. The unchecked cast to the type variable lets a
	 * checked exception pass where the compiler sees no throws clause. The declared
	 * RuntimeException is never produced; it lets callers write throw rethrow(z) so the compiler
	 * knows the statement ends there.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
