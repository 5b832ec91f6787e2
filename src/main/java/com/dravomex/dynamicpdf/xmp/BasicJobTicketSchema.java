package com.dravomex.dynamicpdf.xmp;

/**
 * Schema that specifies the basic job ticket information.
 */
public class BasicJobTicketSchema extends XmpSchema
{
	private XmpJob jobRef;

	private static final String[] jobTicketTexts;

	static 
	{
		int k = 0;
		String[] s = new String[4];

		// Each entry is stored as a length character followed by its encoded text
		int i = -1;
		int length = 17;
		while (true)
		{
			i += 1;
			int j = length + i;
			s[k++] = xorDecode(103,
					prepareChars("".substring(i, j)));
			if (j >= 36)
			{
				break;
			}
			length = "".charAt(j);
			i = j;
		}

		i = -1;
		length = 5;
		while (true)
		{
			i += 1;
			int j = length + i;
			s[k++] = xorDecode(62,
					prepareChars("".substring(i, j)));
			if (j >= 37)
			{
				break;
			}
			length = "".charAt(j);
			i = j;
		}

		jobTicketTexts = s;
	}
	private static String xorDecode(int key, char[] ch)
	{
		
		int value = ch.length;
		
		for(int i=0; i<value;i++)
		{
			int c = (int)ch[i];
			int xorValue = 0x0E;
			
			switch(i%7)
			{
			
            case 0: 
            	xorValue = (0x1C ^ key);
            	break;
            
            case 1: 
            	xorValue = (0x56 ^ key);
            	break;
            	
            case 2: 
            	xorValue = (0x3A ^ key);
            	break;
            
            case 3: 
            	xorValue = (0x56 ^ key);
            	break;
            	
            case 4: 
            	xorValue = (0x07 ^ key);
            	break;
            	
            case 5:
            	xorValue = (0x68 ^ key);
            	break;
            	
            case 6:
            	xorValue = (0x15 ^ key);
            	break;
			}
			
			ch[i]= (char)(c^xorValue);
		}
		
	    return new String(ch).intern();
		
	}
	
	private static char[] prepareChars(String stringValue)
	{
		char[] ch = stringValue.toCharArray();
		
		if (ch.length < 2)
		{
			ch[0] ^= 0x15;
		}
		return ch;
	}
	
	/**
	 * Draws the schema description to the XMP writer.
	 * 
	 * @param writer
	 *            The writer to draw to.
	 */
	@Override
	protected void draw(XmpWriter writer)
	{

		writer.beginDescription(jobTicketTexts[3],
				jobTicketTexts[2],
				" ");
		writer.draw(jobTicketTexts[0]);
		getJobRef().draw(writer);
		writer.draw(jobTicketTexts[1]);
		writer.endDescription();
		
	}

	/**
	 * Gets a XmpJob containing the job reference information.
	 * 
	 * @return A XmpJob.
	 */
	public XmpJob getJobRef()
	{
		if (this.jobRef == null)
		{
			this.jobRef = new XmpJob();
		}
		return this.jobRef;
	}

}
