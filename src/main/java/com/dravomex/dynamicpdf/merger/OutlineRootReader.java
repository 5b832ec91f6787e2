package com.dravomex.dynamicpdf.merger;

/**
 * <p>
 * This class represents the root reader of the document outline hierarchy.
 * </p>
 */
public class OutlineRootReader
{
	
	/**
	 * The root, or first, item in the outline.
	 */
	private OutlineItem first;
	
	/**
	 * Initializes a new instance of an OutlineRootReader.
	 * @param resolver The resolver used to resolve the outline entries.
	 * @param outlineDictionary The outline dictionary
	 * refering to the outline root.
	 */
	public OutlineRootReader(ObjectResolver resolver, PdfDictionary outlineDictionary)
	{
		this.first = null;
		if (outlineDictionary == null)
		{
			return;
		}
		DictionaryEntry entry = outlineDictionary.getFirstEntry();
		while (entry != null)
		{
			switch (entry.getKey().getHash())
			{
				case 111619316:
					ParserUtil childEntry = (ParserUtil)entry.getValue().resolve(resolver);;
					if (childEntry == null)
					{
						return;
					}
					if (childEntry.getType() != ObjectType.DICTIONARYOBJECT)
					{
						return;
					}
					first = new OutlineItem((PdfDictionary)entry.getValue().resolve(resolver));
					first.loadChildren(resolver);
					return;
			}
			entry = entry.getNext();
		}
	}
	
	/**
	 * Gets the root, or first outline item, within the outline hierarchy.
	 * @return The root, or first outline item, within the outline hierarchy.
	 */
	public OutlineItem getFirst()
	{
		return first;
	}
}
