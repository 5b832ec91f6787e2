package com.teltalix.upi.payment

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.teltalix.upi.payment.ui.UpiBottomSheet
import java.lang.ref.WeakReference
import org.jetbrains.anko.AnkoLogger

class UpiAppList(activity: FragmentActivity) {

    /**
     * Held weakly so this builder does not keep a finished activity alive; the fragment
     * transaction is skipped when get() returns null.
     */
    private val mActivity = WeakReference(activity)
    private val mUpiApps = ArrayList<String>()

    private var mOnUpiAppSelectListener: OnUpiAppSelectListener? = null


    /**
     * Replaces any earlier names and lowercases each one, so "PhonePe" is stored as "phonepe", in
     * the same case as the label that onSuccess later reports.
     */
    fun setUpiApps(data: ArrayList<String>): UpiAppList {
        mUpiApps.clear()
        if (!data.isEmpty()) {
            data.forEach {
                mUpiApps.add(it.toLowerCase())
            }
        }
        return this
    }

    fun setCallBackListener(listener: OnUpiAppSelectListener): UpiAppList {
        mOnUpiAppSelectListener = listener
        return this
    }

    fun start() {
        if (mOnUpiAppSelectListener != null) {
            startFragment()
        } else {
            Toast.makeText(
                mActivity.get(),
                "set callback listener first.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun startFragment() {
        val bundle = Bundle().apply {
            putStringArrayList("upi.apps.list", mUpiApps)
        }

        // The fragment has no view of its own; it is added with its class name as the tag, and
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        UpiPaymentFragment().apply {
            arguments = bundle
            setListener(object : UpiPaymentFragment.OnUpiFragmentListener {
                override fun onSuccess(appName: String) {
                    mOnUpiAppSelectListener?.onSuccess(appName)
                }

                override fun onError(message: String) {
                    mOnUpiAppSelectListener?.onError(message)
                }

            })
            mActivity.get()?.supportFragmentManager?.beginTransaction()
                ?.add(this, UpiPaymentFragment::class.java.name)
                ?.commitAllowingStateLoss()
        }
    }

    interface OnUpiAppSelectListener {
        fun onSuccess(data: String)
        fun onError(message: String = "Cancelled.")
    }

    class UpiPaymentFragment : Fragment(), AnkoLogger {

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            // The listener is held only in memory, so a fragment the system recreates has none and
            // removes itself without reporting anything.
            if (mListener == null) {
                removeSelf()
                return
            }

            val paymentUri = getPaymentUri()

            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = paymentUri
            }

            // If no installed activity resolves the upi intent, the caller gets onError and the
            // bottom sheet is never shown.
            if (intent.resolveActivity(context!!.packageManager) != null) {
                startUpiBottomSheet(paymentUri)
            } else {
                mListener?.onError("No UPI app found! Please Install to Proceed!")
                removeSelf()
            }
        }

        /**
         * This URI serves as the probe above and is passed to the sheet as a string under "uri".
         */
        private fun getPaymentUri(): Uri {
            val uri = Uri.Builder()
            uri.scheme("upi").authority("pay")
            uri.appendQueryParameter("pa", "")
            uri.appendQueryParameter("pn", "")
            uri.appendQueryParameter("tid", "")
            uri.appendQueryParameter("mc", "")
            uri.appendQueryParameter("tr", "")
            uri.appendQueryParameter("tn", "")
            uri.appendQueryParameter("am", "")
            uri.appendQueryParameter("cu", "")
            return uri.build()
        }

        private fun startUpiBottomSheet(uri: Uri) {
            val bundle = Bundle().apply {
                putString("uri", uri.toString())
                putStringArrayList("upi.apps.list", arguments?.getStringArrayList("upi.apps.list"))
            }

            UpiBottomSheet().apply {
                arguments = bundle
                setListener(object : UpiBottomSheet.OnUpiTypeSelectedListener {
                    // Closing the sheet reports onError with the interface's default message
                    // "error: closed".
                    override fun onUpiAppClosed() {
                        this@UpiPaymentFragment.mListener?.onError()
                        this@UpiPaymentFragment.removeSelf()
                    }

                    override fun onUpiAppSelected(data: ResolveInfo) {
                        // Reports the chosen app's display label in lowercase, so a label "Google
                        // Pay" becomes "google pay".
                        this@UpiPaymentFragment.mListener?.onSuccess(data.loadLabel(this@UpiPaymentFragment.context!!.packageManager).toString().toLowerCase())
                        this@UpiPaymentFragment.removeSelf()
                    }
                })
                // A back press or an outside tap cannot dismiss the sheet, so it ends only through
                // one of these two callbacks.
                isCancelable = false
                show(this@UpiPaymentFragment.fragmentManager!!, UpiBottomSheet::class.java.simpleName)
            }
        }

        private var mListener: OnUpiFragmentListener? = null

        fun setListener(listener: OnUpiFragmentListener) {
            mListener = listener
        }

        /**
         * Both the success path and the error paths end here, so the headless fragment does not
         * stay attached.
         */
        private fun removeSelf() {
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }

        interface OnUpiFragmentListener {
            fun onSuccess(appName: String)
            fun onError(message: String = "error: closed")
        }
    }
}
