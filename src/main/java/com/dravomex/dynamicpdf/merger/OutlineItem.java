package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.TextStyle;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * <p>
 * This is the object that contains PdfDictionary of each of the outline items.
 * The root object contains the root of the document outline tree.
 * </p>
 */
public class OutlineItem
{
	
	/**
	 * The PdfDictionary containing this items' contents.
	 */
	private PdfDictionary dictionary;
	
	/**
	 * The child this OutlineItem, if any.
	 */
	private OutlineItem firstChild = null;
	/**
	 * The next OutlineItem in the chain, if any.
	 */
	private OutlineItem nextSibling = null;
	/**
	 * The color array of this OutlineItem, if any.
	 */
	private PdfArray colorArray = null;;
	/**
	 * The action dictionary of this OutlineItem, if any.
	 */
	private PdfDictionary actionDictionary = null;;
	/**
	 * The destination of this OutlineItem, if any.
	 */
	private ParserUtil destination = null;
	/**
	 * The title string for this OutlineItem, if any.
	 */
	private PdfString titleString = null;
	/**
	 * The text style of this OutlineItem.
	 */
	private TextStyle style = TextStyle.REGULAR;
	/**
	 * Indicates if this OutlineItem is open.
	 */
	private boolean open = false;
	/**
	 * Indicates if this OutlineItem has entries that are not handled here.
	 */
	private boolean hasEntries = false;
	
	/**
	 * Initializes a new instance of an OutlineItem
	 * from the parent dictionary.
	 * @param dictionary The parent dictionary.
	 */
	OutlineItem(PdfDictionary dictionary)
	{
		this.dictionary = dictionary;
	}
	
	/**
	 * Iterates through the dictionary, parsing items,
	 * looking for the next outline item.
	 * @param resolver The resolver the dictionary refers
	 * to.
	 * @return The dictionary of the next outline item, if any.
	 */
	private PdfDictionary parseNextDictionary(ObjectResolver resolver)
	{
		return parseNextDictionary(resolver, new IdentityHashMap<PdfDictionary, Boolean>());
	}
	
	/**
	 * Iterates through the dictionary, parsing items,
	 * looking for the next outline item.
	 * @param resolver The resolver the dictionary refers
	 * to.
	 * @param visited The dictionaries already read in this outline.
	 * @return The dictionary of the next outline item, if any.
	 */
	private PdfDictionary parseNextDictionary(ObjectResolver resolver, Map<PdfDictionary, Boolean> visited)
	{
		PdfDictionary next = null;
		DictionaryEntry entry = dictionary.getFirstEntry();
		while (entry != null)
		{
			switch (entry.getKey().getHash())
			{
				case 346508069:
					titleString = (PdfString)entry.getValue().resolve(resolver);
					entry.setIncluded(false);
					break;
				case 111619316:
					PdfDictionary child = (PdfDictionary)entry.getValue().resolve(resolver);
					if (child == null)
					{
						break;
					}
					if (!visited.containsKey(child))
					{
						firstChild = new OutlineItem(child);
						firstChild.loadChildren(resolver, visited);
					}
					entry.setIncluded(false);
					break;
				case 3825204:
					next = (PdfDictionary)entry.getValue().resolve(resolver);
					entry.setIncluded(false);
					break;
				case 3:
					colorArray = (PdfArray)entry.getValue().resolve(resolver);
					entry.setIncluded(false);
					break;
				case 1:
					this.actionDictionary = (PdfDictionary)entry.getValue().resolve(resolver);
					entry.setIncluded(false);
					break;
				case 1203444:
					this.destination = entry.getValue().resolve(resolver);
					entry.setIncluded(false);
					break;
				case 6:
					int style = ((PdfNumber)entry.getValue().resolve(resolver)).getIntValue();
					switch (style)
					{
						case 0:
							this.style = TextStyle.REGULAR;
							break;
						case 1:
							this.style = TextStyle.ITALIC;
							break;
						case 2:
							this.style = TextStyle.BOLD;
							break;
						case 3:
							this.style = TextStyle.BOLD_ITALIC;
							break;
						default:
							break;
					}
					entry.setIncluded(false);
					break;
				case 62872500:
					int bits = ((PdfNumber)entry.getValue().resolve(resolver)).getIntValue();
					if (bits > 0)
					{
						this.open = true;
					}
					entry.setIncluded(false);
					break;
				case 3284212:
				case 277293402:
				case 4401526:
					entry.setIncluded(false);
					break;
				default:
					this.hasEntries = true;
					break;
			}
			entry = entry.getNext();
		}
		return next;
	}
	
	/**
	 * Finds the destination entry of the action dictionary.
	 * @return The destination value, or null if the action's
	 * type entry does not match.
	 */
	private ParserUtil findDestinationValue()
	{
		ParserUtil result = null;
		DictionaryEntry entry = actionDictionary.getFirstEntry();
		while (entry != null)
		{
			switch (entry.getKey().getHash())
			{
				case 4:
					result = entry.getValue();
					break;
				case 19:
					PdfFilterParams params = (PdfFilterParams)entry.getValue();
					if (params.getHash() != 2028847)
					{
						return null;
					}
					break;
			}
			entry = entry.getNext();
		}
		return result;
	}
	
	/**
	 * Sets the next OutlineItem in chain.
	 * @param sibling The next item in the chain.
	 */
	void setNextSibling(OutlineItem sibling)
	{
		nextSibling = sibling;
	}
	
	/**
	 * Populates this item's dictionary.
	 * @param resolver The resolver that the dictionary
	 * refers to.
	 */
	void loadChildren(ObjectResolver resolver)
	{
		loadChildren(resolver, new IdentityHashMap<PdfDictionary, Boolean>());
	}
	
	/**
	 * Populates this item's dictionary.
	 * @param resolver The resolver that the dictionary
	 * refers to.
	 * @param visited The dictionaries already read in this outline.
	 */
	private void loadChildren(ObjectResolver resolver, Map<PdfDictionary, Boolean> visited)
	{
		visited.put(dictionary, Boolean.TRUE);
		OutlineItem current = this;
		PdfDictionary dic = parseNextDictionary(resolver, visited);
		while (dic != null && visited.put(dic, Boolean.TRUE) == null)
		{
			current.setNextSibling(new OutlineItem(dic));
			dic = current.getNextSibling().parseNextDictionary(resolver, visited);
			current = current.getNextSibling();
		}
	}
	
	/**
	 * Gets the TextStyle that this bookmark uses.
	 * @return The TextStyle that this bookmark uses.
	 */
	public TextStyle getStyle()
	{
		return this.style;
	}
	
	/**
	 * Writes the dictionary entries of this item
	 * to the output document.
	 * @param writer The DocumentWriter to write to.
	 */
	public void writeEntries(DocumentWriter writer)
	{
		if (this.hasEntries)
		{
			dictionary.drawEntries(writer);
		}
	}
	
	/**
	 * Returns whether this bookmark should be
	 * expanded by default.
	 * @return Whether this bookmark should be
	 * expanded by default.
	 */
	public boolean isOpen()
	{
		return open;
	}
	
	/**
	 * Returns the title string for this bookmark.
	 * @return The title string for this bookmark.
	 */
	public PdfString getTitleString()
	{
		return this.titleString;
	}
	
	/**
	 * Returns the color array of this bookmark.
	 * @return The color array of this bookmark.
	 */
	public PdfArray getColorArray()
	{
		return this.colorArray;
	}
	
	/**
	 * Gets the first child OutlineItem
	 * of this bookmark, if any.
	 * @return The first child OutlineItem
	 * of this bookmark, if any.
	 */
	public OutlineItem getFirstChild()
	{
		return this.firstChild;
	}
	
	/**
	 * Gets the next OutlineItem
	 * of this bookmark, if any.
	 * @return The next OutlineItem
	 * of this bookmark, if any.
	 */
	public OutlineItem getNextSibling()
	{
		return this.nextSibling;
	}
	
	/**
	 * Returns the color, if any,
	 * represented by the color array
	 * of this dictionary.
	 * @return The color, if any,
	 * represented by the color array
	 * of this dictionary.
	 */
	public RgbColor getColor()
	{
		if (colorArray == null)
		{
			return null;
		}
		RgbColor color = 
			new RgbColor(((PdfNumber)colorArray.get(0)).getFloatValue(),
						 ((PdfNumber)colorArray.get(1)).getFloatValue(),
						 ((PdfNumber)colorArray.get(2)).getFloatValue());
		return color;
	}
	
	/**
	 * Returns the action for this OutlineItem,
	 * if any.
	 * @return The action for this OutlineItem,
	 * if any.
	 */
	public Action getAction()
	{
		if (actionDictionary != null)
		{
			Action action = new ImportedAction(actionDictionary);
			return action;
		}
		if (destination != null)
		{
			Action action = new ImportedDestination(destination);
			return action;
		}
		return null;
	}
	
	/**
	 * Gets the destination of this OutlineItem,
	 * if any.
	 * @return The destination of this OutlineItem,
	 * if any.
	 */
	public ParserUtil getDestination()
	{
		if (actionDictionary != null)
		{
			return findDestinationValue();
		}
		if (destination != null)
		{
			return destination;
		}
		return null;
	}
}
