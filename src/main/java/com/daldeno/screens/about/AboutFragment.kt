/*
 * Shows the app version, turns five social rows into links that open in a browser, and makes the
 * contact email inside the contact description a tappable, colored span that starts an email.
 * onCreateView inflates the layout and runs init only once, keeping the view in rootView. onClick
 * handles both the row listeners and the span.
 */
package com.daldeno.screens.about

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.daldeno.BuildConfig
import com.daldeno.R
import com.daldeno.baseclasses.BaseFragment
import com.daldeno.utils.AppUtils

class AboutFragment : BaseFragment(), View.OnClickListener {

    /**
     * Kept across onCreateView calls so the layout is built and wired only once.
     */
    private var rootView: View? = null

    private fun init() {
        (rootView!!.findViewById<View>(R.id.tv_version) as TextView).text = BuildConfig.VERSION_NAME
        (rootView!!.findViewById<View>(R.id.ll_facebook) as LinearLayout).setOnClickListener(this)
        (rootView!!.findViewById<View>(R.id.ll_twitter) as LinearLayout).setOnClickListener(this)
        (rootView!!.findViewById<View>(R.id.ll_instagram) as LinearLayout).setOnClickListener(this)
        (rootView!!.findViewById<View>(R.id.ll_youtube) as LinearLayout).setOnClickListener(this)
        (rootView!!.findViewById<View>(R.id.ll_telegraph) as LinearLayout).setOnClickListener(this)
        val contactTV = rootView!!.findViewById<View>(R.id.tv_contact) as TextView

        val contactString = getString(R.string.contact_description)
        val contactEmail = getString(R.string.contact_email)

        // The description must contain the email text; otherwise indexOf gives -1 and both spans
        // would start at an invalid index.
        val startIndexOfLink = contactString.indexOf(contactEmail)

        val spannableString = SpannableString(contactString)
        // The span passes the tapped TextView to the fragment's onClick, and its id tv_contact
        // selects the email branch.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                this@AboutFragment.onClick(widget)
            }
        }
        // If the email starts at index 10 and is 12 characters long, both spans cover index 10 up
        // to, but not including, 22.
        spannableString.setSpan(
            clickableSpan,
            startIndexOfLink,
            startIndexOfLink + contactEmail.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.holo_light_blue)),
            startIndexOfLink,
            startIndexOfLink + contactEmail.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contactTV.text = spannableString
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        contactTV.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun changeOrder() {
        // Nothing to do
    }

    override fun permissionGranted() {
        // Nothing to do
    }

    override fun syncFeeds() {
        //Nothing to do
    }

    override fun submitSearchQuery(query: String) {
        // Nothing to do
    }

    override fun onClick(view: View) {
        // Each row id maps to its link string. The contact case returns after sending the email,
        // and unknown ids return before a browser is opened.
        var url = ""
        when (view.id) {
            R.id.ll_facebook -> url = getString(R.string.facebook_link)
            R.id.ll_twitter -> url = getString(R.string.twitter_link)
            R.id.ll_instagram -> url = getString(R.string.instagram_link)
            R.id.ll_youtube -> url = getString(R.string.youtube_link)
            R.id.ll_telegraph -> url = getString(R.string.telegraph_link)
            R.id.tv_contact -> {
                AppUtils.sendEmail(
                    baseActivity,
                    "Send to",
                    getString(R.string.contact_email),
                    getString(R.string.quran_central_android_app_text)
                )
                return
            }
            else -> return
        }
        AppUtils.openBrowser(baseActivity, url)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Later calls reuse the stored view, so init does not register listeners or spans a second
        // time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_about, container, false)
            init()
        }
        return rootView
    }
}
