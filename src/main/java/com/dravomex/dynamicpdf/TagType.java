package com.dravomex.dynamicpdf;

public abstract class TagType {
	private static final String[] strings;
	private static StandardTagType paragraph;
	private static StandardTagType heading;
	private static StandardTagType headingLevel1;
	private static StandardTagType headingLevel2;
	private static StandardTagType headingLevel3;
	private static StandardTagType headingLevel4;
	private static StandardTagType headingLevel5;
	private static StandardTagType headingLevel6;
	private static StandardTagType table;
	private static StandardTagType tableHeader;
	private static StandardTagType document;
	private static StandardTagType part;
	private static StandardTagType article;
	private static StandardTagType section;
	private static StandardTagType division;
	private static StandardTagType blockQuotation;
	private static StandardTagType caption;
	private static StandardTagType tableOfContent;
	private static StandardTagType tableOfContentItem;
	private static StandardTagType index;
	private static StandardTagType nonStructuralElement;
	private static StandardTagType privateElement;
	private static StandardTagType list;
	private static StandardTagType listItem;
	private static StandardTagType label;
	private static StandardTagType listBody;
	private static StandardTagType tableRow;
	private static StandardTagType tableDataCell;
	private static StandardTagType tableHeaderRowGroup;
	private static StandardTagType tableBodyRowGroup;
	private static StandardTagType tableFooterRowGroup;
	private static StandardTagType span;
	private static StandardTagType quotation;
	private static StandardTagType note;
	private static StandardTagType reference;
	private static StandardTagType bibliographyEntry;
	private static StandardTagType code;
	private static StandardTagType link;
	private static StandardTagType annotation;
	private static StandardTagType ruby;
	private static StandardTagType warichu;
	private static StandardTagType figure;
	private static StandardTagType formula;
	private static StandardTagType form;
	private static MarkedContentTagType markedContent;

	static {
		// Unpacks the encoded string table in two passes; the length of each next chunk follows the previous chunk.
		String[] decoded = new String[83];
		int secondOffset = -1;
		int offset = -1;
		char chunkLength = '\u0003';
		int slot = 0;
		int nextSlot;
		while (true) {
			offset++;
			int end = chunkLength + offset;
			String value = decode(87, toChars("".substring(offset, end)));
			nextSlot = slot + 1;
			decoded[slot] = value;
			if (end >= 456) {
				break;
			}
			chunkLength = "".charAt(end);
			slot = nextSlot;
			offset = end;
		}
		char secondLength = '\u0002';
		while (true) {
			secondOffset++;
			int end = secondLength + secondOffset;
			String value = decode(3, toChars("".substring(secondOffset, end)));
			int followingSlot = nextSlot + 1;
			decoded[nextSlot] = value;
			if (end >= 5) {
				break;
			}
			secondLength = "".charAt(end);
			nextSlot = followingSlot;
			secondOffset = end;
		}
		strings = decoded;
		paragraph = null;
		heading = null;
		headingLevel1 = null;
		headingLevel2 = null;
		headingLevel3 = null;
		headingLevel4 = null;
		headingLevel5 = null;
		headingLevel6 = null;
		table = null;
		tableHeader = null;
		document = null;
		part = null;
		article = null;
		section = null;
		division = null;
		blockQuotation = null;
		caption = null;
		tableOfContent = null;
		tableOfContentItem = null;
		index = null;
		nonStructuralElement = null;
		privateElement = null;
		list = null;
		listItem = null;
		label = null;
		listBody = null;
		tableRow = null;
		tableDataCell = null;
		tableHeaderRowGroup = null;
		tableBodyRowGroup = null;
		tableFooterRowGroup = null;
		span = null;
		quotation = null;
		note = null;
		reference = null;
		bibliographyEntry = null;
		code = null;
		link = null;
		annotation = null;
		ruby = null;
		warichu = null;
		figure = null;
		formula = null;
		form = null;
		markedContent = null;
	}

	public static MarkedContentTagType getMarkedContent() {
		MarkedContentTagType type = markedContent;
		if (type == null) {
			type = new MarkedContentTagType(strings[28]);
			markedContent = type;
		}

		return type;
	}

	static StandardTagType forName(String name) {
		switch (name.charAt(0)) {
			case 65:
				if (strings[23].equals(name)) {
					return getAnnotation();
				}

				if (strings[40].equals(name)) {
					return getArticle();
				}
				break;
			case 66:
				if (strings[8].equals(name)) {
					return getBibliographyEntry();
				}

				if (strings[2].equals(name)) {
					return getBlockQuotation();
				}
				break;
			case 67:
				if (strings[47].equals(name)) {
					return getCaption();
				}

				if (strings[74].equals(name)) {
					return getCode();
				}
				break;
			case 68:
				if (strings[20].equals(name)) {
					return getDivision();
				}

				if (strings[31].equals(name)) {
					return getDocument();
				}
				break;
			case 70:
				if (strings[71].equals(name)) {
					return getFigure();
				}

				if (strings[65].equals(name)) {
					return getForm();
				}

				if (strings[79].equals(name)) {
					return getFormula();
				}
				break;
			case 72:
				if ("".equals(name)) {
					return getHeading();
				}

				if (strings[44].equals(name)) {
					return getHeadingLevel1();
				}

				if (strings[70].equals(name)) {
					return getHeadingLevel2();
				}

				if (strings[60].equals(name)) {
					return getHeadingLevel3();
				}

				if (strings[41].equals(name)) {
					return getHeadingLevel4();
				}

				if (strings[72].equals(name)) {
					return getHeadingLevel5();
				}

				if (strings[54].equals(name)) {
					return getHeadingLevel6();
				}
				break;
			case 73:
				if (strings[22].equals(name)) {
					return getIndex();
				}
				break;
			case 76:
				if (strings[33].equals(name)) {
					return getLabel();
				}

				if (strings[3].equals(name)) {
					return getLink();
				}

				if ("".equals(name)) {
					return getList();
				}

				if (strings[25].equals(name)) {
					return getListBody();
				}

				if (strings[42].equals(name)) {
					return getListItem();
				}
				break;
			case 78:
				if (strings[63].equals(name)) {
					return getNonStructuralElement();
				}

				if (strings[66].equals(name)) {
					return getNote();
				}
				break;
			case 80:
				if ("".equals(name)) {
					return getParagraph();
				}

				if (strings[68].equals(name)) {
					return getPart();
				}

				if (strings[76].equals(name)) {
					return getPrivate();
				}
				break;
			case 81:
				if (strings[29].equals(name)) {
					return getQuotation();
				}
				break;
			case 82:
				if (strings[58].equals(name)) {
					return getReference();
				}

				if (strings[61].equals(name)) {
					return getRuby();
				}
				break;
			case 83:
				if (strings[67].equals(name)) {
					return getSection();
				}

				if (strings[64].equals(name)) {
					return getSpan();
				}
				break;
			case 84:
				if (strings[9].equals(name)) {
					return getTable();
				}

				if (strings[46].equals(name)) {
					return getTableBodyRowGroup();
				}

				if (strings[15].equals(name)) {
					return getTableDataCell();
				}

				if (strings[52].equals(name)) {
					return getTableFooterRowGroup();
				}

				if (strings[10].equals(name)) {
					return getTableHeader();
				}

				if (strings[26].equals(name)) {
					return getTableHeaderRowGroup();
				}

				if (strings[82].equals(name)) {
					return getTableRow();
				}

				if (strings[5].equals(name)) {
					return getTableOfContent();
				}

				if (strings[62].equals(name)) {
					return getTableOfContentItem();
				}
				break;
			case 87:
				if (strings[1].equals(name)) {
					return getWarichu();
				}
		}

		return new StandardTagType(name);
	}

	private static String decode(int key, char[] chars) {
		int length = chars.length;

		for (int i = 0; length > i; ++i) {
			int mask = i % 7;
			switch (mask) {
				case 0:
					mask = 126;
					break;
				case 1:
					mask = 86;
					break;
				case 2:
					mask = 73;
					break;
				case 3:
					mask = 21;
					break;
				case 4:
					mask = 24;
					break;
				case 5:
					mask = 49;
					break;
				default:
					mask = 46;
			}

			chars[i] = (char) (chars[i] ^ key ^ mask);
		}

		return (new String(chars)).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x2e;
		}
		return chars;
	}

	public static StandardTagType getAnnotation() {
		StandardTagType type = annotation;
		if (type == null) {
			type = new StandardTagType(strings[57]);
			annotation = type;
		}

		return type;
	}

	public static StandardTagType getArticle() {
		StandardTagType type = article;
		if (type == null) {
			type = new StandardTagType(strings[27]);
			article = type;
		}

		return type;
	}

	public static StandardTagType getBibliographyEntry() {
		StandardTagType type = bibliographyEntry;
		if (type == null) {
			type = new StandardTagType(strings[21]);
			bibliographyEntry = type;
		}

		return type;
	}

	public static StandardTagType getBlockQuotation() {
		StandardTagType type = blockQuotation;
		if (type == null) {
			type = new StandardTagType(strings[45]);
			blockQuotation = type;
		}

		return type;
	}

	public static StandardTagType getCaption() {
		StandardTagType type = caption;
		if (type == null) {
			type = new StandardTagType(strings[19]);
			caption = type;
		}

		return type;
	}

	public static StandardTagType getCode() {
		StandardTagType type = code;
		if (type == null) {
			type = new StandardTagType(strings[4]);
			code = type;
		}

		return type;
	}

	public static StandardTagType getDivision() {
		StandardTagType type = division;
		if (type == null) {
			type = new StandardTagType(strings[0]);
			division = type;
		}

		return type;
	}

	public static StandardTagType getDocument() {
		StandardTagType type = document;
		if (type == null) {
			type = new StandardTagType(strings[56]);
			document = type;
		}

		return type;
	}

	public static StandardTagType getFigure() {
		StandardTagType type = figure;
		if (type == null) {
			type = new StandardTagType(strings[73]);
			figure = type;
		}

		return type;
	}

	public static StandardTagType getForm() {
		StandardTagType type = form;
		if (type == null) {
			type = new StandardTagType(strings[34]);
			form = type;
		}

		return type;
	}

	public static StandardTagType getFormula() {
		StandardTagType type = formula;
		if (type == null) {
			type = new StandardTagType(strings[59]);
			formula = type;
		}

		return type;
	}

	public static StandardTagType getHeading() {
		StandardTagType type = heading;
		if (type == null) {
			type = new StandardTagType("");
			heading = type;
		}

		return type;
	}

	public static StandardTagType getHeadingLevel1() {
		StandardTagType type = headingLevel1;
		if (type == null) {
			type = new StandardTagType(strings[35]);
			headingLevel1 = type;
		}

		return type;
	}

	public static StandardTagType getHeadingLevel2() {
		StandardTagType type = headingLevel2;
		if (type == null) {
			type = new StandardTagType(strings[38]);
			headingLevel2 = type;
		}

		return type;
	}

	public static StandardTagType getHeadingLevel3() {
		StandardTagType type = headingLevel3;
		if (type == null) {
			type = new StandardTagType(strings[32]);
			headingLevel3 = type;
		}

		return type;
	}

	public static StandardTagType getHeadingLevel4() {
		StandardTagType type = headingLevel4;
		if (type == null) {
			type = new StandardTagType(strings[53]);
			headingLevel4 = type;
		}

		return type;
	}

	public static StandardTagType getHeadingLevel5() {
		StandardTagType type = headingLevel5;
		if (type == null) {
			type = new StandardTagType(strings[69]);
			headingLevel5 = type;
		}

		return type;
	}

	public static StandardTagType getHeadingLevel6() {
		StandardTagType type = headingLevel6;
		if (type == null) {
			type = new StandardTagType(strings[81]);
			headingLevel6 = type;
		}

		return type;
	}

	public static StandardTagType getIndex() {
		StandardTagType type = index;
		if (type == null) {
			type = new StandardTagType(strings[16]);
			index = type;
		}

		return type;
	}

	public static StandardTagType getLabel() {
		StandardTagType type = label;
		if (type == null) {
			type = new StandardTagType(strings[24]);
			label = type;
		}

		return type;
	}

	public static StandardTagType getLink() {
		StandardTagType type = link;
		if (type == null) {
			type = new StandardTagType(strings[39]);
			link = type;
		}

		return type;
	}

	public static StandardTagType getList() {
		StandardTagType type = list;
		if (type == null) {
			type = new StandardTagType("");
			list = type;
		}

		return type;
	}

	public static StandardTagType getListBody() {
		StandardTagType type = listBody;
		if (type == null) {
			type = new StandardTagType(strings[50]);
			listBody = type;
		}

		return type;
	}

	public static StandardTagType getListItem() {
		StandardTagType type = listItem;
		if (type == null) {
			type = new StandardTagType(strings[75]);
			listItem = type;
		}

		return type;
	}

	public static StandardTagType getNonStructuralElement() {
		StandardTagType type = nonStructuralElement;
		if (type == null) {
			type = new StandardTagType(strings[17]);
			nonStructuralElement = type;
		}

		return type;
	}

	public static StandardTagType getNote() {
		StandardTagType type = note;
		if (type == null) {
			type = new StandardTagType(strings[49]);
			note = type;
		}

		return type;
	}

	public static StandardTagType getParagraph() {
		StandardTagType type = paragraph;
		if (type == null) {
			type = new StandardTagType("");
			paragraph = type;
		}

		return type;
	}

	public static StandardTagType getPart() {
		StandardTagType type = part;
		if (type == null) {
			type = new StandardTagType(strings[11]);
			part = type;
		}

		return type;
	}

	public static StandardTagType getPrivate() {
		StandardTagType type = privateElement;
		if (type == null) {
			type = new StandardTagType(strings[12]);
			privateElement = type;
		}

		return type;
	}

	public static StandardTagType getQuotation() {
		StandardTagType type = quotation;
		if (type == null) {
			type = new StandardTagType(strings[7]);
			quotation = type;
		}

		return type;
	}

	public static StandardTagType getReference() {
		StandardTagType type = reference;
		if (type == null) {
			type = new StandardTagType(strings[80]);
			reference = type;
		}

		return type;
	}

	public static StandardTagType getRuby() {
		StandardTagType type = ruby;
		if (type == null) {
			type = new StandardTagType(strings[6]);
			ruby = type;
		}

		return type;
	}

	public static StandardTagType getSection() {
		StandardTagType type = section;
		if (type == null) {
			type = new StandardTagType(strings[30]);
			section = type;
		}

		return type;
	}

	public static StandardTagType getSpan() {
		StandardTagType type = span;
		if (type == null) {
			type = new StandardTagType(strings[77]);
			span = type;
		}

		return type;
	}

	public static StandardTagType getTable() {
		StandardTagType type = table;
		if (type == null) {
			type = new StandardTagType(strings[55]);
			table = type;
		}

		return type;
	}

	public static StandardTagType getTableBodyRowGroup() {
		StandardTagType type = tableBodyRowGroup;
		if (type == null) {
			type = new StandardTagType(strings[48]);
			tableBodyRowGroup = type;
		}

		return type;
	}

	public static StandardTagType getTableDataCell() {
		StandardTagType type = tableDataCell;
		if (type == null) {
			type = new StandardTagType(strings[14]);
			tableDataCell = type;
		}

		return type;
	}

	public static StandardTagType getTableFooterRowGroup() {
		StandardTagType type = tableFooterRowGroup;
		if (type == null) {
			type = new StandardTagType(strings[18]);
			tableFooterRowGroup = type;
		}

		return type;
	}

	public static StandardTagType getTableHeader() {
		StandardTagType type = tableHeader;
		if (type == null) {
			type = new StandardTagType(strings[78]);
			tableHeader = type;
		}

		return type;
	}

	public static StandardTagType getTableHeaderRowGroup() {
		StandardTagType type = tableHeaderRowGroup;
		if (type == null) {
			type = new StandardTagType(strings[43]);
			tableHeaderRowGroup = type;
		}

		return type;
	}

	public static StandardTagType getTableOfContent() {
		StandardTagType type = tableOfContent;
		if (type == null) {
			type = new StandardTagType(strings[13]);
			tableOfContent = type;
		}

		return type;
	}

	public static StandardTagType getTableOfContentItem() {
		StandardTagType type = tableOfContentItem;
		if (type == null) {
			type = new StandardTagType(strings[36]);
			tableOfContentItem = type;
		}

		return type;
	}

	public static StandardTagType getTableRow() {
		StandardTagType type = tableRow;
		if (type == null) {
			type = new StandardTagType(strings[37]);
			tableRow = type;
		}

		return type;
	}

	public static StandardTagType getWarichu() {
		StandardTagType type = warichu;
		if (type == null) {
			type = new StandardTagType(strings[51]);
			warichu = type;
		}

		return type;
	}

	boolean isMarkedContent() {
		return false;
	}
}
