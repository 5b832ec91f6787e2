/*
 * Shows the balance entries for one id passed in under the PID extra, lets the user refetch them
 * for a chosen start and end date, and exports the loaded entries as shared text, CSV, XLS or PDF.
 * onCreate reads the id and the stored credentials, sends a first request with blank dates, and
 * wires up the date pickers, submit, share and back controls. doRequest runs the HTTP GET on a
 * worker thread and passes the reply to a Handler on the UI thread, which parses it into
 * detaillist and rebinds the list view. detaillist is the one piece of shared state: the share
 * dialog and every export read it, so they only have data after a successful reply. Each export
 * writes a file under StatementApp/ReportFolder on external storage and offers it through a
 * FileProvider share chooser.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Holds the form controls, the two date selections and the loaded entries; all of these are read
 * and written on the UI thread, because the reply is handled through a Handler bound there.
 */
public class OutstandingStatementMyActivity extends Activity {
    private Button btnSubmit;
    private ImageView imageViewback,imageViewshare,imagesettingsms;
    private TextView textsharettlll;
    private ListView ListViewcrdr;
    private EditText edtStartDT,edtEndDT;
    /**
     * Start-date selection: pMonth is zero-based, as Calendar and DatePicker give it, and pDay is
     * one-based. These values seed the start picker, so reopening it shows the last chosen date.
     */
    private int pYear;
    private int pMonth;
    private int pDay;
    /**
     * End-date selection, kept in the same form as the start fields and used only by the end-date
     * picker and field.
     */
    private int pYear1;
    private int pMonth1;
    private int pDay1;
    /**
     * Two-digit day strings indexed by day minus one, so day 7 reads arrDay[6], which is "07".
     * Indexes 0 to 30 cover every day a DatePicker can return.
     */
    private static final String[] arrDay = { "01", "02", "03", "04", "05",
            "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16",
            "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27",
            "28", "29", "30", "31" };
    /**
     * Two-digit month strings indexed by the zero-based month, so month index 2 gives "03" and
     * index 11 gives "12".
     */
    private static final String[] arrMonth = { "01", "02", "03", "04", "05",
            "06", "07", "08", "09", "10", "11", "12" };
    /**
     * The PID this screen fetches for. An empty value turns off both the first fetch and Submit.
     * onSaveInstanceState keeps it across recreation.
     */
    private String newString="";
    /**
     * Entries from the last reply. It is cleared each time a reply is handled, and this same list
     * object is handed to the adapter, so the list view and the exports always read its current
     * contents.
     */
    private List<ModelClassOutstandingStatement> detaillist=new ArrayList<ModelClassOutstandingStatement>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_outstandingst);
        imageViewback=findViewById(R.id.imageViewback);
        imageViewshare=findViewById(R.id.imageViewshare);
        imagesettingsms=findViewById(R.id.imagesettingsms);
        ListViewcrdr=findViewById(R.id.ListViewout);
        edtStartDT=findViewById(R.id.edtStartDT);
        edtEndDT=findViewById(R.id.edtEndDT);
        btnSubmit=findViewById(R.id.btnSubmit);
        textsharettlll=findViewById(R.id.textsharettlll);
        imagesettingsms.setVisibility(View.GONE);
        textsharettlll.setVisibility(View.GONE);
        // On first launch the PID comes from the intent extras. After recreation it comes from the
        // saved state, which onSaveInstanceState wrote under the same key.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                newString= "";
            } else {
                newString= extras.getString("PID");
            }
        } else {
            newString= (String) savedInstanceState.getSerializable("PID");
        }
        // The stored username and pin are copied into the AppUtils statics before any URL is
        // built, because both URL builders read them from there.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(OutstandingStatementMyActivity.this);
        AppUtils.RECHARGE_REQUEST_MOBILENO = sp.getString("username", "");
        AppUtils.RECHARGE_REQUEST_PIN = sp.getString("pin", "");
        // First load uses the same endpoint as Submit, but both date placeholders are replaced by
        // empty strings, so StartDate and EndDate go out blank.
        if(!newString.equalsIgnoreCase("")) {
            String url1 = new String(
                    "http://statements.example/Recharge/AndroidApi.asmx/GetMyOutstandingStatement?MobileNo=<mob>&PinNo=<pin>&Pid=<pid>&StartDate=<sdt>&EndDate=<edt>");
            // Placeholders are filled one at a time. Each replaceAll returns a new string, so
            // every step must pass its result to the next.
            String url = url1.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
            String nextDd = url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
            nextDd = nextDd.replaceAll("<pid>",newString);
            nextDd = nextDd.replaceAll("<sdt>","");
            final String fnlurl = nextDd.replaceAll("<edt>","");
            // doRequest only builds and shows the progress dialog and starts a thread, and it
            // handles network and parse failures itself. This catch therefore covers only failures
            // while setting up the request.
            try {
                doRequest(fnlurl);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(OutstandingStatementMyActivity.this,"Error in sending request.",Toast.LENGTH_LONG).show();
            }
        }
        // Both date fields start at the current date, taken from one Calendar instance so the
        // start and end values match.
        final Calendar c = Calendar.getInstance();
        pYear = c.get(Calendar.YEAR);
        pMonth = c.get(Calendar.MONTH);
        pDay = c.get(Calendar.DAY_OF_MONTH);
        pYear1 = c.get(Calendar.YEAR);
        pMonth1 = c.get(Calendar.MONTH);
        pDay1 = c.get(Calendar.DAY_OF_MONTH);
        // Formats the date as year-month-day with two-digit month and day. For example month index
        // 2 and day 7 give "-03-07" after the year. Submit sends this text as StartDate.
        edtStartDT.setText(new StringBuilder().append(pYear).append("-")
                .append(arrMonth[pMonth])
                .append("-").append(arrDay[pDay - 1]));
        edtEndDT.setText(new StringBuilder().append(pYear1).append("-")
                .append(arrMonth[pMonth1])
                .append("-").append(arrDay[pDay1 - 1]));
        // Tapping a date field opens a picker seeded from the last selection. The matching
        // listener then writes the picked date back into the fields and the text.
        edtStartDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(OutstandingStatementMyActivity.this, datePickerListener1, pYear,pMonth, pDay);
                datePickerDialog.show();
            }
        });
        edtEndDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(OutstandingStatementMyActivity.this, datePickerListener2, pYear1,pMonth1, pDay1);
                datePickerDialog.show();
            }
        });
        // The share dialog opens only when detaillist has entries. Otherwise a toast says that
        // nothing can be shared.
        imageViewshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(detaillist.size()>0) {
                    final Dialog dialog = new Dialog(OutstandingStatementMyActivity.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.outsharingstatement);
                    // The width is set after setContentView so the dialog spans the full screen
                    // width.
                    dialog.getWindow().setLayout(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Background and animation settings are optional. Any failure here is ignored
                    // and the dialog still shows.
                    try {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception e1) {
                    }
                    TableRow tblshareexcel=(TableRow)dialog.findViewById(R.id.tblshareexcel);
                    TableRow tblsharecsv=(TableRow)dialog.findViewById(R.id.tblsharecsv);
                    TableRow tblsharetext=(TableRow)dialog.findViewById(R.id.tblsharetext);
                    TableRow tblsharepdf=(TableRow)dialog.findViewById(R.id.tblsharepdf);
                    TableRow tblsharetextoth=(TableRow)dialog.findViewById(R.id.tblsharetextoth);
                    TableRow tblsharetextwhats=(TableRow)dialog.findViewById(R.id.tblsharetextwhats);
                    dialog.setCancelable(true);
                    // The row whose id ends in whats is hidden and gets no listener. Only the
                    // other five rows respond to taps.
                    tblsharetextwhats.setVisibility(View.GONE);
                    // Plain-text share: builds one message from every entry and passes it to an
                    // ACTION_SEND chooser without writing any file.
                    tblsharetextoth.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The greeting uses the first entry's child username. detaillist
                            // cannot be empty here, because the dialog only opens when it has
                            // entries.
                            String parentname=detaillist.get(0).getChildUsername();
                            // A shallow copy of detaillist. The loop below reads only from this
                            // copy.
                            List<ModelClassOutstandingStatement> allObjct = new ArrayList<ModelClassOutstandingStatement>();
                            for(int i=0;i<detaillist.size();i++)
                            {
                                allObjct.add(detaillist.get(i));
                            }
                            String openingbal="";
                            String paymentbal="";
                            for (int m=0;m<allObjct.size();m++)
                            {
                                ModelClassOutstandingStatement objctone=allObjct.get(m);
                                String createddt=objctone.getDateTime().trim();
                                // DateTime holds a millisecond count between its last '(' and its
                                // last ')'. For example "/Date(123)/" yields "123", which is
                                // parsed as epoch milliseconds. A value missing either bracket
                                // makes substring or parseLong throw out of this click handler.
                                String strDtfndte=createddt.substring(createddt.lastIndexOf("(")+1,createddt.lastIndexOf(")"));
                                long strDtftm=Long.parseLong(strDtfndte);
                                SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                String strDtnfldte=sdf.format(new Date(strDtftm));
                                strDtnfldte=strDtnfldte.toString();

                                // Only the first entry adds the opening-balance line, so the
                                // message starts with the balance before the first listed entry.
                                if(m==0)
                                {
                                    openingbal="Opening Balance : Rs."+objctone.getOpeningBal()+"\n" +
                                            "On Date  "+strDtnfldte+"\n------------------------\n";
                                }
                                String txntype="Purchase";
                                // Entries whose CrDr is "cr" in any case are labelled Payment.
                                // Every other entry is labelled Purchase.
                                if(objctone.getCrDr().equalsIgnoreCase("cr"))
                                {
                                    txntype="Payment";
                                }
                                // Appends one block per entry. For example, an entry with amount
                                // 100 and CrDr "Cr" adds "Payment of Rs.100", then its date,
                                // transaction type and closing balance lines, then a separator
                                // line.
                                paymentbal+=txntype+" of Rs."+objctone.getAmount()+"\n" +
                                        "On Date "+strDtnfldte+"\n" +
                                        "Txn Type : "+objctone.getBalanceTrnsType()+"\n" +
                                        "Closing Balance : "+objctone.getClosingBal()+"\n------------------------\n";
                            }
                            String shareBody="Dear "+parentname+"" +
                                    "\n------------------------\n"+openingbal+paymentbal;
                            try {
                                Intent sharingIntent = new Intent();
                                sharingIntent.setAction(Intent.ACTION_SEND);
                                sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
                                sharingIntent.setType("text/plain");
                                startActivity(Intent.createChooser(sharingIntent, "Share using"));
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Excel export: names the file from the current time, makes sure both folders
                    // exist, closes the dialog, then writes and shares the workbook.
                    tblshareexcel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The file name is a format prefix, a timestamp in ddMMyy_hhmmss form,
                            // and the matching extension.
                            String strDtnfldte=new SimpleDateFormat("ddMMyy_hhmmss").format(new Date()).toString();
                            String fileName="excel"+strDtnfldte+".xls";
                            String root1 = Environment.getExternalStorageDirectory().toString();
                            File myDir = new File(root1 + "/StatementApp");
                            // File.mkdir creates only one level, so StatementApp must be made
                            // before ReportFolder. Both calls do nothing when the folder already
                            // exists.
                            myDir.mkdir();
                            String root = Environment.getExternalStorageDirectory().toString();
                            File myDir1 = new File(root + "/StatementApp"+"/"+"ReportFolder");
                            myDir1.mkdir();
                            // The share dialog is closed before the file is written, so the
                            // chooser opened by the export appears by itself.
                            dialog.dismiss();
                            try {
                                // Any failure in generation, including the HPSFException that
                                // wraps a failed workbook write, is only logged, and nothing is
                                // shared.
                                generateExcelFile20(root+"/StatementApp"+"/"+"ReportFolder"+"/"+fileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // CSV export: same naming and folder steps as the Excel export, then the
                    // comma-separated writer.
                    tblsharecsv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String strDtnfldte=new SimpleDateFormat("ddMMyy_hhmmss").format(new Date()).toString();
                            String fileName="csv"+strDtnfldte+".csv";
                            String root1 = Environment.getExternalStorageDirectory().toString();
                            File myDir = new File(root1 + "/StatementApp");
                            myDir.mkdir();
                            String root = Environment.getExternalStorageDirectory().toString();
                            File myDir1 = new File(root + "/StatementApp"+"/"+"ReportFolder");
                            myDir1.mkdir();
                            dialog.dismiss();
                            try {
                                generateCsvFile20(root+"/StatementApp"+"/"+"ReportFolder"+"/"+fileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Text export calls the CSV writer, so the .txt file holds the same
                    // comma-separated header and rows.
                    tblsharetext.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String strDtnfldte=new SimpleDateFormat("ddMMyy_hhmmss").format(new Date()).toString();
                            String fileName="text"+strDtnfldte+".txt";
                            String root1 = Environment.getExternalStorageDirectory().toString();
                            File myDir = new File(root1 + "/StatementApp");
                            myDir.mkdir();
                            String root = Environment.getExternalStorageDirectory().toString();
                            File myDir1 = new File(root + "/StatementApp"+"/"+"ReportFolder");
                            myDir1.mkdir();
                            dialog.dismiss();
                            try {
                                generateCsvFile20(root+"/StatementApp"+"/"+"ReportFolder"+"/"+fileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // PDF export: same naming and folder steps, then the single-page PDF writer.
                    tblsharepdf.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String strDtnfldte=new SimpleDateFormat("ddMMyy_hhmmss").format(new Date()).toString();
                            String fileName="pdf"+strDtnfldte+".pdf";
                            String root1 = Environment.getExternalStorageDirectory().toString();
                            File myDir = new File(root1 + "/StatementApp");
                            myDir.mkdir();
                            String root = Environment.getExternalStorageDirectory().toString();
                            File myDir1 = new File(root + "/StatementApp"+"/"+"ReportFolder");
                            myDir1.mkdir();
                            dialog.dismiss();
                            try {
                                generatePDFFile20(root+"/StatementApp"+"/"+"ReportFolder"+"/"+fileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                }
                else
                {
                    Toast.makeText(OutstandingStatementMyActivity.this,"You can not Share. Data Not Available.",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Submit refetches using the dates currently shown in the two fields. With no PID it does
        // nothing.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strstdt=edtStartDT.getText().toString().trim();
                String strendt=edtEndDT.getText().toString().trim();
                if(!newString.equalsIgnoreCase(""))
                {
                    String url1 = new String(
                            "http://statements.example/Recharge/AndroidApi.asmx/GetMyOutstandingStatement?MobileNo=<mob>&PinNo=<pin>&Pid=<pid>&StartDate=<sdt>&EndDate=<edt>");
                    String url=url1.replaceAll("<pin>",AppUtils.RECHARGE_REQUEST_PIN);
                    String nextDd=url.replaceAll("<mob>",AppUtils.RECHARGE_REQUEST_MOBILENO);
                    nextDd=nextDd.replaceAll("<pid>",newString);
                    // The field text is inserted exactly as shown, in year-month-day form, after
                    // trimming.
                    nextDd = nextDd.replaceAll("<sdt>",strstdt);
                    final String fnlurl = nextDd.replaceAll("<edt>",strendt);
                    try {
                        doRequest(fnlurl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(OutstandingStatementMyActivity.this,"Error in sending request.",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // The back control and onBackPressed both finish this screen, open OutstandingActivity and
        // play a backward slide animation.
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent go_menu=new Intent(OutstandingStatementMyActivity.this,OutstandingActivity.class);
                startActivity(go_menu);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
    }
    /**
     * Lays out one A4 portrait page with a 30-point margin: a header label at the top and one
     * 50-point-high label per entry. The document is drawn to filePath and then shared. Any
     * exception, including a malformed DateTime, is caught and logged, and then nothing is shared.
     */
    private void generatePDFFile20(String filePath) {
        try {
            int size=detaillist.size();
            Document pdfDocument = new Document();
            pdfDocument.setCreator("reportmaker");
            pdfDocument.setAuthor("reportmaker");
            pdfDocument.setTitle("pdf");
            Page page1 = new Page(PageSize.A4, PageOrientation.PORTRAIT, 30f);
            // y starts at 5 and grows by 50 before each row is placed, so rows land at 55, 105,
            // 155 and so on, below the 50-high header label.
            float y=5f;
            Label label1 = new Label("Date, Parent Username, Child Username, Txn Type, Opening Bal, Amount, Closing Bal, CR/DR, PayReq ID, PayTfr ID, Remark", 0, 0, 580f, 50f, Font.getHelvetica(), 14, TextAlign.LEFT);
            page1.getElements().add(label1);
            for(int i=0;i<size;i++)
            {
                y+=50f;
                ModelClassOutstandingStatement objctone=detaillist.get(i);
                String dttime=objctone.getDateTime().trim();
                // The date is taken from the bracketed millisecond count in DateTime, the same way
                // as in the text share.
                String strstrDtfndte=dttime.substring(dttime.lastIndexOf("(")+1,dttime.lastIndexOf(")"));
                long strstrDtftm=Long.parseLong(strstrDtfndte);
                SimpleDateFormat sdfe=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String df=sdfe.format(new Date(strstrDtftm));
                String date=df.toString();
                // Fields are joined in the same order as the header label, so each line lines up
                // with the header's eleven names.
                String allinfo=date+", "+objctone.getParentUsername()+", "+objctone.getChildUsername()+", "+objctone.getBalanceTrnsType()+", "+objctone.getOpeningBal()+", "+objctone.getAmount()+", "+objctone.getClosingBal()+", "+objctone.getCrDr()+", "+objctone.getPaysReqId()+", "+objctone.getPayTrnsId()+", "+objctone.getRemark();
                Label labelmy = new Label(allinfo, 0, y, 580, 50, Font.getHelvetica(), 14,
                        TextAlign.LEFT);
                page1.getElements().add(labelmy);
            }
            // Every row is added to this one page before it is attached to the document.
            pdfDocument.getPages().add(page1);
            pdfDocument.draw(filePath);
            File shareFile = new File(filePath);
            // The file is shared only if drawing created it. FileProvider needs a provider
            // declared with this authority and a path setting that covers the ReportFolder
            // directory.
            if(shareFile.exists()) {
                Uri uri = FileProvider.getUriForFile(OutstandingStatementMyActivity.this, "com.renverio.frcrech.provider", shareFile);
                Intent share = new Intent(Intent.ACTION_SEND);
                // NEW_TASK is set on the inner intent; the chooser is started from this activity.
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("text/*");
                startActivity(Intent.createChooser(share, "Share with..."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes a header line and then one line per entry, with eleven comma-separated fields in the
     * same order as the PDF and Excel exports, then shares the file. Values are written as they
     * are, with no quoting.
     */
    protected void generateCsvFile20(String sFileName)
    {
        try
        {
            int size=detaillist.size();
            File gpxfile = new File(sFileName);
            // FileWriter replaces any existing file at this path.
            FileWriter writer = new FileWriter(gpxfile);
            writer.append("Date");
            writer.append(',');
            writer.append("Parent Username");
            writer.append(',');
            writer.append("Child Username");
            writer.append(',');
            writer.append("Txn Type");
            writer.append(',');
            writer.append("Opening Bal");
            writer.append(',');
            writer.append("Amount");
            writer.append(',');
            writer.append("Closing Bal");
            writer.append(',');
            writer.append("CR/DR");
            writer.append(',');
            writer.append("PayReq ID");
            writer.append(',');
            writer.append("PayTfr ID");
            writer.append(',');
            writer.append("Remark");
            writer.append('\n');
            for(int i=0;i<size;i++)
            {
                ModelClassOutstandingStatement objctone=detaillist.get(i);
                // Only IOException is caught in this method, so a malformed DateTime throws a
                // runtime exception up to the click handler's catch.
                String dttime=objctone.getDateTime().trim();
                String strstrDtfndte=dttime.substring(dttime.lastIndexOf("(")+1,dttime.lastIndexOf(")"));
                long strstrDtftm=Long.parseLong(strstrDtfndte);
                SimpleDateFormat sdfe=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String df=sdfe.format(new Date(strstrDtftm));
                String date=df.toString();
                // Prefixing "" turns a null value into the text "null" instead of failing; the
                // same holds for every field below.
                writer.append(""+date);
                writer.append(',');
                writer.append(""+objctone.getParentUsername());
                writer.append(',');
                writer.append(""+objctone.getChildUsername());
                writer.append(',');
                writer.append(""+objctone.getBalanceTrnsType());
                writer.append(',');
                writer.append(""+objctone.getOpeningBal());
                writer.append(',');
                writer.append(""+objctone.getAmount());
                writer.append(',');
                writer.append(""+objctone.getClosingBal());
                writer.append(',');
                writer.append(""+objctone.getCrDr());
                writer.append(',');
                writer.append(""+objctone.getPaysReqId());
                writer.append(',');
                writer.append(""+objctone.getPayTrnsId());
                writer.append(',');
                writer.append(""+objctone.getRemark());
                writer.append('\n');
            }
            // The writer is flushed and closed before the exists check and the share, so the
            // receiving app reads a complete file.
            writer.flush();
            writer.close();
            if(gpxfile.exists()) {
                Uri uri = FileProvider.getUriForFile(OutstandingStatementMyActivity.this, "com.renverio.frcrech.provider", gpxfile);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("text/*");
                startActivity(Intent.createChooser(share, "Share with..."));
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns each entry into a list of eleven strings in header order, then passes the header and
     * rows to exportToExcel20 with a sheet named Test. A malformed DateTime throws here before any
     * workbook is built.
     */
    protected void generateExcelFile20(String sFileName) throws HPSFException {
        ArrayList<ArrayList<String>> rows=null;
        rows = new ArrayList<ArrayList<String>>();
        ArrayList<String> header = new ArrayList<String>();
        int size=detaillist.size();
        File excelFile = new File(sFileName);
        header.add("Date");
        header.add("Parent Username");
        header.add("Child Username");
        header.add("Txn Type");
        header.add("Opening Bal");
        header.add("Amount");
        header.add("Closing Bal");
        header.add("CR/DR");
        header.add("PayReq ID");
        header.add("PayTfr ID");
        header.add("Remark");
        for(int i=0;i<size;i++)
        {
            ModelClassOutstandingStatement objctone=detaillist.get(i);
            String dttime=objctone.getDateTime().trim();
            String strstrDtfndte=dttime.substring(dttime.lastIndexOf("(")+1,dttime.lastIndexOf(")"));
            long strstrDtftm=Long.parseLong(strstrDtfndte);
            SimpleDateFormat sdfe=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String df=sdfe.format(new Date(strstrDtftm));
            String date=df.toString();
            ArrayList<String> data = new ArrayList<String>();
            // Each row list must follow the header order, because exportToExcel20 places cells by
            // their position in the list.
            data.add(""+date);
            data.add(""+objctone.getParentUsername());
            data.add(""+objctone.getChildUsername());
            data.add(""+objctone.getBalanceTrnsType());
            data.add(""+objctone.getOpeningBal());
            data.add(""+objctone.getAmount());
            data.add(""+objctone.getClosingBal());
            data.add(""+objctone.getCrDr());
            data.add(""+objctone.getPaysReqId());
            data.add(""+objctone.getPayTrnsId());
            data.add(""+objctone.getRemark());
            rows.add(data);
        }
        exportToExcel20("Test", header, rows,excelFile);
    }
    /**
     * Builds an HSSF workbook. Row 0 holds the header cells in a centred style, data rows start at
     * row 1, and each cell's column is its position in the list. The workbook is written to
     * excelFile and shared, and an IOException is rethrown as HPSFException to the caller.
     */
    private void exportToExcel20(String sheetName,ArrayList<String> listheader, ArrayList<ArrayList<String>> data,File excelFile) throws HPSFException {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet(sheetName);
        HSSFRow rowA = sheet.createRow(0);
        HSSFCellStyle areaStyle = wb.createCellStyle();
        areaStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        // A short column index is enough for the eleven columns used here; createCell takes the
        // column as a short.
        short columnIndex = 0;
        HSSFCell cell;
        for (String s : listheader) {
            cell = rowA.createCell(columnIndex);
            cell.setCellStyle(areaStyle);
            cell.setCellValue(s);
            columnIndex++;
        }
        // Data rows start at 1 because row 0 holds the header.
        int rowIndex = 1;
        for (ArrayList datum : data) {
            ArrayList<String> dataInRow = datum;
            HSSFRow row = sheet.createRow(rowIndex);
            columnIndex = 0;
            for (String aDataInRow : dataInRow) {
                row.createCell(columnIndex).setCellValue((String) aDataInRow);
                columnIndex++;
            }
            rowIndex++;
        }
        // Sets the same name that createSheet already gave sheet 0.
        wb.setSheetName(0, sheetName);
        // create a new file
        try {
            // FileOutputStream replaces any existing file. The stream is closed before the exists
            // check so the shared file is complete.
            FileOutputStream out = new FileOutputStream(excelFile);
            wb.write(out);
            out.close();
            if(excelFile.exists()) {
                Uri uri = FileProvider.getUriForFile(OutstandingStatementMyActivity.this, "com.renverio.frcrech.provider", excelFile);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("text/*");
                startActivity(Intent.createChooser(share, "Share with..."));
            }
        } catch(IOException e) {
            throw new HPSFException(e.getMessage());
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("PID", newString);
    }
    @Override
    public void onBackPressed() {
        finish();
        Intent go_away=new Intent(OutstandingStatementMyActivity.this,OutstandingActivity.class);
        startActivity(go_away);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }
    /**
     * Stores the picked start date, so the next start picker opens on it, and shows it as
     * year-month-day. The day picked is one-based, so it indexes arrDay at day minus one.
     */
    private OnDateSetListener datePickerListener1= new OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            pYear = selectedYear;
            pMonth = selectedMonth;
            pDay = selectedDay;
            if (edtStartDT != null) {
                edtStartDT.setText(new StringBuilder().append(pYear).append("-").append(arrMonth[pMonth]).
                        append("-").append(arrDay[pDay - 1]));
            }
        }
    };
    /**
     * Same as the start listener, for the end date fields and text.
     */
    private OnDateSetListener datePickerListener2= new OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            pYear1 = selectedYear;
            pMonth1 = selectedMonth;
            pDay1 = selectedDay;
            if (edtEndDT != null) {
                edtEndDT.setText(new StringBuilder().append(pYear1).append("-").append(arrMonth[pMonth1]).
                        append("-").append(arrDay[pDay1 - 1]));
            }
        }
    };
    /**
     * Shows a progress dialog that cannot be cancelled, fetches fnlurl on a new thread and handles
     * the reply on the UI thread through a Handler. Only that handler closes the dialog, so the
     * thread always sends its message, even when the GET fails.
     */
    private void doRequest(final String fnlurl) throws Exception {
        Context context = OutstandingStatementMyActivity.this;
        final Dialog progress_dialog = new Dialog(context, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater li = LayoutInflater.from(context);
        final View promptsView = li.inflate(R.layout.remove_border_pdialog, null);
        // The transparent background and the removal of the title must come before setContentView
        // so that the custom layout is the only thing drawn.
        progress_dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress_dialog.setContentView(promptsView);
        WindowManager.LayoutParams params = progress_dialog.getWindow().getAttributes();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Shifts the progress dialog down by a quarter of the screen height. For example, a
        // 1600-pixel-tall display gives an offset of 400.
        params.y = metrics.heightPixels / 4;
        progress_dialog.getWindow().setAttributes(params);
        // Not cancellable, so the user cannot leave the dialog until the reply has been handled.
        progress_dialog.setCancelable(false);
        progress_dialog.show();
        Thread thread = new Thread() {
            // res is written by the worker thread and read by the handler after sendMessage.
            // Passing the message makes sure the write happens before the read. It stays empty if
            // the GET throws.
            String res = "";
            // Handler() binds to the Looper of the thread that constructs it. This field
            // initializer runs when doRequest creates the Thread object on the UI thread, so
            // handleMessage runs on the UI thread and may change views.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // 2 is the only message code the worker thread sends.
                    if (msg.what == 2) {
                        // Clearing first means a failed or empty reply leaves the list empty
                        // instead of keeping old entries.
                        detaillist.clear();
                        // An empty reply, as left by a failed GET, skips parsing and ends with the
                        // "Data Not Available." toast.
                        if(res!= null && !res.equals("")) {
                            try {
                                // Wrapping the reply in brackets lets a single JSON object be read
                                // as a one-element array. If there were several objects, the loop
                                // would keep the Status, Message and Data of the last one.
                                res = "["+res+"]";
                                JSONArray jArray = new JSONArray(res);
                                String status="";
                                String data="";
                                String message="";
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    status = json_data.getString("Status").trim();
                                    message = json_data.getString("Message").trim();
                                    // Data is itself a string holding a JSON array of entries,
                                    // which is parsed again below.
                                    data = json_data.getString("Data").trim();
                                }
                                // Entries are loaded only when Status is True, in any case. Any
                                // other status clears the list and shows the server's Message as a
                                // toast.
                                if (status.equalsIgnoreCase("True")) {
                                    detaillist.clear();
                                    JSONArray jArraynw = new JSONArray(data);
                                    for (int j = 0; j < jArraynw.length(); j++) {
                                        JSONObject json_data = jArraynw.getJSONObject(j);
                                        // A missing required key makes getString throw. The catch
                                        // then empties the whole list and stops, so a reply with
                                        // one bad entry shows no entries at all.
                                        try {
                                            String id = json_data.getString("Id").trim();
                                            String ParentId = json_data.getString("ParentId").trim();
                                            String ChildId = json_data.getString("ChildId").trim();
                                            String ParentUsername = json_data.getString("ParentUsername").trim();
                                            String ChildUsername = json_data.getString("ChildUsername").trim();
                                            String crDr = json_data.getString("CrDr").trim();
                                            String BalanceTrnsType = json_data.getString("BalanceTrnsType").trim();
                                            String Amount = json_data.getString("Amount").trim();
                                            String OpeningBal = json_data.getString("OpeningBal").trim();
                                            String ClosingBal = json_data.getString("ClosingBal").trim();
                                            String DateTime = json_data.getString("DateTime").trim();
                                            String PayTrnsId = json_data.getString("PayTrnsId").trim();
                                            String PaysReqId = json_data.getString("PaysReqId").trim();
                                            String Remark = json_data.getString("Remark").trim();
                                            String parentBankDetails="";
                                            String childBankName="";
                                            String childAccountNo="";
                                            String transferId="";
                                            String paymentType="";
                                            String createdDate="";
                                            // PayRequestInfo is an optional nested object stored
                                            // as a string. If it is missing, not valid JSON or
                                            // lacks a key, the catch leaves all six payment-detail
                                            // fields empty.
                                            try {
                                                String payRequestInfo = json_data.getString("PayRequestInfo").trim();
                                                JSONObject json_dataone = new JSONObject(payRequestInfo);
                                                parentBankDetails = json_dataone.getString("parentBankDetails").trim();
                                                childBankName = json_dataone.getString("ChildBankName").trim();
                                                childAccountNo = json_dataone.getString("ChildAccountNo").trim();
                                                transferId = json_dataone.getString("TransferId").trim();
                                                paymentType = json_dataone.getString("PaymentType").trim();
                                                createdDate = json_dataone.getString("CreatedDate").trim();
                                            }
                                            catch (Exception e)
                                            {
                                                // incomplete payment request info: drop all of it
                                                parentBankDetails="";
                                                childBankName="";
                                                childAccountNo="";
                                                transferId="";
                                                paymentType="";
                                            }
                                            // Every field is copied into the model, including the
                                            // six payment details that the adapter's info dialog
                                            // reads.
                                            ModelClassOutstandingStatement detailonj=new ModelClassOutstandingStatement();
                                            detailonj.setId(id);
                                            detailonj.setParentId(ParentId);
                                            detailonj.setChildId(ChildId);
                                            detailonj.setParentUsername(ParentUsername);
                                            detailonj.setChildUsername(ChildUsername);
                                            detailonj.setCrDr(crDr);
                                            detailonj.setBalanceTrnsType(BalanceTrnsType);
                                            detailonj.setAmount(Amount);
                                            detailonj.setOpeningBal(OpeningBal);
                                            detailonj.setClosingBal(ClosingBal);
                                            detailonj.setDateTime(DateTime);
                                            detailonj.setPayTrnsId(PayTrnsId);
                                            detailonj.setPaysReqId(PaysReqId);
                                            detailonj.setRemark(Remark);
                                            detailonj.setParentBankDetails(parentBankDetails);
                                            detailonj.setChildBankName(childBankName);
                                            detailonj.setChildAccountNo(childAccountNo);
                                            detailonj.setTransferId(transferId);
                                            detailonj.setPaymentType(paymentType);
                                            detailonj.setCreatedDate(createdDate);
                                            detaillist.add(detailonj);
                                        }
                                        catch (Exception e)
                                        {
                                            detaillist.clear();
                                            break;
                                        }
                                    }
                                }
                                else
                                {
                                    detaillist.clear();
                                    Toast.makeText(OutstandingStatementMyActivity.this,""+message,Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                detaillist.clear();
                            }
                        }
                        if (detaillist.size() <= 0) {
                            Toast.makeText(OutstandingStatementMyActivity.this,"Data Not Available.",Toast.LENGTH_LONG).show();
                        }
                        // A new adapter is bound for every reply. It wraps detaillist itself
                        // rather than a copy of it.
                        CommsimpleAdapter2 adapterst=new CommsimpleAdapter2(OutstandingStatementMyActivity.this, detaillist);
                        ListViewcrdr.setAdapter(adapterst);
                        adapterst.notifyDataSetChanged();
                        // Closing the dialog here ends the loading state for every reply, whether
                        // it succeeded or failed.
                        progress_dialog.dismiss();
                    }
                }
            };
            @Override
            public void run() {
                try {
                    // The result of executeHttpGet becomes res. If it throws, res stays empty and
                    // the handler treats that as no data.
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                    System.out.println(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent whether or not the request succeeded, so the handler always
                // runs and always closes the dialog.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                // The handler never reads this bundle; it checks only msg.what.
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }
        };
        thread.start();
    }
    /**
     * Shows msg in a dialog titled Info whose text scrolls. Both OK and Cancel only close it, and
     * they are the only way out because setCancelable(false) turns off back and outside taps.
     */
    private  void getInfoDialog22(String msg) {
            final Dialog dialog = new Dialog(OutstandingStatementMyActivity.this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.customdialog);
            dialog.getWindow().setLayout(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            } catch (Exception e1) {
            }
            TextView textViewole1 = (TextView) dialog.findViewById(R.id.textViewtitle1);
            textViewole1.setText("Info");
            TextView txt = (TextView) dialog.findViewById(R.id.textViewmsg1);
            txt.setText(msg);
            // ScrollingMovementMethod lets long detail text scroll inside the TextView instead of
            // being cut off.
            txt.setMovementMethod(new ScrollingMovementMethod());
            dialog.setCancelable(false);
            Button btn_ok = (Button) dialog.findViewById(R.id.BTN_OK1);
            btn_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            Button btn_cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.show();
    }
    /**
     * Draws one row per entry from the list it is given. It keeps a reference to that list, not a
     * copy, so getCount reflects the list at layout time.
     */
    public class CommsimpleAdapter2 extends BaseAdapter {
        private Activity activity;
        private List<ModelClassOutstandingStatement> items;
        private LayoutInflater inflater;
        public CommsimpleAdapter2(Activity activity,
                                  List<ModelClassOutstandingStatement> items) {
            super();
            this.activity = activity;
            this.items = items;
            this.inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return items.size();
        }
        /**
         * Returns no item. getView reads items directly, so nothing in this screen depends on it.
         */
        @Override
        public Object getItem(int location) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView supplies one. Every view is set below, so no
            // value from an earlier entry is left behind.
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(R.layout.outstandingstatementrow, null);
            }
            TextView txtCreatedDate = (TextView) v.findViewById(R.id.txtCreatedDate);
            TextView txtOpeningBal = (TextView) v.findViewById(R.id.txtOpeningBal);
            TextView txtCompayIn = (TextView) v.findViewById(R.id.txtCompayIn);
            TextView txtCompayOut = (TextView) v.findViewById(R.id.txtCompayOut);
            TextView txtBookingIn = (TextView) v.findViewById(R.id.txtBookingIn);
            TextView txtSurchargeIn = (TextView) v.findViewById(R.id.txtSurchargeIn);
            TextView txtSurchargeOut = (TextView) v.findViewById(R.id.txtSurchargeOut);
            TextView txtPaymentIn = (TextView) v.findViewById(R.id.txtPaymentIn);
            TextView txtPaymentOut = (TextView) v.findViewById(R.id.txtPaymentOut);
            TextView txtRevertIn = (TextView) v.findViewById(R.id.txtRevertIn);
            TextView txtRevertOut = (TextView) v.findViewById(R.id.txtRevertOut);
            ImageView imageViewsharewhats = (ImageView) v.findViewById(R.id.imageViewsharewhats);
            ImageView imageViewshareother = (ImageView) v.findViewById(R.id.imageViewshareother);
            final ModelClassOutstandingStatement statement = items.get(position);
            // The two per-row share icons are always hidden on this screen.
            imageViewsharewhats.setVisibility(View.GONE);
            imageViewshareother.setVisibility(View.GONE);
            // The date is parsed the same way as in the exports, so a malformed DateTime throws
            // while the row is being laid out.
            String createddt=statement.getDateTime().trim();
            String strDtfndte=createddt.substring(createddt.lastIndexOf("(")+1,createddt.lastIndexOf(")"));
            long strDtftm=Long.parseLong(strDtfndte);
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String strDtnfldte=sdf.format(new Date(strDtftm));
            strDtnfldte=strDtnfldte.toString();
            txtCreatedDate.setText("" + strDtnfldte);
            // Views are filled by this mapping regardless of what their ids say: txtOpeningBal
            // shows the parent username, txtCompayIn the child username, txtCompayOut the
            // transaction type, txtSurchargeIn the amount and txtPaymentIn the CR/DR flag.
            txtOpeningBal.setText(""+statement.getParentUsername().trim());
            txtCompayIn.setText(""+statement.getChildUsername().trim());
            txtCompayOut.setText(""+statement.getBalanceTrnsType().trim());
            txtSurchargeIn.setText(""+statement.getAmount().trim());
            txtPaymentIn.setText(""+statement.getCrDr().trim());
            String openingbl=statement.getOpeningBal().trim();
            // A minus sign anywhere in the text marks the balance as Cr, otherwise it is Dr. For
            // example "-250" shows "-250 (Cr)" and "400" shows "400 (Dr)".
            if(openingbl.contains("-"))
            {
                txtBookingIn.setText(openingbl+" (Cr)");
            }
            else
            {
                txtBookingIn.setText(openingbl+" (Dr)");
            }
            String closinggbl=statement.getClosingBal().trim();
            if(closinggbl.contains("-"))
            {
                txtSurchargeOut.setText(closinggbl+" (Cr)");
            }
            else
            {
                txtSurchargeOut.setText(closinggbl+" (Dr)");
            }
            String paysreqid=statement.getPaysReqId().trim();
            // An id is shown only when it is not empty and is not the text "null", which
            // org.json's getString returns for a JSON null.
            if(paysreqid!=null && paysreqid.length()>0 && !paysreqid.equalsIgnoreCase("null"))
            {
                txtPaymentOut.setText(""+paysreqid);
            }
            else
            {
                txtPaymentOut.setText("");
            }
            String paytrnsid=statement.getPayTrnsId().trim();
            if(paytrnsid!=null && paytrnsid.length()>0 && !paytrnsid.equalsIgnoreCase("null"))
            {
                txtRevertIn.setText(""+paytrnsid);
            }
            else
            {
                txtRevertIn.setText("");
            }
            txtRevertOut.setText(""+statement.getRemark().trim());
            // Tapping the payment-request cell opens the details dialog, but only for entries with
            // a real request id, which is checked again here from the model.
            txtPaymentOut.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String paysreqid=statement.getPaysReqId().trim();
                    if(paysreqid!=null && paysreqid.length()>0 && !paysreqid.equalsIgnoreCase("null")) {
                        String parentBankDetails = statement.getParentBankDetails().trim();
                        String childBankName = statement.getChildBankName().trim();
                        String childAccountNo = statement.getChildAccountNo().trim();
                        String transferId = statement.getTransferId().trim();
                        String paymentType = statement.getPaymentType().trim();
                        String createddate = statement.getCreatedDate().trim();
                        String strDtnfldte="";
                        // CreatedDate is formatted only when a ')' comes after a '('. Otherwise
                        // the line stays blank; this includes an empty value, where both indexes
                        // are -1.
                        if(createddate.lastIndexOf(")")>createddate.lastIndexOf("(")) {
                            String strDtfndte=createddate.substring(createddate.lastIndexOf("(")+1,createddate.lastIndexOf(")"));
                            long strDtftm=Long.parseLong(strDtfndte);
                            SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            strDtnfldte=sdf.format(new Date(strDtftm));
                            strDtnfldte=strDtnfldte.toString();
                        }
                        // Builds six labelled lines, for example "Transfer Id: " followed by the
                        // stored id. Details that were missing appear with empty values.
                        String allinfodata = "Parent BankDetails: " + parentBankDetails + "\n" +
                                "Child BankName: " + childBankName + "\n" +
                                "Child AccountNo: " + childAccountNo + "\n" +
                                "Transfer Id: " + transferId + "\n" +
                                "Payment Type: " + paymentType + "\n" +
                                "Created Date: " + strDtnfldte;
                        getInfoDialog22(allinfodata);
                    }
                }
            });
            return v;
        }
    }
}
