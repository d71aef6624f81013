/*
 * newInstance stores url and title in the argument Bundle, so they survive recreation; loadData
 * reads url back from it.
 */
package app.web

import android.os.Bundle

/** The web page fragment MyWebActivity hosts: loads the url of its arguments once it is shown. */
class WebFragment : BaseWebFragment() {

    override fun loadData() {
        // A missing arguments Bundle or url key loads an empty string rather than null.
        loadUrl(arguments?.getString(ARG_URL) ?: "")
    }

    override fun onPageLoaded() {}

    override fun onStart() {
        super.onStart()
        // Runs on every start, so onVisible repeats each time the fragment comes back.
        setVisibleToUser(true)
        onVisible()
    }

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_TITLE = "title"

        fun newInstance(url: String?, title: String?): WebFragment = WebFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, url)
                putString(ARG_TITLE, title)
            }
        }
    }
}
