package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.DateFormatter;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.XmlEncoder;

import java.util.Date;

/**
 * Schema that specifies basic metadata.
 */
public class BasicSchema extends XmpSchema
{
	private XmpArray advisory;
	private String creatorTool;
	private Date date;
	private String nickname;
	private XmpThumbnail thumbnails;

	private static final String[] basicTexts;
	
	static 
	{
		int k = 0;
		String[] s = new String[16];

		// Each entry is stored as a length character followed by its encoded text
		int i = -1;
		int length = 20;
		while (true)
		{
			i += 1;
			int j = length + i;
			s[k++] = xorDecode(25,
					prepareChars("".substring(i, j)));
			if (j >= 264)
			{
				break;
			}
			length = "".charAt(j);
			i = j;
		}

		i = -1;
		length = 16;
		while (true)
		{
			i += 1;
			int j = length + i;
			s[k++] = xorDecode(113,
					prepareChars("".substring(i, j)));
			if (j >= 37)
			{
				break;
			}
			length = "".charAt(j);
			i = j;
		}

		basicTexts = s;
	}
	/**
	 * Constructs a new instance.
	 */
	BasicSchema()
	{
	}

	private static String xorDecode(int key, char[] ch)
	{
		
		int value = ch.length;
		
		for(int i=0; i<value;i++)
		{
			int c = (int)ch[i];
			int xorValue = 0x15;
			
			switch(i%7)
			{
			
            case 0: 
            	xorValue = (0x17 ^ key);
            	break;
            
            case 1: 
            	xorValue = (0x53 ^ key);
            	break;
            	
            case 2: 
            	xorValue = (0x11 ^ key);
            	break;
            
            case 3: 
            	xorValue = (0x02 ^ key);
            	break;
            	
            case 4: 
            	xorValue = (0x61 ^ key);
            	break;
            	
            case 5:
            	xorValue = (0x57 ^ key);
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
		int checkState = XmpDataType.getCheckState();
		writer.beginDescription(basicTexts[13],
				basicTexts[12],
				" ");
		if (this.advisory != null)
		{
			writer.draw(basicTexts[5]);
			this.advisory.draw(writer);
			writer.draw(basicTexts[2]);
		}
		this.creatorTool = writer.getCreatorTool();
		writer.draw(basicTexts[7]
				+ XmlEncoder.encode(this.creatorTool)
				+ basicTexts[11]);
		this.date = writer.getDate();
		writer.draw(basicTexts[6]
				+ DateFormatter.w3cDate(this.date)
				+ basicTexts[3]);
		writer.draw(basicTexts[15]
				+ DateFormatter.w3cDate(this.date)
				+ basicTexts[0]);
		writer.draw(basicTexts[8]
				+ DateFormatter.w3cDate(this.date)
				+ basicTexts[9]);
		if (this.nickname != null)
		{
			writer.draw(basicTexts[14]
					+ XmlEncoder.encode(this.nickname)
					+ basicTexts[1]);
		}
		if (this.thumbnails != null )
		{
			writer.draw(basicTexts[10]);
			this.thumbnails.draw(writer);
			writer.draw(basicTexts[4]);
		}

		writer.endDescription();
		if (checkState == 0)
		{
			Resource.setCheckCount(Resource.getCheckCount() + 1);
		}
		
	}

	/**
	 * Gets an XmpArray containing the warnings associated with the resource
	 * described by the metadata. There are no constraints on the content of
	 * these warnings.
	 * 
	 * @return An XmpArray
	 */
	public XmpArray getAdvisory()
	{
		if (this.advisory == null)
		{
			this.advisory = new XmpArray(XmpArrayType.UNORDERED);
		}
		return this.advisory;
	}

	/**
	 * Gets a value containing a token intended as a more informal identifier
	 * for the resource.
	 * 
	 * @return A string.
	 */
	public String getNickname()
	{
		return this.nickname;
	}

	/**
	 * Gets a XmpThumbnail containing the thumbnail information.
	 * 
	 * @return A XmpThumbnail
	 */
	public XmpThumbnail getThumbnails()
	{
		if (this.thumbnails == null)
		{
			this.thumbnails = new XmpThumbnail();
		}
		return this.thumbnails;
	}

	/**
	 * Sets a value containing a token intended as a more informal identifier
	 * for the resource.
	 * 
	 * @param value
	 *            A string
	 */
	public void setNickname(String value)
	{
		this.nickname = value;
	}
}
