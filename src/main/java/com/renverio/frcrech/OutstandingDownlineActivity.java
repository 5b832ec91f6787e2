/*
 * Shows the signed-in user's downline outstanding balances in a searchable list and runs every
 * action on them. onCreate puts the saved username and PIN into static AppUtils fields and calls
 * doRequest. doRequest's worker thread fetches the list, and its UI-thread handler rebuilds
 * detaillist, the signed Cr/Dr total and a new CommsimpleAdapter2. Row buttons open dialogs that
 * build GET URLs, and all of them are sent through doRequestAdjust, which toasts the reply and
 * calls doRequest again. The collection dialog also calls doRequestBank to fill listdp and the
 * shared spinpcbank field, and detaillist feeds the CSV, text, Excel and PDF exports.
 */
package com.renverio.frcrech;

import android.app.Activity;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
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
import java.util.Date;
import java.util.Iterator;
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
 * All screen state lives in instance fields that the anonymous listeners, the three request
 * methods and the two adapters read and replace. The view fields are bound once in onCreate, and
 * spinpcbank is the only one reassigned afterwards.
 */
public class OutstandingDownlineActivity extends Activity {
    private ImageView imageViewback, imageaddoutstanding, imageViewshare, imagesettingsms;
    private ListView ListViewcrdr;
    private CommsimpleAdapter2 adapterDailyStmt;
    private EditText EditText01search;
    private TextView textttlrechamt;

    /**
     * Points at the bank spinner of the most recently opened collection dialog. It is a field and
     * not a local because doRequestBank's handler installs its adapter when the bank list arrives,
     * and the collection submit handlers read its selected position.
     */
    private Spinner spinpcbank;
    /**
     * Bank choices for spinpcbank. doRequestBank rebuilds the list with a "Select..." entry at
     * index 0, so spinner positions index straight into it and the submit handlers treat position
     * 0 as no choice.
     */
    private ArrayList<DthPayBean> listdp = new ArrayList<>();
    /**
     * Mode flags for the collection dialog's commission fields: commperc means the percentage
     * field is being edited and commflat means the flat amount is. They are reset when a dialog
     * opens and on every amount change, and they stop the two commission watchers from recomputing
     * each other in a loop.
     */
    private boolean commperc = false, commflat = false;

    /**
     * Rows of the last list response, in server order. doRequest clears and refills this list on
     * the UI thread. The adapter shows it and keeps it as its unfiltered source, and the exports
     * write all of it whatever the search box holds.
     */
    private List<ModelClassOutstandingDownline> detaillist = new ArrayList<ModelClassOutstandingDownline>();

    /**
     * Binds the views, starts the list load and wires the toolbar icons. The load's result is
     * applied by a message on the main thread, which can only run after onCreate returns, so the
     * search watcher and the click listeners are always attached before rows appear.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_outstandingdownline);
        imageViewback = (ImageView) findViewById(R.id.imageViewback);
        imageViewshare = (ImageView) findViewById(R.id.imageViewshare);
        imageaddoutstanding = (ImageView) findViewById(R.id.imageaddoutstanding);
        imagesettingsms = (ImageView) findViewById(R.id.imagesettingsms);
        ListViewcrdr = (ListView) findViewById(R.id.ListViewCrDr);
        textttlrechamt = (TextView) findViewById(R.id.textttlout);
        EditText01search = (EditText) findViewById(R.id.EditText01search);

        // Placeholder shown until the first reply is handled. The handler later overwrites it with
        // the computed sum, written by plain double concatenation and not to two decimals.
        textttlrechamt.setText("Total Outstanding Balance :\nRs.0.00 (Dr)");

        SharedPreferences sharedPreferences1 = PreferenceManager
                .getDefaultSharedPreferences(OutstandingDownlineActivity.this);
        // Copies the stored login into static AppUtils fields that every URL builder in this class
        // substitutes. Missing keys become empty strings, and those are sent unchanged.
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences1.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences1.getString("pin", "");

        // doRequest only sets up a progress dialog and starts a thread, so this catch covers
        // failures in that setup and not network errors, which the worker handles itself.
        try {
            doRequest();
        } catch (Exception e1) {
            e1.printStackTrace();
            Toast.makeText(OutstandingDownlineActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
        }

        EditText01search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the adapter's RecordFilter on every keystroke. The filter works on the
                // adapter built by the last list reply, so the search narrows only rows that have
                // already been loaded.
                adapterDailyStmt.getFilter().filter(s);
            }
        });

        // Opens a full-screen dialog that lists the three saved SMS templates. Each edit icon
        // closes this list and opens the shared edit layout for one template, and saving writes
        // the trimmed text back to preferences under paysms, pursms or outsms.
        imagesettingsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(OutstandingDownlineActivity.this);
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.outsmstampletelist);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                try {
                    // Styling sits inside its own try, so a failure to set the transparent
                    // background or the animation still lets the dialog open.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                } catch (Exception e) {
                }

                final TextView txtpay = (TextView) dialog.findViewById(R.id.txtpaytempedit);
                final TextView txtpur = (TextView) dialog.findViewById(R.id.txtpurtempedit);
                final TextView txtout = (TextView) dialog.findViewById(R.id.txtouttempedit);
                ImageView imgpay = (ImageView) dialog.findViewById(R.id.imagepaytempedit);
                ImageView imgpur = (ImageView) dialog.findViewById(R.id.imagepurtempedit);
                ImageView imgout = (ImageView) dialog.findViewById(R.id.imageouttempedit);
                Button cancel = (Button) dialog.findViewById(R.id.btnadjcancel);

                // With cancelable off, back and outside taps are ignored, so the list closes only
                // through its cancel button or one of the edit icons.
                dialog.setCancelable(false);

                SharedPreferences sharepreferences = PreferenceManager
                        .getDefaultSharedPreferences(OutstandingDownlineActivity.this);


                // Defaults used when no template is stored. They match the defaults in the edit
                // dialogs and in the row share actions; if they drifted apart, the list would show
                // a different text from the one actually sent.
                String dfpaysms = "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Payment of Rs.<amt>";
                String dfpursms = "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Purchase of Rs.<amt>";
                String dfoutsms = "Dear <child>, Your Oustanding Balance on Date <dt> is Rs.<amnt>. From <parent>";

                String paysms = sharepreferences.getString("paysms", dfpaysms);
                String pursms = sharepreferences.getString("pursms", dfpursms);
                String outsms = sharepreferences.getString("outsms", dfoutsms);

                txtpay.setText(paysms);
                txtpur.setText(pursms);
                txtout.setText(outsms);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                imgpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // This new dialog shadows the outer one, so its cancel and ok handlers
                        // dismiss only the edit dialog. The list dialog was already dismissed on
                        // the line above and is not reopened after saving.
                        final Dialog dialog = new Dialog(OutstandingDownlineActivity.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.outsmstampletedit);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        try {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        } catch (Exception e) {
                        }

                        final TextView texttitle = (TextView) dialog.findViewById(R.id.texttagtitle);
                        final TextView texttemptitle = (TextView) dialog.findViewById(R.id.texttitletemplate);
                        final EditText edttemp = (EditText) dialog.findViewById(R.id.edtsmstemp);
                        Button ok = (Button) dialog.findViewById(R.id.btnadjok);
                        Button cancel = (Button) dialog.findViewById(R.id.btnadjcanceldf);

                        dialog.setCancelable(false);

                        SharedPreferences sharepreferences = PreferenceManager
                                .getDefaultSharedPreferences(OutstandingDownlineActivity.this);

                        String dfpaysms = "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Payment of Rs.<amt>";
                        String paysms = sharepreferences.getString("paysms", dfpaysms);
                        texttemptitle.setText("Payment Template");
                        edttemp.setText(paysms);
                        // The hint only names the tags, and nothing checks that a saved template
                        // still contains them. A tag removed here simply stops being substituted
                        // when a message is built.
                        texttitle.setText("Please keep these TAGS <child>, <amnt>, <amt>, <dt> in Template.");


                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String sms = edttemp.getText().toString().trim();
                                // Rejects templates of five characters or fewer after trimming.
                                // For example, "Hello" (5) fails and "Hello!" (6) passes. The row
                                // share actions apply the same floor to the stored text.
                                if (sms.length() <= 5) {
                                    Toast.makeText(OutstandingDownlineActivity.this, "Invalid Template Format.", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                SharedPreferences sharepreferences = PreferenceManager
                                        .getDefaultSharedPreferences(OutstandingDownlineActivity.this);
                                SharedPreferences.Editor editr = sharepreferences.edit();
                                editr.putString("paysms", sms);
                                // commit writes synchronously, so the new template is stored
                                // before the toast appears and before any share action can read
                                // it.
                                editr.commit();

                                Toast.makeText(OutstandingDownlineActivity.this, "Payment Template Edit Successfully.", Toast.LENGTH_LONG).show();

                                dialog.dismiss();

                            }

                        });
                        dialog.show();
                    }
                });

                // Same flow as the payment editor, but it reads and writes the pursms key.
                imgpur.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        final Dialog dialog = new Dialog(OutstandingDownlineActivity.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.outsmstampletedit);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        try {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        } catch (Exception e) {
                        }

                        final TextView texttitle = (TextView) dialog.findViewById(R.id.texttagtitle);
                        final TextView texttemptitle = (TextView) dialog.findViewById(R.id.texttitletemplate);
                        final EditText edttemp = (EditText) dialog.findViewById(R.id.edtsmstemp);
                        Button ok = (Button) dialog.findViewById(R.id.btnadjok);
                        Button cancel = (Button) dialog.findViewById(R.id.btnadjcanceldf);

                        dialog.setCancelable(false);

                        SharedPreferences sharepreferences = PreferenceManager
                                .getDefaultSharedPreferences(OutstandingDownlineActivity.this);

                        String dfpursms = "Dear <child>, Your Balance on Date <dt> is Rs.<amnt>. Thank you for your Purchase of Rs.<amt>";
                        // The local is named paysms but holds the purchase template read from the
                        // pursms key.
                        String paysms = sharepreferences.getString("pursms", dfpursms);
                        texttemptitle.setText("Purchase Template");
                        edttemp.setText(paysms);
                        texttitle.setText("Please keep these TAGS <child>, <amnt>, <amt>, <dt> in Template.");


                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String sms = edttemp.getText().toString().trim();
                                if (sms.length() <= 5) {
                                    Toast.makeText(OutstandingDownlineActivity.this, "Invalid Template Format.", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                SharedPreferences sharepreferences = PreferenceManager
                                        .getDefaultSharedPreferences(OutstandingDownlineActivity.this);
                                SharedPreferences.Editor editr = sharepreferences.edit();
                                editr.putString("pursms", sms);
                                editr.commit();

                                Toast.makeText(OutstandingDownlineActivity.this, "Purchase Template Edit Successfully.", Toast.LENGTH_LONG).show();

                                dialog.dismiss();

                            }

                        });
                        dialog.show();
                    }
                });

                // Outstanding-template editor. The row WhatsApp and share actions read this
                // template, so edits here appear in the next message built from a row.
                imgout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        final Dialog dialog = new Dialog(OutstandingDownlineActivity.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.outsmstampletedit);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        try {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                        } catch (Exception e) {
                        }

                        final TextView texttitle = (TextView) dialog.findViewById(R.id.texttagtitle);
                        final TextView texttemptitle = (TextView) dialog.findViewById(R.id.texttitletemplate);
                        final EditText edttemp = (EditText) dialog.findViewById(R.id.edtsmstemp);
                        Button ok = (Button) dialog.findViewById(R.id.btnadjok);
                        Button cancel = (Button) dialog.findViewById(R.id.btnadjcanceldf);

                        dialog.setCancelable(false);

                        SharedPreferences sharepreferences = PreferenceManager
                                .getDefaultSharedPreferences(OutstandingDownlineActivity.this);

                        String dfoutsms = "Dear <child>, Your Oustanding Balance on Date <dt> is Rs.<amnt>. From <parent>";
                        String paysms = sharepreferences.getString("outsms", dfoutsms);
                        texttemptitle.setText("Outstanding Template");
                        edttemp.setText(paysms);
                        // Unlike the other two templates, this one lists <parent> in place of
                        // <amt>, matching the four tags the row share actions replace.
                        texttitle.setText("Please keep these TAGS <child>, <amnt>, <dt>, <parent> in Template.");


                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String sms = edttemp.getText().toString().trim();
                                if (sms.length() <= 5) {
                                    Toast.makeText(OutstandingDownlineActivity.this, "Invalid Template Format.", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                SharedPreferences sharepreferences = PreferenceManager
                                        .getDefaultSharedPreferences(OutstandingDownlineActivity.this);
                                SharedPreferences.Editor editr = sharepreferences.edit();
                                editr.putString("outsms", sms);
                                editr.commit();

                                Toast.makeText(OutstandingDownlineActivity.this, "Outstanding Template Edit Successfully.", Toast.LENGTH_LONG).show();

                                dialog.dismiss();

                            }

                        });
                        dialog.show();
                    }
                });

                dialog.show();
            }
        });

        imageViewshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export is offered only when the last reply produced at least one row; otherwise
                // a toast says there is nothing to share.
                if (detaillist.size() > 0) {
                    final Dialog dialog = new Dialog(OutstandingDownlineActivity.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The share sheet has four rows (Excel, CSV, plain text and PDF) and, unlike
                    // the template list, can be closed with back or an outside tap.
                    dialog.setContentView(R.layout.outstandingsharing);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    try {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e) {
                    }

                    TableRow excel = (TableRow) dialog.findViewById(R.id.tblshareexcel);
                    TableRow csv = (TableRow) dialog.findViewById(R.id.tblsharecsv);
                    TableRow text = (TableRow) dialog.findViewById(R.id.tblsharetext);
                    TableRow PDF = (TableRow) dialog.findViewById(R.id.tblsharepdf);

                    dialog.setCancelable(true);

                    excel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Names the export after the current time in ddMMyy_hhmmss form,
                            // giving excel<ddMMyy_hhmmss>.xls. hh is the 12-hour field, so the
                            // name carries no AM/PM marker.
                            String timeStamp = new SimpleDateFormat("ddMMyy_hhmmss").format(new Date()).toString();
                            String FnUpdatedFileName = "excel" + timeStamp + ".xls";
                            String path = Environment.getExternalStorageDirectory().toString();
                            // mkdir creates only one directory level, so TopupApp is created
                            // before ReportFolder inside it. Both calls just return false when the
                            // folder already exists.
                            new File(path + "/TopupApp").mkdir();
                            String MainStorage = Environment.getExternalStorageDirectory().toString() + "/TopupApp";
                            new File(MainStorage + "/ReportFolder").mkdir();
                            // The share sheet is dismissed before the file is written. A failure
                            // is only printed to the log, so the user sees no message when an
                            // export fails.
                            dialog.dismiss();
                            try {
                                generateExcelFile20(MainStorage + "/ReportFolder/" + FnUpdatedFileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    csv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String timeStamp = new SimpleDateFormat("ddMMyy_hhmmss").format(new Date()).toString();
                            String FnUpdatedFileName = "csv" + timeStamp + ".csv";
                            String path = Environment.getExternalStorageDirectory().toString();
                            new File(path + "/TopupApp").mkdir();
                            String MainStorage = Environment.getExternalStorageDirectory().toString() + "/TopupApp";
                            new File(MainStorage + "/ReportFolder").mkdir();
                            dialog.dismiss();
                            try {
                                generateCsvFile20(MainStorage + "/ReportFolder/" + FnUpdatedFileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // The text option also calls the CSV writer, so the .txt file holds the same
                    // comma-separated header and rows.
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String timeStamp = new SimpleDateFormat("ddMMyy_hhmmss").format(new Date()).toString();
                            String FnUpdatedFileName = "text" + timeStamp + ".txt";
                            String path = Environment.getExternalStorageDirectory().toString();
                            new File(path + "/TopupApp").mkdir();
                            String MainStorage = Environment.getExternalStorageDirectory().toString() + "/TopupApp";
                            new File(MainStorage + "/ReportFolder").mkdir();
                            dialog.dismiss();
                            try {
                                generateCsvFile20(MainStorage + "/ReportFolder/" + FnUpdatedFileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // PDF export writes one comma-joined line per row through generatePDFFile20.
                    PDF.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String timeStamp = new SimpleDateFormat("ddMMyy_hhmmss").format(new Date()).toString();
                            String FnUpdatedFileName = "pdf" + timeStamp + ".pdf";
                            String path = Environment.getExternalStorageDirectory().toString();
                            new File(path + "/TopupApp").mkdir();
                            String MainStorage = Environment.getExternalStorageDirectory().toString() + "/TopupApp";
                            new File(MainStorage + "/ReportFolder").mkdir();
                            dialog.dismiss();
                            try {
                                generatePDFFile20(MainStorage + "/ReportFolder/" + FnUpdatedFileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    dialog.show();
                } else {
                    Toast.makeText(OutstandingDownlineActivity.this, "You can not Share. Data Not Available.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // finish() takes this screen off the back stack before the add screen starts, so going
        // back from there does not return to this instance.
        imageaddoutstanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(OutstandingDownlineActivity.this, OutstandingAddActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });

        // Routes by the stored ut_type. "admin" in any case goes to DistributorScreenActivity, and
        // anything else, including a missing value, goes to OutstandingActivity. onBackPressed
        // repeats this rule, so the two must be kept in step.
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences1 = PreferenceManager
                        .getDefaultSharedPreferences(OutstandingDownlineActivity.this);
                String pref1 = sharedPreferences1.getString("ut_type", "");
                if (pref1.toLowerCase().equalsIgnoreCase("admin")) {
                    finish();
                    Intent intent = new Intent(OutstandingDownlineActivity.this, DistributorScreenActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                } else {
                    finish();
                    Intent intent = new Intent(OutstandingDownlineActivity.this, OutstandingActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            }
        });
    }

    /**
     * Lays out a header and one label per row on A4 portrait pages and draws the document to
     * csvFile, which here is the PDF path despite the parameter name. It then offers the file
     * through the share chooser. Every exception, whether from layout, writing or the content URI,
     * is caught and only printed.
     */
    private void generatePDFFile20(String csvFile) {
        try {
            int llen = detaillist.size();

            Document doc = new Document();
            doc.setCreator("appmaker");
            doc.setAuthor("appmaker");
            doc.setTitle("pdf");
            // Each continuation page below is created with the same size, orientation and 30f
            // argument as this first page.
            Page pg = new Page(PageSize.A4, PageOrientation.PORTRAIT, 30f);
            Label hdr = new Label("Child Username, Outstanding, Advance Commision, Parent Username, Type", 0, 0, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);

            pg.getElements().add(hdr);

            // Starts at 5 and advances by 25 before each row. The first data row therefore sits at
            // y=30, just below the 25-high header at y=0, the second row at 55, and so on.
            float yposit = 5;

            for (int i = 0; i < llen; i++) {
                yposit = yposit + 25;
                // Breaks before drawing when the next 25-unit line would pass the body bottom less
                // the top margin. The full page is added and a fresh one is started at y=0.
                // Continuation pages get no header label.
                if (yposit + 25 > pg.getDimensions().getBody().getBottom() - pg.getDimensions().getTopMargin()) {
                    doc.getPages().add(pg);
                    pg = new Page(PageSize.A4, PageOrientation.PORTRAIT, 30f);
                    yposit = 0;
                }

                ModelClassOutstandingDownline obj = detaillist.get(i);

                // Fields are joined with ", " and not quoted, so each line carries the same values
                // in the same order as the CSV row.
                String str = obj.getChildUsername() + ", " + obj.getOutstatding() + ", " + obj.getAdvanceCommision() + ", " + obj.getParentUsername() + ", " + obj.getType();


                Label bdy = new Label(str, 0, yposit, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                pg.getElements().add(bdy);
            }

            // Adds the last page, which holds either the header or the rows after the last break.
            // The share button's size check means this path always has at least one row.
            doc.getPages().add(pg);


            doc.draw(csvFile);

            File file = new File(
                    csvFile);
            if (file.exists()) {
                // The authority must match the FileProvider declared for the app, and the file
                // must lie under one of its configured paths, or getUriForFile throws. Here that
                // lands in the catch, and no chooser appears.
                Uri contentUri = FileProvider.getUriForFile(this, "com.renverio.frcrech.provider", file);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.setType("text/*");
                startActivity(Intent.createChooser(shareIntent, "Share with..."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a header line and then one line per row, with values joined by commas and no quoting.
     * The writer is closed before sharing so the file is complete on disk. Only IOException is
     * caught here; a FileProvider error propagates to the click handler's catch.
     */
    protected void generateCsvFile20(String sFileName) {
        try {
            int llen = detaillist.size();
            File file = new File(sFileName);
            // FileWriter without append mode replaces any existing file at this path.
            FileWriter writer = new FileWriter(file);
            writer.append("Child Username");
            writer.append(',');
            writer.append("Outstanding");
            writer.append(',');
            writer.append("Advance Commision");
            writer.append(',');
            writer.append("Parent Username");
            writer.append(',');
            writer.append("Type");
            writer.append('\n');

            for (int i = 0; i < llen; i++) {
                ModelClassOutstandingDownline obj = detaillist.get(i);
                // Each value goes through string concatenation, so a null field is written as the
                // text null.
                writer.append("" + obj.getChildUsername());
                writer.append(',');
                writer.append("" + obj.getOutstatding());
                writer.append(',');
                writer.append("" + obj.getAdvanceCommision());
                writer.append(',');
                writer.append("" + obj.getParentUsername());
                writer.append(',');
                writer.append("" + obj.getType());
                writer.append('\n');
            }

            // Flush and close must come before the share intent; otherwise the receiving app could
            // read a truncated file.
            writer.flush();
            writer.close();

            File filee = new File(
                    sFileName);
            // The existence check guards the share step. When writing failed, the catch below was
            // already taken and no chooser opens.
            if (filee.exists()) {
                Uri contentUri = FileProvider.getUriForFile(this, "com.renverio.frcrech.provider", filee);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.setType("text/*");
                startActivity(Intent.createChooser(shareIntent, "Share with..."));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns detaillist into a header list and a list of per-row string lists, then passes both to
     * exportToExcel20. An IOException during writing comes back wrapped in HPSFException and is
     * rethrown to the click handler, which only logs it.
     */
    protected void generateExcelFile20(String sFileName) throws HPSFException {
        // Raw ArrayLists of strings: al is the header and rows holds one list per entry.
        // exportToExcel20 reads both by position.
        ArrayList rows = new ArrayList();
        ArrayList al = null;
        int llen = detaillist.size();
        File file = new File(sFileName);

        al = new ArrayList();

        al.add("Child Username");
        al.add("Outstanding");
        al.add("Advance Commision");
        al.add("Parent Username");
        al.add("Type");

        // Column order must match the header list above, because exportToExcel20 writes cells by
        // position and not by name.
        for (int i = 0; i < llen; i++) {
            ModelClassOutstandingDownline obj = detaillist.get(i);
            ArrayList arList = new ArrayList();
            arList.add("" + obj.getChildUsername());
            arList.add("" + obj.getOutstatding());
            arList.add("" + obj.getAdvanceCommision());
            arList.add("" + obj.getParentUsername());
            arList.add("" + obj.getType());

            rows.add(arList);
        }


        // Every export uses this same sheet name.
        String strMySheetName = "Test";

        exportToExcel20(strMySheetName, al, rows, file);

    }

    /**
     * Builds an .xls workbook with Apache POI. Row 0 holds the centred header cells and rows 1..n
     * hold the data, each cell set as a string, so amounts are stored as text. The workbook is
     * written to FileName2 and shared through the chooser, and a write failure is rethrown as
     * HPSFException carrying the IO message.
     */
    private void exportToExcel20(String sheetName, ArrayList sheetContent,
                                 final ArrayList arrPros, File FileName2) throws HPSFException {


        HSSFWorkbook hwb = new HSSFWorkbook();
        HSSFSheet sheet = hwb.createSheet(sheetName);

        HSSFRow rowhead = sheet.createRow((short) 0);

        HSSFCellStyle cellStyle = hwb.createCellStyle();
        cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);


        Iterator it = sheetContent.iterator();
        // Cell indexes are short. The counter restarts at 0 for each row, so column k of every row
        // lines up with header k.
        short cellnum = 0;
        while (it.hasNext()) {
            HSSFCell cell = rowhead.createCell(cellnum);
            cell.setCellStyle(cellStyle);
            cell.setCellValue((String) it.next());

            cellnum++;
        }

        cellnum = 0;
        // Data rows start at 1 because row 0 is the header. For example, three entries fill rows
        // 1, 2 and 3.
        int rwcount = 1;
        for (Iterator iterator = arrPros.iterator(); iterator.hasNext(); ) {

            ArrayList rwContent = (ArrayList) iterator.next();

            HSSFRow row = sheet.createRow(rwcount);

            Iterator itr = rwContent.iterator();
            cellnum = 0;

            while (itr.hasNext()) {
                // Each element is cast to String. generateExcelFile20 adds only strings, and any
                // other type here would throw ClassCastException.
                row.createCell(cellnum).setCellValue((String) itr.next());
                cellnum++;
            }
            rwcount++;

        }


        // Sets the same name the sheet was created with.
        hwb.setSheetName(0, sheetName);
        try {
            // The stream is closed before sharing so the file is complete. If write throws, close
            // is skipped and the exception is rethrown below.
            FileOutputStream fileOut = new FileOutputStream(FileName2);
            hwb.write(fileOut);
            fileOut.close();
            if (FileName2.exists()) {
                Uri contentUri = FileProvider.getUriForFile(this, "com.renverio.frcrech.provider", FileName2);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.setType("text/*");
                startActivity(Intent.createChooser(shareIntent, "Share with..."));
            }
        } catch (IOException e) {
            throw new HPSFException(e.getMessage());
        }
    }

    /**
     * Replaces the default back behaviour with the same ut_type routing as the back icon. super is
     * not called, so the screen closes only through the finish() calls here.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences sharedPreferences1 = PreferenceManager
                .getDefaultSharedPreferences(OutstandingDownlineActivity.this);
        String pref1 = sharedPreferences1.getString("ut_type", "");
        if (pref1.toLowerCase().equalsIgnoreCase("admin")) {
            finish();
            Intent intent = new Intent(OutstandingDownlineActivity.this, DistributorScreenActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        } else {
            finish();
            Intent intent = new Intent(OutstandingDownlineActivity.this, OutstandingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
    }

    /**
     * Loads the outstanding list. A non-cancelable progress dialog is shown, a worker thread
     * performs the GET, and a Handler posts the result back to rebuild detaillist, the total label
     * and the list adapter. It is called from onCreate and again after every doRequestAdjust
     * reply, so each action ends with a full reload.
     */
    private void doRequest() throws Exception {
        LayoutInflater li = LayoutInflater.from(OutstandingDownlineActivity.this);
        // The dialog is non-cancelable and is dismissed only at the end of the handler, so every
        // path through the handler has to reach that dismiss.
        final Dialog progressDialog1 = new Dialog(OutstandingDownlineActivity.this,
                R.style.TransparentProgressDialogWithPngImage);
        View v1 = li.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(v1);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow()
                .getAttributes();
        // Moves the progress dialog down by a quarter of the screen height; for example, y is 480
        // on a display 1920 pixels tall.
        wmlp.y = (getResources().getDisplayMetrics().heightPixels) / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        // The anonymous Thread's res field is written on the worker and read in the handler.
        // Sending the message after the write hands the value to the UI thread through the message
        // queue.
        new Thread() {
            String res = "";

            public void run() {

                try {
                    SharedPreferences sharedPreferences2 = PreferenceManager
                            .getDefaultSharedPreferences(OutstandingDownlineActivity.this);
                    // Credentials are read again on the worker, so a stored login that changed
                    // since onCreate is used. The static fields are shared with every other URL
                    // builder.
                    AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences2.getString("username", "");
                    AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences2.getString("pin", "");

                    String url = new String(
                            "http://topup.example/Recharge/AndroidApi.asmx/GetDownlineOutstandingList?MobileNo=<mob>&PinNo=<pin>&Cid=");

                    // Mobile number and PIN are substituted into the fixed URL, and Cid is sent
                    // empty.
                    final String fnlurl = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    res = CustomHttpClient.executeHttpGet(fnlurl);                                  //to get the result

                    System.out.println(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent whether or not the request threw. On failure res keeps its
                // initial empty string, and the handler shows an empty list with a zero total.
                Message msg = Message.obtain();
                msg.what = 2;

                Bundle bundle = new Bundle();
                bundle.putString("text", "done");
                msg.setData(bundle);

                grpmessageHandler2.sendMessage(msg);

            }

            // Created in the Thread's field initializer, which runs on the calling UI thread. This
            // no-argument Handler therefore binds to the main looper, and handleMessage may touch
            // views.
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {

                        // Clearing first means any failure below leaves an empty list and not
                        // stale rows. bll collects the signed total of the rows whose amount
                        // parses.
                        detaillist.clear();

                        double bll = 0;
                        // A null or empty body skips parsing. The list stays empty, the total is 0
                        // and the "Data Not Available." toast follows.
                        if (res == null || res.equals("")) {
                            bll = 0;
                        } else {
                            try {
                                // Wrapping lets the same code parse a single JSON object as a
                                // one-element array. The loop then keeps the last element's
                                // Status, Message and Data.
                                res = "[" + res + "]";

                                JSONArray jArray = new JSONArray(res);
                                String status = "", message = "", ddata = "";
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    status = json_data.getString("Status").trim();
                                    message = json_data.getString("Message").trim();
                                    ddata = json_data.getString("Data").trim();
                                }
                                // Status must equal "True", ignoring case. Any other value shows
                                // the server Message and leaves the list empty.
                                if (status.equalsIgnoreCase("True")) {
                                    detaillist.clear();

                                    // Data is a string that itself holds a JSON array, so it is
                                    // parsed a second time. Each entry must carry all nine keys,
                                    // or getString throws and the outer catch clears the list.
                                    JSONArray jArrayData = new JSONArray(ddata);
                                    for (int i = 0; i < jArrayData.length(); i++) {
                                        JSONObject json_data = jArrayData.getJSONObject(i);
                                        String parentid = json_data.getString("ParentId").trim();
                                        String childid = json_data.getString("ChildId").trim();
                                        String parentuser = json_data.getString("ParentUsername").trim();
                                        String childuser = json_data.getString("ChildUsername").trim();
                                        String outstanding = json_data.getString("Outstatding").trim();
                                        String id = json_data.getString("Id").trim();
                                        String mtype = json_data.getString("Type").trim();

                                        String mobileno = json_data.getString("MobileNo").trim();
                                        String adivanceCommision = json_data.getString("AdvanceCommision").trim();

                                        ModelClassOutstandingDownline dpobj = new ModelClassOutstandingDownline();

                                        dpobj.setParentId(parentid);
                                        dpobj.setChildId(childid);
                                        dpobj.setParentUsername(parentuser);
                                        dpobj.setChildUsername(childuser);
                                        dpobj.setOutstatding(outstanding);
                                        dpobj.setId(id);
                                        dpobj.setType(mtype);
                                        dpobj.setMobileNo(mobileno);
                                        dpobj.setAdvanceCommision(adivanceCommision);

                                        // The row is added before its amount is parsed, so a
                                        // non-numeric Outstatding still appears in the list but is
                                        // left out of the total by the empty catch.
                                        detaillist.add(dpobj);

                                        // running total: a leading "-" marks a credit balance
                                        try {
                                            // contains matches a minus sign anywhere in the text.
                                            // For example, "-150.50" strips to 150.50 and is
                                            // subtracted, while "200" is added, so those two rows
                                            // give bll = 49.5.
                                            boolean crdr = outstanding.contains("-");

                                            if (crdr) {
                                                String stt = outstanding.replace("-", "");
                                                stt = stt.trim();

                                                double bll1 = Double.parseDouble(stt);
                                                System.out.println("bll==" + bll1);

                                                bll = bll - bll1;
                                            } else {
                                                double bll1 = Double.parseDouble(outstanding);
                                                System.out.println("bll==" + bll1);

                                                bll = bll + bll1;
                                            }
                                        } catch (Exception e) {
                                        }
                                    }


                                } else {
                                    detaillist.clear();
                                    bll = 0;
                                    Toast.makeText(OutstandingDownlineActivity.this, "" + message, Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                detaillist.clear();
                            }
                        }

                        // Shown both for an empty successful result and after any failure. On a
                        // False status it appears in addition to the server message toast.
                        if (detaillist.size() <= 0) {
                            Toast.makeText(OutstandingDownlineActivity.this, "Data Not Available.", Toast.LENGTH_LONG).show();
                        }

                        // A negative sum is labelled Cr and keeps its minus sign: bll = -20.0
                        // shows "Rs.-20.0 (Cr)", while 49.5 shows "Rs.49.5 (Dr)".
                        if (bll < 0) {
                            textttlrechamt.setText("Total Outstanding Balance :\nRs." + bll + " (Cr)");
                        } else {
                            textttlrechamt.setText("Total Outstanding Balance :\nRs." + bll + " (Dr)");
                        }
                        // A new adapter replaces the old one on every load, and its filter starts
                        // unfiltered. detaillist is passed by reference, so the adapter sees later
                        // clears and refills of that same list.
                        adapterDailyStmt = new CommsimpleAdapter2(OutstandingDownlineActivity.this, detaillist);
                        ListViewcrdr.setAdapter(adapterDailyStmt);
                        adapterDailyStmt.notifyDataSetChanged();
                        // Dismissed last, after the adapter is installed. This is the only dismiss
                        // for the dialog shown at the start of doRequest.
                        progressDialog1.dismiss();

                    }
                }

            };

        }.start();
    }

    /**
     * Binds ModelClassOutstandingDownline rows to outstandingdownlinstrow views and owns every
     * per-row action. items is the list currently shown and items22 is the unfiltered source. Both
     * start as the same detaillist reference, and RecordFilter only ever replaces items.
     */
    public class CommsimpleAdapter2 extends BaseAdapter {
        private Activity activity;
        private List<ModelClassOutstandingDownline> items22;
        private List<ModelClassOutstandingDownline> items;
        private LayoutInflater inflater;

        public CommsimpleAdapter2(Activity activity, List<ModelClassOutstandingDownline> items) {
            this.activity = activity;
            this.items = items;
            this.items22 = items;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Counts the current, possibly filtered, list, so positions in getView index items and
            // not detaillist.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private Filter fRecords;

        /**
         * Creates the filter lazily, once per adapter. The new adapter made by the next load gets
         * a new filter.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }

            return fRecords;
        }

        /**
         * Android's Filter runs performFiltering on a background thread and publishResults on the
         * UI thread, so only publishResults changes items and notifies the list.
         */
        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                System.out.println("filter text====" + constraint);
                // A null or empty query returns the full items22 list, which restores all rows
                // once the search box is cleared.
                if (constraint != null && constraint.length() != 0) {

                    List<ModelClassOutstandingDownline> tempItems = new ArrayList<ModelClassOutstandingDownline>();
                    for (ModelClassOutstandingDownline user : items22) {
                        String mss = user.getChildUsername().toUpperCase();
                        String recs = user.getParentUsername().toUpperCase();

                        // Case-insensitive substring match on child or parent username. For
                        // example, query "ab" keeps a row whose child is "XABY" or whose parent is
                        // "abc".
                        if (mss.contains(constraint.toString().toUpperCase())
                                || recs.contains(constraint.toString()
                                .toUpperCase())
                                ) {
                            tempItems.add(user);
                        }
                    }
                    results.values = tempItems;
                    results.count = tempItems.size();
                } else {
                    System.out.println("---------No need for filter--------");
                    results.values = items22;
                    results.count = items22.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                // Both branches assign the result, so a query with no matches shows an empty list
                // rather than keeping the previous rows.
                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    items = (List<ModelClassOutstandingDownline>) results.values;
                    notifyDataSetChanged();
                } else {
                    System.out.println("else results.count == 0");
                    items = (List<ModelClassOutstandingDownline>) results.values;
                    notifyDataSetChanged();
                }

            }

        }

        /**
         * Reuses convertView when one is given, but sets every text and click listener again on
         * each call, because a recycled row view may have belonged to another item. Each listener
         * captures vmpMessage, the item at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (convertView == null)
                rowView = inflater.inflate(R.layout.outstandingdownlinstrow,
                        null);

            TextView OpenBal = (TextView) rowView.findViewById(R.id.txtOpeningBal);
            TextView CompayIn = (TextView) rowView.findViewById(R.id.txtCompayIn);
            TextView CompayOut = (TextView) rowView
                    .findViewById(R.id.txtCompayOut);
            TextView BookIn = (TextView) rowView.findViewById(R.id.txtBookingIn);
            TextView SurchargeIn = (TextView) rowView
                    .findViewById(R.id.txtSurchargeIn);

            ImageView sharewhats = (ImageView) rowView.findViewById(R.id.imageViewsharewhats);
            ImageView sharemore = (ImageView) rowView.findViewById(R.id.imageViewshareother);

            Button adjust = (Button) rowView.findViewById(R.id.BTN_Adjust);
            Button collection = (Button) rowView
                    .findViewById(R.id.BTN_Collection);
            Button statement = (Button) rowView.findViewById(R.id.BTN_Statement);
            Button transfer = (Button) rowView.findViewById(R.id.BTN_Transfer);


            // Indexes items, the filtered list, so each action works on the row the user sees.
            final ModelClassOutstandingDownline vmpMessage = items.get(position);
            OpenBal.setText("" + vmpMessage.getParentUsername().trim());
            CompayIn.setText("" + vmpMessage.getChildUsername().trim());

            String outbal = vmpMessage.getOutstatding().trim();

            // Same sign rule as the running total: any minus sign means Cr and otherwise Dr. The
            // amount text itself is shown unchanged.
            if (outbal.contains("-")) {
                BookIn.setText("" + outbal + " (Cr)");
            } else {
                BookIn.setText("" + outbal + " (Dr)");
            }
            CompayOut.setText("" + vmpMessage.getType().trim());

            SurchargeIn.setText("" + vmpMessage.getAdvanceCommision().trim());


            // Fills the outstanding template and opens the WhatsApp send URL with an ACTION_VIEW
            // intent, leaving delivery to whichever app handles that link.
            sharewhats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SharedPreferences sharepreferences = PreferenceManager
                            .getDefaultSharedPreferences(OutstandingDownlineActivity.this);

                    String dfoutsms = "Dear <child>, Your Oustanding Balance on Date <dt> is Rs.<amnt>. From <parent>";
                    String outsms = sharepreferences.getString("outsms", dfoutsms);

                    final String mno = vmpMessage.getMobileNo().trim();
                    // Requires exactly 10 characters after trimming. The URL then puts 91 in front
                    // of those digits.
                    if (mno.length() != 10) {
                        Toast.makeText(OutstandingDownlineActivity.this, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Same five-character floor that the template editor enforces.
                    if (outsms.length() <= 5) {
                        Toast.makeText(OutstandingDownlineActivity.this, "Invalid Template.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    String child = vmpMessage.getChildUsername().trim();
                    String parent = vmpMessage.getParentUsername().trim();
                    String outstamt = vmpMessage.getOutstatding().trim();

                    // The <dt> tag gets the date and 24-hour time in dd/MM/yyyy HH:mm:ss form.
                    String timeStamp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()).toString();

                    String smss = "";
                    // Only these four tags are replaced, so an <amt> tag in the template is left
                    // as it was written. <amnt> gets the outstanding text, including any minus
                    // sign.
                    smss = outsms.replace("<child>", child).replace("<dt>", timeStamp).replace("<amnt>", outstamt).replace("<parent>", parent);

                    try {
                        String url = new String(
                                "https://api.whatsapp.com/send?phone=91<mob>&text=<msg>");
                        // Only the message is URL-encoded; the mobile number goes in as digits. If
                        // the view intent cannot be started, a toast is shown.
                        final String fnlurl = url.replaceAll("<msg>", URLEncoder.encode(smss)).replaceAll("<mob>", mno);

                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(fnlurl));
                        startActivity(browse);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Toast.makeText(OutstandingDownlineActivity.this, "Error to send Template.", Toast.LENGTH_LONG).show();
                    }

                }
            });

            // Builds the same text as the WhatsApp action but sends it through the system share
            // chooser, so there is no mobile-number check.
            sharemore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SharedPreferences sharepreferences = PreferenceManager
                            .getDefaultSharedPreferences(OutstandingDownlineActivity.this);

                    String dfoutsms = "Dear <child>, Your Oustanding Balance on Date <dt> is Rs.<amnt>. From <parent>";
                    String outsms = sharepreferences.getString("outsms", dfoutsms);

                    if (outsms.length() <= 5) {
                        Toast.makeText(OutstandingDownlineActivity.this, "Invalid Template.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    String child = vmpMessage.getChildUsername().trim();
                    String parent = vmpMessage.getParentUsername().trim();
                    String outstamt = vmpMessage.getOutstatding().trim();

                    String timeStamp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()).toString();

                    String smss = "";
                    // Same tag substitution as the WhatsApp action, with the time taken at the
                    // moment of the tap.
                    smss = outsms.replace("<child>", child).replace("<dt>", timeStamp).replace("<amnt>", outstamt).replace("<parent>", parent);

                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, smss);
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share using"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });

            // Tapping the advance-commission text opens a one-field dialog. The value entered is
            // sent with the child id to UpdateOutstandingCommission, and the list reloads after
            // the reply.
            SurchargeIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The child id is captured per row, and the commission request identifies the
                    // child only by CId.
                    final String cid = vmpMessage.getChildId().trim();

                    final Dialog dialog = new Dialog(OutstandingDownlineActivity.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.outstandingcommission);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    try {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e) {
                    }

                    EditText edtAmount = (EditText) dialog.findViewById(R.id.edtcommadv);
                    Button ok = (Button) dialog.findViewById(R.id.btncommok);
                    Button cancel = (Button) dialog.findViewById(R.id.btncommcancel);


                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String amt = edtAmount.getText().toString().trim();
                            // Only emptiness is checked; the text goes into the URL as typed.
                            if (amt.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Commission.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            SharedPreferences sharedPreferences1 = PreferenceManager
                                    .getDefaultSharedPreferences(OutstandingDownlineActivity.this);
                            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences1.getString("username", "");
                            AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences1.getString("pin", "");

                            String url = new String(
                                    "http://topup.example/Recharge/AndroidApi.asmx/UpdateOutstandingCommission?MobileNo=<mob>&PinNo=<pin>&CId=<cid>&AdvanceCommision=<comm>");
                            // Only credentials, child id and commission are substituted, and none
                            // of them is URL-encoded.
                            final String fnlurl = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<cid>", cid).replaceAll("<comm>", amt);

                            edtAmount.setText("");
                            dialog.dismiss();
                            try {
                                doRequestAdjust(fnlurl);

                            } catch (Exception e1) {
                                e1.printStackTrace();
                                Toast.makeText(OutstandingDownlineActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            edtAmount.setText("");
                            dialog.dismiss();
                        }
                    });

                    dialog.show();


                }
            });

            // Adjust opens a CR/DR dialog for the row. Parent and child ids and usernames are
            // captured before the dialog opens, so its handlers use this row's values.
            adjust.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String pnam = vmpMessage.getParentId().trim();

                    final String cid = vmpMessage.getChildId().trim();

                    final String pusername = vmpMessage.getParentUsername().trim();

                    final String cusername = vmpMessage.getChildUsername().trim();

                    // Index 0 is a placeholder, so an untouched spinner fails the pos <= 0 check
                    // below. The image array is paired with the text array index by index.
                    String spinnertxt[] = new String[3];
                    spinnertxt[0] = "Select...";
                    spinnertxt[1] = "CR";
                    spinnertxt[2] = "DR";

                    Integer otherimages[] = new Integer[3];
                    otherimages[0] = R.drawable.selectopt;
                    otherimages[1] = R.drawable.paymentrevart;
                    otherimages[2] = R.drawable.paymenttransfer;

                    final Dialog dialog = new Dialog(OutstandingDownlineActivity.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.outstandingadjustment);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    try {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e) {
                    }

                    final EditText edtAmount = (EditText) dialog.findViewById(R.id.edtadjamount);
                    final Spinner spincrdr = (Spinner) dialog.findViewById(R.id.spinadjcrdr);
                    final EditText edtRemark = (EditText) dialog.findViewById(R.id.edtadjremark);
                    Button ok = (Button) dialog.findViewById(R.id.btnadjok);
                    Button cancel = (Button) dialog.findViewById(R.id.btnadjcancel);

                    spincrdr.setAdapter(new CustomAdapter(OutstandingDownlineActivity.this, R.layout.spinner, spinnertxt, otherimages));

                    // Validation runs in this order: CR/DR choice first, then amount. The remark
                    // is optional.
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String amt = edtAmount.getText().toString().trim();
                            String remark = edtRemark.getText().toString().trim();
                            // The position decides validity, and the selected item's text is what
                            // gets sent as CrDr.
                            int pos = spincrdr.getSelectedItemPosition();
                            String crdr = spincrdr.getSelectedItem().toString().trim();

                            if (pos <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid CR/DR.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (amt.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // An empty remark is sent as NA. Spaces in the remark become
                            // underscores before URL-encoding.
                            if (remark.length() <= 0) {
                                remark = "NA";
                            }

                            SharedPreferences sharedPreferences1 = PreferenceManager
                                    .getDefaultSharedPreferences(OutstandingDownlineActivity.this);
                            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences1.getString("username", "");
                            AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences1.getString("pin", "");

                            String url = new String(
                                    "http://topup.example/Recharge/AndroidApi.asmx/OutstadingAdjustment?MobileNo=<mob>&PinNo=<pin>&ParentId=<pid>&ParentUsername=<pnm>&ChildId=<cid>&ChildUsername=<cnm>&Amount=<amt>&CrDr=<cd>&Remark=<rmk>");
                            // User names and remark are URL-encoded, while ids, amount and the
                            // CR/DR text are inserted unchanged.
                            final String fnlurl = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).
                                    replaceAll("<pid>", pnam).replaceAll("<pnm>", URLEncoder.encode(pusername)).
                                    replaceAll("<cid>", cid).replaceAll("<cnm>", URLEncoder.encode(cusername)).
                                    replaceAll("<cd>", crdr).replaceAll("<rmk>", URLEncoder.encode(remark.replace(" ", "_"))).
                                    replaceAll("<amt>", amt);

                            // Inputs are reset and the dialog closed before doRequestAdjust sends
                            // the URL and reloads the list on reply.
                            spincrdr.setSelection(0);
                            edtAmount.setText("");
                            edtRemark.setText("");

                            dialog.dismiss();
                            try {
                                doRequestAdjust(fnlurl);

                            } catch (Exception e1) {
                                e1.printStackTrace();
                                Toast.makeText(OutstandingDownlineActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // Cancel also resets the inputs; the dialog and its views are built fresh on
                    // every tap of Adjust.
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            spincrdr.setSelection(0);
                            edtAmount.setText("");
                            edtRemark.setText("");
                            dialog.dismiss();
                        }
                    });

                    dialog.show();


                }
            });

            // Collection dialog: records a payment received from the child, with bank and
            // reference details, and can also transfer balance in full or in part. It preloads the
            // advance commission, fetches the parent's bank list and keeps the commission fields
            // in step with the amount.
            collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String mno = vmpMessage.getMobileNo().trim();

                    final String cid = vmpMessage.getChildId().trim();

                    final String cusername = vmpMessage.getChildUsername().trim();

                    String outstamt = vmpMessage.getOutstatding().trim();
                    String advcomm = vmpMessage.getAdvanceCommision().trim();

                    final String mssg = "Collection From :- " + vmpMessage.getType().trim()
                            + "\n" + cusername + " - " + mno + "\nOutstanding = " + outstamt;

                    final Dialog dialog = new Dialog(OutstandingDownlineActivity.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.outstandingcollection);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    try {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e) {
                    }

                    // Assigned to the field before doRequestBank is called, because that request's
                    // handler sets the adapter on whatever spinpcbank refers to when the reply
                    // arrives.
                    spinpcbank = (Spinner) dialog.findViewById(R.id.spinpcbank);
                    final Spinner spinpcpaytyp = (Spinner) dialog.findViewById(R.id.spinpcpaytyp);
                    final EditText edtpcbanknm = (EditText) dialog.findViewById(R.id.edtpcbanknm);
                    final EditText edtpcbranchnm = (EditText) dialog.findViewById(R.id.edtpcbranchnm);
                    final EditText edtpcaccno = (EditText) dialog.findViewById(R.id.edtpcaccno);
                    final EditText edtpcrefno = (EditText) dialog.findViewById(R.id.edtpcrefno);
                    final EditText edtpcamount = (EditText) dialog.findViewById(R.id.edtpcamount);
                    final EditText edtpccommadv = (EditText) dialog.findViewById(R.id.edtpccommadv);
                    final EditText edtpccommadvflat = (EditText) dialog.findViewById(R.id.edtpccommadvflat);
                    final EditText edtpcamountadv = (EditText) dialog.findViewById(R.id.edtpcamountadv);
                    final EditText edtpcremark = (EditText) dialog.findViewById(R.id.edtpcremark);
                    Button ok = (Button) dialog.findViewById(R.id.btnpccoll);
                    Button ok2 = (Button) dialog.findViewById(R.id.btnpccollwithtrf);
                    Button ok3 = (Button) dialog.findViewById(R.id.btnpccollwithtrfpartial);

                    // Set before the watchers are attached, so it triggers no calculation. The
                    // flat and total fields fill once an amount is typed.
                    edtpccommadv.setText("" + advcomm);

                    SharedPreferences sharedPreferences1 = PreferenceManager
                            .getDefaultSharedPreferences(OutstandingDownlineActivity.this);
                    AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences1.getString("username", "");
                    AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences1.getString("pin", "");

                    try {
                        String url = new String(
                                "http://topup.example/Recharge/AndroidApi.asmx/GetMyBankDetail?MobileNo=<mob>&PinNo=<pin>");

                        final String fnlurl = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                        // Fetches the parent's bank list for spinpcbank. This shows its own
                        // progress dialog over the collection dialog.
                        doRequestBank(fnlurl);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Toast.makeText(OutstandingDownlineActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                    }

                    // The payment type decides which detail fields the user may fill. Positions 0,
                    // 1 and 6 lock all four fields with "Nan", position 2 leaves only the branch
                    // editable, and every other position unlocks and clears all four.
                    spinpcpaytyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 1:
                                case 0:
                                case 6:
                                    edtpcbanknm.setEnabled(false);
                                    edtpcbanknm.setFocusable(false);
                                    edtpcbanknm.setFocusableInTouchMode(false);

                                    edtpcbranchnm.setEnabled(false);
                                    edtpcbranchnm.setFocusable(false);
                                    edtpcbranchnm.setFocusableInTouchMode(false);

                                    edtpcaccno.setEnabled(false);
                                    edtpcaccno.setFocusable(false);
                                    edtpcaccno.setFocusableInTouchMode(false);

                                    edtpcrefno.setEnabled(false);
                                    edtpcrefno.setFocusable(false);
                                    edtpcrefno.setFocusableInTouchMode(false);

                                    // The placeholder lets the non-empty checks in the submit
                                    // handlers pass for types that need no bank details, so "Nan"
                                    // is also what gets sent.
                                    edtpcbanknm.setText("Nan");
                                    edtpcbranchnm.setText("Nan");
                                    edtpcaccno.setText("Nan");
                                    edtpcrefno.setText("Nan");
                                    break;

                                case 2:
                                    edtpcbanknm.setEnabled(false);
                                    edtpcbanknm.setFocusable(false);
                                    edtpcbanknm.setFocusableInTouchMode(false);

                                    edtpcbranchnm.setEnabled(true);

                                    edtpcbranchnm.setFocusable(true);
                                    edtpcbranchnm.setFocusableInTouchMode(true);

                                    edtpcaccno.setEnabled(false);
                                    edtpcaccno.setFocusable(false);
                                    edtpcaccno.setFocusableInTouchMode(false);

                                    edtpcrefno.setEnabled(false);
                                    edtpcrefno.setFocusable(false);
                                    edtpcrefno.setFocusableInTouchMode(false);

                                    // Branch is the only field cleared here, so it is the only one
                                    // the user has to type for this type.
                                    edtpcbanknm.setText("Nan");

                                    edtpcbranchnm.setText("");

                                    edtpcaccno.setText("Nan");
                                    edtpcrefno.setText("Nan");
                                    break;
                                default:
                                    edtpcbanknm.setEnabled(true);
                                    edtpcbanknm.setFocusable(true);
                                    edtpcbanknm.setFocusableInTouchMode(true);

                                    edtpcbranchnm.setEnabled(true);
                                    edtpcbranchnm.setFocusable(true);
                                    edtpcbranchnm.setFocusableInTouchMode(true);


                                    edtpcaccno.setEnabled(true);
                                    edtpcaccno.setFocusable(true);
                                    edtpcaccno.setFocusableInTouchMode(true);

                                    edtpcrefno.setEnabled(true);
                                    edtpcrefno.setFocusable(true);
                                    edtpcrefno.setFocusableInTouchMode(true);

                                    edtpcbanknm.setText("");

                                    edtpcbranchnm.setText("");

                                    edtpcaccno.setText("");
                                    edtpcrefno.setText("");
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    // Both flags start false for each new dialog, and the amount watcher resets
                    // them on every change as well.
                    commperc = false;
                    commflat = false;

                    edtpcamount.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            // An amount change always recomputes from the percentage. Clearing the
                            // flags first means the setText on the flat field below does not
                            // trigger the flat watcher's reverse calculation.
                            commperc = false;
                            commflat = false;

                            if (s.length() > 0) {
                                String bss = edtpccommadv.getText().toString().trim();
                                if (bss.length() > 0) {
                                    try {
                                        double amt = Double.parseDouble(s.toString());
                                        double comm = Double.parseDouble(bss);

                                        // Example: amount 1000 at 2 percent gives flat 20.0 and
                                        // total 1020.0. Empty or unparsable input clears both
                                        // derived fields.
                                        double perc = amt * comm / 100;
                                        edtpccommadvflat.setText("" + perc);

                                        double ttl = amt + perc;

                                        edtpcamountadv.setText("" + ttl);

                                    } catch (Exception e) {
                                        edtpccommadvflat.setText("");
                                        edtpcamountadv.setText("");
                                    }

                                } else {
                                    edtpccommadvflat.setText("");
                                    edtpcamountadv.setText("");
                                }
                            } else {
                                edtpccommadvflat.setText("");
                                edtpcamountadv.setText("");
                            }

                        }
                    });

                    edtpccommadv.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            // Focus separates a user edit from a setText call: only typing in this
                            // field switches to percentage mode. When the flat watcher writes
                            // here, this field is unfocused and commperc is false, so nothing is
                            // recomputed and the two watchers do not loop.
                            if (edtpccommadv.isFocused()) {
                                commperc = true;
                                commflat = false;
                            }

                            if (commperc) {
                                if (s.length() > 0) {
                                    String bss = edtpcamount.getText().toString().trim();
                                    if (bss.length() > 0) {
                                        try {
                                            double amt = Double.parseDouble(bss);

                                            double comm = Double.parseDouble(s.toString());

                                            double perc = (amt * comm / 100);
                                            edtpccommadvflat.setText("" + perc);

                                            double ttl = amt + perc;

                                            edtpcamountadv.setText("" + ttl);

                                        } catch (Exception e) {
                                            edtpccommadvflat.setText("");
                                            edtpcamountadv.setText("");
                                        }

                                    } else {
                                        edtpccommadvflat.setText("");
                                        edtpcamountadv.setText("");
                                    }
                                } else {
                                    edtpccommadvflat.setText("");
                                    edtpcamountadv.setText("");
                                }
                            }
                        }
                    });

                    edtpccommadvflat.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            // Mirror of the percentage watcher: typing here switches to flat mode.
                            // The percentage written back is ignored by that watcher because
                            // commperc is now false.
                            if (edtpccommadvflat.isFocused()) {
                                commperc = false;
                                commflat = true;
                            }

                            if (commflat) {

                                String bss = edtpcamount.getText().toString().trim();

                                if (s.length() > 0) {
                                    if (bss.length() > 0) {
                                        try {
                                            double amt = Double.parseDouble(bss);
                                            double comm = Double.parseDouble(s.toString());
                                            // Derives the percentage from the flat amount. For
                                            // example, amount 1000 with flat 25 gives 2.5 percent
                                            // and a total of 1025.0.
                                            double perc = (comm / amt) * 100;

                                            edtpccommadv.setText("" + perc);

                                            double ttl = amt + comm;

                                            edtpcamountadv.setText("" + ttl);

                                        } catch (Exception e) {
                                            edtpccommadvflat.setText("");
                                            edtpcamountadv.setText("");
                                        }

                                    } else {
                                        edtpcamountadv.setText("");
                                    }
                                } else {
                                    edtpcamountadv.setText("");
                                }
                            }
                        }
                    });

                    // Plain collection: checks every field, then sends PaymentCollection with the
                    // parent bank text, the child's bank details, reference, payment type and
                    // amounts.
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pcbanknm = edtpcbanknm.getText().toString().trim();
                            String pcbranchnm = edtpcbranchnm.getText().toString().trim();
                            String pcaccno = edtpcaccno.getText().toString().trim();
                            String pcrefno = edtpcrefno.getText().toString().trim();
                            String pcamount = edtpcamount.getText().toString().trim();
                            String pccom = edtpccommadv.getText().toString().trim();
                            String pccomflt = edtpccommadvflat.getText().toString().trim();
                            String pcamtadv = edtpcamountadv.getText().toString().trim();
                            String pcremark = edtpcremark.getText().toString().trim();
                            String pcpaytyp = spinpcpaytyp.getSelectedItem().toString().trim();

                            // Position 0 is the "Select..." entry. An empty spinner, left when a
                            // failed bank request cleared listdp, reports a negative position and
                            // is rejected the same way.
                            int pos = spinpcbank.getSelectedItemPosition();

                            if (pos <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Bank Name.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // listdp and the spinner adapter share indexes, so this is the bank
                            // entry the user picked.
                            String crdrstrbnk = listdp.get(pos).getDpname().toString().trim();

                            // The parent bank detail sent is the picked entry followed by ",
                            // Branch Name: " and the branch text.
                            crdrstrbnk = crdrstrbnk + ", Branch Name: " + pcbranchnm;

                            // Checks run in field order and stop at the first empty field. The
                            // "Nan" placeholders count as filled.
                            if (pcamount.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pcbanknm.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Your Bank Name.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pcbranchnm.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Your Branch Name.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pcaccno.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Your Account No.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pcrefno.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid UTR/REF/Trans.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pccom.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Advance Commision Percentage.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pccomflt.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Advance Commision Flat.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pcamtadv.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Advance Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }


                            if (pcremark.length() <= 0) {
                                pcremark = "NA";
                            }

                            SharedPreferences sharedPreferences1 = PreferenceManager
                                    .getDefaultSharedPreferences(OutstandingDownlineActivity.this);
                            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences1.getString("username", "");
                            AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences1.getString("pin", "");

                            String url = new String(
                                    "http://topup.example/ReCharge/AndroidApi.asmx/PaymentCollection?MobileNo=<mob>&PinNo=<pin>&ParentBankDetail=<pbnk>&ChildBankName=<cbnk>&ChildAccountNo=<cacc>&TransferId=<utr>&Paymenttype=<ptyp>&ChildId=<cid>&ChildUsername=<cnm>&AmountWithCommission=<advamt>&AdvanceCommision=<advcomm>&Amounts=<amt>&Remarks=<rmk>");

                            // Text fields are URL-encoded and the amounts go in as typed.
                            // AdvanceCommision carries the flat value, not the percentage.
                            final String fnlurl = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).
                                    replaceAll("<cid>", cid).replaceAll("<cnm>", URLEncoder.encode(cusername)).
                                    replaceAll("<pbnk>", URLEncoder.encode(
                                            crdrstrbnk)).replaceAll("<cbnk>", URLEncoder.encode(pcbanknm)).
                                    replaceAll("<cacc>", URLEncoder.encode(pcaccno)).replaceAll("<utr>", URLEncoder.encode(pcrefno)).
                                    replaceAll("<ptyp>", URLEncoder.encode(pcpaytyp)).
                                    replaceAll("<rmk>", URLEncoder.encode(pcremark.replace(" ", "_"))).
                                    replaceAll("<advamt>", pcamtadv).replaceAll("<advcomm>", pccomflt).replaceAll("<amt>", pcamount);

                            // The form is reset and the dialog closed before the request, so the
                            // reply toast and the reloaded list appear on the main screen.
                            edtpcbanknm.setText("");
                            edtpcbranchnm.setText("");
                            edtpcaccno.setText("");
                            edtpcrefno.setText("");
                            edtpcamount.setText("");
                            edtpccommadv.setText("");
                            edtpccommadvflat.setText("");
                            edtpcamountadv.setText("");
                            edtpcremark.setText("");
                            spinpcpaytyp.setSelection(0);

                            spinpcbank.setSelection(0);

                            dialog.dismiss();
                            try {
                                doRequestAdjust(fnlurl);

                            } catch (Exception e1) {
                                e1.printStackTrace();
                                Toast.makeText(OutstandingDownlineActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // Collection with partial transfer: same checks as the plain collection, after
                    // which a second dialog suggests the amount to transfer and sends
                    // PaymentCollectionWithPartialTransfer.
                    ok3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pcbanknm = edtpcbanknm.getText().toString().trim();
                            String pcbranchnm = edtpcbranchnm.getText().toString().trim();
                            String pcaccno = edtpcaccno.getText().toString().trim();
                            String pcrefno = edtpcrefno.getText().toString().trim();
                            String pcamount = edtpcamount.getText().toString().trim();
                            String pccom = edtpccommadv.getText().toString().trim();
                            String pccomflt = edtpccommadvflat.getText().toString().trim();
                            String pcamtadv = edtpcamountadv.getText().toString().trim();
                            String pcremark = edtpcremark.getText().toString().trim();
                            String pcpaytyp = spinpcpaytyp.getSelectedItem().toString().trim();

                            int pos = spinpcbank.getSelectedItemPosition();

                            if (pos <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Bank Name.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            String crdrstrbnk = listdp.get(pos).getDpname().toString().trim();

                            crdrstrbnk = crdrstrbnk + ", Branch Name: " + pcbranchnm;

                            if (pcamount.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pcbanknm.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Your Bank Name.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pcbranchnm.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Your Branch Name.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pcaccno.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Your Account No.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pcrefno.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid UTR/REF/Trans.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pccom.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Advance Commision Percentage.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pccomflt.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Advance Commision Flat.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pcamtadv.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Advance Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }


                            if (pcremark.length() <= 0) {
                                pcremark = "NA";
                            }

                            // Final copies let the nested OK handler use the checked values after
                            // this handler has returned.
                            final String pcrefnm = pcrefno;
                            final String pcrmk = pcremark;
                            final String crdrstrf = crdrstrbnk;
                            final String pcwithcomm = pcamtadv;
                            final String pcflat = pccomflt;
                            final String pcamt = pcamount;
                            final String pcpayment = pcpaytyp;

                            final Dialog ptDialog = new Dialog(OutstandingDownlineActivity.this);
                            ptDialog.getWindow();
                            ptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            ptDialog.setContentView(R.layout.outstandingtransferpartial);
                            ptDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            try {
                                ptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                ptDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                            } catch (Exception e) {
                            }

                            final TextView edtAmount = (TextView) ptDialog.findViewById(R.id.textptoutstdamt);
                            final TextView edtAmountcomm = (TextView) ptDialog.findViewById(R.id.textptapprvamt);
                            final EditText edtAmount2 = (EditText) ptDialog.findViewById(R.id.edttfrptamount);
                            Button ok = (Button) ptDialog.findViewById(R.id.btntrfptoutok);
                            Button cancel = (Button) ptDialog.findViewById(R.id.btntrfptoutcancel);


                            // Shows the row's outstanding amount and the total with commission
                            // that the suggestion below is derived from.
                            edtAmount.setText("" + outstamt);
                            edtAmountcomm.setText("" + pcamtadv);

                            double trfpartial = 0;
                            try {
                                double outstamt_ = Double.parseDouble(outstamt);
                                double pcamtadv_ = Double.parseDouble(pcamtadv);

                                // The suggested transfer is the total with commission minus the
                                // outstanding; for example, total 1020 and outstanding 500 give
                                // 520.0. If either text fails to parse, the suggestion stays 0,
                                // which the OK handler rejects.
                                trfpartial = pcamtadv_ - outstamt_;
                            } catch (Exception e) {
                            }

                            edtAmount2.setText("" + trfpartial);

                            // Checks the edited partial amount, then builds the URL from the
                            // values captured when the outer OK was pressed.
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    String amt = edtAmount2.getText().toString().trim();

                                    double amt_ = 0;
                                    try {
                                        amt_ = Double.parseDouble(amt);
                                    } catch (Exception e) {
                                    }

                                    // Empty, unparsable, zero and negative amounts are all
                                    // rejected, because a parse failure leaves amt_ at 0.
                                    if (amt_ <= 0) {
                                        Toast.makeText(OutstandingDownlineActivity.this, "Invalid Transfer Amount.", Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    // The child's mobile number must have 10 characters for this
                                    // transfer, even though it is not part of this URL.
                                    if (mno.length() != 10) {
                                        Toast.makeText(OutstandingDownlineActivity.this, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    SharedPreferences sharedPreferences1 = PreferenceManager
                                            .getDefaultSharedPreferences(OutstandingDownlineActivity.this);
                                    AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences1.getString("username", "");
                                    AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences1.getString("pin", "");

                                    String url = new String(
                                            "http://topup.example/Recharge/AndroidApi.asmx/PaymentCollectionWithPartialTransfer?MobileNo=<mob>&PinNo=<pin>&ParentBankDetail=<pbnk>&ChildBankName=<cbnk>&ChildAccountNo=<cacc>&TransferId=<utr>&Paymenttype=<ptyp>&ChildId=<cid>&ChildUsername=<cnm>&AmountWithCommission=<advamt>&AdvCommission=<advcomm>&Flat=<flt>&Amounts=<amt>&PartialBalanceTransfer=<prtamt>&Remarks=<rmk>");

                                    // Unlike the plain collection, this sends the percentage as
                                    // AdvCommission and the flat value as Flat, together with the
                                    // partial amount as typed.
                                    final String fnlurl = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).
                                            replaceAll("<advcomm>", pccom).replaceAll("<prtamt>", amt).
                                            replaceAll("<cid>", cid).replaceAll("<cnm>", URLEncoder.encode(cusername)).
                                            replaceAll("<pbnk>", URLEncoder.encode(
                                                    crdrstrf)).replaceAll("<cbnk>", URLEncoder.encode(pcbanknm)).
                                            replaceAll("<cacc>", URLEncoder.encode(pcaccno)).replaceAll("<utr>", URLEncoder.encode(pcrefnm)).
                                            replaceAll("<ptyp>", URLEncoder.encode(pcpayment)).
                                            replaceAll("<rmk>", URLEncoder.encode(pcrmk.replace(" ", "_"))).
                                            replaceAll("<advamt>", pcwithcomm).replaceAll("<flt>", pcflat).replaceAll("<amt>", pcamt);

                                    edtAmount2.setText("");

                                    ptDialog.dismiss();
                                    // Closes both the partial dialog and the collection dialog
                                    // before the request is sent.
                                    dialog.dismiss();
                                    try {
                                        doRequestAdjust(fnlurl);

                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        Toast.makeText(OutstandingDownlineActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                            // Cancel closes only the partial dialog, leaving the collection form
                            // filled for another attempt.
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    edtAmount2.setText("");

                                    ptDialog.dismiss();
                                }
                            });

                            ptDialog.show();
                        }
                    });
                    // Collection with full transfer: same checks as the plain collection, then
                    // sends PaymentCollectionWithTransfer with the flat value as Flat.
                    ok2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pcbanknm = edtpcbanknm.getText().toString().trim();
                            String pcbranchnm = edtpcbranchnm.getText().toString().trim();
                            String pcaccno = edtpcaccno.getText().toString().trim();
                            String pcrefno = edtpcrefno.getText().toString().trim();
                            String pcamount = edtpcamount.getText().toString().trim();
                            String pccom = edtpccommadv.getText().toString().trim();
                            String pccomflt = edtpccommadvflat.getText().toString().trim();
                            String pcamtadv = edtpcamountadv.getText().toString().trim();
                            String pcremark = edtpcremark.getText().toString().trim();
                            String pcpaytyp = spinpcpaytyp.getSelectedItem().toString().trim();

                            int pos = spinpcbank.getSelectedItemPosition();

                            if (pos <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Bank Name.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            String crdrstrbnk = listdp.get(pos).getDpname().toString().trim();

                            crdrstrbnk = crdrstrbnk + ", Branch Name: " + pcbranchnm;

                            if (pcamount.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pcbanknm.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Your Bank Name.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pcbranchnm.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Your Branch Name.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pcaccno.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Your Account No.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pcrefno.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid UTR/REF/Trans.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pccom.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Advance Commision Percentage.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pccomflt.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Advance Commision Flat.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (pcamtadv.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Advance Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }


                            if (pcremark.length() <= 0) {
                                pcremark = "NA";
                            }

                            SharedPreferences sharedPreferences1 = PreferenceManager
                                    .getDefaultSharedPreferences(OutstandingDownlineActivity.this);
                            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences1.getString("username", "");
                            AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences1.getString("pin", "");

                            String url = new String(
                                    "http://topup.example/ReCharge/AndroidApi.asmx/PaymentCollectionWithTransfer?MobileNo=<mob>&PinNo=<pin>&ParentBankDetail=<pbnk>&ChildBankName=<cbnk>&ChildAccountNo=<cacc>&TransferId=<utr>&Paymenttype=<ptyp>&ChildId=<cid>&ChildUsername=<cnm>&AmountWithCommission=<advamt>&Flat=<flt>&Amounts=<amt>&Remarks=<rmk>");

                            final String fnlurl = url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).
                                    replaceAll("<cid>", cid).replaceAll("<cnm>", URLEncoder.encode(cusername)).
                                    replaceAll("<pbnk>", URLEncoder.encode(
                                            crdrstrbnk)).replaceAll("<cbnk>", URLEncoder.encode(pcbanknm)).
                                    replaceAll("<cacc>", URLEncoder.encode(pcaccno)).replaceAll("<utr>", URLEncoder.encode(pcrefno)).
                                    replaceAll("<ptyp>", URLEncoder.encode(pcpaytyp)).
                                    replaceAll("<rmk>", URLEncoder.encode(pcremark.replace(" ", "_"))).
                                    replaceAll("<advamt>", pcamtadv).replaceAll("<flt>", pccomflt).replaceAll("<amt>", pcamount);

                            edtpcbanknm.setText("");
                            edtpcbranchnm.setText("");
                            edtpcaccno.setText("");
                            edtpcrefno.setText("");
                            edtpcamount.setText("");
                            edtpccommadv.setText("");
                            edtpccommadvflat.setText("");
                            edtpcamountadv.setText("");
                            edtpcremark.setText("");
                            spinpcpaytyp.setSelection(0);

                            spinpcbank.setSelection(0);

                            dialog.dismiss();
                            try {
                                doRequestAdjust(fnlurl);

                            } catch (Exception e1) {
                                e1.printStackTrace();
                                Toast.makeText(OutstandingDownlineActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    dialog.show();
                }
            });

            // Opens the statement screen for this child, passing the child id as CID and the
            // mobile number as MOB; finish() removes this list first.
            statement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String cid = vmpMessage.getChildId().trim();
                    final String mbn = vmpMessage.getMobileNo().trim();
                    finish();
                    Intent intent = new Intent(OutstandingDownlineActivity.this, OutstandingStatementActivity.class);
                    intent.putExtra("CID", "" + cid);
                    intent.putExtra("MOB", "" + mbn);
                    startActivity(intent);
                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                }
            });

            // Transfer dialog: the user types a base amount and a commission percentage, and the
            // computed total is sent as a TFR command for the child's mobile number.
            transfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String mno = vmpMessage.getMobileNo().trim();
                    final String cusername = vmpMessage.getChildUsername().trim();
                    String advcomm = vmpMessage.getAdvanceCommision().trim();
                    // outstamt holds the row's type here and is used only in the dialog header.
                    String outstamt = vmpMessage.getType().trim();

                    final Dialog dialog = new Dialog(OutstandingDownlineActivity.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.outstandingtransfer);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    try {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e) {
                    }

                    final TextView textpaytrfr = (TextView) dialog.findViewById(R.id.textpaytrfr);
                    final EditText edtAmount = (EditText) dialog.findViewById(R.id.edttrfoutamount);
                    final EditText edtAmountcomm = (EditText) dialog.findViewById(R.id.edttrfoutcommadv);
                    final EditText edtAmount2 = (EditText) dialog.findViewById(R.id.edttrfoutadvamount);
                    Button ok = (Button) dialog.findViewById(R.id.btntrfoutok);
                    Button cancel = (Button) dialog.findViewById(R.id.btntrfoutcancel);


                    edtAmountcomm.setText("" + advcomm);

                    textpaytrfr.setText("Balance Transfer To :- " + outstamt + "\n" + cusername + " - " + mno);

                    // Recomputes total = amount + amount * percent / 100; for example, 1000 at 2
                    // gives 1020.0. Empty or unparsable input clears the total.
                    edtAmount.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (s.length() > 0) {
                                String bss = edtAmountcomm.getText().toString().trim();
                                if (bss.length() > 0) {
                                    try {
                                        double amt = Double.parseDouble(s.toString());
                                        System.out.println("amdd=" + amt);

                                        double comm = Double.parseDouble(bss);
                                        System.out.println("codd=" + comm);

                                        double perc = (amt * comm / 100);
                                        System.out.println("perc=" + perc);

                                        double ttl = amt + perc;
                                        System.out.println("ttll=" + ttl);

                                        edtAmount2.setText("" + ttl);

                                    } catch (Exception e) {
                                        e.printStackTrace();

                                        edtAmount2.setText("");
                                    }

                                } else {
                                    edtAmount2.setText("");
                                }
                            } else {
                                edtAmount2.setText("");
                            }

                        }
                    });

                    // Same formula, driven by percentage edits, so whichever of the two fields
                    // changes last updates the total.
                    edtAmountcomm.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            if (s.length() > 0) {
                                String bss = edtAmount.getText().toString().trim();
                                if (bss.length() > 0) {
                                    try {
                                        double amt = Double.parseDouble(bss);

                                        double comm = Double.parseDouble(s.toString());

                                        double ttl = amt + (amt * comm / 100);

                                        edtAmount2.setText("" + ttl);

                                    } catch (Exception e) {
                                        edtAmount2.setText("");
                                    }

                                } else {
                                    edtAmount2.setText("");
                                }
                            } else {
                                edtAmount2.setText("");
                            }
                        }
                    });

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The computed total, not the typed base amount, is what gets
                            // transferred.
                            String amt = edtAmount2.getText().toString().trim();

                            if (amt.length() <= 0) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            if (mno.length() != 10) {
                                Toast.makeText(OutstandingDownlineActivity.this, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            SharedPreferences sharedPreferences1 = PreferenceManager
                                    .getDefaultSharedPreferences(OutstandingDownlineActivity.this);
                            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPreferences1.getString("username", "");
                            AppUtils.RECHARGE_REQUEST_PIN = sharedPreferences1.getString("pin", "");

                            // The command text is TFR, mobile, amount and PIN separated by single
                            // spaces. It is URL-encoded as one message parameter.
                            String sms = "TFR " + mno + " " + amt + " " + AppUtils.RECHARGE_REQUEST_PIN;

                            String url = new String(
                                    "http://topup.example/ReCharge/APIs.aspx?");

                            // The sender's username fills Mob, and source is fixed to ANDROID.
                            final String fnlurl = url + new String("Mob=<mobile_number>&message=<message>&source=ANDROID").replaceAll("<message>", URLEncoder.encode(sms)).
                                    replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);

                            edtAmount.setText("");
                            edtAmountcomm.setText("");
                            edtAmount2.setText("");

                            dialog.dismiss();
                            try {
                                doRequestAdjust(fnlurl);

                            } catch (Exception e1) {
                                e1.printStackTrace();
                                Toast.makeText(OutstandingDownlineActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });


                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            edtAmount.setText("");
                            edtAmountcomm.setText("");
                            edtAmount2.setText("");

                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            });


            return rowView;
        }
    }

    /**
     * Fetches the parent's bank details for the collection dialog using the same progress-dialog,
     * worker-thread and handler pattern as doRequest. It rebuilds listdp and installs a
     * DthPayAdapter on spinpcbank, and it never reloads the outstanding list.
     */
    private void doRequestBank(final String fnlurl) throws Exception {
        LayoutInflater li = LayoutInflater.from(OutstandingDownlineActivity.this);
        final Dialog progressDialog1 = new Dialog(OutstandingDownlineActivity.this,
                R.style.TransparentProgressDialogWithPngImage);
        View v1 = li.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(v1);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow()
                .getAttributes();
        wmlp.y = (getResources().getDisplayMetrics().heightPixels) / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        new Thread() {
            String res = "";

            public void run() {

                try {
                    res = CustomHttpClient.executeHttpGet(fnlurl);                                  //to get the result
                    System.out.println(res);
                } catch (Exception e) {
                    // Unlike the list request, a failure here explicitly resets res to empty, so
                    // the handler skips parsing.
                    res = "";
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = 2;

                Bundle bundle = new Bundle();
                bundle.putString("text", "done");
                msg.setData(bundle);

                grpmessageHandler2.sendMessage(msg);

            }

            // Same UI-thread arrangement as in doRequest: the Handler is created in the Thread's
            // initializer on the calling thread, so handleMessage runs on the main looper.
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {

                        // The list is rebuilt from scratch with the "Select..." entry at index 0,
                        // so spinner positions line up with bank entries.
                        listdp.clear();
                        DthPayBean obj3s = new DthPayBean();

                        obj3s.setDpid("");
                        obj3s.setDpname("Select...");

                        listdp.add(obj3s);

                        // An empty reply keeps only the placeholder, so the spinner shows just
                        // "Select..." and the submit handlers reject position 0.
                        if (res == null || res.equals("")) {

                        } else {
                            try {
                                res = "[" + res + "]";

                                JSONArray jArray = new JSONArray(res);
                                String status = "", ddata = "";
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    status = json_data.getString("Status").trim();
                                    ddata = json_data.getString("Data").trim();
                                }
                                // On a False status or a parse error, the list is cleared
                                // entirely, placeholder included, which leaves the spinner empty.
                                if (status.equalsIgnoreCase("True")) {

                                    JSONArray jArrayData = new JSONArray(ddata);
                                    for (int i = 0; i < jArrayData.length(); i++) {
                                        JSONObject json_data = jArrayData.getJSONObject(i);

                                        String id = json_data.getString("Id").trim();
                                        String cdet = json_data.getString("CommonBankDetails").trim();

                                        DthPayBean obj3 = new DthPayBean();
                                        // Each entry keeps its Id and CommonBankDetails text, and
                                        // that text is what the collection requests send as
                                        // ParentBankDetail.
                                        obj3.setDpid("" + id);
                                        obj3.setDpname(cdet);
                                        listdp.add(obj3);
                                    }

                                } else {
                                    listdp.clear();
                                }

                            } catch (Exception e1) {
                                listdp.clear();
                            }

                        }


                        // Dismissed before the adapter is set. Every path reaches this line unless
                        // an exception escapes the handler.
                        progressDialog1.dismiss();


                        DthPayAdapter CMRadapter;
                        CMRadapter = new DthPayAdapter(OutstandingDownlineActivity.this,
                                R.layout.spinner, listdp);
                        // Installs the adapter on the spinner the field points to when the reply
                        // arrives, which is the one in the most recently opened collection dialog.
                        spinpcbank.setAdapter(CMRadapter);
                        CMRadapter.notifyDataSetChanged();
                    }
                }
            };

        }.start();
    }

    /**
     * Sends any prepared action URL and shows the reply's Message, or an error text, as a toast.
     * It then calls doRequest so the list and total reflect the change. Every row action and every
     * collection variant goes through here.
     */
    private void doRequestAdjust(final String fnlurl) throws Exception {
        LayoutInflater li = LayoutInflater.from(OutstandingDownlineActivity.this);
        final Dialog progressDialog1 = new Dialog(OutstandingDownlineActivity.this,
                R.style.TransparentProgressDialogWithPngImage);
        View v1 = li.inflate(R.layout.remove_border_pdialog, null);
        progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(v1);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow()
                .getAttributes();
        wmlp.y = (getResources().getDisplayMetrics().heightPixels) / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        new Thread() {
            String res = "";

            public void run() {

                try {
                    res = CustomHttpClient.executeHttpGet(fnlurl);                                  //to get the result
                    System.out.println(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = 2;

                Bundle bundle = new Bundle();
                bundle.putString("text", "done");
                msg.setData(bundle);

                grpmessageHandler2.sendMessage(msg);

            }

            // Bound to the main looper in the same way as the list request's Handler, so the toast
            // and the reload run on the UI thread.
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {

                        // Dismissed before the toast and the reload, so doRequest can show its own
                        // progress dialog.
                        progressDialog1.dismiss();
                        String message = "";
                        // An empty reply gives the generic error text. A reply that is not JSON
                        // shows the parser's exception message instead.
                        if (res == null || res.equals("")) {
                            message = "Error in sending request.";
                        } else {
                            try {
                                res = "[" + res + "]";

                                JSONArray jArray = new JSONArray(res);
                                // Keeps the Message of the last element. Status is not read, so
                                // success and failure both just show the message.
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    message = json_data.getString("Message").trim();
                                }

                            } catch (Exception e) {
                                message = e.getMessage();
                            }

                        }
                        Toast.makeText(OutstandingDownlineActivity.this, "" + message, Toast.LENGTH_LONG).show();

                        // The list reloads after every reply, successful or not.
                        try {
                            doRequest();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            Toast.makeText(OutstandingDownlineActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };

        }.start();
    }

    /**
     * Spinner adapter for bank entries. The closed spinner shows the base TextView from
     * R.layout.spinner with the bank text, and the drop-down rows come from getCustomView.
     */
    public class DthPayAdapter extends ArrayAdapter<DthPayBean> {

        private Context activity;
        private List<DthPayBean> data;
        private LayoutInflater inflater;

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates R.layout.spinner, which must be a TextView for this cast. The
            // text is then replaced with getDpname, so DthPayBean's toString is never shown.
            TextView textView = (TextView) super.getView(position, convertView, parent);
            textView.setPadding(0, 5, 0, 5);
            textView.setTextColor(Color.parseColor("#000000"));

            textView.setText(data.get(position).getDpname());
            return textView;
        }

        // Builds one drop-down row
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // Inflating the layout for the custom Spinner
            View layout = inflater.inflate(R.layout.spinnerimage, parent, false);

            // Inflates a fresh spinnerimage row on every call rather than reusing convertView.
            String tvsomejava = data.get(position).getDpname();
            TextView tvLanguage = (TextView) layout
                    .findViewById(R.id.spinnerTarget1);

            ImageView img = (ImageView) layout.findViewById(R.id.imageView11);

            tvLanguage.setText(tvsomejava);

            // INVISIBLE hides the image while keeping its layout space.
            img.setVisibility(View.INVISIBLE);

            return layout;
        }

        /**
         * Keeps its own reference to data, the same list object the superclass holds, so later
         * changes to listdp show in both after notifyDataSetChanged.
         */
        public DthPayAdapter(Context act, int textViewResourceId,
                             List<DthPayBean> data) {
            super(act, textViewResourceId, data);
            this.activity = act;
            this.data = data;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

    }
}
