/*
 * Keeps every pushed item in a list and moves a front index instead of removing items, so reset
 * lets the same items be read again. push appends an item and advances rear. pop advances front
 * and returns that item, or null once front has caught up with rear. cloneMe makes a
 * field-by-field copy that shares the same item list.
 */
package com.dravomex.dynamicpdf;

import java.util.ArrayList;

//simple Queue implementation that uses an ArrayList and indexes
public class ObjectQueue implements Cloneable{
	private ArrayList items=null;
	/**
	 * front is the index of the last item popped, and rear is the index of the last item pushed.
	 * Both are -1 before any activity.
	 */
	private int front=-1;
	private int rear=-1;
	private static final String errorPrefix = decodeString(49, toCharsPadded(""));  
	public ObjectQueue(){
		super();
	}
	public ObjectQueue cloneMe(){
		try{
			return (ObjectQueue)super.clone();
		}catch (CloneNotSupportedException e){
			throw new GeneratorException(errorPrefix+e);
		}
	}	
	public boolean isNull(){
		return (items.size()>=1);
	}	
	public boolean isEmpty(){
		return (front==rear);
	}	
	public int getFront(){
		return front;
	}	
	/**
	 * Looks at the item pop would return next, without moving front.
	 */
	public Object getNext(){
		return items.get(front+1);
	}	
	public boolean hasNext(){
		return front!=(items.size()-1);
	}	
	//only supporting adds at the end
	public void push(Object next){
		if (items==null){
			items=new ArrayList();
			items.add(next);
			rear++;
		}else{
			//item already exists, push next at end
			items.add(next);
			rear++;
		}
	}
	public int length(){
		// return 0 if items are empty instead of null
		return (items!=null)? items.size() : 0;  
	}
	public Object pop(){
		if (front==rear){
			return null;
		}else{
			// front is incremented before the lookup, so the first pop reads index 0.
			return items.get(++front);
		}
	}	
	public void reset(){
		// rear is left unchanged, so every pushed item becomes poppable again in the same order.
		front=-1;
	}
	private static String decodeString(int seed, char[] sequence){
		for (int i=0,n=sequence.length; i<n; i++) {
			char c=sequence[i];
			switch (i%7){
				case 0: c=(char) (c ^ 106); break;
				case 1: c=(char) (c ^ 74); break;
				case 2: c=(char) (c ^ 52); break;
				case 3: c=(char) (c ^ 88); break;
				case 4: c=(char) (c ^ 45); break;
				case 5: c=(char) (c ^ 28); break;
				default: c=(char) (c ^ 95); break;
			}
			sequence[i]=(char) (c ^ seed);
		}
		return new String(sequence).intern();
	}
	private static char[] toCharsPadded(String str){
		char[] out=str.toCharArray();
		if (out.length<2){
			out[0]=(char)(out[0] ^ (char)0x5f); 
		}
		return out;
	}
}
