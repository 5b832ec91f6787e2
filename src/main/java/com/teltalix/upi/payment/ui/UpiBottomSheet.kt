/*
 * Shows a full-width dialog at the bottom of the screen that lists the activities answering a view
 * intent for the "uri" argument. When "upi.apps.list" is given, the list is narrowed to the labels
 * it names. A tap on an entry passes that entry's ResolveInfo to the listener set through
 * setListener. The close view reports a close instead. Both dismiss the sheet, and when no
 * listener is set the sheet only dismisses.
 */
package com.teltalix.upi.payment.ui

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.renverio.frcrech.R

/** Lists the installed apps that take the "uri" argument, as a dialog at the bottom of the screen. */
class UpiBottomSheet : DialogFragment() {

    private var mListener: OnUpiTypeSelectedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The 0 theme keeps the default dialog theme while dropping the title.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.upi_bottom_sheet, container, false)
        val packageManager = requireContext().packageManager
        val names = arguments?.getStringArrayList("upi.apps.list") ?: arrayListOf()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(arguments?.getString("uri")))
        // Names arrive lower-cased from UpiAppList; an empty list keeps every app.
        val apps = packageManager.queryIntentActivities(intent, 0).filter {
            names.isEmpty() || names.contains(it.loadLabel(packageManager).toString().toLowerCase())
        }

        view.findViewById<ListView>(R.id.upi_apps_list)!!.apply {
            // Labels are mapped in the order of apps, so a list position indexes apps directly in
            // the click handler.
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, apps.map { it.loadLabel(packageManager) })
            setOnItemClickListener { _, _, position, _ ->
                mListener?.onUpiAppSelected(apps[position])
                dismiss()
            }
        }
        view.findViewById<View>(R.id.upi_close)!!.setOnClickListener {
            mListener?.onUpiAppClosed()
            dismiss()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Each time the dialog starts, its window is pinned to the bottom at full width and
        // content height.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun setListener(listener: OnUpiTypeSelectedListener) {
        mListener = listener
    }

    interface OnUpiTypeSelectedListener {
        fun onUpiAppSelected(data: ResolveInfo)
        fun onUpiAppClosed()
    }
}
