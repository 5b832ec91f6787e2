package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.CmykColor;
import com.dravomex.dynamicpdf.ColorSpace;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Gradient;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.NamedTagType;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.ResourceType;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.SpotColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagOptions;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.UrlAction;
import com.dravomex.dynamicpdf.pageelements.Link;
import com.dravomex.dynamicpdf.text.IFontSubsettable;

public class PageWriter extends OperatorWriter
{
    private Page page;
    private boolean artifact;
    private int markedContentId;
    private int sectionPageNumber;
    private PageAnnotationList annotations;
    private int pageNumber;
    private PageResources resources;
    private PathState path;
    private StructureElement structureElement;
    private static final String[] stringTable;
    private static char[] watermarkChars;
    private static float watermarkCodesWidth;
    private static byte[] emptyName;
    private static byte[] inlineEndBytes;
    private static byte[] inlineFilterBytes;
    private static byte[] inlineWidthBytes;
    
    public PageWriter(final Page page, final PageResources resources, final DocumentWriter documentWriter, final StreamBuffer contentBuffer, final int pageNumber, final int sectionPageNumber) {
        super(documentWriter, contentBuffer, page.getDimensions());
        this.annotations = new PageAnnotationList();
        this.path = null;
        this.markedContentId = -1;
        this.artifact = false;
        this.structureElement = null;
        this.page = page;
        this.resources = resources;
        this.pageNumber = pageNumber;
        this.sectionPageNumber = sectionPageNumber;
    }
    
    public PathState getPath() {
        return this.path;
    }
    
    public int getMarkedContentId() {
        return this.markedContentId;
    }
    
    public StructureElement getStructureElement() {
        return this.structureElement;
    }
    
    public boolean isArtifact() {
        return this.artifact;
    }
    
    // Writes the value with up to three decimal places as ASCII digits and returns the new offset.
    int writeFixedPoint3(final float value, final byte[] array, int offset) {
        int scaled = (int)(value * 1000.0f);
        final String[] flags = DocumentWriter.getFlowState();
        if (scaled < 0) {
            scaled = -scaled;
            array[offset] = 45;
            ++offset;
        }
        int divisor = 100;
        boolean written = true;
        boolean started = false;
        sizing: {
            if (scaled >= 1000 || flags != null) {
                if (scaled >= 10000 || flags != null) {
                    if (scaled < 1000000) {
                        divisor = 100000;
                        if (flags == null) {
                            break sizing;
                        }
                    }
                    if (scaled < 100000000) {
                        divisor = 10000000;
                        if (flags == null) {
                            break sizing;
                        }
                    }
                    throw new GeneratorException(PageWriter.stringTable[1]);
                }
                divisor = 1000;
            }
        }
        while (divisor >= 1000) {
            final int digit = scaled / divisor;
            if (started || digit > 0) {
                array[offset++] = (byte)(digit + 48);
                started = true;
            }
            scaled -= digit * divisor;
            divisor /= 10;
            if (flags != null) {
                break;
            }
        }
        if (scaled > 0) {
            try {
                array[offset++] = 46;
            }
            catch (GeneratorException ex) {
                throw wrapException(ex);
            }
        }
        while (true) {
            if (scaled <= 0) {
                written = started;
                break;
            }
            final int digit = scaled / divisor;
            array[offset] = (byte)(digit + 48);
            scaled -= digit * divisor;
            divisor /= 10;
            ++offset;
            if (flags != null) {
                break;
            }
            started = true;
        }
        if (!written) {
            try {
                array[offset++] = 48;
            }
            catch (GeneratorException ex) {
                throw wrapException(ex);
            }
        }
        return offset;
    }
    
    private static GeneratorException wrapException(final GeneratorException ex) {
        return ex;
    }
    
    // Decodes an entry of the string table.
    private static String decrypt(final int key, final char[] chars) {
        final int length = chars.length;
        for (int index = 0; length > index; index++) {
            final char ch = chars[index];
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 118;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 2;
                    break;
                case 4:
                    mask = 38;
                    break;
                case 6:
                    mask = 2;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[index] = (char)(ch ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
    
    private static char[] toChars(final String text) {
        final char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(2 ^ chars[0]);
        }
        return chars;
    }
    
    private int writeInt(int value, final byte[] array, int offset) {
        final String[] flags = DocumentWriter.getFlowState();
        if (value < 0) {
            value = -value;
            array[offset] = 45;
            ++offset;
        }
        int divisor = 1000;
        if (value < 10 && flags == null) {
            divisor = 1;
        }
        else if (value < 100 && flags == null) {
            divisor = 10;
        }
        else if (value < 1000 && flags == null) {
            divisor = 100;
        }
        else if (value >= 10000 || flags != null) {
            if (value < 1000000) {
                divisor = 100000;
                if (flags != null) {
                    divisor = 1000000000;
                }
            }
            else {
                divisor = 1000000000;
            }
        }
        boolean started = false;
        while (divisor >= 1) {
            final byte digit = (byte)(value / divisor);
            if (started || digit > 0) {
                array[offset++] = (byte)(digit + 48);
                started = true;
            }
            value -= digit * divisor;
            divisor /= 10;
            if (flags != null) {
                break;
            }
        }
        if (!started) {
            try {
                array[offset++] = 48;
            }
            catch (GeneratorException ex) {
                throw wrapException(ex);
            }
        }
        return offset;
    }
    
    // Writes the value with up to two decimal places as ASCII digits and returns the new offset.
    private int writeFixedPoint2(final float value, final byte[] array, int offset) {
        int scaled = (int)(value * 100.0f);
        final String[] flags = DocumentWriter.getFlowState();
        if (scaled < 0) {
            scaled = -scaled;
            array[offset] = 45;
            ++offset;
        }
        int divisor = 1000;
        boolean written = true;
        boolean started = false;
        sizing: {
            if (scaled < 10 && flags == null) {
                divisor = 10;
            }
            else if (scaled < 100 && flags == null) {
                divisor = 10;
            }
            else if (scaled < 1000 && flags == null) {
                divisor = 100;
            }
            else if (scaled >= 10000 || flags != null) {
                if (scaled < 1000000) {
                    divisor = 100000;
                    if (flags == null) {
                        break sizing;
                    }
                }
                if (scaled < 100000000) {
                    divisor = 10000000;
                    if (flags == null) {
                        break sizing;
                    }
                }
                throw new GeneratorException(PageWriter.stringTable[4]);
            }
        }
        while (divisor >= 100) {
            final int digit = scaled / divisor;
            if (started || digit > 0) {
                array[offset++] = (byte)(digit + 48);
                started = true;
            }
            scaled -= digit * divisor;
            divisor /= 10;
            if (flags != null) {
                break;
            }
        }
        if (scaled > 0) {
            try {
                array[offset++] = 46;
            }
            catch (GeneratorException ex) {
                throw wrapException(ex);
            }
        }
        while (true) {
            if (scaled <= 0) {
                written = started;
                break;
            }
            final int digit = scaled / divisor;
            array[offset] = (byte)(digit + 48);
            scaled -= digit * divisor;
            divisor /= 10;
            ++offset;
            if (flags != null) {
                break;
            }
            started = true;
        }
        if (!written) {
            try {
                array[offset++] = 48;
            }
            catch (GeneratorException ex) {
                throw wrapException(ex);
            }
        }
        return offset;
    }
    
    @Override
    public ResourceType getResourceType() {
        return ResourceType.PAGECONTENTS;
    }
    
    @Override
    public void draw(final DocumentWriter documentWriter) {
        try {
            documentWriter.writeBeginObject();
            documentWriter.writeDictionaryOpen();
            if (this.getContentStream().isCompressed()) {
                documentWriter.writeName(PageWriter.text_Filter);
                documentWriter.writeName(PageWriter.text_FlateDecode);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        documentWriter.writeName(PageWriter.text_Length);
        documentWriter.writeInteger(this.getContentStream().getLength());
        documentWriter.writeDictionaryClose();
        documentWriter.writePrecompressedStream(this.getContentStream());
        documentWriter.writeEndObject();
        this.setContentBuffer((StreamBuffer) null);
    }
    
    private void drawWatermarkBackground() {
        boolean tagged;
        try {
            if (this.getDocument().getTag() != null) {
                tagged = this.getPage().isTaggingEnabled();
            }
            else {
                tagged = false;
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        // The watermark graphic is 1000 x 954 units, scaled to 60% of the page and centered.
        float scale = this.getDimensions().getWidth() * 0.6f / 1000.0f;
        final float heightScale = this.getDimensions().getHeight() * 0.6f / 954.0f;
        if (scale > heightScale) {
            scale = heightScale;
        }
        final float x = (this.getDimensions().getWidth() - 1000.0f * scale) / 2.0f + this.getDimensions().getEdge().getLeft();
        final float y = (this.getDimensions().getHeight() - 954.0f * scale) / 2.0f + this.getDimensions().getEdge().getBottom() - this.getDimensions().getHeight();
        try {
            this.setGraphicsMode();
            if (tagged) {
                this.writeName(PageWriter.emptyName);
                this.writeSpace();
                this.beginMarkedContent();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        TagOptions tag;
        try {
            this.write_q_(false);
            this.write_cm(x, y);
            this.write_cm(scale, 0.0f, 0.0f, scale);
            this.write(PageWriter.stringTable[2].getBytes());
            this.write_Do(WatermarkLogo.getResource());
            this.write_Q(false);
            tag = this.getDocument().getTag();
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        try {
            if (tag != null && tagged) {
                this.endMarkedContent();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
    }
    
    private void drawWatermarkForeground() {
        boolean tagged;
        try {
            if (this.getDocument().getTag() != null) {
                tagged = this.getPage().isTaggingEnabled();
            }
            else {
                tagged = false;
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        float scale = this.getDimensions().getWidth() * 0.6f / 1000.0f;
        final float heightScale = this.getDimensions().getHeight() * 0.6f / 954.0f;
        if (scale > heightScale) {
            scale = heightScale;
        }
        final float x = (this.getDimensions().getWidth() - 1000.0f * scale) / 2.0f + this.getDimensions().getEdge().getLeft();
        final float y = (this.getDimensions().getHeight() - 954.0f * scale) / 2.0f + this.getDimensions().getEdge().getBottom() - this.getDimensions().getHeight();
        try {
            this.setGraphicsMode();
            if (tagged) {
                Tag.getArtifact().beginTag(this, null);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        try {
            this.write_q_(false);
            this.write_cm(x, y);
            this.write_cm(scale, 0.0f, 0.0f, scale);
            this.write(PageWriter.stringTable[0].getBytes());
            this.write_Do(WatermarkLogo.getResource());
            this.write_Q(false);
            if (tagged) {
                Tag.endTag(this);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
    }
    
    public void drawWatermarkPrepend() {
        boolean showWatermark;
        try {
            this.getDocument().requireLicense(this.getLicenseLevel());
            showWatermark = this.getDocument().isWatermarkRequired();
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        if (!showWatermark) {
            return;
        }
        this.drawWatermarkBackground();
    }
    
    public void drawWatermarkAppend() {
        boolean showWatermark;
        try {
            this.getDocument().requireLicense(this.getLicenseLevel());
            showWatermark = this.getDocument().isWatermarkRequired();
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        if (!showWatermark) {
            return;
        }
        boolean tagged;
        try {
            if (this.getDocument().getTag() != null) {
                tagged = this.getPage().isTaggingEnabled();
            }
            else {
                tagged = false;
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        final String watermarkData = com.dravomex.dynamicpdf.WatermarkInfo.getWatermarkData(this.getDocument().getLicenseInfo());
        final String watermarkCodesText = com.dravomex.dynamicpdf.WatermarkInfo.getWatermarkCodesText(this.getDocument().getLicenseInfo());
        final float n = PageWriter.watermarkCodesWidth + Font.getHelvetica().getTextWidth(watermarkCodesText, 10.0f);
        try {
            this.setGraphicsMode();
            if (tagged) {
                Tag.getArtifact().beginTag(this, null);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        try {
            this.setFillColor(new CmykColor(0.25f, 0.1424f, 0.0f, 0.0926f));
            this.setLineWidth(0.0f);
            this.write_re(12.0f - this.getDimensions().getLeftMargin(), 12.0f - this.getDimensions().getTopMargin(), n, 10.25f);
            this.write_f();
            if (tagged) {
                Tag.endTag(this);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        this.setTextMode();
        StructureElement element;
        if (tagged) {
            element = new StructureElement(new NamedTagType(PageWriter.stringTable[3], TagType.getParagraph()));
            try {
                if (this.getStructureElement() != null) {
                    element.setParent(this.getStructureElement());
                }
            }
            catch (GeneratorException ex) {
                throw wrapException(ex);
            }
            element.beginTag(this, null);
        }
        else {
            element = null;
        }
        this.setFont(Font.getHelvetica(), 10.0f);
        this.setFillColor(new Grayscale(0.25f));
        this.write_Tm(1.0f, 0.0f, 0.0f, 1.0f, 12.0f - this.getDimensions().getLeftMargin(), 20.0f - this.getDimensions().getTopMargin());
        this.write_Tj_(PageWriter.watermarkChars, false);
        this.write_Tj_(watermarkCodesText.toCharArray(), false);
        final Link link = new Link(12.0f - this.getDimensions().getLeftMargin(), 12.0f - this.getDimensions().getTopMargin(), n, 10.0f, new UrlAction(PageWriter.stringTable[5] + watermarkData));
        if (tagged) {
            try {
                link.setTag(element);
                Tag.endTag(this);
            }
            catch (GeneratorException ex) {
                throw wrapException(ex);
            }
        }
        try {
            link.drawLink(this);
            if (tagged) {
                Tag.getArtifact().beginTag(this, null);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        try {
            this.write_Tm(1.0f, 0.0f, 0.0f, 1.0f, 12.0f - this.getDimensions().getLeftMargin(), this.getDimensions().getBody().getBottom() - 12.0f);
            this.write_Tj_(Document.getWatermarkNotice(), false);
            if (tagged) {
                Tag.endTag(this);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        this.drawWatermarkForeground();
    }
    
    public PageAnnotationList getAnnotations() {
        return this.annotations;
    }
    
    public Page getPage() {
        return this.page;
    }
    
    public int getPageNumber() {
        return this.pageNumber;
    }
    
    public PageResources getResources() {
        return this.resources;
    }
    
    public int getSectionPageNumber() {
        return this.sectionPageNumber;
    }
    
    public void setArtifact(final boolean artifact) {
        this.artifact = artifact;
    }
    
    public void setFillColorSpace(final ColorSpace fillColorSpace) {
        try {
            if (this.getGraphicsState().fillColorSpace != fillColorSpace) {
                this.write_cs_(fillColorSpace);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
    }
    
    public void setMarkedContentId(final int markedContentId) {
        this.markedContentId = markedContentId;
    }
    
    public void setPath(final PathState path) {
        this.path = path;
    }
    
    public void setStrokeColorSpace(final ColorSpace strokeColorSpace) {
        try {
            if (this.getGraphicsState().strokeColorSpace != strokeColorSpace) {
                this.write_CS(strokeColorSpace);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
    }
    
    public void setStructureElement(final StructureElement structureElement) {
        this.structureElement = structureElement;
    }
    
    public void writeInlineImage(final float n, final float n2, final float n3, final float n4, final int n5, final int n6, final byte[] array) {
        try {
            if (this.getPath() != null) {
                this.getPath().addPoint(n, n2);
                this.getPath().addPoint(n + n3, n2 + n4);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        this.write_q_();
        this.write_cm(n3, 0.0f, 0.0f, n4, this.getDimensions().getPdfX(n), this.getDimensions().getPdfY(n2));
        this.write_BI();
        this.writeName((byte)87);
        this.writeSpace();
        this.write(n5);
        this.writeName((byte)72);
        this.writeSpace();
        this.write(n6);
        this.write(PageWriter.inlineWidthBytes);
        this.writeSpace();
        this.write(PageWriter.inlineFilterBytes);
        this.write(PageWriter.inlineEndBytes);
        this.writeNewLine();
        this.write_ID();
        this.write(array);
        this.write_EI();
        this.write_Q();
    }
    
    @Override
    public void write_B() {
        try {
            if (this.path != null) {
                this.path.fillAndStroke();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_B();
    }
    
    @Override
    public void write_b_() {
        try {
            if (this.path != null) {
                this.path.fillAndStroke();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_b_();
    }
    
    @Override
    public void write_BI() {
        try {
            if (this.getPath() != null) {
                this.getPath().prepare(this);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_BI();
    }
    
    @Override
    public void write_Bx() {
        try {
            if (this.path != null) {
                this.path.fillAndStroke();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_Bx();
    }
    
    @Override
    public void write_bx_() {
        try {
            if (this.path != null) {
                this.path.fillAndStroke();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_bx_();
    }
    
    @Override
    public void write_c(final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        try {
            if (this.path != null) {
                this.path.prepare(this);
                this.path.addPoint(n5, n6);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_c(n, n2, n3, n4, n5, n6);
    }
    
    public void write_cs_(final ColorSpace fillColorSpace) {
        fillColorSpace.drawName(this);
        final ChunkWriter chunk = this.getOutputBuffer().reserve(4);
        chunk.writeByte((byte)32);
        chunk.writeByte((byte)99);
        chunk.writeByte((byte)115);
        chunk.writeByte((byte)10);
        this.getGraphicsState().fillColorSpace = fillColorSpace;
    }
    
    public void write_CS(final ColorSpace strokeColorSpace) {
        strokeColorSpace.drawName(this);
        final ChunkWriter chunk = this.getOutputBuffer().reserve(4);
        chunk.writeByte((byte)32);
        chunk.writeByte((byte)67);
        chunk.writeByte((byte)83);
        chunk.writeByte((byte)10);
        this.getGraphicsState().strokeColorSpace = strokeColorSpace;
    }
    
    @Override
    public void write_Do(final Resource resource) {
        ChunkWriter chunk = this.getOutputBuffer().reserve(17);
        this.resources.getXObjects().add(resource, this);
        chunk.writeByte((byte)32);
        chunk.writeByte((byte)68);
        chunk.writeByte((byte)111);
        chunk.writeByte((byte)10);
    }
    
    @Override
    public void write_EI() {
        try {
            if (this.getPath() != null) {
                this.getPath().fill();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_EI();
    }
    
    @Override
    public void write_f() {
        try {
            if (this.path != null) {
                this.path.fill();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_f();
    }
    
    @Override
    public void write_fx() {
        try {
            if (this.path != null) {
                this.path.fill();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_fx();
    }
    
    @Override
    public void write_g_(final Grayscale grayscale) {
        try {
            if (this.path != null) {
                this.path = this.path.changeFillColor();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_g_(grayscale);
    }
    
    @Override
    public void write_G(final Grayscale grayscale) {
        try {
            if (this.path != null) {
                this.path = this.path.changeStrokeColor();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_G(grayscale);
    }
    
    public void write_gs(final Resource resource) {
        ChunkWriter chunk = this.getOutputBuffer().reserve(18);
        this.resources.getExtGStates().add(resource, this);
        chunk.writeByte((byte)32);
        chunk.writeByte((byte)103);
        chunk.writeByte((byte)115);
        chunk.writeByte((byte)10);
    }
    
    @Override
    public void write_k_(final CmykColor cmykColor) {
        try {
            if (this.path != null) {
                this.path = this.path.changeFillColor();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_k_(cmykColor);
    }
    
    @Override
    public void write_K(final CmykColor cmykColor) {
        try {
            if (this.path != null) {
                this.path = this.path.changeStrokeColor();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_K(cmykColor);
    }
    
    @Override
    public void write_l_(final float n, final float n2) {
        try {
            if (this.path != null) {
                this.path.prepare(this);
                this.path.addPoint(n, n2);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_l_(n, n2);
    }
    
    @Override
    public void write_m_(final float n, final float n2) {
        try {
            if (this.path != null) {
                this.path.prepare(this);
                this.path.addPoint(n, n2);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_m_(n, n2);
    }
    
    @Override
    public void write_re(final float n, final float n2, final float n3, final float n4) {
        try {
            if (this.path != null) {
                this.path.prepare(this);
                this.path.addPoint(n, n2);
                this.path.addPoint(n + n3, n2 + n4);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_re(n, n2, n3, n4);
    }
    
    @Override
    public void write_rg_(final RgbColor rgbColor) {
        try {
            if (this.path != null) {
                this.path = this.path.changeFillColor();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_rg_(rgbColor);
    }
    
    @Override
    public void write_RG(final RgbColor rgbColor) {
        try {
            if (this.path != null) {
                this.path = this.path.changeStrokeColor();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_RG(rgbColor);
    }
    
    @Override
    public void write_s_() {
        try {
            if (this.path != null) {
                this.path.stroke();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_s_();
    }
    
    @Override
    public void write_S() {
        try {
            if (this.path != null) {
                this.path.stroke();
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_S();
    }
    
    public void write_scn_(final SpotColor spotColor) {
        ChunkWriter chunk = this.getOutputBuffer().reserve(10);
        chunk.writeFloat(spotColor.getTint());
        chunk.writeByte((byte)32);
        chunk.writeByte((byte)115);
        chunk.writeByte((byte)99);
        chunk.writeByte((byte)110);
        chunk.writeByte((byte)10);
        this.getGraphicsState().fillColor = spotColor;
    }
    
    public void write_SCN(final SpotColor spotColor) {
        ChunkWriter chunk = this.getOutputBuffer().reserve(10);
        chunk.writeFloat(spotColor.getTint());
        chunk.writeByte((byte)32);
        chunk.writeByte((byte)83);
        chunk.writeByte((byte)67);
        chunk.writeByte((byte)78);
        chunk.writeByte((byte)10);
        this.getGraphicsState().strokeColor = spotColor;
    }
    
    public void write_scn_(final Gradient gradient) {
        ChunkWriter chunk = this.getOutputBuffer().reserve(18);
        this.resources.getPatterns().add(gradient.getResource(this), this);
        chunk.writeByte((byte)32);
        chunk.writeByte((byte)115);
        chunk.writeByte((byte)99);
        chunk.writeByte((byte)110);
        chunk.writeByte((byte)10);
        this.getGraphicsState().fillColor = gradient;
    }
    
    public void write_SCN(final Gradient gradient) {
        ChunkWriter chunk = this.getOutputBuffer().reserve(18);
        this.resources.getPatterns().add(gradient.getResource(this), this);
        chunk.writeByte((byte)32);
        chunk.writeByte((byte)83);
        chunk.writeByte((byte)67);
        chunk.writeByte((byte)78);
        chunk.writeByte((byte)10);
        this.getGraphicsState().strokeColor = gradient;
    }
    
    @Override
    public void write_Tf(final Font font, final float n) {
        final String[] flags = DocumentWriter.getFlowState();
        subsetter: {
            try {
                if (font instanceof IFontSubsettable) {
                    this.getDocumentWriter().setFontSubsetter((IFontSubsettable)font);
                    if (flags == null) {
                        break subsetter;
                    }
                }
                this.getDocumentWriter().clearFontSubsetter();
            }
            catch (GeneratorException ex) {
                throw wrapException(ex);
            }
        }
        ChunkWriter chunk = this.getOutputBuffer().reserve(27);
        this.resources.getFonts().add(font, this);
        chunk.writeByte((byte)32);
        chunk.writeFloat(n);
        chunk.writeByte((byte)32);
        chunk.writeByte((byte)84);
        chunk.writeByte((byte)102);
        chunk.writeByte((byte)10);
        this.getGraphicsState().font = font;
        this.getGraphicsState().fontSize = n;
    }
    
    @Override
    public void write_v(final float n, final float n2, final float n3, final float n4) {
        try {
            if (this.path != null) {
                this.path.prepare(this);
                this.path.addPoint(n3, n4);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_v(n, n2, n3, n4);
    }
    
    @Override
    public void write_y(final float n, final float n2, final float n3, final float n4) {
        try {
            if (this.path != null) {
                this.path.prepare(this);
                this.path.addPoint(n3, n4);
            }
        }
        catch (GeneratorException ex) {
            throw wrapException(ex);
        }
        super.write_y(n, n2, n3, n4);
    }
    
    // Builds the string table from two encoded blocks; each entry's length precedes it.
    static {
        final String[] strings = new String[7];
        int secondStart = -1;
        char length = '\u0005';
        int start = -1;
        int slot = 0;
        int next;
        while (true) {
            ++start;
            final int end = length + start;
            final String decoded = decrypt(9, toChars("".substring(start, end)));
            next = slot + 1;
            strings[slot] = decoded;
            if (end >= 86) {
                break;
            }
            length = "".charAt(end);
            slot = next;
            start = end;
        }
        char secondLength = '#';
        while (true) {
            ++secondStart;
            final int end = secondLength + secondStart;
            final String decoded = decrypt(53, toChars("".substring(secondStart, end)));
            final int following = next + 1;
            strings[next] = decoded;
            if (end >= 101) {
                break;
            }
            secondLength = "".charAt(end);
            next = following;
            secondStart = end;
        }
        stringTable = strings;
        PageWriter.watermarkChars = PageWriter.stringTable[6].toCharArray();
        PageWriter.watermarkCodesWidth = Font.getHelvetica().getTextWidth(PageWriter.watermarkChars, 10.0f);
        PageWriter.emptyName = new byte[0];
        PageWriter.inlineEndBytes = new byte[0];
        PageWriter.inlineFilterBytes = new byte[0];
        PageWriter.inlineWidthBytes = new byte[0];
    }
}
