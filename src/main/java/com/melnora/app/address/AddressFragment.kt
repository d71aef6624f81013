/*
 * Edits and saves a contact address made of a name, a mobile number, a province, city and
 * district, and a street address. onViewCreated binds the layout, attaches the view model and
 * click handler, subscribes to its LiveData, and loads the region tree from the cities.json asset
 * into three index-aligned lists for a three-column picker. The loaded address fills the fields.
 * On submit the inputs are validated, packed into an AddressBean and saved. A successful save sets
 * the activity result and finishes it, and a failed one re-enables the button.
 */
package com.melnora.app.address

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.common.bean.Province
import com.app.common.bean.Region
import com.melnora.app.databinding.FragmentAddressBinding
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.obtainViewModel
import com.zenlenix.net.bean.AddressBean
import lib.core.ViewModelHost as ViewModelContract
import com.core.ui.fragment.BaseViewModelFragment
import app.device.KeyboardUtils
import com.core.utils.RegexUtils
import app.device.ToastUtil as ToastUtils
import app.log.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnora.app.R

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

import io.reactivex.disposables.Disposable

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class AddressFragment : BaseViewModelFragment(), ViewModelContract<AddressViewModel> {
    companion object {
        fun newFragment(intent: Bundle?): AddressFragment {
            val fragment = AddressFragment()
            fragment.arguments = intent
            return fragment
        }
    }

    /**
     * Set in onAttach by casting the context, so this fragment may only be attached to an
     * AddressActivity; any other host throws ClassCastException.
     */
    private var mActivity: AddressActivity? = null

    /**
     * When this is "reward", a successful save puts the saved address into the result intent.
     */
    private var mFrom: String = ""

    private lateinit var dataBinding: FragmentAddressBinding

    /**
     * cityList[i] holds the cities of provinceList[i], and districtList[i][j] holds the districts
     * of cityList[i][j]; the picker depends on this alignment to turn its three indices back into
     * names.
     */
    private lateinit var cityList: List<List<Region>>

    private lateinit var provinceList: List<Region>

    private lateinit var districtList: List<List<List<Region>>>


    private var needCode: Boolean = false

    /**
     * These region names are what gets saved; they are set from the loaded address or by the
     * picker and are never parsed back from the picker label.
     */
    private var inputProvince: String = ""

    private var inputCity: String = ""

    private var inputDistrict: String = ""

    private var inputMobile: String = ""

    private var inputCode: String = ""

    private var mTimeDisposable: Disposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as AddressActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.arguments?.let {
            mFrom = it.getString("from", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_address, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mTimeDisposable?.dispose()
        mTimeDisposable = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        mActivity = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding = FragmentAddressBinding.bind(view)
        dataBinding.viewModel = getViewModel()
        dataBinding.clickHandler = ClickHandler()
        // This must come after the viewModel assignment, because the !! dereferences the binding's
        // view model.
        subscribeToNavigationChanges(dataBinding.viewModel!!)
        initAddress()
    }

    override fun getViewModel(): AddressViewModel =
        obtainViewModel(AddressViewModel::class.java)

    @SuppressLint("SetTextI18n")
    override fun subscribeToNavigationChanges(viewModel: AddressViewModel) {
        // The fragment is the lifecycle owner, so these callbacks stop once it is destroyed.
        viewModel.saveResult.observe(this, object : Observer<Boolean> {
            override fun onChanged(obj: Boolean?) {
                obj?.let {
                    if (it) {
                        // For example, when opened with from = "reward", a successful save returns
                        // RESULT_OK plus an "address" extra rebuilt from the current fields; any
                        // other source returns RESULT_OK with no data.
                        if (mFrom == "reward") {
                            val intent = Intent()
                            intent.putExtra("address", getAddressData())
                            mActivity?.setResult(Activity.RESULT_OK, intent)
                        } else {
                            mActivity?.setResult(Activity.RESULT_OK)
                        }
                        mActivity?.finish()
                    } else {
                        // A failed save only re-enables the button that the submit click disabled,
                        // and the entered data stays in place.
                        dataBinding.btnAddressFinish.isClickable = true
                    }
                }
            }
        })
        viewModel.addressLiveData.observe(this, object : Observer<AddressBean> {
            override fun onChanged(obj: AddressBean?) {
                // The loaded values go into both the fields and the input* values, so saving
                // without reopening the picker keeps the loaded region. The mobile setText fires
                // the TextWatcher before inputMobile is updated below, so that callback still
                // compares against the previous inputMobile.
                obj?.let { address ->
                    dataBinding.addressMobile.setText(address.mobile)
                    dataBinding.addressName.setText(address.name)
                    dataBinding.addressAddress.setText(address.address)
                    dataBinding.pickerAddress.text = "${address.province}, ${address.city}, ${address.district}"
                    inputMobile = address.mobile
                    inputDistrict = address.district
                    inputCity = address.city
                    inputProvince = address.province
                }


            }
        })

        viewModel.voidLiveData.observe(this, object : Observer<Void> {
            override fun onChanged(obj: Void?) {
                CustomUtils.gotoLogin(context)
            }
        })
    }

    inner class ClickHandler {
        fun onViewClick(view: View) {
            if (CustomUtils.isFastClick()) {
                return
            }
            when (view.id) {
                R.id.picker_address -> {
                    KeyboardUtils.hideKeyboard(dataBinding.addressName)
                    showAddressPicker()
                }
                R.id.btn_address_finish -> {
                    if (checkInput()) {
                        // The button stays disabled until saveResult reports back, so further taps
                        // do not start a second save in the meantime.
                        dataBinding.btnAddressFinish.isClickable = false
                        val addressBean = getAddressData()
                        dataBinding.viewModel?.saveAddress(addressBean)
                    } else {
                        dataBinding.btnAddressFinish.isClickable = true
                    }

                }
            }
        }
    }

    /**
     * Checks run in this order: name, mobile, region label, street address. The first failure
     * shows a toast and returns false, so each attempt shows one message. The region check only
     * tests that the picker label is non-empty.
     */
    private fun checkInput(): Boolean {
        if (dataBinding.addressName.text.isEmpty()) {
            ToastUtils.show("请输入正确的收货人信息")
            return false
        }
        if (!RegexUtils.isMobile(dataBinding.addressMobile.text.toString())) {
            ToastUtils.show("请输入正确的手机号")
            return false
        }
        if (dataBinding.pickerAddress.text.isEmpty()) {
            ToastUtils.show("请选择省市区")
            return false
        }
        if (dataBinding.addressAddress.text.isEmpty()) {
            ToastUtils.show("请输入正确的详细地址")
            return false
        }
        return true
    }

    /***
     * 获取保存的地址
     * */
    private fun getAddressData(): AddressBean {
        // Builds a new bean on each call, with the text fields taken from the views and the region
        // names from inputProvince, inputCity and inputDistrict.
        val addressBean = AddressBean()
        addressBean.name = dataBinding.addressName.text.toString()
        addressBean.address = dataBinding.addressAddress.text.toString()
        addressBean.mobile = dataBinding.addressMobile.text.toString()
        addressBean.city = inputCity
        addressBean.province = inputProvince
        addressBean.district = inputDistrict
        return addressBean
    }


    /***
     *获取json文本
     * */
    private fun getAssetsFileText(context: Context, fileName: String): String {
        // Joins the asset's lines with no separators. On IOException it prints the trace and
        // returns an empty string.
        Logger.log("context...", context)
        val assetManager = context.assets
        try {
            val bf = BufferedReader(InputStreamReader(assetManager.open(fileName)))
            var line: String? = bf.readLine()
            var result = ""
            while (line != null) {
                result += line
                line = bf.readLine()
            }
            bf.close()
            return result
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }


    /***
     * 初始化省市区数据
     **/
    private fun initAddress() {
        if (!isAdded) {
            return
        }
        val mProvinceList = ArrayList<Region>()
        val mCityList = ArrayList<ArrayList<Region>>()
        val mDistrictList = ArrayList<ArrayList<ArrayList<Region>>>()
        // Gson returns null for an empty document, such as the one returned after a read failure,
        // and in that case the let leaves all three lists empty.
        Gson().fromJson<List<Province>>(
            getAssetsFileText(context!!, "cities.json"),
            CityListType().type
        )?.let {
            // For example, a province with two cities, the first of which has three districts,
            // adds one entry to provinceList and a two-element list to both cityList and
            // districtList, and districtList[last][0] holds those three districts.
            for (province in it) {
                val selectCity = ArrayList<Region>()
                val selectDistrict = ArrayList<ArrayList<Region>>()
                for (city in province.cities) {
                    val city1 = Region(city.name, city.code)
                    selectCity.add(city1)
                    val selectDistrictItem = ArrayList<Region>()
                    for (district in city.districts) {
                        selectDistrictItem.add(district)
                    }
                    selectDistrict.add(selectDistrictItem)
                }
                mProvinceList.add(Region(province.name, province.code))
                mCityList.add(selectCity)
                mDistrictList.add(selectDistrict)
            }
        }

        this.provinceList = mProvinceList
        this.cityList = mCityList
        this.districtList = mDistrictList
    }

    /**
     * This TypeToken subclass keeps the List<Province> element type for Gson at runtime, which
     * type erasure would otherwise lose.
     */
    class CityListType : TypeToken<List<Province>>()

    /***
     * 显示省市区弹框
     * */
    @SuppressLint("SetTextI18n")
    private fun showAddressPicker() {
        if (!isAdded) {
            return
        }
        /**
         * The listener maps the selected indices through the aligned lists: for example, (2, 0, 1)
         * reads provinceList[2], cityList[2][0] and districtList[2][0][1], and stores their names
         * for the next save.
         */
        val pickerView =
            OptionsPickerBuilder(context, OnOptionsSelectListener { options1, option2, options3, v ->
                inputProvince = provinceList[options1].name
                inputCity = cityList[options1][option2].name
                inputDistrict = districtList[options1][option2][options3].name
                dataBinding.pickerAddress.text = "$inputProvince, $inputCity, $inputDistrict"
            })
                .setTitleText("选择城市")
                .setCancelText("取消")
                .setSubmitText("确定")
                .build<Region>()
        /**
         * Given nested lists, the picker links its columns, so the second and third columns show
         * the entries under the index chosen in the column before.
         */
        pickerView.setPicker(provinceList, cityList, districtList)
        pickerView.show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.logPage()
        // The watcher is registered before loadAddress below, so it also sees the text that is set
        // when the loaded address arrives.
        dataBinding.addressMobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // With a loaded mobile X, retyping exactly X sets needCode false and copies X into
                // inputCode; any other text, or any text while no mobile has been loaded, sets
                // needCode true and clears inputCode.
                if (inputMobile.isNotEmpty() && inputMobile == (s?.toString() ?: "")) {
                    needCode = false
                    inputCode = s?.toString() ?: ""
                } else {
                    needCode = true
                    inputCode = ""
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // The result arrives through addressLiveData, which was already observed in onViewCreated.
        dataBinding.viewModel?.loadAddress()
        dataBinding.btnBack.setOnClickListener { mActivity?.finish() }
    }
}
