package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.CmykColor;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldAlign;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.DictionaryResource;
import com.dravomex.dynamicpdf.merger.IndirectObject;
import com.dravomex.dynamicpdf.merger.MergedContent;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.ObjectType;
import com.dravomex.dynamicpdf.merger.ParserUtil;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfFilterParams;
import com.dravomex.dynamicpdf.merger.PdfNumber;
import com.dravomex.dynamicpdf.merger.PdfPage;
import com.dravomex.dynamicpdf.merger.PdfPageList;
import com.dravomex.dynamicpdf.merger.PdfRectangle;
import com.dravomex.dynamicpdf.merger.PdfReference;
import com.dravomex.dynamicpdf.merger.PdfStream;
import com.dravomex.dynamicpdf.merger.PdfString;
import com.dravomex.dynamicpdf.pageelements.IArea;
import com.dravomex.dynamicpdf.pageelements.ICoordinate;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.pageelements.forms.AnnotationFlags;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

import java.util.ArrayList;

public class PdfFormField {

	private PdfFormField parent;
	private PdfFormFieldList childFields = null;
	private ObjectResolver context = null;
	private PdfForm pdfForm = null;
	private boolean hasPageRef = false;
	private boolean pageAnnotated = false;

	private PdfString nameObject = null;
	private PdfString valueObject = null;
	private PdfString defaultValueObject = null;
	private ParserUtil kidsObject = null;
	private ParserUtil altObject = null;
	private PdfDictionary annotDict = null;
	private PdfFilterParams dictFlagsObject = null;
	private PdfRectangle rectArray = null;
	private PdfNumber flagsNumber = null;
	private PdfReference pageRef = null;
	private PdfDictionary dictionary = null;
	private Resource fieldResource = null;
	private PdfString appearanceString = null;
	private PdfNumber alignmentObject = null;
	private PdfDictionary appearanceDict = null;
	private PdfDictionary borderDict = null;
	private boolean borderStyleLoaded = false;
	private DeviceColor borderColor = null;
	private RgbColor backgroundColor = null;
	private BorderStyle borderStyle = null;
	private DeviceColor textColor = null;
	private int rotation = 0;
	private Font font;
	private float fontSize = -1.0F;
	private boolean fontLoaded = false;
	private boolean rotationLoaded = false;
	private boolean indexSet = false;
	private int index = -1;
	private String fieldName = null;
	private boolean enabled = true;
	private int fieldIndex;
	private int flagBits;
	private static Resource[] resourceTable = null;
	private static final String[] lookupStrings = loadResourceStrings();

	public MergedContent getAction() {
		if (getAnnotDict() == null)
			return null;
		DictionaryEntry walker = getAnnotDict().getFirstEntry();
		Resource[] tempResources = PdfFormField.getResourceTable();
		while (walker != null) {
			if ((walker.isIncluded()) && (walker.getKey().getName().equals(""))) {
				if (walker.getValue().getType() == ObjectType.REFERENCEOBJECT) {
					PdfReference pr = (PdfReference) walker.getValue();
					IndirectObject io = pr.getDocument().getParser()
							.getIndirectObject(pr.getObjectNumber());
					if (io == null) {
						return null;
					}
					return io.getContent(this.getContext());
				}
			}
			walker = walker.getNext();
			if (tempResources == null)
				break;
		}
		return null;
	}

	PdfFormField(ObjectResolver context, PdfForm pdfForm,
			int fieldindex, PdfFormField parent, PdfDictionary dict) {

		Resource prefReturn3[] = getResourceTable();
		this.pdfForm = pdfForm;
		this.fieldIndex = fieldindex;
		this.dictionary = dict;
		this.parent = parent;
		this.context = context;


		DictionaryEntry dictionaryEntries = dict.getFirstEntry();
		while (dictionaryEntries != null) {
			// iterate entries
			switch(dictionaryEntries.getKey().getNameCode()) {
			case 5479461:
				if (((PdfFilterParams) dictionaryEntries.getValue()).getNameCode() != 29027316) break;
				hasPageRef = true;
				if (prefReturn3 != null) break;
				Resource.setCounter(Resource.getCounter() + 1);
				//$FALL-THROUGH$
			case 332800284:
				if (((PdfFilterParams) dictionaryEntries.getValue()).getNameCode() != 396773841) break;
				pageAnnotated = true;
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 277293402:
				dictionaryEntries.setIncluded(false);
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 16:
				if (dictionaryEntries.getValue().getType() == ObjectType.REFERENCEOBJECT) {
					pageRef = (PdfReference) dictionaryEntries.getValue();
				}
				dictionaryEntries.setIncluded(false);
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 3053875:
				// load a field list for the kids
				dictionaryEntries.setIncluded(false);
				childFields = new PdfFormFieldList(context, pdfForm, this,
						(PdfArray) dictionaryEntries.getValue().resolve(context));

				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 20:
				dictionaryEntries.setIncluded(false);
				nameObject = (PdfString) dictionaryEntries.getValue();

				// remember the name for lookups in the field lists
				fieldName = getName();
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 22:
				dictionaryEntries.setIncluded(false);
				kidsObject = dictionaryEntries.getValue().resolve(context);
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 4872436:
				PdfArray boundsArray = (PdfArray) dictionaryEntries.getValue()
						.resolve(context);
				if (boundsArray.get(0).getType() == ObjectType.REFERENCEOBJECT) {
					for (int i = 0; i < boundsArray.size(); i++) {
						boundsArray.set(i, boundsArray.get(i)
								.resolve(context));
						if (prefReturn3 == null) break;
					}
				}
				rectArray = new PdfRectangle(boundsArray);
				rectArray = new PdfRectangle((PdfArray) dictionaryEntries
						.getValue().resolve(context));
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 422:
				dictionaryEntries.setIncluded(false);
				flagsNumber = (PdfNumber) dictionaryEntries.getValue().resolve(
						context);
				flagBits = flagsNumber.getIntValue();
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 1301:
				dictionaryEntries.setIncluded(false);
				valueObject = (PdfString) dictionaryEntries.getValue().resolve(context);
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 1293:
				dictionaryEntries.setIncluded(false);
				defaultValueObject = (PdfString) dictionaryEntries.getValue();
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 278:
				altObject = dictionaryEntries.getValue().resolve(context);
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 65:
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 80:
				dictionaryEntries.setIncluded(false);
				annotDict = (PdfDictionary) dictionaryEntries.getValue()
				.resolve(context);
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 83:
				dictionaryEntries.setIncluded(false);
				dictFlagsObject = (PdfFilterParams) dictionaryEntries
				.getValue().resolve(context);
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 274:
				dictionaryEntries.setIncluded(false);
				if (dictionaryEntries.getValue().getType() == ObjectType.DICTIONARYOBJECT) {
					fieldResource = new DictionaryResource(dictionaryEntries.getValue());
					if (prefReturn3 != null) break;
				}
				if (dictionaryEntries.getValue().getType() != ObjectType.REFERENCEOBJECT) break;
				PdfReference reference = (PdfReference) dictionaryEntries.getValue();
				IndirectObject pio = reference.getDocument().getParser().getIndirectObject(reference);
				fieldResource = pio.getResource();
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 257:
				dictionaryEntries.setIncluded(false);
				appearanceString = (PdfString) dictionaryEntries.getValue().resolve(
						context);
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 17:
				dictionaryEntries.setIncluded(false);
				alignmentObject = (PdfNumber) dictionaryEntries.getValue()
				.resolve(context);
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 843:
				dictionaryEntries.setIncluded(false);
				appearanceDict = (PdfDictionary) dictionaryEntries.getValue()
				.resolve(context);
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 147:
				dictionaryEntries.setIncluded(false);
				borderDict = (PdfDictionary) dictionaryEntries.getValue()
				.resolve(context);
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 8:
				if (prefReturn3 != null) break;
				//$FALL-THROUGH$
			case 663829106:
				indexSet = true;
				index = ((PdfNumber) dictionaryEntries.getValue()).getIntValue();
				dictionaryEntries.setIncluded(false);

			}
			dictionaryEntries = dictionaryEntries.getNext();
			if (prefReturn3 == null)
				break;
		}
	}

	public static Resource[] getResourceTable(){
        return resourceTable;
    }
	
	public static PdfFormField create(ObjectResolver context, PdfForm pdfForm,
			int fieldindex, PdfFormField parent, PdfDictionary dict) {

		Resource prefReturn4[] = getResourceTable();

		DictionaryEntry dictionaryEntries = dict.getFirstEntry();
		while (dictionaryEntries != null) {


			if (dictionaryEntries.getKey().getNameCode() == 404) {
				dictionaryEntries.setIncluded(false);
				switch(((PdfFilterParams) dictionaryEntries.getValue()).getNameCode()) {
				case 1336:
					return new PdfTextField(context, pdfForm, fieldindex, parent, dict);
				case 80487:
					return new PdfSignatureField(context, pdfForm, fieldindex, parent, dict);
				case 232:
					return new PdfChoiceField(context, pdfForm, fieldindex, parent, dict);
				case 11566:
					return new PdfButtonField(context, pdfForm, fieldindex, parent, dict);
				}

			}
			dictionaryEntries = dictionaryEntries.getNext();

			if (prefReturn4 == null)
				break;

		}

		if (parent != null) {
			if (parent instanceof PdfTextField) {
				return new PdfTextField(context, pdfForm, fieldindex, parent, dict);
			}
			if (parent instanceof PdfButtonField) {
				return new PdfButtonField(context, pdfForm, fieldindex, parent, dict);
			}
			if (parent instanceof PdfChoiceField) {
				return new PdfChoiceField(context, pdfForm, fieldindex, parent, dict);
			}
			if (parent instanceof PdfSignatureField) {
				return new PdfSignatureField(context, pdfForm, fieldindex, parent, dict);
			}

		}
		return new PdfFormField(context, pdfForm, fieldindex, parent, dict);

	}

	Resource getResource() {


		if (fieldResource != null) {
			return fieldResource;
		} else if (this.getParent() != null) {
			return this.getParent().getResource();
		} else {
			return this.getForm().getDefaultResource();
		}
	}

	void write(DocumentWriter w) {
		getDictionary().drawEntries(w);

	}

	private void loadFontAndSize() {


		Resource prefReturn4[] = getResourceTable();

		if (findAppearanceString() == null) {
			return;
		}

		if (fontLoaded) {
			return;
		}

		fontLoaded = true;

		String appearanceString = findAppearanceString().getText().trim();
		String fontLine = "";
		if (appearanceString.indexOf('/') > 0) {
			fontLine = appearanceString.substring(appearanceString.indexOf('/')).trim();

			if (prefReturn4 == null) {
				fontLine = appearanceString.substring(0, appearanceString.indexOf(lookupStrings[2]) + 2).trim();
			}
		} else {
			fontLine = appearanceString.substring(0, appearanceString.indexOf(lookupStrings[2]) + 2).trim();
		}


		String[] fontTokens = splitTokens(fontLine);
		String colorLine = "";
		if (appearanceString.indexOf('/') > 0) {
			colorLine = appearanceString.substring(0, appearanceString.indexOf('/') - 1).trim();
			if (prefReturn4 == null) {
				colorLine = appearanceString.substring(appearanceString.indexOf(lookupStrings[0]) + 2);
			}
		} else {
			colorLine = appearanceString.substring(appearanceString.indexOf(lookupStrings[0]) + 2);
		}
		String[] colorTokens = splitTokens(colorLine);
		if (font == null) {
			font = findStandardFont(fontTokens[0]
			                                   .substring(1));
		}
		if (fontSize < 0) {
			fontSize = Float.parseFloat(fontTokens[1]);
		}
		if (textColor == null) {
			if (colorLine.endsWith(lookupStrings[1])) {

				textColor = new RgbColor(Float.parseFloat(colorTokens[colorTokens.length - 3]),
						Float.parseFloat(colorTokens[colorTokens.length - 2]),
						Float.parseFloat(colorTokens[colorTokens.length - 1]));
				if (prefReturn4 != null) return;
			}
			if (colorLine.endsWith("")) {

				textColor = new Grayscale( Float.parseFloat(colorTokens[colorTokens.length - 1]));	
				if (prefReturn4 != null) return;
			}
			if (colorLine.endsWith("")) {

				textColor = new CmykColor(Float.parseFloat(colorTokens[colorTokens.length - 4]),
						Float.parseFloat(colorTokens[colorTokens.length - 3]),
						Float.parseFloat(colorTokens[colorTokens.length - 2]),
						Float.parseFloat(colorTokens[colorTokens.length - 1]));
			}
		}
	}

	public FormField createFormField(int data) {

		return new ImportedFormField(this);

	}

	PdfNumber getAlignmentObject() {


		if (alignmentObject != null) {
			return alignmentObject;
		} else if (this.getParent() != null) {
			return this.getParent().getAlignmentObject();
		} else {
			return this.getForm().getDefaultAlignment();
		}
	}

	public MergedContent getDictionaryValue(String dictionarykey) {
		if (getAnnotDict() == null)
			return null;
		PdfDictionary tempDict = getAnnotDict().getDictionary(14);
		Resource[] tempResources = getResourceTable();

		DictionaryEntry walker = null;

		if (tempDict != null) {
			walker = tempDict.getFirstEntry();
		} else {
			PdfReference independantRef = getAnnotDict().getReference(14);
			if (independantRef != null) {
				IndirectObject io = independantRef.getDocument().getParser().getIndirectObject(independantRef.getObjectNumber());
				if (io == null) {
					return null;
				}
				ParserUtil ob = io.loadPdfObject(this.getContext());
				if(ob instanceof PdfStream) {
					return io.getContent(this.getContext()); 
				}
				walker = ((PdfDictionary)ob).getFirstEntry();
			}
		}

		while (walker != null) {
			if ((walker.isIncluded()) && (walker.getKey().getName().equals(dictionarykey))) {
				if (walker.getValue().getType() == ObjectType.REFERENCEOBJECT) {
					PdfReference pr = (PdfReference) walker.getValue();
					IndirectObject io = pr.getDocument().getParser()
							.getIndirectObject(pr.getObjectNumber());
					if (io == null) {
						return null;
					}
					return io.getContent(this.getContext());					
				}
			}
			walker = walker.getNext();
			if (tempResources == null)
				break;
		}
		return null;
	}

	public BorderStyle getBorderStyle() {


		if ((borderStyle == null) || (borderStyleLoaded != true)) {
			loadBorderStyle();
			return borderStyle;
		}
		else{
			return borderStyle;
		}
	}

	private static String decodeString(int keys, char[] tchars ){
		int x8 = tchars.length;
		int t8 = 0;

		while(x8 > t8){

			char c8 = tchars[t8];
			int mask;
			switch (t8 % 7) {
			case 0:
				mask = 22;
				break;
			case 2:
				mask = 19;
				break;
			case 3:
				mask = 127;
				break;
			case 4:
				mask = 117;
				break;
			case 5:
				mask = 106;
				break;
			default:
				mask = 55;
			}

			tchars[t8] = (char) (c8 ^ (keys ^ mask));
			t8++;

		}
		return (new String (tchars)).intern();
	}

	public String getExportValue() {
		return "";
	}

	public FormFieldFlags getFlags() {
		if (flagsNumber == null) {
			if (parent != null) {
				return parent.getFlags();
			} else {
				return FormFieldFlags.NONE;
			}
		} else {
			return new FormFieldFlags(flagsNumber.getIntValue());
		}
	}

	public Font getFont() {
		if (font == null || !fontLoaded) {
			loadFontAndSize();
		}
		if (font == null) {
			// do an estimate based on the font name
			if (this.getResource() != null && this.findAppearanceString() != null) {

				String fontLine = this.findAppearanceString().getText();

				String fontName = fontLine.substring(fontLine.indexOf('/') + 1, fontLine.indexOf(' ', fontLine.indexOf('/')));
				font = getForm().getFont(fontName);

			}
		}
		return font;
	}

	public float getFontSize() {
		if (fontSize == -1) {
			loadFontAndSize();
		}
		return fontSize;
	}

	protected PdfForm getForm() {
		return pdfForm;
	}

	protected PdfFormField getParent() {
		return parent;
	}

	public boolean getPassword() {
		return false;
	}

	public boolean getRadio() {
		return false;
	}

	public boolean getRadiosInUnison() {
		return false;
	}

	public boolean getRequired() {
		if (flagsNumber == null) {
			if (parent != null) {
				return parent.getRequired();
			} else {
				return false;
			}
		} else {
			return (flagBits & 2) == 2;
		}
	}

	public boolean getRichText() {
		return false;
	}

	public float getWidth() {
		return rectArray.getRight().getFloatValue()
		- rectArray.getLeft().getFloatValue();
	}

	public float getX(Page page) {
		return rectArray.getLeft().getFloatValue() - page.getDimensions().getBody().getLeft();
	}

	public float getY(Page page) {
		return page.getDimensions().getEdge().getBottom()
		- rectArray.getTop().getFloatValue()
		- page.getDimensions().getTopMargin();
	}

	FormFieldAlign getFormFieldAlign() {
		PdfNumber alignmentObject = getAlignmentObject();
		if (alignmentObject == null) {
			return FormFieldAlign.LEFT;
		} else {
			switch (alignmentObject.getIntValue()) {
			case 0:
				return FormFieldAlign.LEFT;
			case 1:
				return FormFieldAlign.CENTER;
			case 2:
				return FormFieldAlign.RIGHT;
			default:
				return FormFieldAlign.LEFT;
			}
		}
	}

	Font findStandardFont(String fontName) {
		return fontName.equalsIgnoreCase(Font.getCourier().getFormFontName()) ? Font.getCourier()
				: fontName.equalsIgnoreCase(Font.getCourierBold().getFormFontName()) ? Font.getCourierBold()
				: fontName.equalsIgnoreCase(Font.getCourierBoldOblique().getFormFontName()) ? Font.getCourierBoldOblique()
				: fontName.equalsIgnoreCase(Font.getCourierOblique().getFormFontName()) ? Font.getCourierOblique()
				: fontName.equalsIgnoreCase(Font.getHelvetica().getFormFontName()) ? Font.getHelvetica()
				: fontName.equalsIgnoreCase(Font.getHelveticaBold().getFormFontName()) ? Font.getHelveticaBold()
				: fontName.equalsIgnoreCase(Font.getHelveticaBoldOblique().getFormFontName()) ? Font.getHelveticaBoldOblique()
				: fontName.equalsIgnoreCase(Font.getHelveticaOblique().getFormFontName()) ? Font.getHelveticaOblique()
				: fontName.equalsIgnoreCase(Font.getSymbol().getFormFontName()) ? Font.getSymbol()
				: fontName.equalsIgnoreCase(Font.getTimesBold().getFormFontName()) ? Font.getTimesBold()
				: fontName.equalsIgnoreCase(Font.getTimesBoldItalic().getFormFontName()) ? Font.getTimesBoldItalic()
				: fontName.equalsIgnoreCase(Font.getTimesItalic().getFormFontName()) ? Font.getTimesItalic()
				: fontName.equalsIgnoreCase(Font.getTimesRoman().getFormFontName()) ? Font.getTimesRoman()
				: fontName.equalsIgnoreCase(Font.getZapfDingbats().getFormFontName()) ? Font.getZapfDingbats() : null;
	}

	public Label createLabel(Page page, float x, float y, String value) {
		float newFontSize = getFontSize();
		if (newFontSize <= 0) {
			newFontSize = 12;
		}



		Label newLabel = new Label(value, this.getX(page) + x, this.getY(page) + y, this.getWidth(), this.getHeight(), getFont(), newFontSize, toTextAlign(), this.getTextColor());
		page.getElements().add(newLabel);
		return newLabel;

	}
	public Label createLabel(Page page, float x, float y, String value, Font font, float size) {
		Font fontToUse =  null;
		if (font == null) {
			fontToUse = this.getFont();
		} else {
			fontToUse = font;
		}

		float fontSize = 0;
		if (size <= 0) {
			fontSize = this.getFontSize();
			if (fontSize <= 0) {
				fontSize = 12;
			}
		} else {
			fontSize = size;
		}
		Label newLabel = new Label(value, this.getX(page) + x, this.getY(page) + y, this.getWidth(), this.getHeight(), fontToUse, fontSize);
		page.getElements().add(newLabel);
		return newLabel;

	}
	public Label createLabel(Page page, float x, float y, String value, Font font, float size, TextAlign align) {
		Font fontToUse =  null;
		if (font == null) {
			fontToUse = this.getFont();
		} else {
			fontToUse = font;
		}

		float fontSize = 0;
		if (size <= 0) {
			fontSize = this.getFontSize();
			if (fontSize <= 0) {
				fontSize = 12;
			}
		} else {
			fontSize = size;
		}
		Label newLabel = new Label(value, this.getX(page) + x, this.getY(page) + y, this.getWidth(), this.getHeight(), fontToUse, fontSize, align);
		page.getElements().add(newLabel);
		return newLabel;

	}
	public Label createLabel(Page page, float x, float y, String value, Font font, float size, TextAlign align, Color color) {
		Font fontToUse =  null;
		if (font == null) {
			fontToUse = this.getFont();
		} else {
			fontToUse = font;
		}

		float fontSize = 0;
		if (size <= 0) {
			fontSize = this.getFontSize();
			if (fontSize <= 0) {
				fontSize = 12;
			}
		} else {
			fontSize = size;
		}
		Label newLabel = new Label(value, this.getX(page) + x, this.getY(page) + y, this.getWidth(), this.getHeight(), fontToUse, fontSize, align, color);
		page.getElements().add(newLabel);
		return newLabel;

	}
	public Label createLabel(Page page, String value) {

		float newFontSize = getFontSize();
		if (newFontSize <= 0) {
			newFontSize = 12;
		}
		Label newLabel = new Label(value, this.getX(page), this.getY(page), this.getWidth(), this.getHeight(), this.getFont(), newFontSize, toTextAlign(), this.getTextColor());
		page.getElements().add(newLabel);
		return newLabel;

	}
	public Label createLabel(Page page, String value, Font font, float size) {
		Font fontToUse =  null;
		if (font == null) {
			fontToUse = this.getFont();
		} else {
			fontToUse = font;
		}

		float fontSize = 0;
		if (size <= 0) {
			fontSize = this.getFontSize();
			if (fontSize <= 0) {
				fontSize = 12;
			}
		} else {
			fontSize = size;
		}
		Label newLabel = new Label(value, this.getX(page), this.getY(page), this.getWidth(), this.getHeight(), fontToUse, fontSize);
		page.getElements().add(newLabel);
		return newLabel;

	}

	public Label createLabel(Page page, String value, Font font, float size, TextAlign align) {
		Font fontToUse =  null;
		if (font == null) {
			fontToUse = this.getFont();
		} else {
			fontToUse = font;
		}

		float fontSize = 0;
		if (size <= 0) {
			fontSize = this.getFontSize();
			if (fontSize <= 0) {
				fontSize = 12;
			}
		} else {
			fontSize = size;
		}
		Label newLabel = new Label(value, this.getX(page), this.getY(page), this.getWidth(), this.getHeight(), fontToUse, fontSize, align);
		page.getElements().add(newLabel);
		return newLabel;

	}
	public Label createLabel(Page page, String value, Font font, float size, TextAlign align, Color color) {
		Font fontToUse =  null;
		if (font == null) {
			fontToUse = this.getFont();
		} else {
			fontToUse = font;
		}

		float fontSize = 0;
		if (size <= 0) {
			fontSize = this.getFontSize();
			if (fontSize <= 0) {
				fontSize = 12;
			}
		} else {
			fontSize = size;
		}

		Label newLabel = new Label(value, this.getX(page), this.getY(page), this.getWidth(), this.getHeight(), fontToUse, fontSize, align, color);
		page.getElements().add(newLabel);
		return newLabel;

	}

	/**
	 * Retrieves the form fields's current value
	 * 
	 * @return A <b>String</b> object representing value
	 */
	public String getValue() {


		if (this.parent == null) {
			return "";
		} else {
			return this.parent.getValue();
		}
	}

	public String getDefaultValue() {

		if (this.parent == null) {
			return " ";

		} else {
			return this.parent.getDefaultValue();
		}
	}
	public void setEnabled(boolean enabled2) {
		this.enabled = enabled2;

	}


	public int getIndex() {
		return index;
	}

	public boolean isIndexSet() {
		return indexSet;
	}

	public Align getAlign() {
		switch(this.getFormFieldAlign().getValue()) {
		case 1:
			return Align.CENTER;
		case 2:
			return Align.RIGHT;
		default:
			return Align.LEFT;
		}
	}
	public int getRotate() {
		if (rotation == 0) {


			if (rotationLoaded == false) {
				loadColorsAndRotation();
				return rotation;
			}
			else{
				return rotation;
			}
		}
		else{
			return rotation;
		}
	}
	public RgbColor getBackgroundColor() {
		if (backgroundColor == null) {
			loadColorsAndRotation();
			return backgroundColor;
		}
		return backgroundColor;
	}
	public DeviceColor getBorderColor() {
		if (borderColor == null) {
			loadColorsAndRotation();
		}
		return borderColor;
	}
	public boolean getCommitOnSelChange() {
		return false;
	}
	public boolean getFileSelect() {
		return false;
	}
	public boolean getMultiSelect() {
		return false;
	}
	public boolean getSort() {
		return false;
	}
	public boolean getReadOnly() {

		if (flagsNumber == null) {
			if (parent != null) {
				return parent.getReadOnly();
			} else {
				return false;
			}
		} else {
			return (flagBits & 1) == 1;
		}
	}

	public boolean getNoExport() {
		if (flagsNumber == null) {
			if (parent != null) {
				return parent.getNoExport();
			} else {
				return false;
			}
		} else {
			return (flagBits & 4) == 4;
		}

	}
	public boolean getEdit() {
		return false;
	}
	public boolean getDoNotSpellCheck() {
		return false;
	}
	public boolean getCombo() {
		return false;
	}
	public boolean getMultiline() {
		return false;
	}
	public boolean getDoNotScroll() {
		return false;
	}

	public DeviceColor getTextColor() {
		if (textColor == null) {


			loadFontAndSize();
			return textColor;
		}
		else{
			return textColor;
		}
	}

	public int getFieldIndex(){
		return fieldIndex;
	}
	public int getObjectNumber() {
		return context.getObjectNumber(dictionary);
	}
	public int getOriginalPageNumber() {

		Resource prefReturn1[] = getResourceTable();



		if (hasPageRef || pageAnnotated) {
			if (pageRef != null) {

				IndirectObject io = dictionary.getReader().getDocument().getParser().getIndirectObject(pageRef.getObjectNumber());
				return io.getPageObject().getPageIndex() + 1;
			}


			PdfPageList list = dictionary.getReader().getDocument().getPages();
			for (int pageno = 0; pageno < list.size(); pageno++) {
				PdfPage pg = list.getPdfPage(pageno);
				if (pg.getAnnotations() != null && pg.getAnnotations().contains(this)) {
					return pageno + 1;
				}
				if (prefReturn1 == null) 
					break;
			}
		}

		return -1;


	}

	public FormField addFormField(FormFieldList formFields,
			Document doc, int androidPage) {
		FormField formField = null;
		if (this.parent == null) { // top-level field

			formField = createFormField(androidPage);
			formFields.add(formField);
		} else { // child field: the parent is added first
			FormField parentFormField = parent.getOrCreateFormField(formFields, doc);
			formField = createFormField(androidPage);
			formFields = parentFormField.getChildFields();
			formFields.add(formField);
		}
		return formField;
	}
	FormField getOrCreateFormField(FormFieldList formFields, Document doc) {

		FormField formField = null;
		if (this.parent == null) { // top-level field
			formField = formFields.getFormField(this.fieldName);
			if ((formField != null) && (formField.getPdfFormField() == this)) { // Was already deployed
				return formField;
			} else {
				formField = createFormField(-1);
				formFields.add(formField);
				if (this.getName() != formField.getName()) {
					this.fieldName = formField.getName();
				}
				return formField;
			}
		} else { // child field: the parent is added first
			FormField parentFormField = parent.getOrCreateFormField(formFields, doc);
			formField = parentFormField.getChildFields().getFormField(this.fieldName);
			if ((formField != null) && (formField.getPdfFormField() == this)) { // Was already deployed
				return formField;
			} else {
				formField = createFormField(-1);
				parentFormField.getChildFields().add(formField);
				if (this.getName() != formField.getName()) {
					this.fieldName = formField.getName();
				}
				return formField;
			}
		}
	}


	/**
	 * Retrieves a list of fields that are children to this one
	 * 
	 * @return PdfFormFieldList object representing children
	 */
	public PdfFormFieldList getChildFields() {

		return childFields;
	}

	public boolean hasChildFields() {
		return childFields != null && childFields.size() > 0;
	}
	/**
	 * Retrieves the form fields's name
	 * 
	 * @return A <b>String</b> object representing name
	 */
	public String getName() {

		if (nameObject == null) {
			return "";
		} else {
			return nameObject.getText();
		}
	}
	/**
	 * Retrieves the form field's fully qualified name
	 * 
	 * @return A <b>String</b> object representing fully qualified name
	 */
	public String getFullName() {
		if (this.parent == null) {
			return this.getName();
		} else {
			// If the name is not specified, then the record is just passed through
			if (this.nameObject == null) {
				return this.parent.getFullName();
			} else {
				return new StringBuffer().append(this.parent.getFullName()).append('.').append(this.getName()).toString();
			}
		}
	}

	public float getHeight() {
		return rectArray.getTop().getFloatValue()
		- rectArray.getBottom().getFloatValue();
	}
	public boolean getNoToggleToOff() {
		return false;
	}
	public boolean getNone() {
		return (flagBits & 0) == 0;
	}
	public boolean getPushbutton() {
		return false;
	}

	PdfFilterParams getDictFlagsObject() {

		return dictFlagsObject;
	}
	public PdfNumber getFlagsNumber() {

		return flagsNumber;
	}
	PdfString getNameObject() {

		return nameObject;
	}

	public void positionPageElement(PageElement element, Page page) {
		// Set the element's location and dimensions
		if (element instanceof IArea) {
			IArea areaElement = (IArea)element;
			areaElement.setWidth(this.getWidth());
			areaElement.setHeight(this.getHeight());
		}
		if (element instanceof ICoordinate) {
			ICoordinate coordinateElement = (ICoordinate)element;
			coordinateElement.setX(this.getX(page));
			coordinateElement.setY(this.getY(page));
		}
	}

	PdfString getValueObject() {

		return valueObject;
	}
	public PdfDictionary getDictionary() {

		return dictionary;
	}
	ParserUtil getAltObject() {

		return altObject;
	}

	boolean isEnabled() {

		return enabled;
	}
	ParserUtil getKidsObject() {

		return kidsObject;
	}
	PdfString getDefaultValueObject() {

		return defaultValueObject;
	}
	PdfDictionary getAnnotDict() {

		return annotDict;
	}

	public int getFlagBits() {

		return flagBits;
	}
	public boolean isPageAnnotated() {

		return pageAnnotated;
	}
	public void setFont(Font font2){
		this.font = font2;


	}
	public void setFontSize(float fontSize2) {
		this.fontSize = fontSize2;
	}

	public boolean getComb() {
		return false;
	}

	private void loadBorderStyle() {


		Resource prefReturn1[] = getResourceTable();

		if (getBorderDict() == null) {
			return;
		}

		if (borderStyleLoaded == true) {
			return;
		}
		DictionaryEntry dictionaryEntries = getBorderDict().getFirstEntry();
		if (borderStyle == null) {
			borderStyle = new BorderStyle('S');
		}
		while (dictionaryEntries != null) {
			switch(dictionaryEntries.getKey().getNameCode()){
			case 23:
				applyBorderWidth(((PdfNumber) dictionaryEntries.getValue()));
				if (prefReturn1 != null) break;
				//$FALL-THROUGH$
			case 19:
				applyBorderStyleType(((PdfFilterParams) dictionaryEntries.getValue()));
			}
			dictionaryEntries = dictionaryEntries.getNext();
			if (prefReturn1 == null) break;
		}

		borderStyleLoaded = true;
	}

	private void loadColorsAndRotation() {





		Resource prefReturn1[] = getResourceTable();

		if (getAppearanceDict() == null) {
			return;
		}

		DictionaryEntry mkDictionaryEntries = getAppearanceDict().getFirstEntry();
		while (mkDictionaryEntries != null) {
			switch(mkDictionaryEntries.getKey().getNameCode()) {
			case 18:
				rotation = ((PdfNumber) mkDictionaryEntries.getValue()).getIntValue();
				rotationLoaded = true;
				if (prefReturn1 != null) break;
				//$FALL-THROUGH$
			case 131:
				loadBorderColor(((PdfArray) mkDictionaryEntries.getValue()));
				if (prefReturn1 != null) break;
				//$FALL-THROUGH$
			case 135:
				loadBackgroundColor(((PdfArray) mkDictionaryEntries.getValue()));
			}
			mkDictionaryEntries = mkDictionaryEntries.getNext();
			if (prefReturn1 == null) break;
		}
	}

	TextAlign toTextAlign() {

		switch(getFormFieldAlign().getValue()) {
		case 0:
			return TextAlign.LEFT;
		case 1:
			return TextAlign.CENTER;
		case 2:
			return TextAlign.RIGHT;
		default:
			return TextAlign.LEFT;
		}
	}

	/**
	 * Retrieves the ObjectResolver object
	 * 
	 * @return A <b>ObjectResolver</b> object representing the context in which
	 *         the object exists
	 */
	ObjectResolver getContext() {

		return context;
	}

	private void loadBackgroundColor(PdfArray backgroundArray) {


		Resource prefReturn1[] = getResourceTable();

		if (backgroundColor == null) {
			if (backgroundArray.size() == 1) {
				((PdfNumber) backgroundArray.get(0)).getFloatValue();
				if (prefReturn1 != null) return;
			}

			if (backgroundArray.size() == 3) {
				float rgb1 = ((PdfNumber) backgroundArray
						.get(0)).getFloatValue();
				float rgb2 = ((PdfNumber) backgroundArray
						.get(1)).getFloatValue();
				float rgb3 = ((PdfNumber) backgroundArray
						.get(2)).getFloatValue();
				backgroundColor = new RgbColor(rgb1, rgb2, rgb3);
				if (prefReturn1 != null) return;
			}

			if (backgroundArray.size() == 4) {
				((PdfNumber) backgroundArray.get(0)).getFloatValue();
				((PdfNumber) backgroundArray.get(1)).getFloatValue();
				((PdfNumber) backgroundArray.get(2)).getFloatValue();
				((PdfNumber) backgroundArray.get(3)).getFloatValue();
			}


		}

	}

	public static void setResourceTable(Resource[] table){

        resourceTable = table;
    }


	private void applyBorderStyleType(PdfFilterParams styleName) {

		Resource prefReturn1[] = getResourceTable();
		switch(styleName.getNameCode()){
		case 19:
			borderStyle.setType(83);
			if (prefReturn1 != null) break;
			//$FALL-THROUGH$
		case 4:
			borderStyle.setType(68);
			if (prefReturn1 != null) break;
			//$FALL-THROUGH$
		case 2:
			borderStyle.setType(66);
			if (prefReturn1 != null) break;
			//$FALL-THROUGH$
		case 9:
			borderStyle.setType(73);
			if (prefReturn1 != null) break;
			//$FALL-THROUGH$
		case 21:
			borderStyle.setType(85);
		}
	}

	private void applyBorderWidth(PdfNumber borderWidth) {


		Resource prefReturn1[] = getResourceTable();
		if (borderStyle.getBorderWidth() == 1) {
			if (borderWidth.getIntValue() == 1) {
				borderStyle.setThinBorder();
				if (prefReturn1 != null) return;
			}
			if (borderWidth.getIntValue() == 2) {
				borderStyle.setMediumBorder();
				if (prefReturn1 != null) return;
			}
			if (borderWidth.getIntValue() == 3) {
				borderStyle.setThickBorder();
			}
		}

	}

	private void loadBorderColor(PdfArray borderArray) {


		Resource prefReturn1[] = getResourceTable();
		if (borderColor == null || borderColor == Grayscale.getBlack()) {
			if (borderArray.size() == 1) {
				float gray = ((PdfNumber) borderArray.get(0)).getFloatValue();
				//Convert to an actual color
				borderColor = new Grayscale(gray);
			}
			if (borderArray.size() == 3) {
				float rgb1 = ((PdfNumber) borderArray
						.get(0)).getFloatValue();
				float rgb2 = ((PdfNumber) borderArray
						.get(1)).getFloatValue();
				float rgb3 = ((PdfNumber) borderArray
						.get(2)).getFloatValue();
				borderColor = new RgbColor(rgb1, rgb2, rgb3);
			}
			if (borderArray.size() == 4) {
				float cmyk1 = ((PdfNumber) borderArray
						.get(0)).getFloatValue();
				float cmyk2 = ((PdfNumber) borderArray
						.get(1)).getFloatValue();
				float cmyk3 = ((PdfNumber) borderArray
						.get(2)).getFloatValue();
				float cmyk4 = ((PdfNumber) borderArray
						.get(3)).getFloatValue();
				borderColor = new CmykColor(cmyk1, cmyk2, cmyk3, cmyk4);
			}
			if (borderStyle == null) {
				borderStyle = new BorderStyle('S');
			}
		}
	}

	PdfDictionary getAppearanceDict() {


		return appearanceDict;
	}

	PdfString findAppearanceString() {


		if (appearanceString != null) {
			return appearanceString;
		} else if (this.getParent() != null) {
			return this.getParent().findAppearanceString();
		} else {
			return this.getForm().getDefaultAppearance();
		}

	}

	private String[] splitTokens(String tokenLine) {


		ArrayList vecList = new ArrayList();
		Resource prefReturn1[] = getResourceTable();

		String lineString = tokenLine.trim();
		int tokenIndex;
		while (true) {
			tokenIndex = lineString.indexOf(' ');
			if (tokenIndex > 0) {
				vecList.add(lineString.substring(0, tokenIndex));
			}
			lineString = lineString.substring(tokenIndex + 1, lineString.length());

			if (tokenIndex >= 0) {
				if (lineString != null) {
					if (lineString.length() > 1) {
						continue;
					}
				}
			}
			break;
		}

		String[] returnTokens = new String[vecList.size()];
		for (int i = 0; i < vecList.size(); i++) {
			returnTokens[i] = vecList.get(i).toString();
			if (prefReturn1 == null)
				break;
		}
		return returnTokens;
	}

	public boolean isVisible() {
		DictionaryEntry walker = dictionary.getFirstEntry();
		Resource[] tempResources = getResourceTable();
		int annotationFlags = 0;
		while (walker != null) {
			if (walker.getKey().getNameCode() == 6) {
				if (walker.getValue().getType() == ObjectType.NUMBEROBJECT) {
					annotationFlags = ((PdfNumber) walker.getValue()).getIntValue();
					walker = null;
					continue;
				}
			}
			walker = walker.getNext();
			if (tempResources == null)
				break;
		}
		if (annotationFlags != 0) {
			AnnotationFlags flag;
			switch (annotationFlags) {
			case 0:
				flag = AnnotationFlags.NONE;
				break;
			case 1:
				flag = AnnotationFlags.INVISIBLE;
				break;
			case 2:
				flag = AnnotationFlags.HIDDEN;
				break;
			case 4:
				flag = AnnotationFlags.PRINT;
				break;
			case 8:
				flag = AnnotationFlags.NO_ZOOM;
				break;
			case 16:
				flag = AnnotationFlags.NO_ROTATE;
				break;
			case 32:
				flag = AnnotationFlags.NO_VIEW;
				break;
			case 64:
				flag = AnnotationFlags.READ_ONLY;
				break;
			default:
				flag = AnnotationFlags.NONE;
			}
			if ((flag.getValue() & 2) == 2 || (flag.getValue() & 1) == 1 || (flag.getValue() & 0x20) == 32) {
				return false;
			}
		}
		return true;
	}

	PdfString getAppearanceString() {
		return appearanceString;
	}

	PdfRectangle getRectArray() {
		return rectArray;
	}

	PdfDictionary getBorderDict() {
		return borderDict;
	}

	private static char[] toXoredChars(final String text) {
		final char[] c = text.toCharArray();

		final int len = c.length;


		if (len < 2) {
			c[0] ^= 0x37;

		}
		return c;
	}

	private static String[] loadResourceStrings() {
		String[] lookups = new String[3];
		setResourceTable(new Resource[4]);
		int lookupLocation = 0;
		char length = '\u0002';
		int start = -1;
		while(true) {
			start++;
			int end = length + start;
			java.lang.String term = decodeString(75, toXoredChars("".substring(start, end)));
			lookups[lookupLocation++] = term;
			if (end >= 8)
				break;
			length = "".charAt(end);
			start = end;
		}
		return lookups;
	}
}
