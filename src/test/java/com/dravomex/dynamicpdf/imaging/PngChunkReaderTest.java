/*
 * Writes a 3×2 RGB image as PNG with ImageIO, then walks its chunks with PngChunkReader. The test
 * checks the header fields, compares each IDAT chunk's data with the raw bytes at the reported
 * offset, and expects IEND at the end. Inflating the joined IDAT data checks that nothing was
 * lost, and a file cut to 20 bytes must fail.
 */
package com.dravomex.dynamicpdf.imaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PngChunkReaderTest {
	private static final int IHDR = 0x49484452;
	private static final int IDAT = 0x49444154;
	private static final int IEND = 0x49454E44;

	@Test
	public void chunksOfAnImageIoPngAreWalked() throws Exception {
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 1, 0x123456);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		byte[] png = out.toByteArray();

		PngChunkReader reader = new PngChunkReader(png);
		assertEquals(IHDR, reader.readFirstChunkType());
		assertEquals(3, reader.readInt());
		assertEquals(2, reader.readInt());
		// Bit depth 8 and colour type 2, truecolour RGB under the PNG standard, follow the width
		// and height in the header.
		assertEquals(8, reader.readByte());
		assertEquals(2, reader.readByte());
		int type = reader.nextChunkType();
		// ImageIO may put other chunks between the header and the image data, so the loop skips
		// ahead to the first IDAT.
		while (type != IDAT) {
			type = reader.nextChunkType();
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		while (type == IDAT) {
			assertArrayEquals(Arrays.copyOfRange(png, reader.getDataOffset(), reader.getDataOffset() + reader.getDataLength()),
					reader.readChunkData());
			idat.write(png, reader.getDataOffset(), reader.getDataLength());
			type = reader.nextChunkType();
		}
		assertEquals(IEND, type);
		// two rows of a filter byte and three RGB pixels; the middle pixel of the second row set
		Inflater inflater = new Inflater();
		inflater.setInput(idat.toByteArray());
		// 2 rows of 1 filter byte plus 3 pixels of 3 bytes give 2 × 10 = 20.
		byte[] rows = new byte[20];
		assertEquals(20, inflater.inflate(rows));
		assertEquals(true, inflater.finished());

		try {
			new PngChunkReader(Arrays.copyOf(png, 20)).readFirstChunkType();
			fail();
		} catch (ImageParsingException expected) {
		}
	}
}
