/*
 * Lists English character courses in a seven-column grid and opens WriteCharacter for the tapped
 * one. onCreate observes the config LiveData of a HomeViewModel and then starts loading behind a
 * progress dialog. Each update closes the dialog, parses the JSON course list under one config
 * key, titles each course after its first entry and refreshes the adapter. The pen hooks open a
 * pen search fragment when the pen is not connected and forward found devices and resets to it.
 * They show a pencil tip fragment only while neither fragment is added.
 */
package com.melnora.app.english.character

import androidx.lifecycle.Observer
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.zenlenix.bean.WriteCourseConfig
import com.zenlenix.widgets.BaseListAdapter as BaseRecyclerAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pen.agent.PenDot
import com.melnora.app.R
import app.dialog2.PenSearchFragment as BluetoothFragment
import com.melnora.app.dialog.PencilFragment
import app.home.HomeViewModel
import com.melnora.app.utils.CustomUtils as ClickGuard
import app.ui.provider.ViewModelFactoryProvider as ViewModelFactory
import com.melnora.app.english.character.WriteCharacterAdapter as CharacterListAdapter
import com.melnora.app.BasePenStateActivity
import com.dalrivan.basewrite.widget.BatteryView1
import com.yuri.activity.lib.ActivityLauncher
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_write_character_list.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WriteCharacterList : BasePenStateActivity() {

    private lateinit var viewModel: HomeViewModel
    private var adapter: CharacterListAdapter? = null
    private var connectFragment: BluetoothFragment? = null
    private var tipFragment: PencilFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageType(1)
        setContentView(R.layout.activity_write_character_list)
        val batteryView: BatteryView1 = findViewById(R.id.batteryView)
        setBatteryView(batteryView)
        viewModel = ViewModelFactory.getInstance(application).create(HomeViewModel::class.java)
        observeViewModel(viewModel)
        loadData()
        setupViews()
    }

    override fun loadData() {
        super.loadData()
        // The dialog is closed by the config observer on every update, including a null map.
        showProgressDialog()
        viewModel.loadConfigs()
    }

    private fun setupViews() {
        val context = this
        val layoutManager = GridLayoutManager(context, 7)
        recyclerView?.layoutManager = layoutManager
        adapter = CharacterListAdapter(context)
        recyclerView?.adapter = adapter
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<WriteCourseConfig> {
            override fun onItemClick(item: WriteCourseConfig, position: Int) {
                // Taps that ClickGuard reports as a fast double click are dropped, so one burst of
                // taps starts one WriteCharacter.
                if (ClickGuard.isFastDoubleClick()) return
                val intentBuilder = ActivityLauncher.with(this@WriteCharacterList as AppCompatActivity).to(WriteCharacter::class.java)
                // The tapped course travels whole as the english_config extra, so
                // WriteCourseConfig must be Serializable for this cast to succeed.
                intentBuilder.putExtra("english_config", item as Serializable).start()
            }
        })
        iv_back?.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            finish()
        }
    }

    private fun observeViewModel(residentsViewModel: HomeViewModel) {
        residentsViewModel.getConfigLiveData().observe(this, object : Observer<Map<String, String>?> {
            override fun onChanged(data: Map<String, String>?) {
                dismissProgressDialog()
                deliverConfigs(data)
            }
        })
    }

    private fun deliverConfigs(data: Map<String, String>?) {
        // A null map, or one without the list key, leaves the grid as it was.
        data ?: return
        val content = data["config.writing.word.english.list"] ?: return
        val type = object : TypeToken<List<WriteCourseConfig>>() {}.type
        val list = Gson().fromJson<List<WriteCourseConfig>>(content, type)
        // Each course is titled after its first entry
        for (config in list) {
            // Each course needs at least one entry in its list, because index 0 is read without a
            // check.
            config.title = config.list[0].detail.title
        }
        adapter?.setData(list)
        adapter?.notifyDataSetChanged()
    }

    override fun checkConnectState(): Boolean {
        // When the base check passes it returns true and shows nothing. Otherwise a new search
        // fragment goes into frameContainer, scanning starts, and false is returned.
        if (super.checkConnectState()) {
            return true
        }
        connectFragment = BluetoothFragment.newBuilder().build()
        connectFragment!!.show(R.id.frameContainer, supportFragmentManager)
        setScanning(true)
        return false
    }

    override fun showTipPage() {
        // Comparing isAdded with true treats a null fragment as not shown, so the tip appears
        // unless the tip or search page is already added.
        if (tipFragment?.isAdded == true || connectFragment?.isAdded == true) {
            return
        }
        tipFragment = PencilFragment.newBuilder().build()
        tipFragment!!.show(R.id.frameContainer, supportFragmentManager)
    }

    override fun onDeviceFound(device: BluetoothDevice, scanRecord: ByteArray) {
        // Found devices reach the search fragment only if checkConnectState created one;
        // scanRecord is not used here.
        connectFragment?.onDeviceFound(device)
    }

    override fun onPenReset() {
        connectFragment?.reset()
    }

    fun onPenIdle() {}

    /**
     * Pen-down dots are ignored on this list page.
     */
    override fun onPenDown(penDot: PenDot?) {}
}
