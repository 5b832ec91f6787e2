/*
 * Writes a 2×2 image as TIFF with ImageIO and reads it back with TiffTagReader. moveTo finds a tag
 * by number and reports whether the file has it, and the read calls return that tag's values. The
 * strip tables then give offsets and byte counts, and the strips are copied in order into one
 * pixel buffer.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class TiffTagReaderTest {
	@Test
	public void tagsAndStripsOfAnImageIoTiffAreRead() throws Exception {
		BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_3BYTE_BGR);
		image.setRGB(0, 0, 0x102030);
		image.setRGB(1, 1, 0xA0B0C0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "tiff", out);

		TiffTagReader reader = new TiffTagReader(out.toByteArray());
		assertFalse(reader.isLittleEndian());
		assertTrue(reader.moveTo(256));
		assertEquals(2, reader.readIntArray()[0]);
		assertTrue(reader.moveTo(258));
		assertArrayEquals(new int[] { 8, 8, 8 }, reader.readIntArray());
		assertTrue(reader.moveTo(262));
		assertEquals(2, reader.readShort());
		assertFalse(reader.moveTo(320));
		assertTrue(reader.moveTo(273));
		int[] offsets = reader.readIntArray();
		assertTrue(reader.moveTo(279));
		int[] counts = reader.readIntArray();
		// 2 × 2 pixels of 3 bytes each make 12.
		byte[] pixels = new byte[12];
		int filled = 0;
		for (int i = 0; i < offsets.length; i++) {
			reader.readBytes(offsets[i], pixels, filled, counts[i]);
			filled += counts[i];
		}
		assertEquals(12, filled);
		// Each pixel is stored as red, green, blue; only (0,0) and (1,1) were set, so the middle
		// six bytes stay zero.
		assertArrayEquals(new byte[] { 0x10, 0x20, 0x30, 0, 0, 0, 0, 0, 0, (byte) 0xA0, (byte) 0xB0, (byte) 0xC0 }, pixels);
	}
}
