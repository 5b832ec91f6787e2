/*
 * Turns drawing calls into content stream operators in a StreamBuffer and tracks the graphics
 * state, text mode and coordinate origin those operators leave behind, so setters such as
 * setLineWidth write only on a change. Points pass through x() and y(), which add the current
 * origin and, on a page, flip y. Shifts and rotations push origins that resetDimensions pops,
 * while q and Q push and pop copies of the graphics state. Font and XObject operators are left to
 * subclasses, which name the resources of their own stream.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.CmykColor;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.ColorSpace;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.PageDimensions;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;

import java.util.ArrayList;

// Writes the operators of a content stream (a page's or a form XObject's) into its StreamBuffer,
// and keeps the graphics state they set. With page dimensions, coordinates are measured from an
// origin, at first the top left corner of the page body, y downwards, and written as PDF
// coordinates; without, they are written as they are given.
public abstract class OperatorWriter extends Resource {
	private final DocumentWriter documentWriter;
	private final PageDimensions dimensions;
	/**
	 * This is where operators go; reserve always returns the last chunk, with room for the whole
	 * reservation.
	 */
	private StreamBuffer contentBuffer;
	/**
	 * This is the deflated copy of contentBuffer; it is made on first request and dropped when the
	 * buffer is replaced.
	 */
	private StreamBuffer contentStream;
	private GraphicsState graphicsState = new GraphicsState();
	/**
	 * There is one entry per q written: a copy of the state, or null when that q is not tracked;
	 * each Q pops the last entry.
	 */
	private final ArrayList<GraphicsState> savedStates = new ArrayList<GraphicsState>();
	// the origin in PDF coordinates, and the origins set before it with whether they rotated
	private float originX;
	private float originY;
	private final ArrayList<float[]> savedOrigins = new ArrayList<float[]>();
	private static final byte[] TJ = { ' ', 'T', 'j', '\n' };
	/**
	 * This is true between BT and ET; setTextMode(boolean) changes it without writing anything.
	 */
	private boolean textMode;
	// the edition of the library the content drawn needs (Document.requireLicense)
	private int licenseLevel;

	protected OperatorWriter(DocumentWriter documentWriter, StreamBuffer contentBuffer, PageDimensions dimensions) {
		this.documentWriter = documentWriter;
		this.contentBuffer = contentBuffer;
		this.dimensions = dimensions;
		// Without dimensions the origin stays at 0, 0, and x() and y() pass coordinates through
		// unchanged.
		if (dimensions != null) {
			originX = dimensions.getPdfX(0f);
			originY = dimensions.getPdfY(0f);
		}
	}

	public DocumentWriter getDocumentWriter() {
		return documentWriter;
	}

	public Document getDocument() {
		return documentWriter.getDocument();
	}

	public PageDimensions getDimensions() {
		return dimensions;
	}

	public StreamBuffer getOutputBuffer() {
		return contentBuffer;
	}

	public GraphicsState getGraphicsState() {
		return graphicsState;
	}

	public int getLicenseLevel() {
		return licenseLevel;
	}

	public void requireLicenseLevel(int level) {
		// The level is only ever raised: asking for 1 after 3 leaves 3.
		licenseLevel = Math.max(licenseLevel, level);
	}

	public void setContentBuffer(StreamBuffer contentBuffer) {
		this.contentBuffer = contentBuffer;
		contentStream = null;
	}

	// the content written, deflated
	public StreamBuffer getContentStream() {
		// The copy is made once, so operators written to the same buffer afterwards are not in it;
		// only setContentBuffer clears it.
		if (contentStream == null) {
			contentStream = contentBuffer.compress();
		}
		return contentStream;
	}

	private float x(float x) {
		// With originX 36, an x of 10 is written as 46.
		return dimensions == null ? x : originX + x;
	}

	private float y(float y) {
		// y grows downwards from the origin: with originY 792, a y of 100 is written as 692.
		return dimensions == null ? y : originY - y;
	}

	// an element is drawn in an area (a table cell) at x, y: its coordinates start there
	public void setDimensionsShift(float x, float y, float width, float height) {
		// Flag 0 records that no q was written, so resetDimensions writes no Q. For example,
		// origin 36, 756 shifted by 10, 20 becomes 46, 736.
		savedOrigins.add(new float[] { originX, originY, 0f });
		originX = x(x);
		originY = y(y);
	}

	// an element at x, y turned clockwise by the angle in degrees: its coordinates start there
	public void setDimensionsSimpleRotate(float x, float y, float angle) {
		// Flag 1 marks the q written below, which resetDimensions closes with Q; that Q also
		// restores the graphics state copied by the q.
		savedOrigins.add(new float[] { originX, originY, 1f });
		double radians = Math.toRadians(angle);
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		write_q_();
		// This rotates about the point x, y in current coordinates. Afterwards that point is the
		// origin, and on a page y() still negates y, so coordinates keep running right and down in
		// the turned space.
		write_cm(cos, -sin, sin, cos, x(x), y(y));
		originX = 0f;
		originY = 0f;
	}

	// back to the origin before the last shift or rotation
	public void resetDimensions() {
		// Each call must pair with an earlier shift or rotation; with none saved, remove(-1)
		// throws IndexOutOfBoundsException.
		float[] saved = savedOrigins.remove(savedOrigins.size() - 1);
		originX = saved[0];
		originY = saved[1];
		if (saved[2] != 0f) {
			write_Q();
		}
	}

	// the operands, then the operator on a line of its own
	private void operator(String operator, float... operands) {
		// Reserves 12 bytes for each operand and its space, plus the operator and a newline, so
		// the whole line lands in one chunk; cm with six operands reserves 75.
		ChunkWriter chunk = contentBuffer.reserve(12 * operands.length + operator.length() + 1);
		for (float operand : operands) {
			chunk.writeFloat(operand);
			chunk.writeSpace();
		}
		for (int i = 0; i < operator.length(); i++) {
			chunk.writeByte((byte) operator.charAt(i));
		}
		chunk.writeNewline();
	}

	public void write(byte[] data) {
		contentBuffer.reserve(data.length).writeBytes(data);
	}

	public void write(int value) {
		// 11 bytes hold the longest int, -2147483648.
		contentBuffer.reserve(11).writeInt(value);
	}

	public void writeName(byte[] name) {
		// The name is copied as it is, with no escaping.
		ChunkWriter chunk = contentBuffer.reserve(name.length + 1);
		chunk.writeByte((byte) '/');
		chunk.writeBytes(name);
	}

	public void writeName(byte name) {
		ChunkWriter chunk = contentBuffer.reserve(2);
		chunk.writeByte((byte) '/');
		chunk.writeByte(name);
	}

	public void writeSpace() {
		contentBuffer.reserve(1).writeSpace();
	}

	public void writeNewLine() {
		contentBuffer.reserve(1).writeNewline();
	}

	// the tag is written before
	public void beginMarkedContent() {
		operator("BMC");
	}

	public void endMarkedContent() {
		operator("EMC");
	}

	// text operators go between BT and ET, the others outside
	public void setTextMode() {
		// BT is written only when not already in a text object, so repeated calls open a single
		// text object.
		if (!textMode) {
			write_BT();
		}
	}

	/**
	 * Only the flag changes; no BT or ET is written.
	 */
	public void setTextMode(boolean textMode) {
		this.textMode = textMode;
	}

	public void setGraphicsMode() {
		if (textMode) {
			write_ET();
		}
	}

	public void setFillColor(Color color) {
		// Colours are compared by identity, so an equal but distinct Color is written again. The
		// colour writes its own operator, and the g, rg and k writers record the fill colour.
		if (graphicsState.fillColor != color) {
			color.drawFill(this);
		}
	}

	public void setStrokeColor(Color color) {
		if (graphicsState.strokeColor != color) {
			color.drawStroke(this);
		}
	}

	public void setLineWidth(float width) {
		// This is an exact float comparison; the state starts at 1, the PDF default, so a first
		// width of 1 writes nothing.
		if (graphicsState.lineWidth != width) {
			operator("w", width);
			graphicsState.lineWidth = width;
		}
	}

	public void setLineStyle(LineStyle lineStyle) {
		if (graphicsState.lineStyle != lineStyle) {
			// The style writes its own operators; the state is recorded here afterwards.
			lineStyle.draw(this);
			graphicsState.lineStyle = lineStyle;
		}
	}

	public void setLineCap(LineCap lineCap) {
		if (graphicsState.lineCap != lineCap) {
			operator("J", lineCap.getValue());
			graphicsState.lineCap = lineCap;
		}
	}

	public void setLineJoin(LineJoin lineJoin) {
		if (graphicsState.lineJoin != lineJoin) {
			operator("j", lineJoin.getValue());
			graphicsState.lineJoin = lineJoin;
		}
	}

	public void setFont(Font font, float fontSize) {
		// A new font or a new size alone rewrites Tf; this method does not update the state
		// itself.
		if (graphicsState.font != font || graphicsState.fontSize != fontSize) {
			write_Tf(font, fontSize);
		}
	}

	public void write_q_() {
		write_q_(true);
	}

	// with trackState the graphics state kept here is restored by the matching Q as well
	public void write_q_(boolean trackState) {
		// A tracked q pushes a copy made now, which the matching Q restores; an untracked q pushes
		// null so the stack keeps one entry per q.
		operator("q");
		savedStates.add(trackState ? graphicsState.copy() : null);
	}

	public void write_Q() {
		write_Q(true);
	}

	public void write_Q(boolean trackState) {
		operator("Q");
		// q and Q must balance: each Q pops the entry of its q, and a Q with none open throws
		// IndexOutOfBoundsException.
		GraphicsState saved = savedStates.remove(savedStates.size() - 1);
		// An untracked Q, or the Q of an untracked q, leaves the kept state as it is.
		if (trackState && saved != null) {
			graphicsState = saved;
		}
	}

	public void write_cm(float x, float y) {
		// This is a translation only: the identity matrix moved by x, y, written as given without
		// the origin.
		operator("cm", 1f, 0f, 0f, 1f, x, y);
	}

	public void write_cm(float a, float b, float c, float d) {
		operator("cm", a, b, c, d, 0f, 0f);
	}

	public void write_cm(float a, float b, float c, float d, float e, float f) {
		operator("cm", a, b, c, d, e, f);
	}

	public void write_m_(float x, float y) {
		// Path points go through the origin: m at 10, 20 on a page with origin 36, 756 writes 46
		// 736 m.
		operator("m", x(x), y(y));
	}

	public void write_l_(float x, float y) {
		operator("l", x(x), y(y));
	}

	public void write_c(float x1, float y1, float x2, float y2, float x3, float y3) {
		operator("c", x(x1), y(y1), x(x2), y(y2), x(x3), y(y3));
	}

	public void write_v(float x2, float y2, float x3, float y3) {
		operator("v", x(x2), y(y2), x(x3), y(y3));
	}

	public void write_y(float x1, float y1, float x3, float y3) {
		operator("y", x(x1), y(y1), x(x3), y(y3));
	}

	// from the top left corner down on a page, from the bottom left corner up in a form
	public void write_re(float x, float y, float width, float height) {
		// On a page, y() gives the top edge, so the height is negated to reach down: re(0, 0, 100,
		// 50) writes originX originY 100 -50 re.
		operator("re", x(x), y(y), width, dimensions == null ? height : -height);
	}

	public void write_f() {
		operator("f");
	}

	public void write_fx() {
		operator("f*");
	}

	public void write_S() {
		operator("S");
	}

	public void write_s_() {
		operator("s");
	}

	public void write_B() {
		operator("B");
	}

	public void write_b_() {
		operator("b");
	}

	public void write_Bx() {
		operator("B*");
	}

	public void write_bx_() {
		operator("b*");
	}

	public void write_W() {
		operator("W");
	}

	public void write_n() {
		operator("n");
	}

	public void write_BI() {
		operator("BI");
	}

	public void write_ID() {
		operator("ID");
	}

	public void write_EI() {
		// The newline separates the inline image data from EI.
		writeNewLine();
		operator("EI");
	}

	public void write_g_(Grayscale grayscale) {
		operator("g", grayscale.getGray());
		// The colour is recorded so setFillColor can skip writing it again.
		graphicsState.fillColor = grayscale;
	}

	public void write_G(Grayscale grayscale) {
		operator("G", grayscale.getGray());
		graphicsState.strokeColor = grayscale;
	}

	public void write_rg_(RgbColor color) {
		operator("rg", color.getRed(), color.getGreen(), color.getBlue());
		graphicsState.fillColor = color;
	}

	public void write_RG(RgbColor color) {
		operator("RG", color.getRed(), color.getGreen(), color.getBlue());
		graphicsState.strokeColor = color;
	}

	public void write_k_(CmykColor color) {
		operator("k", color.getCyan(), color.getMagenta(), color.getYellow(), color.getBlack());
		graphicsState.fillColor = color;
	}

	public void write_K(CmykColor color) {
		operator("K", color.getCyan(), color.getMagenta(), color.getYellow(), color.getBlack());
		graphicsState.strokeColor = color;
	}

	public void write_BT() {
		operator("BT");
		textMode = true;
	}

	public void write_ET() {
		operator("ET");
		textMode = false;
	}

	// writes the font's name, as its content stream's resources name it
	public abstract void write_Tf(Font font, float fontSize);

	public abstract void write_Do(Resource resource);

	// a move of the text position, downwards on a page
	public void write_Td_(float x, float y) {
		// This is a relative move, so no origin is added; only the sign of y is flipped on a page.
		operator("Td", x, dimensions == null ? y : -y);
	}

	public void write_Tm(float a, float b, float c, float d, float e, float f) {
		// The matrix entries a to d are written as given; only the translation e, f goes through
		// the origin.
		operator("Tm", a, b, c, d, x(e), y(f));
	}

	// the text in the font's single byte encoding; reversed for text running right to left
	public void write_Tj_(char[] text, boolean reverse) {
		// Reserves up to 2 bytes per character when escaped, plus 2 parentheses and the 4 bytes of
		// " Tj\n"; 5 characters reserve 16.
		ChunkWriter chunk = contentBuffer.reserve(2 * text.length + 6);
		chunk.writeOpenParen();
		for (int i = 0; i < text.length; i++) {
			// With reverse, index i reads the character at length - 1 - i, so "abc" is written as
			// cba.
			byte b = documentWriter.encodeChar(text[reverse ? text.length - 1 - i : i]);
			// Characters that encode to 0 are dropped from the string.
			if (b != 0) {
				chunk.writeEscapedByte(b);
			}
		}
		chunk.writeCloseParen();
		chunk.writeBytes(TJ);
	}

	// the graphics state the written operators set
	public static final class GraphicsState {
		ColorSpace fillColorSpace;
		ColorSpace strokeColorSpace;
		Color fillColor;
		Color strokeColor;
		Font font;
		float fontSize;
		float lineWidth = 1f;
		LineStyle lineStyle;
		LineCap lineCap;
		LineJoin lineJoin;

		/**
		 * Only references are copied: the Color, Font and style objects are shared with the
		 * original.
		 */
		GraphicsState copy() {
			GraphicsState copy = new GraphicsState();
			copy.fillColorSpace = fillColorSpace;
			copy.strokeColorSpace = strokeColorSpace;
			copy.fillColor = fillColor;
			copy.strokeColor = strokeColor;
			copy.font = font;
			copy.fontSize = fontSize;
			copy.lineWidth = lineWidth;
			copy.lineStyle = lineStyle;
			copy.lineCap = lineCap;
			copy.lineJoin = lineJoin;
			return copy;
		}
	}
}
