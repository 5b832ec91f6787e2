/*
 * Drives the recharge enquiry screen reached from the account menu. A search by mobile number
 * fills a list, and each row's copy, complaint, share and receipt controls are exercised through
 * the real views and dialogs. The static helpers are package-level so other tests can reuse them,
 * and complain leans on dialogText and confirm from RechargeActivityTest. The receipt test swaps
 * in two shadows so that a WebView can be rendered and a PdfDocument written. It then checks that
 * the shared stream is a PDF file on external storage.
 */
package com.renverio.frcrech;

import static com.renverio.frcrech.RechargeActivityTest.confirm;
import static com.renverio.frcrech.RechargeActivityTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class RechEnqActivityTest extends AppTest {

	/**
	 * Robolectric's WebView has no browser engine behind it (capturePicture gives null): this shadow stands in
	 * for the engine's rendering and draws the text of the page the screen loaded into the picture.
	 */
	@Implements(WebView.class)
	public static class RenderingWebView extends ShadowWebView {
		/**
		 * Draws on a 480 by 320 white canvas. Tags become spaces, the data is split on newlines,
		 * and each trimmed line is drawn at x 10, the first at y 40 and each next one 20 lower. It
		 * reads the data of the last loadDataWithBaseURL call, so it serves screens that load
		 * their page that way.
		 */
		@Implementation
		protected Picture capturePicture() {
			Picture picture = new Picture();
			Canvas canvas = picture.beginRecording(480, 320);
			canvas.drawColor(Color.WHITE);
			int y = 20;
			for (String line : getLastLoadDataWithBaseURL().data.replaceAll("<[^>]+>", " ").split("\n")) {
				canvas.drawText(line.trim(), 10, y += 20, new Paint());
			}
			picture.endRecording();
			return picture;
		}
	}

	/**
	 * Robolectric's native graphics have no PDF backend (a PdfDocument is closed from the start): this shadow
	 * stands in for it, each page a bitmap canvas, written as a PDF with one image per page.
	 */
	@Implements(PdfDocument.class)
	public static class ImagePdfDocument {
		/**
		 * One bitmap per started page, in start order; writeTo turns each into one PDF page.
		 */
		private final List<Bitmap> pages = new ArrayList<>();

		/**
		 * Replaces the constructor with an empty body, so no native document is created and the
		 * shadow is usable at once.
		 */
		@Implementation
		protected void __constructor__() {
		}

		/**
		 * Adds a blank ARGB bitmap of the page's size and builds the Page through its constructor
		 * by reflection, with a Canvas over that bitmap. Whatever the screen draws on the page
		 * therefore lands in the last bitmap of pages.
		 */
		@Implementation
		protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
			pages.add(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
			return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
					ClassParameter.from(Canvas.class, new Canvas(pages.get(pages.size() - 1))),
					ClassParameter.from(PdfDocument.PageInfo.class, info));
		}

		/**
		 * Nothing to finish: pages keeps every bitmap, so writeTo still sees all of them after
		 * finishPage.
		 */
		@Implementation
		protected void finishPage(PdfDocument.Page page) {
		}

		/**
		 * Also a no-op, so writeTo may still be called after close.
		 */
		@Implementation
		protected void close() {
		}

		/**
		 * Object numbers are fixed by write order: 1 is the catalog, 2 the page tree, and page i
		 * takes 3+3i for the page, 4+3i for its content stream and 5+3i for its image. With two
		 * pages, kids reads "3 0 R 6 0 R " and eight objects are written. The cross-reference
		 * table lists each object's byte offset, and startxref points at where that table begins.
		 */
		@Implementation
		protected void writeTo(OutputStream out) throws IOException {
			ByteArrayOutputStream pdf = new ByteArrayOutputStream();
			// This header is nine bytes, so object 1 starts at offset 9.
			pdf.write("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
			List<Integer> xref = new ArrayList<>();
			StringBuilder kids = new StringBuilder();
			// Kid references are built before any page is written, using the same 3+3i numbering
			// as the loop below.
			for (int i = 0; i < pages.size(); i++) {
				kids.append(3 + 3 * i).append(" 0 R ");
			}
			object(pdf, xref, "<< /Type /Catalog /Pages 2 0 R >>", null);
			object(pdf, xref, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>", null);
			for (int i = 0; i < pages.size(); i++) {
				Bitmap b = pages.get(i);
				int w = b.getWidth(), h = b.getHeight(), n = 3 + 3 * i;
				int[] argb = new int[w * h];
				// Reads the whole bitmap, top row first with stride w, one int per pixel.
				b.getPixels(argb, 0, w, 0, 0, w, h);
				ByteArrayOutputStream rgb = new ByteArrayOutputStream();
				// Try-with-resources closes z, which finishes the deflate stream before rgb is
				// read below.
				try (DeflaterOutputStream z = new DeflaterOutputStream(rgb)) {
					// Each ARGB pixel becomes three bytes (red, green, blue); each cast keeps the
					// low byte of its shift, and alpha is dropped.
					for (int p : argb) {
						z.write(new byte[] {(byte) (p >> 16), (byte) (p >> 8), (byte) p});
					}
				}
				// Page object n has a MediaBox in pixels, its content at n+1 and its image, named
				// Im0, at n+2; for the first page these are 3, 4 and 5.
				object(pdf, xref, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Contents " + (n + 1)
						+ " 0 R /Resources << /XObject << /Im0 " + (n + 2) + " 0 R >> >> >>", null);
				// The content stream scales the unit image square to w by h at the origin and
				// paints Im0. Its dictionary is only the opener, because object() appends /Length
				// and the closing brackets.
				object(pdf, xref, "<<", ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.US_ASCII));
				// The image dictionary is left open too, so object() can append the length of the
				// deflated bytes before closing it.
				object(pdf, xref, "<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
						+ " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", rgb.toByteArray());
			}
			// Offset of the xref keyword, which is written after startxref.
			int start = pdf.size();
			// The count is the number of objects plus free entry 0, e.g. 6 for one page. Every
			// entry is exactly 20 bytes, including its trailing space and newline.
			StringBuilder tail = new StringBuilder("xref\n0 " + (xref.size() + 1) + "\n0000000000 65535 f \n");
			for (int offset : xref) {
				tail.append(String.format("%010d 00000 n \n", offset));
			}
			tail.append("trailer\n<< /Size " + (xref.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
			pdf.write(tail.toString().getBytes(StandardCharsets.US_ASCII));
			out.write(pdf.toByteArray());
		}

		/** Writes object n (its number is its place in xref); a stream's dictionary is closed here. */
		private static void object(ByteArrayOutputStream pdf, List<Integer> xref, String dict, byte[] stream) throws IOException {
			// The offset is recorded before writing, and the list's new size becomes the object
			// number, so calls must come in object order.
			xref.add(pdf.size());
			StringBuilder s = new StringBuilder().append(xref.size()).append(" 0 obj\n").append(dict);
			// Streams get /Length of their raw bytes and have their dictionary closed here;
			// non-stream dictionaries arrive already closed.
			if (stream != null) {
				s.append(" /Length ").append(stream.length).append(" >>\nstream\n");
			}
			pdf.write(s.toString().getBytes(StandardCharsets.US_ASCII));
			if (stream != null) {
				pdf.write(stream);
				pdf.write("\nendstream".getBytes(StandardCharsets.US_ASCII));
			}
			pdf.write("\nendobj\n".getBytes(StandardCharsets.US_ASCII));
		}
	}

	/** Opens item n of the account menu from the dashboard (both dashboards' "Account" text). */
	static <T extends Activity> T account(Activity dashboard, int item) {
		// The balance-code text opens the account menu; next returns the activity each click
		// started.
		dashboard.findViewById(R.id.textbalcode).performClick();
		ActivityAccount menu = next(dashboard);
		((GridView) menu.findViewById(R.id.grid_dth)).performItemClick(null, item, 0);
		return next(menu);
	}

	/** The row views of the list, with their listeners, as the list makes them. */
	static android.view.View row(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row, so its click listeners are the
		// ones the adapter binds.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The intent inside the chooser that the screen started last. */
	static Intent shared(Activity screen) {
		// Takes the next started intent off Robolectric's queue, so each call sees one start. That
		// intent must be the chooser, and the intent it wraps is returned.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Taps the row's Complaint, types the remark, submits and confirms; returns the reply shown. */
	static String complain(android.view.View row, String remark) {
		// Order matters: the remark dialog must be the latest dialog when it is read, and the
		// confirmation text is checked before OK is pressed.
		row.findViewById(R.id.btntxncomplaint).performClick();
		Dialog remarkDialog = ShadowDialog.getLatestDialog();
		((EditText) remarkDialog.findViewById(R.id.rechedttxnid)).setText(remark);
		remarkDialog.findViewById(R.id.rechbtnproceed).performClick();
		assertEquals("Are you sure want to Complaint?", dialogText());
		confirm();
		// Waits until the latest dialog's message mentions Complaint, meaning the reply has
		// replaced the confirmation.
		waitFor(() -> dialogText() != null && dialogText().contains("Complaint"));
		return dialogText();
	}

	/** Taps the row's Receipt: returns the HTML the WebView got, then presses Share. */
	static String receipt(android.view.View row) {
		// FileProvider keeps its roots in a static cache, which outlives this test's external storage folder
		((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
		row.findViewById(R.id.btntxnprint).performClick();
		Dialog chart = ShadowDialog.getLatestDialog();
		// The HTML is read before Share, while this row's chart dialog is still the latest dialog.
		String html = shadowOf((WebView) chart.findViewById(R.id.webViewresult)).getLastLoadDataWithBaseURL().data;
		// Share starts the chooser that assertPdfShared reads.
		chart.findViewById(R.id.BTN_ShareChart).performClick();
		return html;
	}

	/** Checks the shared receipt: a PDF in the folder, shared as a content URI of the app's FileProvider. */
	static void assertPdfShared(Activity screen, String folder) throws Exception {
		// The stream must be a content URI of the app's provider. The file is then found by the
		// URI's last path segment inside the folder's ReceiptFolder.
		Uri uri = shared(screen).getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertEquals("com.renverio.frcrech.provider", uri.getAuthority());
		File pdf = new File(Environment.getExternalStorageDirectory(), folder + "/ReceiptFolder/" + uri.getLastPathSegment());
		assertTrue(pdf.exists());
		// ISO-8859-1 maps every byte to one char, so binary content decodes without error and the
		// header check is byte-exact.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
	}

	private static ListView search(RechEnqActivity screen, String mobile) {
		((EditText) screen.findViewById(R.id.rechedtmobile)).setText(mobile);
		// Waits for at least one row, so search returns only after the list has been filled.
		screen.findViewById(R.id.rechbtnproceed).performClick();
		ListView list = screen.findViewById(R.id.ListViewlast);
		waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	private static RechEnqActivity open() {
		// Logs in and opens account-menu item 1, the enquiry screen.
		return account(next(logIn("9000000004", "4444")), 1);
	}

	@Test
	public void searchListsTheNumbersRecharges() {
		ListView list = search(open(), "9876500002");
		// Only the single recharge to this number is listed.
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = row(list, 0);
		assertEquals("FAILURE", text(row, R.id.textstatus));
		assertEquals("Recharge ID: 2", text(row, R.id.texttransactionid2));
		assertEquals("\u20B9 150", text(row, R.id.textamount));
		assertEquals("Open: \u20B9 6851", text(row, R.id.textbalance1));
	}

	@Test
	public void copiesTheOperatorTxnId() {
		row(search(open(), "9876500001"), 0).findViewById(R.id.imgcopytxnid).performClick();
		// The copy icon puts the operator transaction ID on the system clipboard, read back here
		// through the application's ClipboardManager.
		assertEquals("OP100001", RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
				.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("ID copy successfully. Now you can paste anywhere.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void complaintFromARow() {
		String reply = complain(row(search(open(), "9876500003"), 0), "Not credited");
		// The reply keeps its </br> separators as raw text.
		assertEquals("Complaint Registered Successfully</br>Complaint ID: 3</br>Recharge ID: 3</br>Status: Pending", reply);
	}

	@Test
	public void sharesTheRowAsText() {
		RechEnqActivity screen = open();
		row(search(screen, "9876500001"), 0).findViewById(R.id.btntxnshare).performClick();
		String text = shared(screen).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text starts with the status line and gives one field per line, with opening
		// and closing balance joined by a dash.
		assertTrue(text, text.startsWith("Status : Success\n"));
		assertTrue(text, text.contains("\nOperator : Airtel\nMobile No : 9876500001\nAmount : 149\nRecharge ID : 1\n"
				+ "Txn. ID : OP100001\nOpening-Closing : 7000 - 6851\n"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(shadows = {RenderingWebView.class, ImagePdfDocument.class})
	public void receiptIsSharedAsPdf() throws Exception {
		RechEnqActivity screen = open();
		String html = receipt(row(search(screen, "9876500001"), 0));
		// The page carries the operator and the operator transaction ID in table cells, plus the
		// dealer name with the login mobile.
		assertTrue(html, html.contains("<td>Airtel</td>") && html.contains("<td>OP100001</td>")
				&& html.contains("ravi_stores (9000000004)"));
		// Receipts land under this folder on external storage.
		assertPdfShared(screen, "AcmeTopup");
	}
}
