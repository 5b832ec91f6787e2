/*
 * Draws an ellipse, or a circle when both radii match, as a closed path of four cubic Bezier
 * curves around a centre point. The constructors all funnel into the eight-argument one, filling
 * in a black solid border of width 1 and no fill. In draw, the border width and fill colour decide
 * whether the path is stroked, filled, both or not emitted. When the document has tagging options,
 * the shape is wrapped in a Figure structure element that is created once and reused on later
 * draws.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagOptions;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;

public class Circle extends TaggablePageElement
{

    // Fields
    // Bezier control point factor for approximating a quarter ellipse.
    private static final float KAPPA = 0.5522848F;
    private static final float DEFAULT_LINE_WIDTH = 1.0f;
    /**
     * Never assigned, so it stays null and constructors that take no fill colour make an
     * outline-only shape.
     */
    private static Color DEFAULT_FILL_COLOR;
    private static Color DEFAULT_BORDER_COLOR = Grayscale.getBlack();
    private static LineStyle DEFAULT_BORDER_STYLE = LineStyle.getSolid();
    /**
     * x and y are the centre of the shape, not a corner.
     */
    private float x;
    private float y;
    /**
     * Horizontal and vertical radii; the single-radius constructors pass the same value for both.
     */
    private float radiusX;
    private float radiusY;
    private Color fillColor;
    private Color borderColor;
    /**
     * A width of 0 means draw sets no line properties and draws no outline.
     */
    private float borderWidth;
    private LineStyle borderStyle;

    // Constructors
    public Circle(float centerX, float centerY, float radius) {
        this(centerX, centerY, radius, radius, DEFAULT_BORDER_COLOR, DEFAULT_FILL_COLOR, DEFAULT_LINE_WIDTH, DEFAULT_BORDER_STYLE);
    }

    public Circle(float centerX, float centerY, float radiusX, float radiusY) {
        this(centerX, centerY, radiusX, radiusY, DEFAULT_BORDER_COLOR, DEFAULT_FILL_COLOR, DEFAULT_LINE_WIDTH, DEFAULT_BORDER_STYLE);
    }

    /**
     * Widths at or below zero are stored as 0; for example -2 becomes 0.
     */
    public Circle(float centerX, float centerY, float radiusX, float radiusY, Color borderColor, Color fillColor, float borderWidth, final LineStyle borderStyle) {
        this.x = centerX;
        this.y = centerY;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.borderWidth = (!(borderWidth <= 0.0f) ? borderWidth : 0.0f);
        this.borderStyle = borderStyle;
    }

    public Circle(float centerX, float centerY, float radius, float borderWidth, LineStyle borderStyle) {
        this(centerX, centerY, radius, radius, DEFAULT_BORDER_COLOR, DEFAULT_FILL_COLOR, borderWidth, borderStyle);
    }

    public Circle(float centerX, float centerY, float radius, Color borderColor) {
        this(centerX, centerY, radius, radius, borderColor, DEFAULT_FILL_COLOR, DEFAULT_LINE_WIDTH, DEFAULT_BORDER_STYLE);
    }

    public Circle(float centerX, float centerY, float radius, Color borderColor, float borderWidth, LineStyle borderStyle) {
        this(centerX, centerY, radius, radius, borderColor, DEFAULT_FILL_COLOR, borderWidth, borderStyle);
    }

    public Circle(float centerX, float centerY, float radius, Color borderColor, Color fillColor) {
        this(centerX, centerY, radius, radius, borderColor, fillColor, DEFAULT_LINE_WIDTH, DEFAULT_BORDER_STYLE);
    }

    public Circle(float centerX, float centerY, float radius, Color borderColor, Color fillColor, float borderWidth) {
        this(centerX, centerY, radius, radius, borderColor, fillColor, borderWidth, DEFAULT_BORDER_STYLE);
    }

    public Circle(float centerX, float centerY, float radius, Color borderColor, Color fillColor, float borderWidth, LineStyle borderStyle) {
        this(centerX, centerY, radius, radius, borderColor, fillColor, borderWidth, borderStyle);
    }

    // Instance Methods

    @Override
    public byte getTypeCode() {
        return (byte) 56;
    }

    @Override
    protected void reset(long cookie) {
    }

    @Override
    public void draw(PageWriter writer) {
        super.draw(writer);

        int flag = disabledFlag();
        writer.setGraphicsMode();

        // With tagging on, the Figure tag is created on the first draw only, ordered by
        // getTagOrder, and opened before any path output.
        TagOptions tag = writer.getDocument().getTag();
        boolean drawing = true;

        boolean filled, stroked;
        
        if (tag != null) {
            if (this.getTag() == null) {
                this.setTag(new StructureElement(TagType.getFigure(), true));
                ((StructureElement) this.getTag()).setOrder(this.getTagOrder());
            }
            this.getTag().beginTag(writer, this);
        }

        // With flag 0, picks the painting mode. A positive width with a fill colour gives stroke
        // and fill, a positive width alone gives stroke only, and a fill colour alone gives fill
        // only. With neither, drawing becomes false and no path is written.
        setup: {
            if (this.borderWidth > 0.0f && this.fillColor != null) {
                writer.setLineWidth(this.borderWidth);
                writer.setStrokeColor(this.borderColor);
                writer.setFillColor(this.fillColor);
                writer.setLineStyle(this.borderStyle);

                if (flag == 0) {
                    stroked = true;
                    filled = true;
                    break setup;
                }
            }
            if (this.borderWidth > 0.0f) {
                writer.setLineWidth(this.borderWidth);
                writer.setStrokeColor(this.borderColor);
                writer.setLineStyle(this.borderStyle);

                if (flag == 0) {
                    stroked = true;
                    filled = false;
                    break setup;
                }
            }
            if (this.fillColor != null) {
                writer.setFillColor(this.fillColor);

                if (flag == 0) {
                    stroked = false;
                    filled = true;
                } else {
                    stroked = false;
                    drawing = false;
                    filled = false;
                }
            } else {
                stroked = false;
                drawing = false;
                filled = false;
            }
        }

        // A None line style cancels the outline; this only changes the output when the shape is
        // also filled, which then takes the fill-only branch.
        if (this.borderStyle == LineStyle.getNone()) {
            stroked = false;
        }

        path: {
            if (drawing) {
                // The path starts at the bottom point (x, y - radiusY) and runs through the right,
                // top and left points back to the start. For radius 10 at (0,0), the first curve's
                // first control point is (5.52, -10).
                writer.write_m_(x, y - this.radiusY);
                writer.write_c(x+radiusX*KAPPA, y-this.radiusY, x+radiusX, y-this.radiusY*KAPPA, x+radiusX, y);
                writer.write_c(x+radiusX,radiusY*KAPPA+y, x+radiusX*KAPPA, y+radiusY, x, y+radiusY);
                writer.write_c(x-radiusX*KAPPA,y+radiusY, x-radiusX,y+radiusY*KAPPA, x-radiusX,y);
                writer.write_c(x-radiusX, y-radiusY*KAPPA, x-radiusX*KAPPA,y-radiusY, x, y-radiusY);

                // With flag 0, fill and stroke together end with write_b_, fill alone with
                // write_f, and stroke alone with write_s_.
                if (filled) { // Fill, or Fill and Stroke
                    if (stroked) {
                        writer.write_b_();
                        if (flag == 0) {
                            break path;
                        }
                    }

                    writer.write_f();

                    if (flag != 0) {
                        writer.write_s_();
                    }

                } else {
                    writer.write_s_();
                }
            }
        }

        // Closes the tag opened above; both checks read the same document tag setting.
        if (writer.getDocument().getTag() != null) {
			Tag.endTag(writer);
        }

    }

    public Color getBorderColor() {
        return this.borderColor;
    }

    public LineStyle getBorderStyle() {
        return this.borderStyle;
    }

    public float getBorderWidth() {
        return this.borderWidth;
    }

    public Color getFillColor() {
        return this.fillColor;
    }

    public float getRadiusX() {
        return this.radiusX;
    }

    public float getRadiusY() {
        return this.radiusY;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public void setBorderColor(Color newValue) {
        this.borderColor = newValue;
    }

    public void setBorderStyle(LineStyle newValue) {
        this.borderStyle = newValue;
    }

    /**
     * When enabledFlag() returns nonzero, widths at or below zero are stored as 0, as the
     * constructor does; otherwise the given value is stored unchanged.
     */
    public void setBorderWidth(float newValue) {
        int numCode = enabledFlag();
        
        if (newValue <= 0.0f) {
            this.borderWidth = 0.0f;
            if (numCode != 0) {
                return;
            }
        }
        this.borderWidth = newValue;
    }

    public void setFillColor(Color newValue) {
        this.fillColor = newValue;
    }

    public void setRadiusX(float newValue) {
        this.radiusX = newValue;
    }

    public void setRadiusY(float newValue) {
        this.radiusY = newValue;
    }

    public void setX(float newValue) {
        this.x = newValue;
    }

    public void setY(float newValue) {
        this.y = newValue;
    }

}
