/*
 * Shows a pen status panel with battery, memory, MAC, firmware version and an auto-power switch,
 * built from a PenStateData that Builder puts into the fragment arguments. initData reads those
 * arguments, fills the views and wires every button to onViewClick, which maps each one to a MODE_
 * constant passed to notifyResult before the dialog closes. The host activity is captured in
 * onAttach as BasePenStateActivity and cleared in onDetach. Switch changes go to its
 * setAutoPowerOn, and the public setters post their view updates through its runOnUiThread. On
 * platform "2", the firmware view model is asked for an update, and its LiveData shows or hides a
 * new-version marker.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.Observer
import app.dialog.BaseFragment
import app.firmware.FirmwareUpdateViewModel
import app.ui.AppVersion
import app.ui.provider.ViewModelFactoryProvider
import com.zenlenix.BaseApplication
import com.tendcloud.dot.DotOnCheckedChangeListener
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.BasePenStateActivity
import com.melnora.app.MyApplication
import com.melnora.app.R
import com.melnora.app.request.PenStateData
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import app.log.Logger
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class PenStateDialog : BaseFragment<Int>() {
    var penState: Int = 0
    /**
     * Seeded in initData from BaseApplication.isDebuggable() and flipped together with that flag
     * in toggleAutoPower.
     */
    private var autoPower: Boolean = false
    private var firmVersion: String = ""
    /**
     * Obtained in onAttach from the application-wide factory, so it is null until the fragment is
     * attached.
     */
    private var penViewModel: FirmwareUpdateViewModel? = null

    /**
     * Mapping: sync gives MODE_THREE, clear gives MODE_ONE, disconnect gives MODE_TWO and the
     * firmware row gives MODE_FOUR, each followed by dismissal, while close only dismisses. The
     * auto-power switch also routes clicks here but matches no branch, so only the guard and click
     * sound run.
     */
    fun onViewClick(v: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.instance?.playClickButton()
        when (v.id) {
            R.id.button_sync -> {
                notifyResult(MODE_THREE)
                dismissDialog()
            }
            R.id.button_clear -> {
                notifyResult(MODE_ONE)
                dismissDialog()
            }
            R.id.tv_disconnect -> {
                notifyResult(MODE_TWO)
                dismissDialog()
            }
            R.id.iv_close -> {
                dismissDialog()
            }
            R.id.ll_firm_version -> {
                notifyResult(MODE_FOUR)
                dismissDialog()
            }
        }
    }

    private var activity3: BasePenStateActivity? = null

    /**
     * Always re-enables the switch, which the checked-change listener disabled. When switch is
     * true, it flips the debuggable flag and autoPower together and shows the result. For example,
     * autoPower false becomes true, and the switch is checked.
     */
    fun toggleAutoPower(switch: Boolean) {
        activity3?.runOnUiThread { view?.findViewById<Switch>(R.id.switch_auto_power)?.isEnabled = true }
        if (switch) {
            BaseApplication.setDebuggable(!BaseApplication.isDebuggable())
            autoPower = !autoPower
            activity3?.runOnUiThread { view?.findViewById<Switch>(R.id.switch_auto_power)?.isChecked = autoPower }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setBatteryText(battery: Int){
        // Unlike the other setters, this one writes the view directly, so it has to be called on
        // the UI thread.
        view?.findViewById<TextView>(R.id.tv_battery)?.text = "$battery%"
    }

    /**
     * Setting isChecked to a different value fires the checked-change listener wired in initData,
     * which disables the switch again and forwards the state to the activity.
     */
    fun setAutoPower(switch:Boolean){
        Logger.e("setIsAutoPower $switch")
        autoPower = switch
        activity3?.runOnUiThread {
            view?.findViewById<Switch>(R.id.switch_auto_power)?.isChecked = autoPower
        }
    }
    @SuppressLint("SetTextI18n")
    fun setFirmwareVersion(firmwareVersion:String){
        firmVersion = firmwareVersion
        // An empty version leaves the text as the layout defines it.
        if (firmVersion.isNotEmpty()){
            activity3?.runOnUiThread{
                view?.findViewById<TextView>(R.id.tv_pen_version)?.text = "固件版本：$firmVersion"
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun initData() {
        val args = arguments
        if (args != null) {
            // The value is read under the same "data" key that Builder.build writes.
            val data:PenStateData? = args.getSerializable("data") as PenStateData?
            val remain = data?.memory?:1
            // Used share is 100 minus the remaining memory, capped at 99. For example, memory 30
            // shows 70%, memory 0 or any negative value shows 99%, and missing data defaults
            // remain to 1, which shows 99%.
            var menory = 100-remain
            if (menory >= 100){
                menory = 99
            }
            view?.findViewById<TextView>(R.id.tv_battery)?.text = "${data?.battery?:100}%"
            view?.findViewById<TextView>(R.id.tv_memory)?.text = "$menory%"
            view?.findViewById<TextView>(R.id.tv_mac)?.text = "MAC: ${data?.mac?:""}"
        }
        autoPower = BaseApplication.isDebuggable()
        firmVersion = AppVersion.version
        setFirmwareVersion(firmVersion)
        setBatteryText(AppVersion.versionCode)
        val platform = BaseApplication.getPlatform()
        // The quick-open row is shown only when the platform is "1".
        view?.findViewById<RelativeLayout>(R.id.rl_quick_open)?.visibility= if (platform == "1") View.VISIBLE else View.GONE

        activity3?.runOnUiThread { view?.findViewById<Switch>(R.id.switch_auto_power)?.isChecked = autoPower }
        view?.findViewById<Button>(R.id.button_sync)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onViewClick(it) })
        view?.findViewById<TextView>(R.id.button_clear)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onViewClick(it) })
        view?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onViewClick(it) })
        view?.findViewById<TextView>(R.id.tv_disconnect)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onViewClick(it) })
        view?.findViewById<Switch>(R.id.switch_auto_power)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { onViewClick(it) })
        // The switch stays disabled until toggleAutoPower re-enables it, and the new checked state
        // goes to the host activity.
        view?.findViewById<Switch>(R.id.switch_auto_power)?.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener { buttonView, isChecked ->
            view?.findViewById<Switch>(R.id.switch_auto_power)?.isEnabled = false
            activity3?.setAutoPowerOn(isChecked)
        })
        // Taps on the firmware row act only on platform "2" and otherwise do nothing.
        view?.findViewById<LinearLayout>(R.id.ll_firm_version)?.setOnClickListener(DotOnclickListener.getDotOnclickListener { if (platform == "2")onViewClick(it)})
        if (platform == "2" ) {
            // The observer is tied to this dialog's lifecycle.
            penViewModel?.checkFirmwareUpdate()
            // Each non-null update is saved, and the new-version marker shows when its versionCode
            // differs from firmVersion ignoring case. For example, "V1.2" against "v1.2" keeps it
            // hidden.
            penViewModel?.updateLiveData?.observe(this, Observer {
                if (it != null) {
                    it.save()
                    view?.findViewById<TextView>(R.id.tv_pen_new_version)?.visibility = if(!firmVersion.equals(it.versionCode,true))View.VISIBLE else View.GONE
                }
            })
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host activity is not a BasePenStateActivity.
        activity3 = context as BasePenStateActivity
        penViewModel = ViewModelFactoryProvider.of(MyApplication.appInstance).get(FirmwareUpdateViewModel::class.java)
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, every activity3?.runOnUiThread call is skipped, so late setter calls
        // change no views.
        activity3 = null
    }

    fun setBeepState(enabled: Boolean) {}

    fun close() {
        dismissDialog()
    }

    //这里是所需要的布局文件
    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_pen_state
    }

    companion object {

        const val MODE_ONE  = 1
        const val MODE_TWO  = 2
        const val MODE_THREE= 3
        const val MODE_FOUR= 4

        fun newBuilder() = Builder()
    }

    /**
     * Without setData, an empty PenStateData() is sent, and initData then falls back to its
     * defaults for any null fields.
     */
    class Builder() {
        private var data: PenStateData = PenStateData()

        fun setData(data: PenStateData) = apply { this.data = data }

        fun build(): PenStateDialog {
            val dialog = PenStateDialog()
            val bundle = Bundle().apply {
                putSerializable("data",data)
            }
            dialog.arguments =bundle
            return dialog
        }
    }
}
