/*
 * Formats the licence level as text: for 3, the data is "?level=3" and the codes text " [3]",
 * leading space included.
 */
package com.dravomex.dynamicpdf;

// What the evaluation watermark (io.PageWriter) shows of a document's licence info, the edition
// level the document needs: the data its link carries and the code text after its notice.
public final class WatermarkInfo {
	private WatermarkInfo() {
	}

	public static String getWatermarkData(int licenseInfo) {
		return "?level=" + licenseInfo;
	}

	public static String getWatermarkCodesText(int licenseInfo) {
		return " [" + licenseInfo + "]";
	}
}
