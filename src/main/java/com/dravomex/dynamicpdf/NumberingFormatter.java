package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.pageelements.NumberingType;

public class NumberingFormatter{
	private NumberingStyle style;
	private NumberingType type;
	private int position=0;
	private static final String[] symbols;
	static{
		// unpack the length-prefixed encoded symbol tables
		String[] table=new String[52];
		int count=0;
		int start=-1;
		char length='\u0002';
		int end;
		while (true){
			start++;
			end=length+start;
			table[count++]=decodeString(84, toCharsPadded("".substring(start, end)));
			if (end>=216){
				break;
			}
			length="".charAt(end);
			start=end;
		}
		start=-1;
		length='\u0002';
		while (true){
			start++;
			end=length+start;
			table[count++]=decodeString(81, toCharsPadded("".substring(start, end)));
			if (end>=6){
				break;
			}
			length="".charAt(end);
			start=end;
		}
		symbols=table;
	}
	public NumberingFormatter(NumberingStyle style){
		this.style=style;
		position=0;
	}
	public NumberingFormatter(NumberingType type){
		this.type=type;
		position=0;		
	}
	private char[] intToChars(int toConvert){
		String buf="";
		buf=buf+toConvert;
		return buf.toCharArray();
	}
	private char[] toUpperRoman(int n){
		int thousands;
		int hundreds;
		int tens;
		int ones;
		char[] retval;
		String buf="";
		if (n==0){
			return new char[0];
		}
		if (n>3999){
			return symbols[20].toCharArray();
		}
		// Returns the Roman numeral string for a value below 4000.  First determine each digit placed in the value.
		thousands=(int)(n/1000);
		hundreds=((int)(n%1000)/100);
		tens=(((int)(n%1000)%100)/10);
		ones=(((int)(n%1000)%100)%10);
		buf=buf+upperThousands(thousands)+upperHundreds(hundreds)+upperTens(tens)+upperOnes(ones);
		retval=buf.toCharArray();
		return retval;
	}
	private String upperThousands(int n){
		switch(n){
			case 0:
				return new String();
			case 1:
			    return "";
			case 2:
				return symbols[0];
			case 3:
			    return symbols[16];
		}
		return new String();
	}
	private String upperHundreds(int n){
		switch(n){
			case 0:
				return "";
			case 1:
				return "";
			case 2:
				return symbols[23];
			case 3:
				return symbols[47];
			case 4:
				return symbols[24];
			case 5:
				return "";
			case 6:
				return symbols[32];
			case 7:
				return symbols[1];
			case 8:
				return symbols[21];
			case 9:
				return symbols[31];		
		}
		return "";
	}
	private String upperTens(int n){
		switch(n){
			case 0:
			    return "";
			case 1:
			    return "";
			case 2:
			    return symbols[13];
			case 3:
			    return symbols[44];
			case 4:
			    return symbols[22];
			case 5:
			    return "";
			case 6:
			    return symbols[12];
			case 7:
			    return symbols[33];
			case 8:
			    return symbols[19];
			case 9:
			    return symbols[48];		
		}
		return "";
	}
	private String upperOnes(int n){
		switch(n){
			case 0:
			    return "";
			case 1:
			    return "";
			case 2:
			    return symbols[29];
			case 3:
			    return symbols[41];
			case 4:
			    return symbols[14];
			case 5:
			    return "";
			case 6:
			    return symbols[7];
			case 7:
			    return symbols[30];
			case 8:
			    return symbols[6];
			case 9:
			    return symbols[9];
		}
		return "";	
	}
	private char[] toLowerRoman(int n){
		int thousands;
		int hundreds;
		int tens;
		int ones;
		char[] retval;
		String buf="";
		if (n==0){
			return new char[0];
		}
		if (n>3999){
			// values above 3999 are not converted; a fixed symbol string is returned instead
			return symbols[18].toCharArray();
		}
		// Returns the Roman numeral string for a value below 4000.  First determine each digit placed in the value
		thousands=(int)(n/1000);
		hundreds=((int)(n%1000)/100);
		tens=(((int)(n%1000)%100)/10);
		ones=(((int)(n%1000)%100)%10);
		buf=buf+lowerThousands(thousands)+lowerHundreds(hundreds)+lowerTens(tens)+lowerOnes(ones);
		retval=buf.toCharArray();
		return retval;
	}
	private String lowerThousands(int n){
		switch (n){
			case 0:
			    return "";
			case 1:
			    return "";
			case 2:
			    return symbols[25];
			case 3:
			    return symbols[45];
		}
		return "";
	}
	private String lowerHundreds(int n){
		switch(n){
			case 0:
			    return "";
			case 1:
			    return "";
			case 2:
			    return symbols[5];
			case 3:
			    return symbols[3];
			case 4:
			    return symbols[17];
			case 5:
			    return "";
			case 6:
			    return symbols[15];
			case 7:
			    return symbols[28];
			case 8:
			    return symbols[4];
			case 9:
			    return symbols[43];
		}
		return "";
	}
	private String lowerTens(int n){
		switch(n){
			case 0:
			    return "";
			case 1:
			    return "";
			case 2:
			    return symbols[38];
			case 3:
			    return symbols[51];
			case 4:
			    return symbols[10];
			case 5:
			    return "";
			case 6:
			    return symbols[8];
			case 7:
			    return symbols[35];
			case 8:
			    return symbols[36];
			case 9:
			    return symbols[42];
		}
		return "";
	}
	
	private String lowerOnes(int n){
		switch(n){
			case 0:
				return "";
			case 1:
			    return "";
			case 2:
			    return symbols[50];
			case 3:
			    return symbols[49];
			case 4:
			    return symbols[2];
			case 5:
			    return "";
			case 6:
			    return symbols[27];
			case 7:
			    return symbols[46];
			case 8:
			    return symbols[26];
			case 9:
			    return symbols[40];
		}
		return "";
	}
	
	private char[] toUpperAlpha(int n){
		char[] retval;
		char buf;
		if (n>260){
			return symbols[39].toCharArray();
		}
		if (n==0){
			return new char[0];
		}
		retval=new char[(n-1)/26+1];
		buf=(char)(((n-1)%26)+65);
		for (int i=0;i<retval.length;i++){
			retval[i]=buf;
		}
		return retval;
	}
	private char[] toLowerAlpha(int n){
		char[] retval;
		char buf;
		if (n>260){
			return symbols[11].toCharArray();
		}
		if (n==0){
			return new char[0];
		}
		retval=new char[(n-1)/26+1];
		buf=(char)(((n-1)%26)+97);
		for (int i=0;i<retval.length;i++){
			retval[i]=buf;
		}
		return retval;
	}
	private char[] toUpperColumn(int n){
		char[] retval;
		if (n==0){
			return new char[0];
		}
		if (n<=26){
			retval=new char[1];
		}else if (n<=702){
			retval=new char[2];
		}else if (n<=18278){
			retval=new char[3];
		}else{
			return symbols[37].toCharArray();
		}
		for (int i=retval.length-1;i>=0;i--){
			retval[i]=(char)((n%26)+64);
			if (retval[i]=='@'){
				retval[i]='Z';
			}
			n=n-1;
			n=n/26;
		}
		return retval;
	}
	private char[] toLowerColumn(int n){
		char[] retval;
		if (n==0){
			return new char[0];
		}
		if (n<=26){
			retval=new char[1];
		}else if (n<=702){
			retval=new char[2];
		}else if (n<=18278){
			retval=new char[3];
		}else{
			return symbols[34].toCharArray();
		}
		for (int i=retval.length-1;i>=0;i--){
			retval[i]=(char)((n%26)+96);
			if (retval[i]=='`'){
				retval[i]='z';
			}
			n=n-1;
			n=n/26;
		}
		return retval;	
	}

	public char[] getNextNumber() throws NullPointerException{
		position++;
		switch (style.getValue()){
			case 0:
			    return intToChars(position);
			case 1:
			    return toLowerAlpha(position);
			case 2:
			    return toUpperAlpha(position);
			case 3:
			    return toUpperRoman(position);
			case 4:
			    return toLowerRoman(position);
			default:
			    // return an empty character array rather than null
			    return new char[0]; 
		}
	}
	public char[] getNumber(int number) throws NullPointerException{
		position=number;
		switch (type.getValue()){
			case 0:
			    return intToChars(position);
			case 1:
			    return toLowerAlpha(position);
			case 2:
			    return toUpperAlpha(position);
			case 3:
			    return toLowerColumn(position);
			case 4:
			    return toUpperColumn(position);
			case 5:
			    return toUpperRoman(position);
			case 6:
			    return toLowerRoman(position);
			default:
			    // return an empty character array rather than null
			    return new char[0]; 
		}
	}
	public void setStart(int start){
		position=start;
	}
	private static String decodeString(int seed, char[] msg){
		for (int i = 0, n = msg.length; i<n; i++) {
			char c = msg[i];
			switch(i%7){
			case 0:
				c = (char) (c ^ 8);
				break;
			case 1:
				c = (char) (c ^ 42);
				break;
			case 2:
				c = (char) (c ^ 45);
				break;
			case 3:
				c = (char) (c ^ 4);
				break;
			case 4:
				c = (char) (c ^ 67);
				break;
			case 5:
				c = (char) (c ^ 48);
				break;
			default:
				c = (char) (c ^ 34);
				break;
			
			}
			msg[i] = (char) (c ^ seed);
		}
		return new String(msg).intern();
	}
	private static char[] toCharsPadded(String str){
		char[] out=str.toCharArray();
		if (out.length<2){
			out[0]=(char)(out[0] ^ (char)0x22); 
		}
		return out;
	}
}
