package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.pageelements.InheritableBoolean;
import com.dravomex.dynamicpdf.text.MappedEncoder;

class FontDecoder extends BaseDecoder
{
	private boolean symbolic=false;
	private boolean indirect=false;
	private boolean hasMapper=false;
	private boolean hasUnicode=false;
	private String fontKey=null;
	private com.dravomex.dynamicpdf.Font font=null;
	private CharMapper mapper=null;
	private CidMap cmap=null;
	private FontMetrics metrics=null;
	private String baseName=null;
	private com.dravomex.dynamicpdf.text.Encoder encoder=null;

	void resolveEntry(ObjectResolver resolver,DictionaryEntry entry)
		throws Throwable
	{
		PdfStream fontStm=null;
		DictionaryEntry e2=null;
		InheritableBoolean candidate=InheritableBoolean.INHERIT;
		PdfDictionary d1=null;
		if (entry.getValueObject().getType()==ObjectType.REFERENCEOBJECT)
			d1=(PdfDictionary) entry.getValueObject().resolve(resolver);
		else
			d1=(PdfDictionary) entry.getValueObject();
		e2=d1.getFirstEntry();

		/* loop through elements of the font dictionary; keys are compared by their hashed ids */
		while (e2!=null)
		{
			switch(e2.getKey().getId())
			{
				case 42320626:
					if (e2.getValueObject().getType() == ObjectType.NAMEOBJECT)
					{
						String snm=((PdfFilterParams) e2.getValueObject()).getName();
						this.font=super.getFont();
					}
					break;
				/* check to see if the font should use symbolic encoding */
				case 95985731:
					if (e2.getValueObject().getType()==ObjectType.NAMEOBJECT)
					{
						fontKey=((PdfFilterParams) e2.getValueObject()).getName();
						if ((fontKey.equals(this.getSymbolicName())) || (fontKey.equals(this.getHybridName())))
						{
							symbolic=true;
							candidate=InheritableBoolean.TRUE;
						}
						break;
					}
					if (e2.getValueObject() instanceof PdfStream)
					{
						fontStm=(PdfStream) e2.getValueObject();
						break;
					}
					d1=(PdfDictionary) e2.getValueObject().resolve(resolver);
					if (d1!=null)
					{
						scanDictionary((PdfDictionary) d1);
					}
					break;
				case 598973023:
					d1=(PdfDictionary) e2.getValueObject().resolve(resolver);
					if (d1!=null)
					{
						scanDictionary((PdfDictionary) d1);
					}
					break;
				case 750505570:
					baseName=readEntryText(e2,resolver);
					break;
				case 338928268:
					if (e2.getValueObject().getType()==ObjectType.REFERENCEOBJECT)
					{
						d1=(PdfDictionary) e2.getValueObject().resolve(resolver);
						indirect=true;
						symbolic=false;
						cmap=new CidMap(((PdfStream) d1).getData());
					}
					break;
			}
			if (candidate.getValue()==1) break;
			e2=e2.getNext();
		}
		if (fontStm==null)
		{
			if ((fontKey==null) || (!isResourceName(fontKey))) return;
			if ((baseName!=null) && (baseName.indexOf('-')==baseName.length()-1)) return;
		}
		if ((indirect==false) && (fontKey!=strings[8]) && (fontKey!=strings[5]))
		{
			hasUnicode=true;
			metrics=new FontMetrics(fontKey,baseName,fontStm);
		}
	}
	
	private String readEntryText(DictionaryEntry entry,ObjectResolver resolver)
		throws Exception
	{
		String rv=null;
		if (entry.getValueObject().resolve(resolver).getType()==ObjectType.DICTIONARYOBJECT)
			rv=findText((PdfDictionary) entry.getValueObject().resolve(resolver),resolver);
		else if (entry.getValueObject().resolve(resolver).getType()==ObjectType.ARRAYOBJECT)
		{
			PdfArray ary=(PdfArray) entry.getValueObject().resolve(resolver);
			for(int idx=0;idx<ary.size();idx++)
			{
				if (ary.get(idx)!=null)
					rv=findText((PdfDictionary) ary.get(idx).resolve(resolver),resolver);
			}
		}
		return(rv);
	}

	private String findText(PdfDictionary dict,ObjectResolver resolver)
		throws Exception
	{
		String acc1=null;
		String acc2=null;
		boolean isFound=false;
		DictionaryEntry des=dict.getFirstEntry();
		while (des!=null)
		{
			if (des.getKey().getId()==821360159)
			{
				PdfDictionary d3=(PdfDictionary) des.getValueObject().resolve(resolver);
				des=d3.getFirstEntry();
				while (des!=null)
				{
					switch(des.getKey().getId())
					{
						case 264819413:
							acc2=((PdfString) des.getValueObject()).getText();
							break;
						case 912349080:
							((PdfNumber) des.getValueObject()).getIntValue();
							break;
						case 311768778:
							acc1=((PdfString) des.getValueObject()).getText();
							break;
							
					}
					des=des.getNext();
				}
				isFound=true;
			}
			if (isFound)
			{
				return(acc1+"" + acc2);
			}
			des=des.getNext();
		}
		return(null);
	}
	
	private void scanDictionary(PdfDictionary dict)
		throws Exception
	{
		DictionaryEntry d1=dict.getFirstEntry();
		while (d1!=null)
		{
			switch(d1.getKey().getId())
			{
				case 738839499:
					if (d1.getValueObject().getType()==ObjectType.NAMEOBJECT)
					{
						fontKey=((PdfFilterParams) d1.getValueObject()).getName();
						if ((fontKey.equals(this.getSymbolicName())) || (fontKey.equals(this.getHybridName())))
						{
							symbolic=true;
						}
					}
					else if (d1.getValueObject().getType()==ObjectType.DICTIONARYOBJECT)
					{
						PdfDictionary sub=(PdfDictionary) d1.getValueObject();
					}
					break;
			}
			d1=d1.getNext();
		}
	}
	
	private boolean isResourceName(String nm)
		throws Throwable
	{
		String rsnm=strings[6] + nm;
		if (resourceClass==null)
		{
			try {
				resourceClass=Class.forName(strings[3]);
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError().initCause(e);
			}
		}
		if (resourceClass.getResourceAsStream(rsnm)!=null) return(true);
		if ((nm.equals(strings[1])) || (nm.equals(strings[2])))
		{
			return(true);
		}
		return(false);
	}
	
	/**
	 * loads the font's encoder for unicode decoding
	 */
	private void loadEncoder()
		throws Exception
	{
		if (font!=null)
		{
			encoder=font.getEncoder();
		}
	}
	
	private static final String[] strings;
	static Class resourceClass;
	private static char[] prepare(String src) { char[] b=src.toCharArray(); if (b.length<2) b[0]^=(char) 3; return(b); }
	private static String decodeConst(int x,char[] ca)
	{
		int ix=0;
		int len=ca.length;
		for(;ix<len;ca[ix]^=(char) (x^xorKey(ix++)));
		return(new String(ca).intern());
	}
	private static int xorKey(int a)
	{
		switch(a%7)
		{
			case 0x0: return(27);
			case 0x1: return(127);
			case 0x2: return(35);
			case 0x4: return(99);
			case 0x5: return(92);
			case 0x3: return(59);
			default: return(3);
		}
	}
	/* decodes the table of length-prefixed constant strings */
	static
	{
		String[] strx=new String[10];
		int ix=0;
		char len='\u000e';
		int pos=-1;
		int end;
		while (true)
		{
			pos++;
			end=len+pos;
			strx[ix++]=decodeConst(0x40,prepare("".substring(pos,end)));
			if (end>=155) break;
			len="".charAt(end);
			pos=end;
		}
		len='\n';
		pos=-1;
		while (true)
		{
			pos++;
			end=len+pos;
			strx[ix++]=decodeConst(0x30,prepare("".substring(pos,end)));
			if (end>=23) break;
			len="".charAt(end);
			pos=end;
		}
		strings=strx;
	}

	@Override
	String decodeSegment(TextSegment src)
	{
		boolean fmt=true;
		byte[] b=src.getBytes();
		b=readLiteralBytes(b);
		if (src.isHexEncoded())
		{
			b=readHexBytes(b);
			fmt=false;
		}
		if (symbolic)
		{
			if (indirect==false)
			{
				if (fmt==true)
				{
					if (hasMapper) return(mapper.map(src.getDecodedBytes()));
					else if (this.fontKey.equals(this.getHybridName()))
						return(super.decodeBytes(src.getDecodedBytes()));
					else return(super.decodeAscii(src.getDecodedBytes()));
				}
				if (hasMapper) return(mapper.map(b));
				else if (this.fontKey.equals(getHybridName()))
					return(super.decodeAscii(b));
				try { return(new String(b,strings[7])); }
				catch (Exception e)
				{ throw new MergerException(strings[4]); }
			}
		}
		if ((indirect==true) && (this.hasUnicode==false))
		{
			src.setBytes(b);
			return(cmap.decode(src,this));
			
		}
		if (this.hasUnicode==true)
		{
			src.setBytes(b);
			if ((indirect==true) && ((this.fontKey.equals(strings[1])) || (this.fontKey.equals(strings[2]))))
			{
				return(cmap.decode(src,this));
			}
			return(metrics.decode(src));
		}
		try { return(new String(b,strings[9])); }
		catch (Exception e)
		{ throw new MergerException(strings[0]); }
	}
	
	@Override
	com.dravomex.dynamicpdf.Font getFont()
	{
		if (font!=null)
		{
			return(font);
		}
		return(super.getFont());
	}
	
	@Override
	char decodeByte(byte b)
	{
		char rv=' ';
		if (hasMapper)
			rv=mapper.map(b);
		else if (symbolic)
		{
			rv=(char) b;
		}
		return(rv);
	}
	
	@Override
	char decodeHex(String src)
	{
		char rv=' ';
		if (indirect)
		{
			if (hasUnicode)
			{
				if (metrics.mapHex(src)!=' ')
					rv=metrics.mapHex(src);
				else
				{
					if (encoder!=null)
					{
						rv=((MappedEncoder) encoder).getUnicodeValue(Integer.valueOf(src,16));
					}
				}
			}
			else
			{
				if (hasMapper)
					rv=mapper.map((byte) Integer.parseInt(src,16));
			}
		}
		else
		{
			if (!hasUnicode) return(rv);
			else if (!hasMapper) return(rv);
			rv=mapper.map((byte) Integer.parseInt(src,16));
		}
		return(rv);
	}
	
	@Override
	boolean isSymbolic() { return(symbolic); }
	
	@Override
	boolean isIndirect() { return(indirect); }
}
