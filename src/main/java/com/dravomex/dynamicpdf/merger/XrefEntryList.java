/*
 * Collects xref entries in an array that grows by growth slots when full. updateOffsets then sorts
 * them and moves each offset up to a boundary from a given array.
 */
package com.dravomex.dynamicpdf.merger;

/**
 * A list of Xref entries
 */
class XrefEntryList {
	/**
	 * In-place partition sort by offset around the middle element; entries with equal offsets may
	 * change order.
	 */
	private void quickSort(XrefEntry[] t, int p, int r) {	
		if(r<=p) return;
		int q=t[(p+r)/2].getOffset();
        int i=p,j=r;
        do {
			while(t[i].getOffset()<q&&i<r) i++;
			while(q<t[j].getOffset()&&j>p) j--;
            if(i<=j) {
				XrefEntry loc=t[i];
				t[i]=t[j];
                t[j]=loc;
                i++; j--;
			}
		} while(i<=j);
        if(p<j) quickSort(t,p,j);
        if(i<r) quickSort(t,i,r);
	}
	void setGrowth(int size) {
		// growth can only increase.
		if(size>growth) {
			growth=size;
		}
	}
	/**
     * Adds an Xref entry
	 * @param e
	 */
	void add(XrefEntry e) {
		if(e==null) return;
		if(count==entries.length) {
			XrefEntry[] t=new XrefEntry[entries.length+growth];
			System.arraycopy(entries,0,t,0,entries.length);
            entries=t;
		}
		entries[count++]=e;
	}
	/**
     * Update offset values for the entries
	 */
	void updateOffsets(int[] t, int eofoffset) {
		// Walking from the highest offset down, each entry takes the current boundary, which moves
		// down one step when the entry lies at or below it. For example, t=[100,300], eofoffset
		// 500 and offsets 50, 150, 350 become 100, 300, 500. t must not be empty.
		quickSort(entries,0,count-1);
		int index=t.length-1;
		int offset=eofoffset;
		int point=t[index];
		for(int i=count-1;i>=0;i--) {
			if(entries[i].getOffset()<=point&&point<=offset&&index>=0) {
				offset=point;
				point=--index>=0?t[index]:point;
			}
			entries[i].setOffset(offset);
			offset=entries[i].getOffset();
		}
	}

	private int growth=8;
	private int count=0;
	private XrefEntry[] entries=new XrefEntry[growth];
}
