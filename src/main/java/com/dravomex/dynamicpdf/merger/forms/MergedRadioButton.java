package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureTree;
import com.dravomex.dynamicpdf.forms.RadioButtonField;
import com.dravomex.dynamicpdf.io.ContentBuffer;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.io.RadioButtonAppearance;
import com.dravomex.dynamicpdf.merger.AppearanceStream;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

import java.util.ArrayList;

public class MergedRadioButton extends RadioButtonField
{
	private boolean valueSet = false;
	private CheckBoxAppearance selectedValue = null;
	private byte[] contentBytes = null;
	private static final String[] stateNames;
	private PdfButtonField buttonField;
	private int pageNumber;
	
	// Decodes the state name table.
	static
	{
		String[] names = new String[2];
		int start = -1;
		char length = '\u0003';
		int index = 0;
		
		while (true)
		{
			start++;
			int end = length + start;
			names[index++] = decryptString(21, prepareChars("".substring(start, end)));
			
			if (end >= 7)
				break;
			
			length = "".charAt(end);
			start = end;
		}
		
		stateNames = names;
	}
	
	MergedRadioButton(PdfButtonField buttonField, int pageNumber)
	{
		super(buttonField.getName(), buttonField.getFlags().getValue());
		super.setAnnotation(buttonField.getAnnotation());
		this.buttonField = buttonField;
		this.pageNumber = pageNumber;
		
		if (buttonField.getAlternateNameEntry() != null)
		{
			super.setAlternateName(buttonField.getAlternateNameEntry().getText());
		}
		
		if (buttonField.getMappingNameEntry() != null)
		{
			super.setMappingName(buttonField.getMappingNameEntry().getText());
		}
	}
	
	private MergedRadioButton findMatch(PdfFormField field, MergedRadioButton[] items)
	{
		for(int x = 0; x < items.length; x++)
		{
			if (items[x].getBaseFormField().getObjectNumber() == field.getObjectNumber())
				return items[x];
		}
		
		return null;
	}
	
	@Override
	public ArrayList orderChildFields(ArrayList c)
	{
		if (this.buttonField.hasChildFields())
		{
			MergedRadioButton[] items = new MergedRadioButton[c.size()];
		
			for(int x = 0; x < c.size(); x++)
				items[x] = (MergedRadioButton)c.get(x);
			
			PdfFormFieldList list = this.buttonField.getChildFields();
			MergedRadioButton[] extra = new MergedRadioButton[list.size()];
			
			for(int y = 0; y < list.size(); y++)
			{
				extra[y] = findMatch(list.getPdfFormField(y), items);
			}
			
			ArrayList temp = new ArrayList(c.size());
			
			for(int z = 0; z < extra.length; z++)
			{
				temp.add(extra[z]);
			}
			
			return temp;
		}
		
		return c;
	}
	
	@Override
	public PdfFormField getBaseFormField() { return buttonField; }
	
	@Override
	public void drawFlattened(PageWriter writer, int originalPage)
	{
		if (buttonField.isVisible())
		{
			if (buttonField.getAppearanceDictionary() != null)
			{
				String resource = "";
				
				if (isChecked())
				{
					if (selectedValue != null)
					{
						resource = selectedValue.getStateName().getNameValue(); 
					}
					else
					{
						String val = this.getValue();
						
						CheckBoxAppearance appearance = buttonField.findAppearance(val);
						
						if (val == null || appearance == null)
							resource = MergedRadioButton.stateNames[1];
						else
							resource = appearance.getStateName().getNameValue();
					}
				}
				else
				{
					if (buttonField.getAppearanceState() != null)
					{
						resource = buttonField.getAppearanceState().getNameValue();
					}
					else
					{
						resource = buttonField.getValue();	
					}					
				}
				
				AppearanceStream form = buttonField.getAppearanceStream(resource);
				
				if (form != null)
				{
					this.contentBytes = form.getContentBytes();
				
					if (contentBytes != null)
					{
						float width = 0;
						float height = 0;
						
						
						if ((this.getRotate() % 360) == 90 || (this.getRotate() % 360) == 270)
						{
							width = buttonField.getHeight();
							height = buttonField.getWidth();	
						}
						else
						{
							width = buttonField.getWidth();
							height = buttonField.getHeight();	
						}
							ContentBuffer stream = writer.getDocumentWriter().getContentBuffer();
							RadioButtonAppearance xObject = new RadioButtonAppearance(this, width, height, 1,
									writer.getDocumentWriter(), stream);
								
							stream.ensureCapacity(contentBytes.length).write(contentBytes);
							
							xObject.setSourceForm(form);
							xObject.complete();
							writer.write_q_();
							writer.write_cm(1, 0, 0, 1, buttonField.getRectangle().getLeft().getFloatValue(), writer.getDimensions().getPdfY(buttonField.getY(writer.getDocument().getPages().getPage(originalPage - 1)) + buttonField.getHeight()));
							writer.write_Do(xObject);
							writer.write_Q();
					}
				}
				
				return;
			}
			
			drawAppearance(writer, originalPage);
		}
	}
	
	
	private static byte[] emptyNameBytes = new byte[]{};
	
	protected void drawDictionary(DocumentWriter writer)
	{
		StructureTree structureTree = writer.getDocument().getStructureTree();
		
		if (buttonField.isTagged() && structureTree != null)
		{
			StructureElement element = structureTree.findElement(this.buttonField.getParentForm().getDocument().getPageList().getPage(this.buttonField.getOriginalPageNumber()),
					this.buttonField.getStructParent(), this.buttonField.getObjectNumber());
			
			if (element != null && super.isTaggingEnabled() && buttonField.isStructureEnabled())
			{
				super.setStructureElement(element);
				
				element.addField(this, buttonField.getOriginalPageNumber() - 1);
				structureTree.addElement(element);
			}
		}	
		
		buttonField.prepare(writer); 
		super.drawDictionary(writer);
		
		if (this.inheritsValue() == false)
		{
			if ((valueSet && selectedValue != null) || (valueSet == false && buttonField.getValueEntry() != null))
			{
				writer.writeName((byte)'V');
				
				if (valueSet)
				{
					selectedValue.getStateName().draw(writer);
				}
				else
					buttonField.getValueEntry().draw(writer); 
			}
		}
		
		this.getForm().writeEntries(writer, buttonField.getFieldEntries());
		
		if (buttonField.getAdditionalEntries() != null)
		{
			this.getForm().writeEntries(writer, buttonField.getAdditionalEntries());
		}
		
		if (buttonField.getAppearanceCharacteristics() != null)
		{
			writer.writeName(text_MK);
			buttonField.getAppearanceCharacteristics().draw(writer);
		}
		
		if (buttonField.getBorderStyleEntry() != null)
		{
			writer.writeName(text_BS);
			buttonField.getBorderStyleEntry().draw(writer);
		}
		
		if (buttonField.getAppearanceDictionary() != null)
		{
			writer.writeName(text_AP);
			buttonField.getAppearanceDictionary().draw(writer); 
		}
		
		if (this.hasChildFields() == false)
		{
			if (this.isChecked())
			{
				writer.writeName(text_AS);
				
				if (selectedValue != null)
				{
					selectedValue.getStateName().draw(writer);
				}
				else
				{
					String val = this.getValue();
					
					CheckBoxAppearance appearance = buttonField.findAppearance(val);
					
					if (val == "" || appearance == null)
						writer.writeName(emptyNameBytes);
					else
						appearance.getStateName().draw(writer);
				}	
				
			}
			else
			{
				if (buttonField.getAppearanceState() != null)
				{
					writer.writeName(text_AS);
					buttonField.getAppearanceState().draw(writer);
				}
			}		
		}
		
		if (pageNumber > 0)
		{
			writer.writeName((byte)'P');
			writer.writeReferenceShallow(writer.getPageObject(pageNumber));
		}
		
		if (this.getParentTree() != null && this.getStructParentKey() != -1)
		{
			this.getParentTree().writeEntry(writer, this.getStructParentKey());
		}
	}
	
	private static char[] prepareChars(String input)
	{
		char[] chars = input.toCharArray();
		
		if (chars.length < 2)
			chars[0] ^= 0x0010;
		
		return chars;
	}
	
	private static String decryptString(int k, char[] chars)
	{
		for(int x = 0, len = chars.length; len > x; x++)
		{
			char c = chars[x];
			
			int mod = x % 7;
			
			int en = 0;
			
			switch(mod)
			{
				case 0:
					en = 0x004A;
					break;
				case 1:
					en = 0x0074;
					break;
				case 2:
					en = 0x0009;
					break;
				case 3:
					en = 0x002F;
					break;
				case 4:
					en = 0x0003;
					break;
				case 5:
					en = 0x0070;
					break;
				case 6:
					en = 0x0010;
					break;
			}
			
			c ^= en ^ k;
			chars[x] = c;	
		}
		
		return (new String(chars)).intern();
	}
	
	private void drawAppearance(PageWriter writer, int originalPage)
	{
		
		float width = 0;
		float height = 0;
		
		if ((this.getRotate() % 360) == 90 || (this.getRotate() % 360) == 270)
		{
			width = buttonField.getHeight();
			height = buttonField.getWidth();	
		}
		else
		{
			width = buttonField.getWidth();
			height = buttonField.getHeight();	
		}
		
		RadioButtonAppearance xObject;
		
		if (this.getValue().equals(stateNames[0]))
		{
			xObject = new RadioButtonAppearance(this, width,
					height, 1, writer.getDocumentWriter(),
							writer.getDocumentWriter().getContentBuffer());
		}
		else
		{
			xObject = new RadioButtonAppearance(this, width,
					height, 2, writer.getDocumentWriter(),
							writer.getDocumentWriter().getContentBuffer());
		}
			 
		xObject.drawContents();
		xObject.setSourceForm((AppearanceStream)null);
		xObject.complete();
		writer.write_q_();
		writer.write_cm(1, 0, 0, 1, buttonField.getRectangle().getLeft().getFloatValue(), writer.getDimensions().getPdfY(buttonField.getY(writer.getDocument().getPages().getPage(originalPage - 1)) + buttonField.getHeight()));
		writer.write_Do(xObject);
		writer.write_Q();
	}
	
	public RgbColor getBackgroundColor() { return buttonField.getBackgroundColor(); }
	
	public DeviceColor getBorderColor() { return buttonField.getBorderColor(); }
	
	public BorderStyle getBorderStyle() { return buttonField.getBorderStyle(); }
	
	public Font getFont() 
	{
		if (super.getFont() != null)
			return super.getFont();
		else
			return buttonField.getFont(); 
	}
	
	public float getFontSize() 
	{
		if (super.getFontSize() > -1)
		{
			return super.getFontSize();
		}
		else
		{
			return buttonField.getFontSize();
		}
	}
	
	public int getRotate() { return buttonField.getRotate(); }
	
	public DeviceColor getTextColor() { return buttonField.getTextColor(); }
	
	public String getValue() 
	{
		if (this.inheritsValue())
		{
			return getParent().getValue();
		}
		
		if (valueSet)
		{
			if (selectedValue == null)
				return "";
			
			return selectedValue.getExportValue();
		}	
		else
			return buttonField.getValue();
	}
	
	public void setValue(String val)
	{
		if (this.inheritsValue())
		{
			getParent().setValue(val);
			selectedValue = null;
			return;
		}
		
		selectedValue = buttonField.findAppearance(val);
		valueSet = true;
		this.getForm().requireLicense(13);
		this.getForm().setValuesChanged(true);
	}
	
	boolean isChecked()
	{
		if (this.inheritsValue() && getParent() instanceof MergedRadioButton)
		{
			return ((MergedRadioButton)this.getParent()).isChecked();
		}
		else
		{
			return valueSet;
		}
	}	
}
