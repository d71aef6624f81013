/*
 * Hosts a WebFragment that loads the URL from the "url" extra, and shows the optional "title"
 * extra above it. The fragment gets the first chance at every back press: it decides whether the
 * activity closes. Both the system back key and the back icon go through the same path. onCreate
 * adds the fragment to frameContainer, sets the title's visibility from the extra, and sets the
 * result to 0.
 */
package com.melnora.app.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenlenix.widgets.BaseWriteAutoSizeActivity
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.WriteSoundUtil

import app.web.WebFragment

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class MyWebActivity : BaseWriteAutoSizeActivity() {
    override fun initViews() {

    }

    /**
     * Set in onCreate; null only before that.
     */
    private var webFragment: WebFragment?=null
    var pageIndex: Int = 0

    /**
     * The activity closes only when no fragment exists or when the fragment's onBackPressed
     * returns false; true means the fragment handled the press.
     */
    override fun onBackPressed() {
        if(webFragment==null){
            super.onBackPressed()
        }else{
            if(!webFragment!!.onBackPressed()){
                super.onBackPressed()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        onPageResume()
        applyStatusBarPadding(true)
        setLightStatusBar(true)
        val url=intent.getStringExtra("url")
        val title=intent.getStringExtra("title")
        // The url extra is passed exactly as read, null included, with an empty string as the
        // second argument.
        webFragment= WebFragment.newInstance(url,"")
        supportFragmentManager.beginTransaction().add(R.id.frameContainer,webFragment!!).commit()
        // Plays a click sound, then takes the same back path as the system key so the fragment can
        // handle the press first.
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            WriteSoundUtil.instance?.playClickButton()
            onBackPressed()
        })
        if(title.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_title1)?.visibility=View.GONE
        }else{
            findViewById<TextView>(R.id.tv_title1)?.visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_title1)?.text=title
        }
        // Result code 0 equals Activity.RESULT_CANCELED, and the caller receives it unless another
        // setResult follows.
        setResult(0)
    }

}
