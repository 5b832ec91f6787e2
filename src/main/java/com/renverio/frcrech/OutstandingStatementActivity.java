/*
 * Shows one downline member's outstanding statement. It fetches entries for the customer id passed
 * in the launching intent over HTTP on a worker thread. The JSON reply is parsed into detaillist
 * on the UI thread and bound to the ListView through CommsimpleAdapter2. detaillist is the state
 * every other path reads: the share dialog turns it into plain text, a WhatsApp link, or CSV,
 * text, Excel or PDF files shared through a FileProvider. Each row can also send its own entry as
 * a message built from SMS templates kept in default SharedPreferences. The two date fields supply
 * the start and end dates when the user re-requests the statement with the submit button.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.pageelements.Label;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.poi.hpsf.HPSFException;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listeners, the response handler and the adapter all act on the same fields, so they see the same
 * customer id, mobile number and fetched entries. Only the id and mobile number are saved across
 * recreation, through onSaveInstanceState; the entries are fetched again in onCreate.
 */
public class OutstandingStatementActivity extends Activity {

    private ImageView imageViewback, imageViewshare, imagesettingsms;
    private ListView ListViewcrdr;
    private EditText edtStartDT, edtEndDT;
    private Button btnSubmit;

    /**
     * Picker state for the start date (pYear, pMonth, pDay) and the end date (pYear1, pMonth1,
     * pDay1). Months are zero-based, as Calendar and DatePicker give them, and days are one-based;
     * the formatting code relies on both.
     */
    private int pYear, pMonth, pDay, pYear1, pMonth1, pDay1;
    private String[] arrDay;
    private String[] arrMonth;

    /**
     * newString holds the CID extra and newStringMobile the MOB extra. An empty customer id means
     * no request is ever sent. The WhatsApp paths refuse to run unless the mobile string is
     * exactly 10 characters long.
     */
    private String newString = "", newStringMobile = "";
    /**
     * The list is cleared and refilled by every response. The adapter is given this same list
     * object, so its contents are what the screen, the exports and the share messages all show.
     */
    private List<ModelClassOutstandingStatement> detaillist = new ArrayList<ModelClassOutstandingStatement>();

    public OutstandingStatementActivity() {
        super();
        // Index i holds the two-digit text for day i+1 and month i+1. A zero-based month can
        // therefore index arrMonth directly, while a day of month must be reduced by one before
        // indexing arrDay.
        arrDay = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
        arrMonth = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    }

    /**
     * Stores the chosen start date so the next picker opens on it, then writes it as
     * year-month-day with zero padding. For example, selectedMonth 2 and selectedDay 9 become
     * "-03-" and "09", because arrMonth[2] is "03" and arrDay[8] is "09".
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            pYear = selectedYear;
            pMonth = selectedMonth;
            pDay = selectedDay;

            if (edtStartDT != null) {

                edtStartDT.setText(new StringBuilder().append(pYear).append("-")
                        .append(arrMonth[pMonth])
                        .append("-").append(arrDay[pDay - 1]));
            }
        }
    };
    /**
     * Same as the start listener but for the end field. It keeps its own fields, so each picker
     * reopens on its own last choice and the two never overwrite each other.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            pYear1 = selectedYear;
            pMonth1 = selectedMonth;
            pDay1 = selectedDay;

            if (edtEndDT != null) {

                edtEndDT.setText(new StringBuilder().append(pYear1).append("-")
                        .append(arrMonth[pMonth1])
                        .append("-").append(arrDay[pDay1 - 1]));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view looked up below must exist in this layout. findViewById returns null for a
        // missing id, and the listener setup that follows would then fail.
        setContentView(R.layout.fragment_outstandingst);

        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        imageViewshare = (ImageView) findViewById(R.id.imageViewshare);
        imagesettingsms = (ImageView) findViewById(R.id.imagesettingsms);
        ListViewcrdr = (ListView) findViewById(R.id.ListViewout);
        edtStartDT = (EditText) findViewById(R.id.edtStartDT);
        edtEndDT = (EditText) findViewById(R.id.edtEndDT);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        // On a fresh start the ids come from the intent extras. After recreation they come from
        // the bundle written by onSaveInstanceState, so a rotation keeps the same customer without
        // reading the intent again.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                newString = "";
                newStringMobile = "";
            } else {
                newString = extras.getString("CID");
                newStringMobile = extras.getString("MOB");
            }
        } else {
            newString = (String) savedInstanceState.getSerializable("CID");
            newStringMobile = (String) savedInstanceState.getSerializable("MOB");
        }

        // The stored username and pin are copied into shared static AppUtils fields that both
        // request-building paths read. A key that was never saved yields an empty string, which
        // still gets substituted into the URL.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = preferences.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = preferences.getString("pin", "");

        // The first load runs only when a customer id is present. It sends empty StartDate and
        // EndDate values, so the range of the first statement is left to the server, not to the
        // dates shown in the fields.
        if (!newString.equalsIgnoreCase("")) {

            String url = new String("http://statements.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingStatement?MobileNo=<mob>&PinNo=<pin>&Cid=<cid>&StartDate=<sdt>&EndDate=<edt>");

            // Each tag in the template is swapped for its value in turn, producing the final GET
            // URL passed to doRequest.
            String fnlurl = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
            fnlurl = fnlurl.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
            fnlurl = fnlurl.replaceAll("<cid>", newString);
            fnlurl = fnlurl.replaceAll("<sdt>", "");
            fnlurl = fnlurl.replaceAll("<edt>", "");

            try {
                // doRequest can only throw while building and showing its progress dialog. Network
                // and parsing failures are handled inside its worker thread and its handler, so
                // this toast covers only the setup failing.
                doRequest(fnlurl);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(OutstandingStatementActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
            }

        }

        // Both pickers start at today. The fields show today's date even though the first request
        // sent no dates, so pressing submit without changes asks for today only.
        final Calendar cal = Calendar.getInstance();
        pYear = cal.get(Calendar.YEAR);
        pMonth = cal.get(Calendar.MONTH);
        pDay = cal.get(Calendar.DAY_OF_MONTH);

        pYear1 = cal.get(Calendar.YEAR);
        pMonth1 = cal.get(Calendar.MONTH);
        pDay1 = cal.get(Calendar.DAY_OF_MONTH);

        // Same padding scheme as the listeners. A zero-based Calendar month of 11 becomes "12",
        // and day 1 reads arrDay[0], which is "01".
        edtStartDT.setText(new StringBuilder().append(pYear).append("-")
                .append(arrMonth[pMonth])
                .append("-").append(arrDay[pDay - 1]));

        edtEndDT.setText(new StringBuilder().append(pYear1).append("-")
                .append(arrMonth[pMonth1])
                .append("-").append(arrDay[pDay1 - 1]));

        edtStartDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and seeded with the last chosen values, so
                // reopening the picker shows the previous selection rather than today.
                DatePickerDialog datePickerDialog = new DatePickerDialog(OutstandingStatementActivity.this, datePickerListener1, pYear, pMonth, pDay);
                datePickerDialog.show();
            }
        });
        edtEndDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(OutstandingStatementActivity.this, datePickerListener2, pYear1, pMonth1, pDay1);
                datePickerDialog.show();
            }
        });

        // Opens a full-screen list of the three SMS templates. Each edit icon closes this list and
        // opens an editor dialog for one template. Saved edits go to SharedPreferences, so the
        // list shows the new text the next time it is opened.
        imagesettingsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(OutstandingStatementActivity.this);
                // The window feature is requested before setContentView, which Android requires;
                // requesting it after content is set throws.
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.outsmstampletelist);
                int width = WindowManager.LayoutParams.MATCH_PARENT;
                int height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setLayout(width, height);
                // Styling failures are swallowed here, so a failure only loses the transparent
                // background and the animation; the dialog still opens.
                try {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                } catch (Exception e) {

                }

                final TextView txtpaytempedit = (TextView) dialog.findViewById(R.id.txtpaytempedit);
                final TextView txtpurtempedit = (TextView) dialog.findViewById(R.id.txtpurtempedit);
                final TextView txtouttempedit = (TextView) dialog.findViewById(R.id.txtouttempedit);
                final ImageView imagepaytempedit = (ImageView) dialog.findViewById(R.id.imagepaytempedit);
                final ImageView imagepurtempedit = (ImageView) dialog.findViewById(R.id.imagepurtempedit);
                final ImageView imageouttempedit = (ImageView) dialog.findViewById(R.id.imageouttempedit);
                final Button btnadjcancel = (Button) dialog.findViewById(R.id.btnadjcancel);

                // With cancelable off, the back key and outside taps do nothing. Only the cancel
                // button or one of the edit icons closes this list.
                dialog.setCancelable(false);

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(OutstandingStatementActivity.this);
                // These defaults apply only when a key was never saved. The same default texts
                // appear again in the editors and in the row share handlers, so changing one
                // default means changing every copy.
                String paysms = preferences.getString("paysms", "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Payment of Rs.<amt>");
                String pursms = preferences.getString("pursms", "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Purchase of Rs.<amt>");
                String outsms = preferences.getString("outsms", "Dear <child>, Your Oustanding Balance on Date <dt> is Rs.<amnt>. From <parent>");

                txtpaytempedit.setText(paysms);
                txtpurtempedit.setText(pursms);
                txtouttempedit.setText(outsms);

                btnadjcancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                imagepaytempedit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is dismissed first, and the editor is built from a layout
                        // shared by all three editors. Only the title, the tag hint and the
                        // preference key differ between the payment, purchase and outstanding
                        // variants.
                        dialog.dismiss();
                        final Dialog dialog2 = new Dialog(OutstandingStatementActivity.this);
                        dialog2.getWindow();
                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog2.setContentView(R.layout.outsmstampletedit);
                        int width = WindowManager.LayoutParams.MATCH_PARENT;
                        int height = WindowManager.LayoutParams.MATCH_PARENT;
                        dialog2.getWindow().setLayout(width, height);
                        try {
                            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        } catch (Exception e) {

                        }
                        final TextView texttagtitle = (TextView) dialog2.findViewById(R.id.texttagtitle);
                        final TextView texttitletemplate = (TextView) dialog2.findViewById(R.id.texttitletemplate);
                        final EditText edtsmstemp = (EditText) dialog2.findViewById(R.id.edtsmstemp);
                        final Button btnadjok = (Button) dialog2.findViewById(R.id.btnadjok);
                        final Button btnadjcanceldf = (Button) dialog2.findViewById(R.id.btnadjcanceldf);

                        dialog2.setCancelable(false);

                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(OutstandingStatementActivity.this);
                        // Reads the current stored text again rather than reusing the list's copy,
                        // so the editor always starts from the saved value.
                        String paysms = preferences.getString("paysms", "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Payment of Rs.<amt>");

                        texttitletemplate.setText("Payment Template");
                        edtsmstemp.setText(paysms);
                        texttagtitle.setText("Please keep these TAGS <child>, <amnt>, <amt>, <dt> in Template.");

                        btnadjcanceldf.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog2.dismiss();
                            }
                        });

                        btnadjok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The input is trimmed, and anything of five characters or fewer
                                // is rejected while the editor stays open. For example, "Hi <a" is
                                // 5 characters and fails, while "Hi <a>" is 6 and passes. Tags are
                                // not checked, so a template missing them is still saved.
                                String smstemp = edtsmstemp.getText().toString().trim();

                                if (smstemp.length() <= 5) {
                                    Toast.makeText(OutstandingStatementActivity.this, "Invalid Template Format.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(OutstandingStatementActivity.this);
                                SharedPreferences.Editor edit = preferences.edit();
                                edit.putString("paysms", smstemp);
                                // commit writes synchronously before returning, so a row share
                                // started right after this sees the new template.
                                edit.commit();

                                Toast.makeText(OutstandingStatementActivity.this, "Payment Template Edit Successfully.", Toast.LENGTH_LONG).show();
                                dialog2.dismiss();

                            }
                        });

                        dialog2.show();

                    }
                });

                // Purchase editor. It follows the payment editor step for step, with its value
                // stored under "pursms".
                imagepurtempedit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        final Dialog dialog2 = new Dialog(OutstandingStatementActivity.this);
                        dialog2.getWindow();
                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Same editor layout as the payment variant; the text below fills it for
                        // purchases.
                        dialog2.setContentView(R.layout.outsmstampletedit);
                        int width = WindowManager.LayoutParams.MATCH_PARENT;
                        int height = WindowManager.LayoutParams.MATCH_PARENT;
                        dialog2.getWindow().setLayout(width, height);
                        try {
                            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        } catch (Exception e) {

                        }
                        final TextView texttagtitle = (TextView) dialog2.findViewById(R.id.texttagtitle);
                        final TextView texttitletemplate = (TextView) dialog2.findViewById(R.id.texttitletemplate);
                        final EditText edtsmstemp = (EditText) dialog2.findViewById(R.id.edtsmstemp);
                        final Button btnadjok = (Button) dialog2.findViewById(R.id.btnadjok);
                        final Button btnadjcanceldf = (Button) dialog2.findViewById(R.id.btnadjcanceldf);

                        dialog2.setCancelable(false);

                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(OutstandingStatementActivity.this);
                        String pursms = preferences.getString("pursms", "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Purchase of Rs.<amt>");

                        texttitletemplate.setText("Purchase Template");
                        edtsmstemp.setText(pursms);
                        texttagtitle.setText("Please keep these TAGS <child>, <amnt>, <amt>, <dt> in Template.");

                        btnadjcanceldf.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog2.dismiss();
                            }
                        });

                        btnadjok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Same five-character minimum as the payment editor, applied to
                                // the trimmed text.
                                String smstemp = edtsmstemp.getText().toString().trim();

                                if (smstemp.length() <= 5) {
                                    Toast.makeText(OutstandingStatementActivity.this, "Invalid Template Format.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(OutstandingStatementActivity.this);
                                SharedPreferences.Editor edit = preferences.edit();
                                edit.putString("pursms", smstemp);
                                edit.commit();

                                Toast.makeText(OutstandingStatementActivity.this, "Purchase Template Edit Successfully.", Toast.LENGTH_LONG).show();
                                dialog2.dismiss();

                            }
                        });

                        dialog2.show();

                    }
                });

                // Outstanding editor. It stores under "outsms", and its hint names <parent>
                // instead of <amt>, matching its default text.
                imageouttempedit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        final Dialog dialog2 = new Dialog(OutstandingStatementActivity.this);
                        dialog2.getWindow();
                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog2.setContentView(R.layout.outsmstampletedit);
                        int width = WindowManager.LayoutParams.MATCH_PARENT;
                        int height = WindowManager.LayoutParams.MATCH_PARENT;
                        dialog2.getWindow().setLayout(width, height);
                        try {
                            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        } catch (Exception e) {

                        }
                        final TextView texttagtitle = (TextView) dialog2.findViewById(R.id.texttagtitle);
                        final TextView texttitletemplate = (TextView) dialog2.findViewById(R.id.texttitletemplate);
                        final EditText edtsmstemp = (EditText) dialog2.findViewById(R.id.edtsmstemp);
                        final Button btnadjok = (Button) dialog2.findViewById(R.id.btnadjok);
                        final Button btnadjcanceldf = (Button) dialog2.findViewById(R.id.btnadjcanceldf);

                        dialog2.setCancelable(false);

                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(OutstandingStatementActivity.this);
                        String outsms = preferences.getString("outsms", "Dear <child>, Your Oustanding Balance on Date <dt> is Rs.<amnt>. From <parent>");

                        texttitletemplate.setText("Outstanding Template");
                        edtsmstemp.setText(outsms);
                        texttagtitle.setText("Please keep these TAGS <child>, <amnt>, <dt>, <parent> in Template.");

                        btnadjcanceldf.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog2.dismiss();
                            }
                        });

                        btnadjok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Same length rule and synchronous commit as the other two
                                // editors, but written to the "outsms" key.
                                String smstemp = edtsmstemp.getText().toString().trim();

                                if (smstemp.length() <= 5) {
                                    Toast.makeText(OutstandingStatementActivity.this, "Invalid Template Format.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(OutstandingStatementActivity.this);
                                SharedPreferences.Editor edit = preferences.edit();
                                edit.putString("outsms", smstemp);
                                edit.commit();

                                Toast.makeText(OutstandingStatementActivity.this, "Outstanding Template Edit Successfully.", Toast.LENGTH_LONG).show();
                                dialog2.dismiss();

                            }
                        });

                        dialog2.show();

                    }
                });

                dialog.show();
            }
        });

        // The share menu opens only when the last response produced entries. Otherwise a toast
        // explains that nothing can be shared.
        imageViewshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detaillist.size() > 0) {
                    final Dialog dialog = new Dialog(OutstandingStatementActivity.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.outsharingstatement);
                    int width = WindowManager.LayoutParams.MATCH_PARENT;
                    // Wraps its height, unlike the full-screen template dialogs, and unlike them
                    // it can be cancelled with back or an outside tap.
                    int height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setLayout(width, height);
                    try {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e) {

                    }

                    final TableRow tblshareexcel = (TableRow) dialog.findViewById(R.id.tblshareexcel);
                    final TableRow tblsharecsv = (TableRow) dialog.findViewById(R.id.tblsharecsv);
                    final TableRow tblsharetext = (TableRow) dialog.findViewById(R.id.tblsharetext);
                    final TableRow tblsharepdf = (TableRow) dialog.findViewById(R.id.tblsharepdf);
                    final TableRow tblsharetextoth = (TableRow) dialog.findViewById(R.id.tblsharetextoth);
                    final TableRow tblsharetextwhats = (TableRow) dialog.findViewById(R.id.tblsharetextwhats);

                    dialog.setCancelable(true);

                    // Builds one plain-text statement from every entry and offers it to any app
                    // that accepts text through the system chooser.
                    tblsharetextoth.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The greeting uses the child username of the first entry. The dialog
                            // is only built when detaillist has entries.
                            String childUSERNAME = detaillist.get(0).getChildUsername();

                            // The entries are copied into a local list, and the loop below reads
                            // only that copy.
                            List<ModelClassOutstandingStatement> order = new ArrayList<ModelClassOutstandingStatement>();

                            for (int j = 0; j < detaillist.size(); j++) {
                                order.add(detaillist.get(j));
                            }

                            String mrp2 = "";
                            String mrp = "";
                            for (int t = 0; t < order.size(); t++) {
                                ModelClassOutstandingStatement sor = order.get(t);

                                // For Date
                                String createdDate = sor.getDateTime().trim();
                                // DateTime carries a number between parentheses. The digits
                                // between the last "(" and the last ")" are read as milliseconds
                                // since the epoch and formatted in the device's default time zone;
                                // "/Date(1234)/" gives 1234. A value without both parentheses
                                // makes substring throw, and this handler does not catch that.
                                int start = createdDate.lastIndexOf("(");
                                int end = createdDate.lastIndexOf(")");
                                String dtstring = createdDate.substring(start + 1, end);
                                long dateneeded = Long.parseLong(dtstring);
                                Date date = new Date(dateneeded);
                                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                String Date = format.format(date).toString();

                                // Only the first entry contributes the opening balance line. For
                                // two entries the text reads: greeting, dashes, opening balance,
                                // then two blocks that each give the amount, date, type and
                                // closing balance.
                                if (t == 0) {
                                    mrp = "Opening Balance : Rs." + sor.getOpeningBal() + "\nOn Date  " + Date + "\n------------------------\n";
                                }
                                String crdr = "Purchase";
                                // The comparison ignores case, so "cr" or "CR" reads as Payment.
                                // Any other value, including "dr" or an empty string, reads as
                                // Purchase.
                                if (sor.getCrDr().equalsIgnoreCase("cr")) {
                                    crdr = "Payment";
                                }
                                mrp = mrp + crdr + " of Rs." + sor.getAmount() + "\nOn Date " + Date + "\nTxn Type : " + sor.getBalanceTrnsType() + "\nClosing Balance : " + sor.getClosingBal() + "\n------------------------\n";
                            }

                            // The greeting is built after the loop and placed in front, so it sits
                            // above the opening balance line.
                            mrp2 = "Dear " + childUSERNAME + "\n------------------------\n";

                            mrp = mrp2 + mrp;

                            try {

                                Intent share = new Intent();
                                share.setAction(Intent.ACTION_SEND);
                                share.putExtra(Intent.EXTRA_TEXT, mrp);
                                share.setType("text/plain");
                                startActivity(Intent.createChooser(share, "Share using"));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    tblsharetextwhats.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Only the length is checked, not that the characters are digits. The
                            // number is placed after a fixed prefix in the link below.
                            if (newStringMobile.length() != 10) {
                                Toast.makeText(OutstandingStatementActivity.this, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String childUSERNAME = detaillist.get(0).getChildUsername();

                            List<ModelClassOutstandingStatement> order = new ArrayList<ModelClassOutstandingStatement>();

                            for (int j = 0; j < detaillist.size(); j++) {
                                order.add(detaillist.get(j));
                            }

                            String mrp2 = "";
                            String mrp = "";
                            for (int t = 0; t < order.size(); t++) {
                                ModelClassOutstandingStatement sor = order.get(t);

                                // For Date
                                String createdDate = sor.getDateTime().trim();
                                int start = createdDate.lastIndexOf("(");
                                int end = createdDate.lastIndexOf(")");
                                String dtstring = createdDate.substring(start + 1, end);
                                long dateneeded = Long.parseLong(dtstring);
                                Date date = new Date(dateneeded);
                                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                String Date = format.format(date).toString();

                                if (t == 0) {
                                    mrp = "Opening Balance : Rs." + sor.getOpeningBal() + "\nOn Date  " + Date + "\n------------------------\n";
                                }
                                String crdr = "Purchase";
                                if (sor.getCrDr().equalsIgnoreCase("cr")) {
                                    crdr = "Payment";
                                }
                                mrp = mrp + crdr + " of Rs." + sor.getAmount() + "\nOn Date " + Date + "\nTxn Type : " + sor.getBalanceTrnsType() + "\nClosing Balance : " + sor.getClosingBal() + "\n------------------------\n";
                            }

                            mrp2 = "Dear " + childUSERNAME + "\n------------------------\n";

                            mrp = mrp2 + mrp;

                            try {
                                // The whole message is URL-encoded before it goes into the text
                                // parameter, so its line breaks and spaces survive in the link.
                                // The link is then opened with ACTION_VIEW, which hands it to
                                // whatever app handles that URL.
                                String url = new String("https://api.whatsapp.com/send?phone=91<mob>&text=<msg>");
                                String fnlurl = url.replaceAll("<msg>", URLEncoder.encode(mrp));
                                fnlurl = fnlurl.replaceAll("<mob>", newStringMobile);
                                Intent waint = new Intent(Intent.ACTION_VIEW);
                                waint.setData(Uri.parse(fnlurl));
                                startActivity(waint);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(OutstandingStatementActivity.this, "Error to send Template.", Toast.LENGTH_LONG).show();
                            }

                        }
                    });

                    // Excel export. It makes the app folder and then its ReportFolder under
                    // external storage; mkdir's false result when a folder already exists is
                    // ignored. The dialog is closed before the file is written, and the file name
                    // is "excel" plus a timestamp in the ddMMyy_hhmmss pattern.
                    tblshareexcel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String Date = new SimpleDateFormat("ddMMyy_hhmmss").format(new Date()).toString();
                            String fnameStr20 = "excel" + Date + ".xls";
                            String path20 = Environment.getExternalStorageDirectory().toString();
                            File file20 = new File(path20 + "/" + "FRCRecharge");
                            file20.mkdir();
                            path20 = Environment.getExternalStorageDirectory().toString() + "/" + "FRCRecharge";
                            File file2020 = new File(path20 + "/" + "ReportFolder");
                            file2020.mkdir();
                            dialog.dismiss();
                            try {
                                generateExcelFile20(path20 + "/ReportFolder" + "/" + fnameStr20);
                            } catch (Exception e2020) {
                                e2020.printStackTrace();
                            }
                        }
                    });

                    // CSV export, with the same folder setup and naming as the Excel path but a
                    // "csv" prefix and a .csv extension.
                    tblsharecsv.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String Date = new SimpleDateFormat("ddMMyy_hhmmss").format(new Date()).toString();
                            String fnameStr20 = "csv" + Date + ".csv";
                            String path20 = Environment.getExternalStorageDirectory().toString();
                            File file20 = new File(path20 + "/" + "FRCRecharge");
                            file20.mkdir();
                            path20 = Environment.getExternalStorageDirectory().toString() + "/" + "FRCRecharge";
                            File file2020 = new File(path20 + "/" + "ReportFolder");
                            file2020.mkdir();
                            dialog.dismiss();
                            try {
                                generateCsvFile20(path20 + "/ReportFolder" + "/" + fnameStr20);
                            } catch (Exception e2020) {
                                e2020.printStackTrace();
                            }
                        }
                    });

                    // The text export calls the CSV writer, so the .txt file holds the same
                    // comma-separated header and rows as the CSV export.
                    tblsharetext.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String Date = new SimpleDateFormat("ddMMyy_hhmmss").format(new Date()).toString();
                            String fnameStr20 = "text" + Date + ".txt";
                            String path20 = Environment.getExternalStorageDirectory().toString();
                            File file20 = new File(path20 + "/" + "FRCRecharge");
                            file20.mkdir();
                            path20 = Environment.getExternalStorageDirectory().toString() + "/" + "FRCRecharge";
                            File file2020 = new File(path20 + "/" + "ReportFolder");
                            file2020.mkdir();
                            dialog.dismiss();
                            try {
                                generateCsvFile20(path20 + "/ReportFolder" + "/" + fnameStr20);
                            } catch (Exception e2020) {
                                e2020.printStackTrace();
                            }
                        }
                    });

                    // PDF export, with the same folder setup and naming, handing off to the PDF
                    // writer.
                    tblsharepdf.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String Date = new SimpleDateFormat("ddMMyy_hhmmss").format(new Date()).toString();
                            String fnameStr20 = "pdf" + Date + ".pdf";
                            String path20 = Environment.getExternalStorageDirectory().toString();
                            File file20 = new File(path20 + "/" + "FRCRecharge");
                            file20.mkdir();
                            path20 = Environment.getExternalStorageDirectory().toString() + "/" + "FRCRecharge";
                            File file2020 = new File(path20 + "/" + "ReportFolder");
                            file2020.mkdir();
                            dialog.dismiss();
                            try {
                                generatePDFFile20(path20 + "/ReportFolder" + "/" + fnameStr20);
                            } catch (Exception e2020) {
                                e2020.printStackTrace();
                            }
                        }
                    });

                    dialog.show();
                } else {
                    Toast.makeText(OutstandingStatementActivity.this, "You can not Share. Data Not Available.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Re-requests the statement using the field texts as StartDate and EndDate. The fields are
        // only set by the pickers and onCreate, so they are in yyyy-MM-dd form. The order of the
        // two dates is not checked, and nothing happens without a customer id.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String startDT = edtStartDT.getText().toString().trim();
                String endDT = edtEndDT.getText().toString().trim();

                if (!newString.equalsIgnoreCase("")) {

                    String url = new String("http://statements.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingStatement?MobileNo=<mob>&PinNo=<pin>&Cid=<cid>&StartDate=<sdt>&EndDate=<edt>");

                    String fnlurl = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
                    fnlurl = fnlurl.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    fnlurl = fnlurl.replaceAll("<cid>", newString);
                    fnlurl = fnlurl.replaceAll("<sdt>", startDT);
                    fnlurl = fnlurl.replaceAll("<edt>", endDT);

                    try {
                        doRequest(fnlurl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(OutstandingStatementActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });


        // Behaves like onBackPressed: this screen finishes and a new downline screen is started
        // with the reverse slide animation.
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent intent = new Intent(OutstandingStatementActivity.this, OutstandingDownlineActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

    }


    /*
     * Generate PDF file
     */
    private void generatePDFFile20(String full_path) {
        // Builds the PDF in memory, with a header label listing the same eleven columns as the CSV
        // and Excel exports and one 14-point Helvetica label per entry. It draws the document to
        // full_path and then shares the file.
        try {
            int pdflistsize = detaillist.size();
            Document pdfDoc = new Document();
            pdfDoc.setCreator("reportgen");
            pdfDoc.setAuthor("reportgen");
            pdfDoc.setTitle("pdf");

            // Create & add A4 Portrait sized page with 30 points margin.
            Page newPage = new Page(PageSize.A4, PageOrientation.PORTRAIT, 30f);

            Label labelPdfHeader = new Label("Date, Parent Username, Child Username, Txn Type, Opening Bal, Amount, Closing Bal, CR/DR, PayReq ID, PayTfr ID, Remark", 0, 0, 580, 50, Font.getHelvetica(), 14, TextAlign.LEFT);
            newPage.getElements().add(labelPdfHeader);

            // newpdftop moves down 50 points before each row, so with the header at 0 the first
            // row lands at 55, the second at 105, and so on. When a row would end past the body
            // bottom minus the top margin, the filled page is added and a fresh one started.
            float newpdftop = 5f;
            float newpdfheight = 50f;
            for (int t = 0; t < pdflistsize; t++) {
                newpdftop = newpdftop + newpdfheight;
                if (newpdftop + newpdfheight > newPage.getDimensions().getBody().getBottom() - newPage.getDimensions().getTopMargin()) {
                    pdfDoc.getPages().add(newPage);
                    newPage = new Page(PageSize.A4, PageOrientation.PORTRAIT, 30f);
                    // A new page restarts at 0 and does not repeat the header, so only the first
                    // page shows the column names.
                    newpdftop = 0f;
                }
                ModelClassOutstandingStatement order = detaillist.get(t);

                //For Date
                String createdDate1 = order.getDateTime().trim();
                int start = createdDate1.lastIndexOf("(");
                int end = createdDate1.lastIndexOf(")");
                createdDate1 = createdDate1.substring(start + 1, end);
                long dateneeded = Long.parseLong(createdDate1);
                Date date = new Date(dateneeded);
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                createdDate1 = format.format(date).toString();

                // The fields are joined with ", " in the header's order, so each label lines up
                // with the header text.
                createdDate1 = createdDate1 + ", " + order.getParentUsername() + ", " +
                        order.getChildUsername() + ", " + order.getBalanceTrnsType() + ", " + order.getOpeningBal() + ", " + order.getAmount() + ", " + order.getClosingBal() + ", " + order.getCrDr() + ", " + order.getPaysReqId() + ", " + order.getPayTrnsId() + ", " + order.getRemark();

                Label labelPdfdata = new Label(createdDate1, 0, newpdftop, 580, newpdfheight, Font.getHelvetica(), 14, TextAlign.LEFT);
                newPage.getElements().add(labelPdfdata);
            }

            // The last page is added after the loop. With no entries the PDF still gets a single
            // page holding only the header.
            pdfDoc.getPages().add(newPage);
            pdfDoc.draw(full_path);

            File file = new File(full_path);
            if (file.exists()) {
                Uri contentUri = FileProvider.getUriForFile(OutstandingStatementActivity.this, "com.renverio.frcrech.provider", file);
                Intent pdfOpenintent = new Intent(Intent.ACTION_SEND);
                pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pdfOpenintent.putExtra(Intent.EXTRA_STREAM, contentUri);
                pdfOpenintent.setType("text/*");
                startActivity(Intent.createChooser(pdfOpenintent, "Share with..."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Generate CSV file
     */
    protected void generateCsvFile20(String full_path) {

        try {
            int lstsize = detaillist.size();
            File newFile = new File(full_path);
            // FileWriter creates the file or empties an existing one, and it uses the platform
            // default charset.
            FileWriter fw = new FileWriter(newFile);

            //CSV file heading
            fw.append("Date");
            fw.append(',');

            fw.append("Parent Username");
            fw.append(',');

            fw.append("Child Username");
            fw.append(',');

            fw.append("Txn Type");
            fw.append(',');

            fw.append("Opening Bal");
            fw.append(',');

            fw.append("Amount");
            fw.append(',');

            fw.append("Closing Bal");
            fw.append(',');

            fw.append("CR/DR");
            fw.append(',');

            fw.append("PayReq ID");
            fw.append(',');

            fw.append("PayTfr ID");
            fw.append(',');

            fw.append("Remark");
            fw.append('\n');

            // One line per entry, in the same column order as the header written above.
            for (int b = 0; b < lstsize; b++) {
                ModelClassOutstandingStatement ord = detaillist.get(b);

                //For Date
                String createdDate2 = ord.getDateTime().trim();
                int starttt = createdDate2.lastIndexOf("(");
                int endddd = createdDate2.lastIndexOf(")");
                createdDate2 = createdDate2.substring(starttt + 1, endddd);
                long dateneeded = Long.parseLong(createdDate2);
                Date date = new Date(dateneeded);
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                createdDate2 = format.format(date).toString();

                // Concatenating with "" turns a null getter result into the text "null" instead of
                // throwing.
                fw.append("" + createdDate2);
                fw.append(',');

                fw.append("" + ord.getParentUsername());
                fw.append(',');

                fw.append("" + ord.getChildUsername());
                fw.append(',');

                fw.append("" + ord.getBalanceTrnsType());
                fw.append(',');

                fw.append("" + ord.getOpeningBal());
                fw.append(',');

                fw.append("" + ord.getAmount());
                fw.append(',');

                fw.append("" + ord.getClosingBal());
                fw.append(',');

                fw.append("" + ord.getCrDr());
                fw.append(',');

                fw.append("" + ord.getPaysReqId());
                fw.append(',');

                fw.append("" + ord.getPayTrnsId());
                fw.append(',');

                fw.append("" + ord.getRemark());
                fw.append('\n');
            }

            //Close file
            fw.flush();
            fw.close();

            if (newFile.exists()) {
                Uri contentUri = FileProvider.getUriForFile(OutstandingStatementActivity.this, "com.renverio.frcrech.provider", newFile);
                // Sharing

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                intent.setType("text/*");
                startActivity(Intent.createChooser(intent, "Share with..."));

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     * Generate Excel file
     */
    protected void generateExcelFile20(String full_path) throws HPSFException {
        // Collects the header names and one list of strings per entry, then hands both to
        // exportToExcel20. The sheet is named "Test".
        ArrayList<String> colList20 = new ArrayList<String>();
        ArrayList<ArrayList> excelData20 = new ArrayList<ArrayList>();

        int lstsize = detaillist.size();

        File file = new File((full_path));

        colList20.add("Date");
        colList20.add("Parent Username");
        colList20.add("Child Username");
        colList20.add("Txn Type");
        colList20.add("Opening Bal");
        colList20.add("Amount");
        colList20.add("Closing Bal");
        colList20.add("CR/DR");
        colList20.add("PayReq ID");
        colList20.add("PayTfr ID");
        colList20.add("Remark");

        // Each date is formatted with the same parenthesis parsing as the other exports, and the
        // eleven values are added in header order.
        for (int i = 0; i < lstsize; i++) {
            ModelClassOutstandingStatement ord = detaillist.get(i);
            // One row of cell values per statement entry, in column order.
            ArrayList<String> orderData2 = new ArrayList<String>();

            // For Date
            String createdDate1 = ord.getDateTime().trim();
            int start = createdDate1.lastIndexOf("(");
            int end = createdDate1.lastIndexOf(")");
            String dtstring = createdDate1.substring(start + 1, end);
            long dateneeded = Long.parseLong(dtstring);
            Date date = new Date(dateneeded);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            createdDate1 = format.format(date).toString();

            orderData2.add("" + createdDate1);
            orderData2.add("" + ord.getParentUsername());
            orderData2.add("" + ord.getChildUsername());
            orderData2.add("" + ord.getBalanceTrnsType());
            orderData2.add("" + ord.getOpeningBal());
            orderData2.add("" + ord.getAmount());
            orderData2.add("" + ord.getClosingBal());
            orderData2.add("" + ord.getCrDr());
            orderData2.add("" + ord.getPaysReqId());
            orderData2.add("" + ord.getPayTrnsId());
            orderData2.add("" + ord.getRemark());

            excelData20.add(orderData2);
        }

        // exportToExcel20 wraps an IOException in an HPSFException, which is declared here and
        // caught by the Excel button handler.
        exportToExcel20("Test", colList20, excelData20, file);

    }

    /**
     * Writes an HSSF (.xls) workbook with one sheet: a centred header in row 0 and one row per
     * data list starting at row 1. It then writes the workbook to fileName and shares it.
     */
    private void exportToExcel20(String sheetName, ArrayList<String> columnList, ArrayList<ArrayList> dataList, File fileName) throws HPSFException {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet(sheetName);

        HSSFRow heading = sheet.createRow(0);
        HSSFCellStyle style = wb.createCellStyle();
        // Column indexes are shorts, as the HSSF createCell call used here takes them. Eleven
        // columns fit easily.
        short k = 0;

        // Creating a header using Column list
        style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        for (String col : columnList) {
            HSSFCell headingCell = heading.createCell(k);
            headingCell.setCellStyle(style);
            headingCell.setCellValue(col);
            k++;
        }

        // Run through the data list.
        int m = 1;
        // m starts at 1 because row 0 already holds the header.
        for (ArrayList rowD : dataList) {
            HSSFRow dataRow = sheet.createRow(m);
            short n = 0;

            // Each row list holds the cell values in column order.
            for (Object colD : rowD) {
                HSSFCell dataCell = dataRow.createCell(n);
                // The cast holds for everything generateExcelFile20 builds, since each value there
                // is a String.
                dataCell.setCellValue((String) colD);
                n++;
            }

            m++;
        }

        // Sets the same name already given to createSheet, so the sheet name stays unchanged.
        wb.setSheetName(0, sheetName);

        // Writing the excel to the file path defined in fileName
        try {
            FileOutputStream fileOut = new FileOutputStream(fileName);
            wb.write(fileOut);
            fileOut.close();

            if (fileName.exists()) {
                Uri contentUri = FileProvider.getUriForFile(OutstandingStatementActivity.this, "com.renverio.frcrech.provider", fileName);
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                intent.setType("text/*");
                startActivity(Intent.createChooser(intent, "Share with..."));
            }

        } catch (IOException e) {
            // The IOException is converted so callers only need to handle HPSFException.
            throw new HPSFException(e.getMessage());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The two ids are saved as Serializable Strings and cast back in onCreate when the
        // activity is recreated.
        outState.putSerializable("CID", newString);
        outState.putSerializable("MOB", newStringMobile);
    }

    @Override
    public void onBackPressed() {

        // This screen finishes and a new downline screen is started, rather than simply returning
        // to whatever is underneath.
        finish();
        startActivity(new Intent(OutstandingStatementActivity.this, OutstandingDownlineActivity.class));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

    }

    /**
     * Shows a modal progress dialog, runs the GET on a new thread, and posts a message that is
     * handled on the thread that called this method. The handler parses the reply into detaillist,
     * rebinds the list and dismisses the dialog.
     */
    private void doRequest(final String fnlurl) throws Exception {

        final Dialog pd = new Dialog(OutstandingStatementActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater layoutinflater = (LayoutInflater) LayoutInflater.from(OutstandingStatementActivity.this);
        View progress = layoutinflater.inflate(R.layout.remove_border_pdialog, null);
        pd.getWindow().setBackgroundDrawableResource(R.color.transparent);
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pd.setContentView(progress);
        WindowManager.LayoutParams params = pd.getWindow().getAttributes();
        // Moves the progress image down by a quarter of the screen height; on a screen 1600 pixels
        // tall, y becomes 400.
        params.y = (getResources().getDisplayMetrics().heightPixels / 4);
        pd.getWindow().setAttributes(params);
        // Not cancelable, so the dialog stays until the handler dismisses it after the response
        // arrives.
        pd.setCancelable(false);
        pd.show();

        Thread t = new Thread() {

            // Assigned on the worker thread before the message is sent and read only in the
            // handler afterwards. A failed request leaves it as the empty string.
            String res = "";

            @Override
            public void run() {

                try {
                    // Any exception leaves res empty, which sends the handler down the empty path:
                    // a "Data Not Available" toast and an empty list.
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                    System.out.println(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // What 2 is the only code the handler acts on.
                Message m = Message.obtain();
                m.what = 2;

                Bundle b = new Bundle();
                b.putString("text", "done");
                m.setData(b);

                grpmessageHandler2.sendMessage(m);
            }

            // This Handler is created while the Thread object is constructed, which happens on the
            // thread calling doRequest. From onCreate and the submit button that is the UI thread,
            // so handleMessage runs there and can update views and detaillist.
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        // The list is emptied before parsing, and every path ends by rebinding it.
                        // A failed or rejected request therefore replaces the old entries with an
                        // empty list.
                        detaillist.clear();
                        String st = "";
                        String StatusMsg = "";
                        String DrCr = "";

                        // get data form json string in list
                        if (res != null && !res.equals("")) {

                            try {
                                // The reply is expected to be one JSON object; wrapping it in
                                // brackets lets it be read as an array of one element.
                                res = "[" + res + "]";

                                JSONArray jarray = new JSONArray(res);

                                // With one element this reads its Status, Message and Data. With
                                // more elements only the last one's values are kept.
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject object = jarray.getJSONObject(i);
                                    st = object.getString("Status").trim();
                                    StatusMsg = object.getString("Message").trim();
                                    DrCr = object.getString("Data").trim();
                                }

                                // Status is compared ignoring case. Data is itself a JSON array
                                // held as a string, so it is parsed a second time.
                                if (st.equalsIgnoreCase("True")) {

                                    detaillist.clear();
                                    jarray = new JSONArray(DrCr);

                                    for (int i = 0; i < jarray.length(); i++) {
                                        JSONObject object = jarray.getJSONObject(i);

                                        // Every one of these keys is required: a missing key makes
                                        // getString throw, and the outer catch then empties the
                                        // whole list, not just this row.
                                        String Id = object.getString("Id").trim();
                                        String ParentId = object.getString("ParentId").trim();
                                        String ChildId = object.getString("ChildId").trim();
                                        String ParentUsername = object.getString("ParentUsername").trim();
                                        String ChildUsername = object.getString("ChildUsername").trim();
                                        String CrDr = object.getString("CrDr").trim();
                                        String BalanceTrnsType = object.getString("BalanceTrnsType").trim();
                                        String Amount = object.getString("Amount").trim();
                                        String OpeningBal = object.getString("OpeningBal").trim();
                                        String ClosingBal = object.getString("ClosingBal").trim();
                                        String DateTime = object.getString("DateTime").trim();
                                        String PayTrnsId = object.getString("PayTrnsId").trim();
                                        String PaysReqId = object.getString("PaysReqId").trim();
                                        String Remark = object.getString("Remark").trim();
                                        // PayRequestInfo is optional, a JSON object carried as a
                                        // string. If it is missing or bad, all six bank and
                                        // transfer fields stay empty, since CreatedDate is
                                        // assigned last and is never reached.
                                        String ParentBankDetails = "", ChildBankName = "", ChildAccountNo = "", TransferId = "", PaymentType = "", CreatedDate = "";
                                        try {
                                            String PayRequestInfo = object.getString("PayRequestInfo").trim();
                                            JSONObject object2 = new JSONObject(PayRequestInfo);
                                            ParentBankDetails = object2.getString("parentBankDetails").trim();
                                            ChildBankName = object2.getString("ChildBankName").trim();
                                            ChildAccountNo = object2.getString("ChildAccountNo").trim();
                                            TransferId = object2.getString("TransferId").trim();
                                            PaymentType = object2.getString("PaymentType").trim();
                                            CreatedDate = object2.getString("CreatedDate").trim();

                                        } catch (Exception e) {
                                            ParentBankDetails = "";
                                            ChildBankName = "";
                                            ChildAccountNo = "";
                                            TransferId = "";
                                            PaymentType = "";
                                        }

                                        ModelClassOutstandingStatement detailrow = null;

                                        try {
                                            detailrow = new ModelClassOutstandingStatement();

                                            detailrow.setId(Id);
                                            detailrow.setParentId(ParentId);
                                            detailrow.setChildId(ChildId);
                                            detailrow.setParentUsername(ParentUsername);
                                            detailrow.setChildUsername(ChildUsername);
                                            detailrow.setCrDr(CrDr);
                                            detailrow.setBalanceTrnsType(BalanceTrnsType);
                                            detailrow.setAmount(Amount);
                                            detailrow.setOpeningBal(OpeningBal);
                                            detailrow.setClosingBal(ClosingBal);
                                            detailrow.setDateTime(DateTime);
                                            detailrow.setPayTrnsId(PayTrnsId);
                                            detailrow.setPaysReqId(PaysReqId);
                                            detailrow.setRemark(Remark);

                                            detailrow.setParentBankDetails(ParentBankDetails);
                                            detailrow.setChildBankName(ChildBankName);
                                            detailrow.setChildAccountNo(ChildAccountNo);
                                            detailrow.setTransferId(TransferId);
                                            detailrow.setPaymentType(PaymentType);
                                            detailrow.setCreatedDate(CreatedDate);

                                        } catch (Exception ex) {
                                            // A failure while filling a row discards all entries
                                            // read so far and stops the loop.
                                            detaillist.clear();
                                            break;
                                        }

                                        detaillist.add(detailrow);

                                    } // End FOR Loop
                                } else {
                                    // When the server reports failure, its Message text is shown.
                                    // The empty-list toast below then follows it.
                                    detaillist.clear();
                                    Toast.makeText(OutstandingStatementActivity.this, "" + StatusMsg, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                detaillist.clear();
                            }

                        }

                        // Shown for every outcome that ends with no entries: a failed request, a
                        // rejected status, a parse error or an empty Data array.
                        if (detaillist.size() <= 0) {
                            Toast.makeText(OutstandingStatementActivity.this, "Data Not Available.", Toast.LENGTH_LONG).show();
                        }

                        // A new adapter is built on each response, holding the same detaillist
                        // object.
                        CommsimpleAdapter2 simpleAdapter = new CommsimpleAdapter2(OutstandingStatementActivity.this, detaillist);

                        ListViewcrdr.setAdapter(simpleAdapter);
                        simpleAdapter.notifyDataSetChanged();

                        // The only place the progress dialog is dismissed, and it runs for every
                        // response, including failures.
                        pd.dismiss();
                    }
                }
            };
        };

        t.start();
    }

    //	Custom Dialog
    private void getInfoDialog22(String getmsg) {
        // Info dialog used when a row's payment request id is tapped. It shows a scrollable
        // message, and both of its buttons just close it.
        final Dialog dialog = new Dialog(OutstandingStatementActivity.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) {

        }
        TextView txtheading = (TextView) dialog.findViewById(R.id.textViewtitle1);
        txtheading.setText("Info");
        TextView msg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        msg.setText(getmsg);
        msg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button btnok = (Button) dialog.findViewById(R.id.BTN_OK1);
        btnok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        Button btncancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Binds each statement entry to a row view and wires that row's WhatsApp, share and
     * payment-details taps to the entry shown in it.
     */
    public class CommsimpleAdapter2 extends BaseAdapter
    {

        private Activity activity;
        private List<ModelClassOutstandingStatement> items;
        private LayoutInflater inflater;

        public CommsimpleAdapter2(Activity activity,
                                  List<ModelClassOutstandingStatement> items) {
            this.activity = activity;
            this.items = items;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int location) {
            // Returns null for every position, and getItemId returns 0, so only getView reads the
            // entries.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row view is reused as is. All texts and listeners are set again below, so
            // the row acts on the entry it now shows.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.outstandingstatementrow,
                        null);

            final TextView txtCreatedDate = (TextView) convertView
                    .findViewById(R.id.txtCreatedDate);
            final TextView txtOpeningBal = (TextView) convertView
                    .findViewById(R.id.txtOpeningBal);
            final TextView txtCompayIn = (TextView) convertView
                    .findViewById(R.id.txtCompayIn);
            final TextView txtCompayOut = (TextView) convertView
                    .findViewById(R.id.txtCompayOut);
            final TextView txtBookingIn = (TextView) convertView
                    .findViewById(R.id.txtBookingIn);
            final TextView txtSurchargeIn = (TextView) convertView
                    .findViewById(R.id.txtSurchargeIn);
            final TextView txtSurchargeOut = (TextView) convertView
                    .findViewById(R.id.txtSurchargeOut);
            final TextView txtPaymentIn = (TextView) convertView
                    .findViewById(R.id.txtPaymentIn);
            final TextView txtPaymentOut = (TextView) convertView
                    .findViewById(R.id.txtPaymentOut);
            final TextView txtRevertIn = (TextView) convertView
                    .findViewById(R.id.txtRevertIn);
            final TextView txtRevertOut = (TextView) convertView
                    .findViewById(R.id.txtRevertOut);

            final ImageView imageViewsharewhats = (ImageView) convertView.findViewById(R.id.imageViewsharewhats);
            final ImageView imageViewshareother = (ImageView) convertView.findViewById(R.id.imageViewshareother);

            ModelClassOutstandingStatement vpMessage = items.get(position);
            //For Date
            String createdDate = vpMessage.getDateTime().trim();
            int start = createdDate.lastIndexOf("(");
            int end = createdDate.lastIndexOf(")");
            String dtstring = createdDate.substring(start + 1, end);
            long dateneeded = Long.parseLong(dtstring);
            Date date = new Date(dateneeded);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String Date = format.format(date).toString();

            // The view ids do not describe what they show: txtOpeningBal holds the parent
            // username, txtCompayIn the child username, txtCompayOut the transaction type,
            // txtSurchargeIn the amount and txtPaymentIn the CrDr value. Edit by this mapping
            // rather than by the ids.
            txtCreatedDate.setText(""+Date);
            txtOpeningBal.setText("" + vpMessage.getParentUsername().trim());
            txtCompayIn.setText("" + vpMessage.getChildUsername().trim());
            txtCompayOut.setText("" + vpMessage.getBalanceTrnsType().trim());
            txtSurchargeIn.setText("" + vpMessage.getAmount().trim());
            txtPaymentIn.setText("" + vpMessage.getCrDr().trim());
            // A balance containing "-" is labelled Cr and any other balance Dr. "-250.00" shows as
            // "-250.00 (Cr)" and "300" as "300 (Dr)". The opening balance goes to txtBookingIn and
            // the closing balance to txtSurchargeOut.
            String clsbal = vpMessage.getOpeningBal().trim();
            if (clsbal.contains("-")) {
                txtBookingIn.setText("" + clsbal + " (Cr)");
            } else {
                txtBookingIn.setText("" + clsbal + " (Dr)");
            }
            clsbal = vpMessage.getClosingBal().trim();
            if (clsbal.contains("-")) {
                txtSurchargeOut.setText("" + clsbal + " (Cr)");
            } else {
                txtSurchargeOut.setText("" + clsbal + " (Dr)");
            }
            String PaysReqId = vpMessage.getPaysReqId().trim();
            // An empty id, or the literal text "null", shows as blank. Tapping the blank id does
            // nothing, because the tap handler repeats this check.
            if (PaysReqId != null && PaysReqId.length() > 0 && !PaysReqId.equalsIgnoreCase("null")) {

                txtPaymentOut.setText("" + PaysReqId);

            } else {
                txtPaymentOut.setText("");
            }
            String PayTrnsId = vpMessage.getPayTrnsId().trim();
            if (PayTrnsId != null && PayTrnsId.length() > 0 && !PayTrnsId.equalsIgnoreCase("null")) {

                txtRevertIn.setText("" + PayTrnsId);

            } else {
                txtRevertIn.setText("");
            }

            txtRevertOut.setText("" + vpMessage.getRemark().trim());

            // Sends this entry as a WhatsApp message to the member's mobile number, using the
            // payment template for "cr" entries and the purchase template for anything else.
            imageViewsharewhats.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (newStringMobile.length() != 10) {
                        Toast.makeText(OutstandingStatementActivity.this, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(OutstandingStatementActivity.this);

                    // Read fresh on each tap, so edits made in the template dialogs take effect
                    // right away.
                    String paysms = preferences.getString("paysms", "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Payment of Rs.<amt>");
                    String pursms = preferences.getString("pursms", "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Purchase of Rs.<amt>");

                    String mrp = vpMessage.getCrDr().trim();
                    String closingbal = vpMessage.getClosingBal().trim();
                    String child = vpMessage.getChildUsername().trim();
                    String amt = vpMessage.getAmount().trim();
                    //For Date
                    String createdDate2 = vpMessage.getDateTime().trim();
                    int start2 = createdDate2.lastIndexOf("(");
                    int end2 = createdDate2.lastIndexOf(")");
                    String dtstring2 = createdDate2.substring(start2 + 1, end2);
                    long dateneeded2 = Long.parseLong(dtstring2);
                    Date date2 = new Date(dateneeded2);
                    SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    String Date2 = format2.format(date2).toString();

                    // The tags are replaced literally with String.replace. With child "c1",
                    // closing balance "500" and amount "100", the payment default becomes "Dear
                    // c1, Your Balance on Date ... is Rs.500. Thank you for your Payment of
                    // Rs.100". The closing balance fills <amnt>, and the entry amount fills <amt>.
                    if (mrp.equalsIgnoreCase("cr")) {
                        if (paysms.length() <= 5) {
                            Toast.makeText(OutstandingStatementActivity.this, "Invalid Template.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        String newstring = paysms.replace("<child>", child);
                        newstring = newstring.replace("<dt>", Date2);
                        newstring = newstring.replace("<amnt>", closingbal);
                        newstring = newstring.replace("<amt>", amt);

                        try {
                            String url = new String("https://api.whatsapp.com/send?phone=91<mob>&text=<msg>");

                            String fnlurl = url.replaceAll("<msg>", URLEncoder.encode(newstring));
                            fnlurl = fnlurl.replaceAll("<mob>", newStringMobile);

                            Intent waint = new Intent(Intent.ACTION_VIEW);
                            waint.setData(Uri.parse(fnlurl));
                            startActivity(waint);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(OutstandingStatementActivity.this, "Error to send Template.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A template of five characters or fewer is rejected here as well,
                        // matching the rule used when saving.
                        if (pursms.length() <= 5) {
                            Toast.makeText(OutstandingStatementActivity.this, "Invalid Template.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        String newstring = pursms.replace("<child>", child);
                        newstring = newstring.replace("<dt>", Date2);
                        newstring = newstring.replace("<amnt>", closingbal);
                        newstring = newstring.replace("<amt>", amt);

                        try {
                            String url = new String("https://api.whatsapp.com/send?phone=91<mob>&text=<msg>");

                            String fnlurl = url.replaceAll("<msg>", URLEncoder.encode(newstring));
                            fnlurl = fnlurl.replaceAll("<mob>", newStringMobile);

                            Intent waint = new Intent(Intent.ACTION_VIEW);
                            waint.setData(Uri.parse(fnlurl));
                            startActivity(waint);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(OutstandingStatementActivity.this, "Error to send Template.", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });

            // Shares the same templated text through the system chooser. It skips the
            // mobile-number check, since no number is used.
            imageViewshareother.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(OutstandingStatementActivity.this);

                    String paysms = preferences.getString("paysms", "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Payment of Rs.<amt>");
                    String pursms = preferences.getString("pursms", "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Purchase of Rs.<amt>");

                    String mrp = vpMessage.getCrDr().trim();
                    String closingbal = vpMessage.getClosingBal().trim();
                    String child = vpMessage.getChildUsername().trim();
                    String amt = vpMessage.getAmount().trim();
                    //For Date
                    String createdDate2 = vpMessage.getDateTime().trim();
                    int start2 = createdDate2.lastIndexOf("(");
                    int end2 = createdDate2.lastIndexOf(")");
                    String dtstring2 = createdDate2.substring(start2 + 1, end2);
                    long dateneeded2 = Long.parseLong(dtstring2);
                    Date date2 = new Date(dateneeded2);
                    SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    String Date2 = format2.format(date2).toString();

                    if (mrp.equalsIgnoreCase("cr")) {
                        if (paysms.length() <= 5) {
                            Toast.makeText(OutstandingStatementActivity.this, "Invalid Template.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Same substitution as the WhatsApp path. The message goes out as
                        // EXTRA_TEXT instead of inside a link.
                        String newstring = paysms.replace("<child>", child);
                        newstring = newstring.replace("<dt>", Date2);
                        newstring = newstring.replace("<amnt>", closingbal);
                        newstring = newstring.replace("<amt>", amt);

                        try {
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_TEXT, newstring);
                            share.setType("text/plain");
                            startActivity(Intent.createChooser(share, "Share using"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(OutstandingStatementActivity.this, "Error to send Template.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (pursms.length() <= 5) {
                            Toast.makeText(OutstandingStatementActivity.this, "Invalid Template.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        String newstring = pursms.replace("<child>", child);
                        newstring = newstring.replace("<dt>", Date2);
                        newstring = newstring.replace("<amnt>", closingbal);
                        newstring = newstring.replace("<amt>", amt);

                        try {
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_TEXT, newstring);
                            share.setType("text/plain");
                            startActivity(Intent.createChooser(share, "Share using"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(OutstandingStatementActivity.this, "Error to send Template.", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });

            // Tapping the payment request id shows the bank and transfer details parsed from
            // PayRequestInfo, but only when an id is present.
            txtPaymentOut.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String PaysReqId = vpMessage.getPaysReqId().trim();
                    if (PaysReqId != null && PaysReqId.length() > 0 && !PaysReqId.equalsIgnoreCase("null")) {
                        String ParentBankDetails = vpMessage.getParentBankDetails().trim();
                        String ChildBankName = vpMessage.getChildBankName().trim();
                        String ChildAccountNo = vpMessage.getChildAccountNo().trim();
                        String TransferId = vpMessage.getTransferId().trim();
                        String PaymentType = vpMessage.getPaymentType().trim();
                        String CrtdDt = vpMessage.getCreatedDate().trim();

                        String Date2 = "";
                        //For Date
                        String createdDate2 = CrtdDt;
                        int start2 = createdDate2.lastIndexOf("(");
                        int end2 = createdDate2.lastIndexOf(")");
                        // Parsing happens only when ")" follows "(". An empty CreatedDate gives -1
                        // for both indexes and leaves the date blank instead of throwing.
                        if (end2 > start2) {
                            String dtstring2 = createdDate2.substring(start2 + 1, end2);
                            long dateneeded2 = Long.parseLong(dtstring2);
                            Date date2 = new Date(dateneeded2);
                            SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            Date2 = format2.format(date2).toString();
                        }

                        String showmag = "Parent BankDetails: " + ParentBankDetails + "\nChild BankName: " + ChildBankName + "\nChild AccountNo: " + ChildAccountNo + "\nTransfer Id: " + TransferId + "\nPayment Type: " + PaymentType + "\nCreated Date: " + Date2;

                        // The message lists every detail even when it is empty, since a missing
                        // PayRequestInfo leaves these fields as empty strings.
                        getInfoDialog22(showmag);
                    }

                }
            });

            return convertView;
        }

    }

}
