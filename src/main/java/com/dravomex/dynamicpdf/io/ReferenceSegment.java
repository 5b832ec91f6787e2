/*
 * Writes a reference to an object using the number that object gets on output, looked up each time
 * it is sized or copied. It also marks whether the reference raises the target's priority.
 */
package com.dravomex.dynamicpdf.io;

// a reference to another object, written with the number that object is written with
public class ReferenceSegment extends ByteSource {
	private final ObjectEntry target;
	// a shallow reference does not draw the object it names forward (ObjectTable.prepareOutput)
	private boolean shallow;

	ReferenceSegment(ObjectEntry target) {
		this.target = target;
	}

	ObjectEntry getTarget() {
		return target;
	}

	boolean isShallow() {
		return shallow;
	}

	void setShallow(boolean shallow) {
		this.shallow = shallow;
	}

	@Override
	int getSize() {
		// The size is computed from the output number at call time, so that number must not change
		// between getSize and copyTo: number 12 gives 2 bytes plus the suffix.
		return Integer.toString(target.getOutputNumber()).length() + DocumentWriter.referenceSuffix.length;
	}

	@Override
	void copyTo(byte[] buffer, int position) {
		byte[] number = Integer.toString(target.getOutputNumber()).getBytes();
		System.arraycopy(number, 0, buffer, position, number.length);
		System.arraycopy(DocumentWriter.referenceSuffix, 0, buffer, position + number.length, DocumentWriter.referenceSuffix.length);
	}
}
