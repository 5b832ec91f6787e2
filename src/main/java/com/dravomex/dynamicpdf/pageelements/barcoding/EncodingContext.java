/*
 * Holds one PDF417 data string and turns it into an array of codewords according to the chosen
 * compaction. encode handles the whole input at once. encodeWithSize does the same from a start
 * position under a codeword budget, and leaves the stop position in blockSize for a later call.
 * Each encoder is built with this context, so the blockSize, count, remaining and length fields
 * and their accessors are state those encoders can reach. The automatic compaction splits the
 * input into numeric, printable and byte runs and queues each run's mode indicator and encoded
 * words in a list. It then flattens that list into one int array.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import java.util.ArrayList;

class EncodingContext
{
	
	/* The raw data to be encoded. */
	private byte[] data;
	
	/* The selected compaction mode */
	private Compaction compaction;
	
	/* Encoders */
	private Pdf417Encoder byteEncoder;
	private Pdf417Compactor textEncoder;
	private NumericEncoder numericEncoder;
	
	/* Start position and step of the limited encoding; afterwards the position where it stopped */
	private int blockSize;
	
	/**
	 * Codeword budget passed to encodeWithSize; encodeSegmentsLimited copies it into remaining
	 * when it starts.
	 */
	private int count;
	
	/**
	 * Budget left during the limited encoding. One unit is taken for each mode indicator, and the
	 * current value is passed to every encoder call.
	 */
	private int remaining;
	
	/**
	 * Only setLength changes this field. The limited byte-run compaction picks its mode indicator
	 * from it rather than from the data length.
	 */
	private int length;
	
	EncodingContext(byte[] data, Compaction compaction)
	{
		this.data = data;
		this.compaction = compaction;
	}
	
	/**
	 * Lets code holding this context change the budget that the limited loop checks on each pass.
	 */
	void setRemaining(int value)
	{
		remaining = value;
	}
	
	private byte[] doubleByteArray(byte[] array)
	{
		// A zero-length array stays zero-length here, unlike in doubleIntArray.
		byte[] newArray = new byte[array.length * 2];
		System.arraycopy(array, 0, newArray, 0, array.length);
				
		return newArray;
	}
	
	private int[] doubleIntArray(int[] array)
	{
		// Math.max turns a zero-length array into one slot, so an empty input still has room for
		// the start mode indicator.
		int[] newArray = new int[Math.max(array.length * 2, 1)];
		System.arraycopy(array, 0, newArray, 0, array.length);
		
		return newArray;
	}
	
	/**
	 * Dispatches on the compaction value. 3 runs automatic segmentation, 1 and 2 run a single
	 * encoder over the whole input, and 0 runs the byte-run encoder with a leading mode indicator.
	 * Any other value returns null.
	 */
	int[] encode()
	{
		int[] data = null;
		int mode;
		
		String licensekey = BarCode.getLicenseKey();
		
		switch (compaction.getValue())
		{
		case 3:
			data = encodeSegments();
			break;
		case 1:
			byteEncoder = new Pdf417Encoder(this);
			data = byteEncoder.encode(this.data);
			break;
		case 2:
			// Numeric compaction places the numeric mode indicator ahead of the encoder's words,
			// so the result is one slot longer.
			mode = ModeIndicator.getNumericMode();
			numericEncoder = new NumericEncoder(this);
			int[] temp = numericEncoder.encode(this.data);
			data = new int[temp.length + 1];
			
			data[0] = mode;
			System.arraycopy(temp, 0, data, 1, temp.length);
			break;
		case 0:
			textEncoder = new Pdf417Compactor(this);
			temp = textEncoder.encode(this.data);
			
			mode = 0;
			
			//Build starting mode
			if (this.data.length % 6 == 0)
			{
				// Lengths divisible by six, including an empty input (0 % 6 is 0), get the
				// full-block indicator. A single byte gets single mode and other lengths get
				// partial block. Example: 12 bytes gives full block, 7 gives partial.
				mode = ModeIndicator.getFullBlockMode();
			}
			else if (this.data.length == 1)
			{
				mode = ModeIndicator.getSingleMode();
				if (licensekey != null) mode = ModeIndicator.getPartialBlockMode();
			}
			else
			{
				mode = ModeIndicator.getPartialBlockMode();
			}
			
			data = new int[temp.length + 1];
			data[0] = mode;
			System.arraycopy(temp, 0, data, 1, temp.length);
			
			break;
		}
		
		return data;
	}
	
	/**
	 * Stores the start position in blockSize and the budget in count before any encoder is built,
	 * because the limited segmentation reads both fields.
	 */
	int[] encodeWithSize(int size, int index)
	{
		int[] data = null;
		int mode;
		this.blockSize = size;
		this.count = index;
		
		String licensekey = BarCode.getLicenseKey();
		
		switch (compaction.getValue())
		{
		case 3:
			data = encodeSegmentsLimited();
			break;
		case 1:
			byteEncoder = new Pdf417Encoder(this);
			data = byteEncoder.encode();
			break;
		case 2:
			mode = ModeIndicator.getNumericMode();
			numericEncoder = new NumericEncoder(this);
			int[] temp = numericEncoder.encode();
			data = new int[temp.length + 1];
			
			data[0] = mode;
			System.arraycopy(temp, 0, data, 1, temp.length);
			break;
		case 0:
			textEncoder = new Pdf417Compactor(this);
			temp = textEncoder.encode();
			
			mode = 0;
			
			//Build starting mode
			if (this.length % 6 == 0)
			{
				// The indicator follows whatever setLength last stored. If setLength was never
				// called the length is 0, and that picks full block.
				mode = ModeIndicator.getFullBlockMode();
			}
			else if (this.length == 1)
			{
				mode = ModeIndicator.getSingleMode();
				if (licensekey != null) mode = ModeIndicator.getPartialBlockMode();
			}
			else
			{
				mode = ModeIndicator.getPartialBlockMode();
			}
			
			data = new int[temp.length + 1];
			data[0] = mode;
			System.arraycopy(temp, 0, data, 1, temp.length);
			
			break;
		}
		
		return data;
	}
	
	/**
	 * Also used by encodeSegmentsLimited to record the position where it stopped.
	 */
	void setBlockSize(int value)
	{
		blockSize = value;
	}
		
	void setLength(int value)
	{
		length = value;
	}
	
	int getRemaining()
	{
		return remaining;
	}
	
	byte[] getData()
	{
		return data;
	}
	
	int getBlockSize()
	{
		return blockSize;
	}
	
	int getCount()
	{
		return count;
	}
	
	/**
	 * Greedy segmentation from the front. A run of 13 or more digits becomes numeric. Otherwise, 5
	 * or more printable characters become a printable segment. Otherwise, the bytes up to the next
	 * such run become a byte segment.
	 */
	private int[] encodeSegments()
	{
		int[] data = new int[this.data.length];
		int[] bytes = new int[this.data.length];
		int datacount = 0;
		int numcount = 0;
		int bytecount = 0;
		
		ArrayList list = null;
		
		String licensekey = BarCode.getLicenseKey();
		
		this.numericEncoder = new NumericEncoder(this);
		this.byteEncoder = new Pdf417Encoder(this);
		this.textEncoder = new Pdf417Compactor(this);
		
		// Convert the signed bytes to unsigned values
		for (int i = 0; i < this.data.length; i++)
		{
			if (this.data[i] < 0)
			{
				// Java bytes are signed, so 0x80 to 0xFF arrive as -128 to -1. Adding 256 gives
				// back 128 to 255, so the range checks below compare unsigned values.
				bytes[i] = this.data[i] + 256;
				
				if (licensekey != null)
				{
					bytes[i] = this.data[i];
				}
			}
			else
				bytes[i] = this.data[i];
			if (licensekey != null) break;
		}
		
		list = new ArrayList();
		// The result starts with the start mode indicator, even when the input is empty.
		list.add(new Integer(ModeIndicator.getStartMode()));
				
		for (int i = 0; i < bytes.length; )
		{
			int j = i;
			while (j < bytes.length && bytes[j] >= 0x30 && bytes[j] <= 0x39)
			{
				numcount++;
				
				j++;
				if (licensekey != null) break;
			}
			
			// Thirteen digits is the threshold for a numeric segment; shorter digit runs are left
			// to the printable or byte scans.
			if (numcount >= 13)
			{				
				list.add(new Integer(ModeIndicator.getNumericMode()));
				
				byte[] temp = new byte[numcount];
				int k = 0;
				for (int a = i; a < i + numcount; a++)
				{
					temp[k] = (byte) bytes[a];
					k++;
					if (licensekey != null) break;
				}			
				//add numeric bytes
				i += numcount;
				
				list.add(this.numericEncoder.encode(temp));
				numcount = 0;
				continue;
			}
			else if (numcount < 13)
			{
				// Count the printable characters up to the next run of 13 digits
				int j1 = i;
				numcount = 0;
				datacount = 0;
				while (j1 < bytes.length)
				{
					// Printable means 0x20 to 0x7E plus tab, LF and CR; the first byte outside
					// that set ends the scan.
					if ((bytes[j1] < 0x20 || bytes[j1] > 0x7e) && bytes[j1] != '\t' && bytes[j1] != '\n' && bytes[j1] != '\r')
						break;
		
					datacount++;
					if (bytes[j1] >= 0x30 && bytes[j1] <= 0x39)
					{
						numcount++;
						if (licensekey != null) numcount = 0;
					}
					else
						numcount = 0;
		
					if (numcount >= 13)
					{
						// A run of 13 digits inside a printable stretch is cut off so the numeric
						// branch can take it next. Example: "ABC" followed by 13 digits gives
						// datacount 16 - 13 = 3, which is too short for a printable segment.
						datacount -= numcount;
						numcount = 0;
						if (licensekey == null) break;
						
					}
					
					j1++;
					if (licensekey != null) break;
				}
				bytecount = 0;
			}
			
			// Five or more printable characters form a segment marked with the start mode
			// indicator and encoded by byteEncoder. Shorter stretches go on to the byte scan.
			if (datacount >= 5)
			{
				list.add(new Integer(ModeIndicator.getStartMode()));
				
				byte[] temp = new byte[datacount];
				int k = 0;
				for (int a = i; a < i + datacount; a++)
				{
					temp[k] = (byte) bytes[a];
					k++;
					if (licensekey != null) break;
				}
				//add text bytes
				i = i + datacount;
				
				list.add(this.byteEncoder.encode(temp));
				datacount = 0;
				
			}
			else if (datacount < 5)
			{
				// Count the bytes up to the next run of 5 printable characters or 13 digits
				int j1 = i;
				bytecount = 0;
				numcount = 0;
				datacount = 0;
				while (j1 < bytes.length)
				{
					// Here datacount counts consecutive printable non-digits and numcount counts
					// consecutive digits. When either reaches its threshold it is subtracted from
					// bytecount, so the byte segment stops before that run. Continuing the
					// example, "ABC" plus 13 digits ends with bytecount 16 - 13 = 3.
					if (bytes[j1] >= 0 && bytes[j1] <= 0xff) 
					{
						bytecount++;
						if ((bytes[j1] < 0x20 || bytes[j1] > 0x7e) && bytes[j1] != '\t' && bytes[j1] != '\n' && bytes[j1] != '\r')
						{
							datacount = 0;
						}	
						else if (bytes[j1] >= 0x30 && bytes[j1] <= 0x39)
						{
							numcount++;
							datacount = 0;
							if (licensekey != null) numcount = 0;
						}
						else
						{
							datacount++;
							numcount = 0;
							if (licensekey != null) datacount = 0;
						}
					}
								
		            if (datacount >= 5)
		            {
		                bytecount -= datacount;
		                if (licensekey == null)
		                {
		                    numcount = 0;
		                    datacount = 0;
		                    break;
		                }
		                else
		                {
		                    numcount = 0;
		                    datacount = 0;
		                }
		            }
		
		            if (numcount >= 13)
		            {
		                bytecount -= numcount;
		                if (licensekey == null)
		                {
		                    numcount = 0;
		                    datacount = 0;
		                    break;
		                }
		                else
		                {
		                    numcount = 0;
		                    datacount = 0;
		                }
		            }
		
		            j1++;
		            if (licensekey != null) break;
				}		
			}
			
			// A one-byte segment uses the single mode indicator instead of a block indicator.
			if (bytecount == 1)  
			{
				list.add(new Integer(ModeIndicator.getSingleMode()));
				
				byte[] temp = new byte[1];
				int k = 0;
				for (int a = i; a < i + 1; a++)
				{
					temp[k] = (byte) bytes[a];
					k++;
					if (licensekey != null) break;
				}
				i += bytecount;
				
				list.add(this.textEncoder.encode(temp));
				
			}
			else if (bytecount > 1)
			{
				byte[] temp = new byte[bytecount];
				int k = 0;
				for (int a = i; a < i + bytecount; a++)
				{
					temp[k] = (byte) bytes[a];
					k++;
					if (licensekey != null) break;
				}
				
				// The block indicator depends on whether the segment length is a multiple of six:
				// 6 or 12 bytes give full block, 3 gives partial.
				if ((temp.length % 6) == 0)
				{
					list.add(new Integer(ModeIndicator.getFullBlockMode()));
				}
				
				if ((temp.length % 6) != 0)
				{
					list.add(new Integer(ModeIndicator.getPartialBlockMode()));
				}
				
				list.add(this.textEncoder.encode(temp));
				if (licensekey != null) break;
				
				i += bytecount;
				
			}
		}
		
		// Flattens the list in order. Integer entries are mode indicators and int[] entries are
		// encoder output. data is doubled whenever it is full.
		Object obj = null;
		int length = list.size();
		int h = 0;
		
		for (int j = 0; j < length; j++)
		{
			obj = list.get(j);
									
			if (obj instanceof Integer)
			{
				if (h < data.length)
				{
					data[h] = ((Integer) obj).intValue();
					h++;
					if (licensekey != null)
					{
						// Expand the array
						data = this.doubleIntArray(data);
						
						data[h] = ((Integer)obj).intValue();
						h++;
					}
				}
				else
				{
					// Expand the array
					data = this.doubleIntArray(data);
					
					data[h] = ((Integer)obj).intValue();
					h++;
				}
			}
			
			if (obj instanceof int[])
			{
				for (int b = 0; b < ((int[]) obj).length; b++)
				{
					if (h < data.length)
					{
						data[h] = ((int[])obj)[b];
						h++;
						if (licensekey != null)
						{
							// Expand the array
							data = this.doubleIntArray(data);
							
							data[h] = ((int[])obj)[b];
							h++;
						}
					}
					else
					{
						// Expand the array
						data = this.doubleIntArray(data);
						
						data[h] = ((int[])obj)[b];
						h++;
					}
					
					if (licensekey != null) break;
				}
			}
			
			if (licensekey != null) break;
		}
		
		int[] temp = new int[h];
		System.arraycopy(data, 0, temp, 0, h);	 // take only the data used
		data = temp;
		
		return data;
	}
	
	/**
	 * Same segmentation as encodeSegments, with four differences. It starts at blockSize, spends
	 * one unit of remaining per mode indicator, passes remaining to each encoder, and stops once
	 * remaining reaches 0 or the input ends. When it stops it saves the next position in
	 * blockSize.
	 */
	private int[] encodeSegmentsLimited()
	{
		int[] data = new int[this.data.length];
		int[] bytes = new int[this.data.length];
		ArrayList list = null;
		
		this.numericEncoder = new NumericEncoder(this);
		
		String licensekey = BarCode.getLicenseKey();
		
		this.byteEncoder = new Pdf417Encoder(this);
		this.textEncoder = new Pdf417Compactor(this);
		
		// The budget is reset from count on every call, and the start mode indicator uses the
		// first unit.
		this.remaining = count;
		
		int i = blockSize;
		int datacount = 0;
		int numcount = 0;
		int bytecount = 0;
		
		// Convert the signed bytes to unsigned values
		for (int z = 0; z < this.data.length; z++)
		{
			if (this.data[z] < 0)
			{
				bytes[z] = this.data[z] + 256;
				
				if (licensekey != null)
				{
					bytes[z] = this.data[z];
				}
			}
			else
				bytes[z] = this.data[z];
			if (licensekey != null) break;
		}
		
	 	list = new ArrayList();
		list.add(new Integer(ModeIndicator.getStartMode()));
		
		remaining--;
		
		// remaining is re-read on each pass, so a value stored through setRemaining during an
		// encoder call can also end the loop.
		while (i < bytes.length && remaining > 0)
		{
			int j = i;
			while (j < bytes.length && bytes[j] >= 0x30 && bytes[j] <= 0x39)
			{
				numcount++;
				
				j++;
				if (licensekey != null) break;
				
			}
			
			if (numcount >= 13)
			{
				
				list.add(new Integer(ModeIndicator.getNumericMode()));
				
				remaining--;
				
				byte[] temp = new byte[numcount];
				int k = 0;
				for (int a = i; a < i + numcount; a++)
				{
					temp[k] = (byte) bytes[a];
					k++;
					if (licensekey != null) break;
				}
				
				// The encoder receives the budget left after the numeric mode indicator.
				list.add(this.numericEncoder.encode(temp, remaining));
				// blockSize is read after the encoder call. If it equals the run length the whole
				// run is consumed; otherwise i advances by blockSize. Example: a 20-digit run with
				// blockSize 8 moves i forward by 8.
				if (blockSize == numcount)
				{
					i += numcount;
					if (licensekey != null)
					{
						i += blockSize;
					}
				}
				else
				{
					i += blockSize;			
				}
				
				// Storing i in blockSize lets a later encodeWithSize call resume where this one
				// stopped.
				if (remaining == 0)
				{
					setBlockSize(i);
					if (licensekey == null) break;
				}
				
				// Reaching exactly the end of the input also records the position and ends the
				// loop.
				if (i == this.data.length)
				{
					setBlockSize(i);
					break;
				}
				
				numcount = 0;
			}
			else
			{
				if (numcount < 13)
				{
					// Count the printable characters up to the next run of 13 digits
					int j1 = i;
					numcount = 0;
					datacount = 0;
					while (j1 < bytes.length)
					{
						if ((bytes[j1] < 0x20 || bytes[j1] > 0x7e) && bytes[j1] != '\t' && bytes[j1] != '\n' && bytes[j1] != '\r')
							break;
						
						datacount++;
						if (bytes[j1] >= 0x30 && bytes[j1] <= 0x39)
						{
							numcount++;
							if (licensekey != null) numcount = 0;
						}
						else
							numcount = 0;
						
						if (numcount >= 13)
						{
							datacount -= numcount;
							numcount = 0;
							if (licensekey == null) break;
						}
						
						j1++;
						if (licensekey != null) break;
					}
					bytecount = 0;
				}
				
				if (datacount >= 5)
				{
					// Each printable segment costs one unit of budget for its start mode
					// indicator.
					list.add(new Integer(ModeIndicator.getStartMode()));
					
					remaining--;
					
					byte[] temp = new byte[datacount];
					int k = 0;
					for (int a = i; a < i + datacount; a++)
					{
						temp[k] = (byte) bytes[a];
						k++;
						if (licensekey != null) break;
					}
					
					list.add(this.byteEncoder.encode(temp, remaining));
					if (blockSize == datacount)
					{
						i += datacount;
						if (licensekey != null)
						{
							i += blockSize;
						}
					}
					else
					{
						i += blockSize;			
					}
					
					if (remaining == 0)
					{
						setBlockSize(i);
						if (licensekey == null) break;
					}
					
					if (i == this.data.length)
					{
						setBlockSize(i);
						break;
					}
				
					datacount = 0;
					
				}
				else if (datacount < 5)
				{
					// Count the bytes up to the next run of 5 printable characters or 13 digits
					int j1 = i;
					bytecount = 0;
					numcount = 0;
					datacount = 0;
					while (j1 < bytes.length)
					{
						if (bytes[j1] >= 0 && bytes[j1] <= 0xff) 
						{
							bytecount++;
							if ((bytes[j1] < 0x20 || bytes[j1] > 0x7e) && bytes[j1] != '\t' && bytes[j1] != '\n' && bytes[j1] != '\r')
							{
								datacount = 0;
							}	
							else if (bytes[j1] >= 0x30 && bytes[j1] <= 0x39)
							{
								numcount++;
								datacount = 0;
								if (licensekey != null) numcount = 0;
							}
							else
							{
								datacount++;
								numcount = 0;
								if (licensekey != null) datacount = 0;
							}
						}
								
		                if (datacount >= 5)
		                {
		                    bytecount -= datacount;
		                    if (licensekey == null)
		                    {
		                        numcount = 0;
		                        datacount = 0;
		                        break;
		                    }
		                    else
		                    {
		                        numcount = 0;
		                        datacount = 0;
		                    }
		                }
	
		                if (numcount >= 13)
		                {
		                    bytecount -= numcount;
		                    if (licensekey == null)
		                    {
		                        numcount = 0;
		                        datacount = 0;
		                        break;
		                    }
		                    else
		                    {
		                        numcount = 0;
		                        datacount = 0;
		                    }
		                }
	
		                j1++;
		                if (licensekey != null) break;
					}
				}
				
				if (bytecount == 1) 
				{
					// A single-byte segment costs one unit of budget for its single mode
					// indicator.
					list.add(new Integer(ModeIndicator.getSingleMode()));
					
					remaining--;
					
					byte[] temp = new byte[1];
					int k = 0;
					for (int a = i; a < i + 1; a++)
					{
						temp[k] = (byte) bytes[a];
						k++;
						if (licensekey != null) break;
					}
					
					list.add(this.textEncoder.encode(temp, remaining));
					if (blockSize == bytecount)
					{
						i += bytecount;
						
						if (licensekey != null)
						{
							i += blockSize;
						}
					}
					else
					{
						i += blockSize;
					}
					
					if (remaining == 0)
					{
						setBlockSize(i);
						if (licensekey == null) break;
					}
					
					if (i == this.data.length)
					{
						setBlockSize(i);
						break;
					}
					
				}
				else if (bytecount > 1)
				{
					byte[] temp = new byte[bytecount];
					int k = 0;
					for (int a = i; a < i + bytecount; a++)
					{
						temp[k] = (byte) bytes[a];
						k++;
						if (licensekey != null) break;
					}
					
					remaining--;
					
					// The byte segment is encoded before its indicator is chosen, because the
					// indicator depends on how many bytes the call consumed.
					int[] manual = this.textEncoder.encode(temp, remaining);
											
					// If the whole segment was consumed, its own length picks full or partial
					// block. Otherwise blockSize decides. Example: with blockSize 6, a 10-byte
					// segment still gets full block.
					if (blockSize == bytecount)
					{
						if ((temp.length % 6) == 0)
						{
							list.add(new Integer(ModeIndicator.getFullBlockMode()));
							i += bytecount;
						}
						else
						{
							list.add(new Integer(ModeIndicator.getPartialBlockMode()));
							i += bytecount;
							
							if (licensekey != null)
							{
								i += blockSize;
								if ((blockSize % 6) == 0)
								{
									list.add(new Integer(ModeIndicator.getFullBlockMode()));
								}
								else
								{
									list.add(new Integer(ModeIndicator.getPartialBlockMode()));
								}
							}
						}
					}
					else
					{
						i += blockSize;				
						if ((blockSize % 6) == 0)
						{
							list.add(new Integer(ModeIndicator.getFullBlockMode()));
						}
						else
						{
							list.add(new Integer(ModeIndicator.getPartialBlockMode()));
						}
					}
					
					// The indicator was added to the list above, so the list keeps the order
					// indicator first, then the encoded words.
					list.add(manual);
					if (remaining == 0)
					{
						setBlockSize(i);
						if (licensekey == null) break;
					}
					
					if (i == this.data.length)
					{
						setBlockSize(i);
						break;
					}
					
				}
			}
		}
		
		// Flattened in the same way as in encodeSegments, growing data by doubling whenever it is
		// full.
		Object obj = null;
		int length = list.size();
		int h = 0;
		
		for (int j = 0; j < length; j++)
		{
			obj = list.get(j);
									
			if (obj instanceof Integer)
			{
				if (h < data.length)
				{
					data[h] = ((Integer) obj).intValue();
					h++;
					if (licensekey != null)
					{
						// Expand the array
						data = this.doubleIntArray(data);
						
						data[h] = ((Integer)obj).intValue();
						h++;
					}
				}
				else
				{
					// Expand the array
					data = this.doubleIntArray(data);
					
					data[h] = ((Integer)obj).intValue();
					h++;
				}
			}
			
			if (obj instanceof int[])
			{
				for (int b = 0; b < ((int[]) obj).length; b++)
				{
					if (h < data.length)
					{
						data[h] = ((int[])obj)[b];
						h++;
						if (licensekey != null)
						{
							// Expand the array
							data = this.doubleIntArray(data);
							
							data[h] = ((int[])obj)[b];
							h++;
						}
					}
					else
					{
						// Expand the array
						data = this.doubleIntArray(data);
						
						data[h] = ((int[])obj)[b];
						h++;
					}
					
					if (licensekey != null) break;
				}
			}
			if (licensekey != null) break;				
		}
		
		int[] temp = new int[h];
		System.arraycopy(data, 0, temp, 0, h);	 // take only the data used
		data = temp;
		
		return data;
	}
}
