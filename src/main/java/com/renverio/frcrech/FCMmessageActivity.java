/*
 * Shows stored push messages in a searchable list and lets the user delete them, change a pop-up
 * preference and ask a server to unregister the device. onCreate loads the newest stored rows from
 * FcmMessageDataSource into the static notificationListmsg. The inner LazyAdapter holds that list
 * by reference, both as what it shows and as the full set to filter, and addNotification pushes
 * new messages onto the front of the same list from outside. Typing in the search box runs
 * RecordFilter, which swaps the adapter's shown list for the matches. The two AsyncTask classes
 * send a GET request built from stored preferences and show the server's reply in a toast. The
 * back key picks the next screen from the stored user type.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FCMmessageActivity extends Activity{


   /**
    * Static so that the static addNotification can refresh the list; it stays null until onCreate
    * builds it, which addNotification checks before using it.
    */
   public static LazyAdapter adaptermsg;
    /**
     * Opened in onCreate and shared with clearInbox and the row delete buttons; the row delete
     * opens a new one if this is still null.
     */
    public static FcmMessageDataSource gcmMessageDataSource;
     static ListView listmsg;
    /**
     * Process-wide list that outlives any one activity instance: onCreate refills it,
     * addNotification prepends to it and the adapter reads it directly, so every change needs
     * notifyDataSetChanged to show.
     */
    static LinkedList<FcmMessage> notificationListmsg = new LinkedList<FcmMessage>();
    private EditText EditText01search;
    String TAG ="FCMmessageActivity";
    /**
     * Filled only when the token success callback runs, some time after onCreate has continued.
     */
    private String regId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fcmlist);
        try {
            // The listener is tied to this activity, so the library drops it if the activity stops
            // before the token arrives.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    regId = instanceIdResult.getToken();
                    Log.e("newToken", regId);
                }
            });
        }catch (Exception e)
        {e.printStackTrace();}

        Log.e(TAG,"TOken :  "+regId );
        listmsg = (ListView) findViewById(R.id.listmsg);
        ImageView imageDeleteMsg = (ImageView) findViewById(R.id.imagedeletemsg);
        ImageView imageSettings = (ImageView) findViewById(R.id.imagesettings);
        EditText01search = (EditText) findViewById(R.id. EditText01search);
        try {
            gcmMessageDataSource = new FcmMessageDataSource(this);
            gcmMessageDataSource.open();
        }catch (Exception e1)
        {
            e1.printStackTrace();
        }

        // The limit is passed as the SQL LIMIT and rows come newest id first, so at most the 1000
        // latest messages are loaded.
        List<FcmMessage> list = gcmMessageDataSource.get("1000");
        // The list is static and may still hold rows from an earlier instance, so clearing first
        // stops the same messages from appearing twice.
        notificationListmsg.clear();
        notificationListmsg.addAll(list);
        FCMmessageActivity.adaptermsg = new LazyAdapter(this, notificationListmsg,"M");
        listmsg.setAdapter(FCMmessageActivity.adaptermsg);
        FCMmessageActivity.adaptermsg.notifyDataSetChanged();

        try {
            // Treats the launching intent like any later one, which here only refreshes the list;
            // failures are caught so setup continues.
            onNewIntent(this.getIntent());
        }catch (Exception e1)
        {
            e1.printStackTrace();
        }

        EditText01search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter runs off the UI thread and replaces the adapter's shown list when its
                // results are published.
                FCMmessageActivity.adaptermsg.getFilter().filter(s);
            }
        });



        imageSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, so its radio buttons always start from the
                // stored preference.
                final Dialog settingsDialog = new Dialog(FCMmessageActivity.this);
                settingsDialog.getWindow();
                settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                settingsDialog.setContentView(R.layout.settingsdialog);
                settingsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                try{
                    settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    settingsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                } catch (Exception e1) {}

                final RadioButton radioButtonSmall = (RadioButton) settingsDialog.findViewById(R.id.radioButtonSmall);
                final RadioButton radioButtonMedium = (RadioButton) settingsDialog.findViewById(R.id.radioButtonMedium);
                Button okbuttonsetting = (Button) settingsDialog.findViewById(R.id.BTN_OK1);
                Button cancelbuttonsetting = (Button) settingsDialog.findViewById(R.id.BTN_CANCEL1);
                Button unregisterfromserver = (Button) settingsDialog.findViewById(R.id.BTN_unregister);
                Button unregisterall = (Button) settingsDialog.findViewById(R.id.BTN_unregisterall);
                // Not cancelable, so the back key or an outside tap won't close it and only Cancel
                // dismisses it.
                settingsDialog.setCancelable(false);
                SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(FCMmessageActivity.this);

                // An unset preference counts as Yes and checks the small button; any stored value
                // other than Yes, in any case, checks medium.
                if (sharedPreference.getString("showpopuppref", "Yes").equalsIgnoreCase("Yes")) {
                    radioButtonSmall.setChecked(true);
                } else {
                    radioButtonMedium.setChecked(true);
                }
                okbuttonsetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Medium checked saves No and anything else saves Yes, the reverse of how
                        // the dialog set the buttons; commit writes the value at once.
                        String showpopupval = radioButtonMedium.isChecked() ? "No" : "Yes";
                        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(FCMmessageActivity.this);
                        SharedPreferences.Editor editor = sharedPreference.edit();
                        editor.putString("showpopuppref", showpopupval);
                        editor.commit();
                    }
                });
                cancelbuttonsetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        settingsDialog.dismiss();
                    }
                });
                unregisterfromserver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // This default is sent as the device id unless the API level is above 28,
                        // where ANDROID_ID replaces it.
                        String imei = "12345678901234";
                        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(FCMmessageActivity.this);
                        String mob_no = sharedPreference.getString("username", "");
                        String pin_no = sharedPreference.getString("pin", "");
                        try {
                            if(Build.VERSION.SDK_INT > 28) {
                                imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                            }
                        }catch (SecurityException e)
                        {
                            e.printStackTrace();
                        }
                        // Each placeholder is replaced with a URL-encoded value, which keeps
                        // characters such as '$' and '\' out of the replacement text that
                        // replaceAll would otherwise treat specially.
                        String urlString = new String("http://api.example/ReCharge/androidapi.asmx/UnregisterFCM?MobileNo=<mob>&PinNo=<pin>&ImeiNo=<imei>");
                        urlString = urlString.replaceAll("<mob>", URLEncoder.encode(mob_no));
                        urlString = urlString.replaceAll("<pin>", URLEncoder.encode(pin_no));
                        urlString = urlString.replaceAll("<imei>", URLEncoder.encode(imei));

                        unregisterFcm fcmUnregister=new  unregisterFcm();
                        // The thread pool lets this request run without waiting behind other
                        // AsyncTasks; plain execute is used below API level 11.
                        if(Build.VERSION.SDK_INT>=11)
                            fcmUnregister.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlString);
                        else
                            fcmUnregister.execute(urlString);
                    }
                });
                unregisterall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(FCMmessageActivity.this);
                        String mob_no = sharedPreference.getString("username", "");
                        String pin_no = sharedPreference.getString("pin", "");
                        try {
                            if(Build.VERSION.SDK_INT > 28) {
                                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                            }
                        }catch (SecurityException e)
                        {
                            e.printStackTrace();
                        }
                        // Same request form as the single unregister, but without a device id
                        // parameter.
                        String urlString = new String("http://api.example/ReCharge/androidapi.asmx/UnregisterAllFCMRecord?MobileNo=<mob>&PinNo=<pin>");
                        urlString = urlString.replaceAll("<mob>", URLEncoder.encode(mob_no));
                        urlString = urlString.replaceAll("<pin>", URLEncoder.encode(pin_no));

                        unregisterFcmAll fcmUnregisterAll=new  unregisterFcmAll();
                        if(Build.VERSION.SDK_INT>=11)
                            fcmUnregisterAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlString);
                        else
                            fcmUnregisterAll.execute(urlString);
                    }
                });
                settingsDialog.show();
            }
        });
        imageDeleteMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearInbox();
            }
        });

    }
    /**
     * Asks for confirmation first. Yes deletes every stored row, empties the shared list and
     * redraws. Cancel only closes the dialog.
     */
    private void clearInbox() {
        AlertDialog.Builder verifyDialog = new AlertDialog.Builder(this);
        verifyDialog.setTitle("Clear Message!!!");
        verifyDialog.setMessage("Are you sure want to clear all Messages?.");
        verifyDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                gcmMessageDataSource.deleteall();
                // Emptying the shared list keeps the screen in line with the emptied table.
                notificationListmsg.clear();
                FCMmessageActivity.adaptermsg.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        verifyDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }});
        verifyDialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            FCMmessageActivity.adaptermsg.notifyDataSetChanged();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Builds an in-memory message stamped with the current time and puts it at the head of the
     * shared list so it shows at the top; nothing is written to the database here. It works before
     * any activity exists, in which case only the list changes. The time is formatted as a
     * two-digit day, a three-letter English month, a four-digit year and 24-hour time, for example
     * 03-Mar- followed by the year and 14:05:09. callfrom is only logged.
     */
    public static void addNotification(String title, String msg, String sender,String callfrom) {
        try {
            System.out.println("add notification method enter");
            System.out.println("addnotifaction called by="+callfrom);
            // A null title becomes empty so the filter's toUpperCase call on the title cannot fail
            // for this entry.
            if (title == null) title  = "";

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.US);
            String dateTime = sdf.format(new Date());
            FcmMessage gcmMessage = new FcmMessage();
            gcmMessage.setMessage(msg);
            gcmMessage.setTitle(title);
            gcmMessage.setSender(sender);
            gcmMessage.setDateTime(dateTime);
            notificationListmsg.addFirst(gcmMessage);
            if (FCMmessageActivity.adaptermsg != null) {

                    FCMmessageActivity.adaptermsg.notifyDataSetChanged();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * data is the list being shown: at first the shared list, later whatever RecordFilter
     * publishes. items22 keeps the full list to filter from and to delete from.
     */
    public class LazyAdapter extends BaseAdapter {

        private Context activity;
        private List<FcmMessage> data;
        private LayoutInflater inflater = null;
        private Filter fRecords;
        private List<FcmMessage> items22;
        String TAG = "LazyAdapter";
        public LazyAdapter(Context a, LinkedList<FcmMessage> d,String calledfrom) {
            activity = a;
            data=d;
            items22=d;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            // Returns the position rather than the message; getView reads messages from data
            // directly.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }
        public Filter getFilter() {
            // Created once on first use and then reused, so every keystroke goes through the same
            // Filter.
            if(fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }
        /**
         * Holds a row's views in the row's tag, so a recycled row skips the findViewById lookups.
         */
        public class ViewHolder {
            public TextView titleTV;
            public TextView messageTV;
            public TextView dateTimeTV;
            public ImageView imgvv;
            public ImageView imgdelete;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Inflate only when there is no recycled row to reuse; otherwise take the holder saved
            // in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_row, parent, false);
                holder = new ViewHolder();
                holder.titleTV = (TextView) convertView.findViewById(R.id.titleTxt);
                holder.messageTV = (TextView) convertView.findViewById(R.id.messageTxt);
                holder.dateTimeTV = (TextView) convertView.findViewById(R.id.arrivedTime);
                holder.imgvv=(ImageView)convertView.findViewById(R.id.img);
                holder.imgdelete=(ImageView)convertView.findViewById(R.id.imgdelete);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            final FcmMessage gcmMessage = (FcmMessage) data.get(position);
            String msg=""+gcmMessage.getMessage();
            Log.e(TAG,"msg : "+msg);
            holder.titleTV.setText(gcmMessage.getTitle());

            String s=gcmMessage.getSender();
            // Set again on every bind because a recycled row may now show another message; it
            // captures this position and this message.
            holder.imgdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int id = gcmMessage.getId();
                        // If the shared data source is null, a new one is opened here before the
                        // delete.
                        if (gcmMessageDataSource == null) {
                            gcmMessageDataSource = new FcmMessageDataSource(activity);
                            gcmMessageDataSource.open();
                        }
                        // Deletes by the message's database id, then removes the entry from the
                        // shown list at this position.
                        gcmMessageDataSource.deletemsg(id);
                        data.remove(position);
                        // While a filter is active, data is a separate list, so the message is
                        // also removed from the full list. Otherwise both names point to one list
                        // and a single remove is enough.
                        if (data != items22) items22.remove(gcmMessage);
                        notifyDataSetChanged();
                    }catch (Exception e)
                    {
                    }
                }
            });
            // Senders longer than five characters may hold an image URL. Shorter ones just hide
            // the image and show the message.
            if(s.length()>5)
            {
                holder.imgvv.setVisibility(View.VISIBLE);
                try
                {
                    // an image name must follow the last '/' of the sender URL
                    String temp_imagename="";
                    if(s.contains("/"))
                    {
                        int startPos=s.lastIndexOf("/");
                        temp_imagename=s.substring(startPos+1,s.length()).trim();
                    }
                    if(temp_imagename.length()>1)
                    {
                        // Glide is given the whole sender string, not just the name taken from it.
                        Glide.with(activity).load(s).into(holder.imgvv);
                    }
                    else
                    {
                        holder.imgvv.setVisibility(View.GONE);
                    }

                }
                catch (Exception e)
                {
                    try
                    {
                        // On any failure the image is hidden, so a broken sender never leaves a
                        // stale picture on a recycled row.
                        holder.imgvv.setVisibility(View.GONE);
                        e.printStackTrace();
                    }catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }

                }
                try{
                    holder.messageTV.setText(gcmMessage.getMessage());
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                holder.imgvv.setVisibility(View.GONE);
                holder.messageTV.setText(gcmMessage.getMessage());
            }

            // The stored date text is shown trimmed.
            holder.dateTimeTV.setText(gcmMessage.getDateTime().trim());
            return convertView;
        }

        /**
         * Keeps messages whose date, sender, title or message contains the query, ignoring case
         * and in list order. A null or empty query returns the full list. For example, the query
         * ok keeps a message reading Recharge OK.
         */
        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List<FcmMessage> tempList=new ArrayList<FcmMessage>();
                System.out.println("filter text===="+constraint);
                if(constraint != null && constraint.length() != 0){
                    for(FcmMessage bean:items22){
                        // Both sides are uppercased, so the match ignores case; one matching field
                        // is enough to keep the message.
                        if(bean.getDateTime().toUpperCase().contains(constraint.toString().toUpperCase())
                                ||bean.getSender().toUpperCase().contains(constraint.toString().toUpperCase())
                                ||bean.getTitle().toUpperCase().contains(constraint.toString().toUpperCase())
                                ||bean.getMessage().toUpperCase().contains(constraint.toString().toUpperCase())){
                            tempList.add(bean);
                        }
                    }

                    filterResults.values = tempList;
                    filterResults.count = tempList.size();

                }else{
                    System.out.println("---------No need for filter--------");
                    // The full list itself is returned, not a copy, so data and items22 become the
                    // same list again and row deletes touch only one list.
                    filterResults.values = items22;
                    filterResults.count= items22.size();
                }

                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Both branches do the same thing, so zero matches leaves an empty list on screen.
                if(filterResults.count == 0){
                    System.out.println("if results.count == 0");
                    data = (List<FcmMessage>) filterResults.values;
                    notifyDataSetChanged();
                } else{
                    System.out.println("else results.count == 0");
                    data = (List<FcmMessage>) filterResults.values;
                    notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(FCMmessageActivity.this);
        String user_type_name=sharedPreferences.getString("ut_type", "");
        if(user_type_name.toLowerCase().equalsIgnoreCase("dealer") || user_type_name.toLowerCase().equalsIgnoreCase("user"))
        {
            finish();
            Intent intent=new Intent(FCMmessageActivity.this,HomeScreenActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }
        else
        {
            finish();
            Intent intent=new Intent(FCMmessageActivity.this,DistributorScreenActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
        }


    }

    /**
     * Sends the unregister-all request off the UI thread and shows the raw reply in a toast. A
     * failed request returns null, which appears as the text null.
     */
    private class unregisterFcmAll extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // The PIN is masked before logging: everything from PinNo= up to the next &
                // becomes ***, so ...&PinNo=abc&x is logged as ...&PinNo=***&x.
                Log.e("unregisterFcmAll : ", params[0].replaceAll("PinNo=[^&]*", "PinNo=***"));
                String url = CustomHttpClient.executeHttpGet(params[0]);
                return url;

            } catch (Exception e) {
                Log.e(TAG, "fcm id get loginscreen Error :  " + e);
                return null;
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Toast.makeText(FCMmessageActivity.this,""+result,Toast.LENGTH_LONG).show();
                Log.e(TAG,"response : "+result);
            }catch (Exception e)
            {
                Log.e(TAG,"fcm response Error :  "+e);
            }
        }

    }
    /**
     * Same flow as unregisterFcmAll, but for the request that unregisters this device's id.
     */
    private class unregisterFcm extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // The PIN value is masked the same way before logging.
                Log.e("unregisterFcm : ", params[0].replaceAll("PinNo=[^&]*", "PinNo=***"));
                String url = CustomHttpClient.executeHttpGet(params[0]);
                return url;

            } catch (Exception e) {
                Log.e(TAG, "fcm id get loginscreen Error :  " + e);
                return null;
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Toast.makeText(FCMmessageActivity.this,""+result,Toast.LENGTH_LONG).show();
                Log.e(TAG,"response : "+result);
            }catch (Exception e)
            {
                Log.e(TAG,"fcm response Error :  "+e);
            }
        }

    }
}
