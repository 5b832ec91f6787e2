package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.XmlEncoder;

/**
 * Schema that specifies basic information about the resource.
 */
public class DublinCoreSchema extends XmpSchema
{
	private XmpArray contributors;
	private String coverage;
	private XmpArray creators;
	private final String format;
	private XmpArray dates;
	private XmpLangAltList descriptions;
	private boolean importKeywords;
	private String identifier;
	private XmpArray publishers;
	private XmpArray relations;
	private XmpLangAltList rights;
	private String source;
	private XmpArray subjects;
	private XmpLangAltList titles;
	private XmpArray types;
	
	private static final String[] dublinCoreTexts;
	
	static 
	{
		int k = 0;
		String[] s = new String[30];

		// Each entry is stored as a length character followed by its encoded text
		int i = -1;
		int length = 14;
		while (true)
		{
			i += 1;
			int j = length + i;
			s[k++] = xorDecode(2,
					prepareChars("".substring(i, j)));
			if (j >= 486)
			{
				break;
			}
			length = "".charAt(j);
			i = j;
		}

		i = -1;
		length = 20;
		while (true)
		{
			i += 1;
			int j = length + i;
			s[k++] = xorDecode(84,
					prepareChars("".substring(i, j)));
			if (j >= 36)
			{
				break;
			}
			length = "".charAt(j);
			i = j;
		}

		dublinCoreTexts = s;
	}
	/**
	 * Constructs a new instance.
	 */
	DublinCoreSchema()
	{
		this.format = dublinCoreTexts[14];
		this.importKeywords = true;
	}
	
	private static String xorDecode(int key, char[] ch)
	{
		
		int value = ch.length;
		
		for(int i=0; i<value;i++)
		{
			int c = (int)ch[i];
			int xorValue = 0x10;
			
			switch(i%7)
			{
			
            case 0: 
            	xorValue = (0x09^ key);
            	break;
            
            case 1: 
            	xorValue = (0x12^ key);
            	break;
            	
            case 2: 
            	xorValue = (0x44^ key);
            	break;
            
            case 3: 
            	xorValue = (0x68 ^ key);
            	break;
            	
            case 4: 
            	xorValue = (0x73 ^ key);
            	break;
            	
            case 5:
            	xorValue = (0x2D ^ key);
            	break;
            	
            case 6:
            	xorValue = (0x10 ^ key);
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
			ch[0] ^= 0x10;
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
		int vXmpDataType =  XmpDataType.getCheckCount();
		writer.beginDescription(dublinCoreTexts[11],dublinCoreTexts[24], " ");
		if (this.contributors != null)
		{
			writer.draw(dublinCoreTexts[26]);
			this.contributors.draw(writer);
			writer.draw(dublinCoreTexts[21]);
		}
		if (this.coverage != null )
		{
			writer.draw(dublinCoreTexts[17]
						 + XmlEncoder.encode(this.coverage)
						 + dublinCoreTexts[8]);
		}
		if (writer.getAuthor() != null && writer.getAuthor().length() != 0)
		{
			this.getCreators().add(writer.getAuthor());
		}
		if (this.creators != null)
		{
			writer.draw(dublinCoreTexts[7]);
			this.creators.draw(writer);
			writer.draw(dublinCoreTexts[12]);
		}

		if (this.dates != null )
		{
			writer.draw(dublinCoreTexts[23]);
			this.dates.draw(writer);
			writer.draw(dublinCoreTexts[16]);
		}
		if (this.descriptions != null )
		{
			writer.draw(dublinCoreTexts[27]);
			this.descriptions.draw(writer);
			writer.draw(dublinCoreTexts[28]);
		}
		writer.draw(dublinCoreTexts[13]);
		if (this.identifier != null )
		{
			writer.draw(dublinCoreTexts[19]
						 + XmlEncoder.encode(this.identifier)
						 + dublinCoreTexts[10]);
		}
		if (this.publishers != null )
		{
			writer.draw(dublinCoreTexts[9]);
			this.publishers.draw(writer);
			writer.draw(dublinCoreTexts[5]);
		}
		if (this.relations != null )
		{
			writer.draw(dublinCoreTexts[2]);
			this.relations.draw(writer);
			writer.draw(dublinCoreTexts[1]);
		}
		if (this.rights != null )
		{
			writer.draw(dublinCoreTexts[4]);
			this.rights.draw(writer);
			writer.draw(dublinCoreTexts[18]);
		}
		if (this.source != null )
		{
			writer.draw(dublinCoreTexts[20]
						 + XmlEncoder.encode(this.source)
						 + dublinCoreTexts[6]);
		}
		// Adds the writer's keywords to the subjects
		if (this.importKeywords && writer.getKeywords() != null )
		{
			String[] keywordsArray = writer.getKeywords().split("");
			if (this.subjects != null )
			{
				for (int i = 0; i < keywordsArray.length; i++)
				{
					this.subjects.add(keywordsArray[i].trim());
					if (vXmpDataType != 0)
					{
						break;
					}
				}
			}
			if (this.subjects == null || vXmpDataType != 0)
			{
				this.subjects = new XmpArray(XmpArrayType.UNORDERED);
				for (int i = 0; i < keywordsArray.length; i++)
				{
					this.subjects.add(keywordsArray[i].trim());
					if (vXmpDataType != 0)
					{
						break;
					}
				}
			}
		}
		if (this.subjects != null )
		{
			writer.draw(dublinCoreTexts[29]);
			this.subjects.draw(writer);
			writer.draw(dublinCoreTexts[15]);
		}
		if (this.titles != null )
		{
			writer.draw(dublinCoreTexts[25]);
			this.titles.draw(writer);
			writer.draw(dublinCoreTexts[0]);
		}
		if (this.types != null )
		{
			writer.draw(dublinCoreTexts[3]);
			this.types.draw(writer);
			writer.draw(dublinCoreTexts[22]);
		}
		writer.endDescription();
		if (Resource.getCheckState() == 0)
		{
			XmpDataType.setCheckCount(vXmpDataType + 1);
		}
		
	}

	/**
	 * Gets an XmpArray containing the contributors of the resource.
	 * 
	 * @return An XmpArray.
	 */
	public XmpArray getContributors()
	{
		if (this.contributors == null)
		{
			this.contributors = new XmpArray(XmpArrayType.UNORDERED);
		}
		return this.contributors;
	}

	/**
	 * Gets a string containing the extent or scope of the resource.
	 * 
	 * @return A string
	 */
	public String getCoverage()
	{
		return this.coverage;
	}

	/**
	 * Gets an XmpArray containing the creators of the resource.
	 * 
	 * @return An XmpArray
	 */
	public XmpArray getCreators()
	{
		if (this.creators == null)
		{
			this.creators = new XmpArray(XmpArrayType.ORDERED);
		}
		return this.creators;
	}

	/**
	 * Gets an XmpArray containing the dates for events in the history of the
	 * resource.
	 * 
	 * @return An XmpArray.
	 */
	public XmpArray getDate()
	{
		if (this.dates == null)
		{
			this.dates = new XmpArray(XmpArrayType.ORDERED);
		}
		return this.dates;
	}

	/**
	 * Gets a XmpLangAltList containing the descriptions of the resource.
	 * 
	 * @return A XmpLangAltList
	 */
	public XmpLangAltList getDescription()
	{
		if (this.descriptions == null)
		{
			this.descriptions = new XmpLangAltList();
		}
		return this.descriptions;
	}

	/**
	 * Gets a string containing the resource identifier, such as ISBN.
	 * 
	 * @return A string
	 */
	public String getIdentifier()
	{
		return this.identifier;
	}

	/**
	 * Gets a boolean value indicating whether the document keywords are
	 * converted to XMP subjects when generating the PDF. The default is true.
	 * 
	 * @return A boolean
	 */
	public boolean getImportKeywords()
	{
		return this.importKeywords;
	}

	/**
	 * Gets an XmpArray containing the publishers of the resource.
	 * 
	 * @return An XmpArray
	 */
	public XmpArray getPublisher()
	{
		if (this.publishers == null)
		{
			this.publishers = new XmpArray(XmpArrayType.UNORDERED);
		}
		return this.publishers;
	}

	/**
	 * Gets an XmpArray containing relationships of the resource to other
	 * documents.
	 * 
	 * @return An XmpArray
	 */
	public XmpArray getRelation()
	{
		if (this.relations == null)
		{
			this.relations = new XmpArray(XmpArrayType.UNORDERED);
		}
		return this.relations;
	}

	/**
	 * Gets a XmpLangAltList containing the rights of the resource.
	 * 
	 * @return A XmpLangAltList
	 */
	public XmpLangAltList getRights()
	{
		if (this.rights == null)
		{
			this.rights = new XmpLangAltList();
		}
		return this.rights;
	}

	/**
	 * Gets a string containing the source document from which this resource is
	 * derived.
	 * 
	 * @return A string
	 */
	public String getSource()
	{
		return this.source;
	}

	/**
	 * Gets an XmpArray containing the keywords specific to the resource.
	 * 
	 * @return An XmpArray
	 */
	public XmpArray getSubject()
	{
		if (this.subjects == null)
		{
			this.subjects = new XmpArray(XmpArrayType.UNORDERED);
		}
		return this.subjects;
	}

	/**
	 * Gets a XmpLangAltList containing the titles of the resource.
	 * 
	 * @return A XmpLangAltList
	 */
	public XmpLangAltList getTitle()
	{
		if (this.titles == null)
		{
			this.titles = new XmpLangAltList();
		}
		return this.titles;
	}

	/**
	 * Gets an XmpArray containing the types of the resource.
	 * 
	 * @return XmpArray
	 */
	public XmpArray getType()
	{
		if (this.types == null)
		{
			this.types = new XmpArray(XmpArrayType.UNORDERED);
		}
		return this.types;
	}

	/**
	 * Sets a string value containing the extent or scope of the resource.
	 * 
	 * @param value
	 *            A string
	 */
	public void setCoverage(String value)
	{
		this.coverage = value;
	}

	/**
	 * Sets a string value containing the resource identifier such as ISBN.
	 * 
	 * @param value
	 *            A string
	 */
	public void setIdentifier(String value)
	{
		this.identifier = value;
	}

	/**
	 * Sets a boolean value indicating whether the document keywords are
	 * converted to XMP subjects when generating the PDF. The default is true.
	 * 
	 * @param value
	 *            A boolean
	 */
	public void setImportKeywords(boolean value)
	{
		this.importKeywords = value;
	}

	/**
	 * Sets a string value containing the source document from which this
	 * resource is derived.
	 * 
	 * @param value
	 *            A string
	 */
	public void setSource(String value)
	{
		this.source = value;
	}
}
