/*
 * Lets the user pick which writing material library is active. On creation it reads the stored
 * choice, builds a list adapter that marks that choice, and asks the view model to load the list
 * of libraries. A non-empty loaded list is cached as JSON in shared preferences and shown. Tapping
 * a different entry stores its id under the key read on startup and redraws the marks. A signal on
 * voidLiveData sends the user to login.
 */
package com.melnora.app.setting

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.zenlenix.net.bean.CalligraphyArrange
import com.bumptech.glide.Glide
import com.melnora.app.CustomPortraitActivity
import com.melnora.app.R
import com.melnora.app.writepro.WriteLibraryProViewModel
import app.ui.provider.ViewModelFactoryProvider as ViewModelFactoryHelper
import com.melnora.app.utils.CustomUtils as AppUtils
import com.melnora.app.utils.ScreenAdapter
import common.base.adapter.BaseRecyclerAdapter
import common.base.adapter.BaseViewHolder
import app.device.SpUtil as SharedPreferencesUtil
import app.device.ToastUtil as ToastUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_material_switch.*
import kotlinx.android.synthetic.main.layout_item_material_switch.view.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 切换写字素材库的页面
 *
 */
@ExperimentalCoroutinesApi
class MaterialSwitchActivity : CustomPortraitActivity() {

    private var viewModel: WriteLibraryProViewModel? = null
    /**
     * Default "1" is used until onCreate reads the stored value, and it is also the fallback when
     * nothing is stored.
     */
    private var selectedMaterial = "1" //当前选中的素材
    private var adapter: ArrangeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_material_switch)
        setFitSystemWindow(true)
        initWindowStyle()
        setImmersive(true)
        ScreenAdapter.adapt(this)
        viewModel = ViewModelFactoryHelper.getFactory(application).create(WriteLibraryProViewModel::class.java)
        // Observers are attached before getData() starts the load, so the loaded list reaches
        // updateMaterials.
        observeViewModel(viewModel!!)
        selectedMaterial = SharedPreferencesUtil.get(this, "write_material", "1")
        initView()
        getData()
    }

    private fun observeViewModel(viewModel: WriteLibraryProViewModel) {
        viewModel.arranges.observe(this, Observer { value ->
            updateMaterials(value)
        })

        viewModel.voidLiveData.observe(this, Observer {
            AppUtils.toLogin(this@MaterialSwitchActivity)
        })
    }

    private fun updateMaterials(value: List<CalligraphyArrange>?) {
        value?.let {
            // A null or empty result leaves the adapter and the cached JSON from earlier runs
            // unchanged.
            if (it.isNotEmpty()) {
                SharedPreferencesUtil.put(this, "write_material_list", Gson().toJson(it))
                // With exactly one library, its id is written as the stored selection whatever was
                // stored before; for example, a single entry with id 7 stores "7".
                if (it.size == 1) {
                    SharedPreferencesUtil.put(this, "write_material", it[0].id.toString())
                }
                adapter?.setData(it)
                adapter?.notifyDataSetChanged()
            }


        }
    }

    private fun initView() {
        adapter = ArrangeAdapter(this)
        // The adapter keeps its own copy of the selection, so it has to be updated together with
        // the activity field, as onItemClick does.
        adapter?.updateSelectedMaterial(selectedMaterial)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CalligraphyArrange> {
            override fun onItemClick(data: CalligraphyArrange?, pos: Int) {
                // Debounces taps so that rapid repeated taps are ignored.
                if (AppUtils.isFastClick()) return

                // Ids are compared and stored as strings, for example id 3 becomes "3", matching
                // the stored preference value.
                val newSelectedBook = data!!.id.toString()
                // Tapping the entry that is already selected writes nothing and shows no toast.
                if (selectedMaterial == newSelectedBook) return
                selectedMaterial = newSelectedBook
                SharedPreferencesUtil.put(this@MaterialSwitchActivity, "write_material", newSelectedBook)
                adapter?.updateSelectedMaterial(newSelectedBook)
                // Rebinds every row, so the old row's state icon clears and the new row's icon is
                // set.
                adapter?.notifyDataSetChanged()
                ToastUtils.show("切换成功")
            }
        })

        iv_back?.setOnClickListener {
            if (AppUtils.isFastClick()) return@setOnClickListener

            finish()
        }
    }

    override fun getData() {
        super.getData()
        viewModel?.loadArranges()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with ScreenAdapter.adapt in onCreate.
        ScreenAdapter.release()
    }

    inner class ArrangeAdapter(context: Context) : BaseRecyclerAdapter<CalligraphyArrange>(context) {
        /**
         * Starts empty, so no row shows as selected until updateSelectedMaterial is called.
         */
        private var selectedMaterial: String = ""

        fun updateSelectedMaterial(selectedMaterial: String) {
            this.selectedMaterial = selectedMaterial
        }

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            return ArrangeViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_material_switch, parent, false))
        }

        inner class ArrangeViewHolder(itemView: View) : BaseViewHolder(itemView) {

            override fun bindData(position: Int) {
                val item = getItem(position)
                itemView.iv_main?.let {
                    Glide.with(context)
                            .load(AppUtils.getImageUrl(item.image))
                            .placeholder(R.drawable.ic_default_11)
                            .into(it)
                }
                itemView.tv_name?.text = item.name
                // A row is marked selected only when its id string equals the adapter's stored
                // selection.
                itemView.iv_state?.isSelected = item.id.toString() == selectedMaterial
            }

            /**
             * Looks up the item at the tapped position and passes it to the listener that initView
             * registers.
             */
            override fun onItemClick(view: View?, position: Int) {
                super.onItemClick(view, position)
                val item = getItem(position)
                itemClickListener?.onItemClick(item, position)
            }
        }
    }
}
