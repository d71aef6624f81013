/*
 * Shows and edits a profile (name, gender, birthday, grade, avatar) that is backed by the locally
 * stored User. On create it registers observers on HomeViewModel, opens a loading dialog and asks
 * for customer info. When customerInfo emits, the data is saved through UserDbModel and the rows
 * are filled from the stored user. Row taps open pickers that only change the shown text; the save
 * button checks those texts, builds a BabyBean and calls updateCustomer2, and an emission on
 * customer stores the result and finishes with RESULT_OK. The avatar path runs from a storage
 * permission request through the album picker and onActivityResult to an upload, whose URL is
 * saved and sent separately.
 */
package com.melnora.app.setting

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import album.select.AlbumPicker
import app.device.TimeUtils
import app.device.ToastUtil
import app.log.Logger
import app.ui.binding.MyProfileBinding
import app.home.HomeViewModel
import app.ui.provider.ViewModelFactoryProvider
import app.upload.ImageUploader
import app.upload.UploadDialog
import app.ui.main.upload.Uploader
import com.zenlenix.db.User
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.bean.BabyBean
import com.zenlenix.net.response.LoginBasicResponse
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.XCStateActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class MyProfileActivity : XCStateActivity() {

    /**
     * Inflated in onCreate before any observer is registered; initLoadingViews and the pickers
     * write straight into its views.
     */
    private lateinit var mBinding: MyProfileBinding
    /**
     * Assigned in onCreate before the observers are attached; every server request on this screen
     * goes through it.
     */
    private var homeViewModel: HomeViewModel? = null

    /**
     * Snapshot of the stored user taken by initLoadingViews, which saveBabyAvatar copies from, so
     * it stays null until customerInfo has emitted once.
     */
    private var user: User? = null

    /**
     * This and the three overrides below are empty, so these base-class hooks do nothing on this
     * screen.
     */
    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {

    }

    override fun startScanAndConnect() {

    }

    override fun initViews() {

    }

    override fun disconnectPen() {

    }

    fun onPenReady() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = MyProfileBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        homeViewModel = ViewModelFactoryProvider.getInstance(application)[HomeViewModel::class.java]
        // Observers are attached before onContentCreated starts the load. The !! cannot fail
        // because the field was assigned on the line above.
        observeViewModel(homeViewModel!!)
        onContentCreated()
    }

    override fun onContentCreated() {
        super.onContentCreated()
        // This loading dialog is closed by the customerInfo or customer observer once a response
        // arrives.
        showCancelableMessageDialog("", false)
        homeViewModel?.loadCustomerInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a running upload and drops both upload objects; uploadAvatarBytes creates them
        // again if it runs later.
        imageUploader?.cancel()
        imageUploader = null
        uploadDialog?.cancelUpload()
        uploadDialog = null
    }

    private fun initLoadingViews() {

        // Reads the user that the customerInfo observer has just saved, so the form shows the
        // values from the latest response.
        user = UserDbModel.getUser()

        // Null fields fall back to placeholder texts. saveBabyInfo compares the gender and
        // birthday texts against their placeholders, and an empty grade is caught by its blank
        // check.
        mBinding.nameInput.setText(user?.name ?: "点击修改")
        mBinding.genderText.setText(user?.genderStr ?: "点击修改")
        mBinding.mobileText.setText(user?.mobile ?: "")
        mBinding.gradeText.setText(user?.grade ?: "")

        val birthText = if (user?.birthday != null) {
            TimeUtils.formatDate(user?.birthday!!, "yyyy-MM-dd")
        } else {
            "请选择出生日期"
        }
        mBinding.birthText.setText(birthText)
        CustomUtils.loadAvatar(this, user?.headimg, mBinding.avatar)

        // Click listeners are set only here, so the rows and the save button do nothing until
        // customerInfo has emitted once; each later emission replaces them.
        mBinding.nameRow.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.genderRow.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.birthRow.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.gradeRow.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.avatarRow.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.card.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
        mBinding.saveButton.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
    }

    private fun observeViewModel(vm: HomeViewModel) {
        // Any emission sends the user to login, whatever its value.
        vm.loginRequired.observe(this) {
            CustomUtils.gotoLogin(this)
        }
        // Emits after a profile update. The seven returned fields are copied into a
        // LoginBasicResponse and stored, and the screen closes with RESULT_OK.
        vm.customer.observe(this) {
            dismissLoadingDialog()
            ToastUtil.showGlobal("更新成功")
            val res = LoginBasicResponse().apply {
                birthday = it.birthday
                headimg = it.headimg
                name = it.name
                id = it.id
                gender = it.gender
                mobile = it.mobile
                grade = it.grade
            }
            UserDbModel.saveBasicData(res)
            setResult(Activity.RESULT_OK)
            finish()
        }
        // Emits with the loaded profile and does the same copy and store as above, but the screen
        // stays open and is refilled from the stored user.
        vm.customerInfo.observe(this) {
            dismissLoadingDialog()
            val res = LoginBasicResponse().apply {
                birthday = it.birthday
                headimg = it.headimg
                name = it.name
                id = it.id
                gender = it.gender
                mobile = it.mobile
                grade = it.grade
            }
            UserDbModel.saveBasicData(res)
            setResult(Activity.RESULT_OK)
            initLoadingViews()
        }
    }

    /**
     * Reads the four shown texts and checks name, gender, grade and birthday in that order. It
     * stops at the first failure with a toast, and no request is sent then.
     */
    private fun saveBabyInfo() {
        val name = mBinding.nameInput.text.toString()
        val gender = mBinding.genderText.text
        val birthday = mBinding.birthText.text.toString()
        val grade = mBinding.gradeText.text.toString()

        if (name.isEmpty()) {
            ToastUtil.showGlobal("请填写学员的姓名")
            return
        }
        if (!name.matches(Regex("^[\\u4e00-\\u9fa5_a-zA-Z]+$"))) {
            ToastUtil.showGlobal("姓名仅支持中文和英文")
            return
        }
        // The placeholder that initLoadingViews writes for a missing gender counts as unset.
        if (gender.isNullOrBlank() || gender.toString() == "点击修改") {
            ToastUtil.showGlobal("请选择学员的性别")
            return
        }

        if (grade.isNullOrBlank()) {
            ToastUtil.showGlobal("请选择学员的年级")
            return
        }
        if (birthday.isNullOrBlank() || birthday == "请选择出生日期") {
            ToastUtil.showGlobal("请选择学员的出生日期")
            return
        }
        try {
            // The birth text must be in yyyy-MM-dd form. The date is sent as epoch milliseconds
            // for local midnight in the default time zone.
            val timesTamp = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthday).time.toString()

            val baby = BabyBean().apply {
                this.name = name
                // Only the exact text 男 maps to "1". Any other text maps to "2".
                this.gender = if (gender == "男") "1" else "2"
                // customerId comes from UserDbModel, not from the shown texts or the user field.
                customerId = UserDbModel.getUserId()
                this.birthday = timesTamp
                this.grade = grade
            }
            Logger.info("name $name gender $gender birth $birthday grade $grade")

            // The dialog stays open until an observer dismisses it.
            showCancelableMessageDialog("正在保存", false)
            homeViewModel?.updateCustomer2(baby)

        } catch (e: Exception) {
            // Any exception ends here, such as a ParseException for a birth text not in yyyy-MM-dd
            // form. The loading dialog is closed and only a stack trace is printed; no toast
            // appears.
            dismissLoadingDialog()
            e.printStackTrace()
        }

    }

    private fun showBirthdayPicker() {

        // selectable range: from 15 years ago up to the end of last year
        val endDate = Calendar.getInstance()
        // A lenient Calendar rolls day 0 back to the last day of the previous year. For a current
        // year Y, the range runs from January 1 of Y−15 to December 31 of Y−1, both at the current
        // time of day.
        endDate.set(Calendar.DAY_OF_YEAR, 0)

        val startDate = Calendar.getInstance()
        startDate.add(Calendar.YEAR, -15)
        startDate.set(Calendar.DAY_OF_YEAR, 1)

        // The chosen date is written to birthText through TimeUtils.formatTimestamp, and
        // saveBabyInfo later parses that text as yyyy-MM-dd.
        val pvTime = com.bigkoo.pickerview.builder.TimePickerBuilder(this, { date, v ->//选中事件回调
            mBinding.birthText.text = TimeUtils.formatTimestamp(date.time).toString()
        })
            .setRangDate(startDate, endDate)
            .setCancelText("取消")
            .setSubmitText("确定")
            .build()
        pvTime.show()
    }


    /**
     * Picking only changes genderText, and nothing is sent until save. getOrNull ignores an index
     * outside the two items.
     */
    private fun showGenderPicker() {
        val items = listOf("男", "女")
        val pvOptions = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, { options1, option2, options3, v ->
            items.getOrNull(options1)?.let { mBinding.genderText.text = it }
        })
            .setTitleText("")
            .setCancelText("")
            .setSubmitText("")
            .build<String>()

        pvOptions.setPicker(items)//一级选择器
        pvOptions.show()
    }

    private fun showGradePicker() {
        // Fourteen fixed labels. saveBabyInfo sends the chosen label text itself as the grade.
        val items = listOf(
            "幼儿园大班",
            "小学一年级上学期", "小学一年级下学期",
            "小学二年级上学期", "小学二年级下学期",
            "小学三年级上学期", "小学三年级下学期",
            "小学四年级上学期", "小学四年级下学期",
            "小学五年级上学期", "小学五年级下学期",
            "小学六年级上学期", "小学六年级下学期",
            "其他",
        )
        val pvOptions = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, { options1, option2, options3, v ->
            items.getOrNull(options1)?.let { mBinding.gradeText.text = it }
        })
            .setTitleText("")
            .setCancelText("")
            .setSubmitText("")
            .build<String>()

        pvOptions.setPicker(items)//一级选择器
        pvOptions.show()
    }

    private fun onClick(v: View) {

        // Taps that CustomUtils judges too fast are dropped before the click sound plays.
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        val id = v.id
        // card closes the screen without saving. nameRow has a listener but no branch here, so a
        // tap on it only plays the sound.
        if (id == mBinding.card.id) {
            finish()
        } else if (id == mBinding.genderRow.id) {
            showGenderPicker()
        } else if (id == mBinding.gradeRow.id) {
            showGradePicker()
        } else if (id == mBinding.birthRow.id) {
            showBirthdayPicker()
        } else if (id == mBinding.avatarRow.id) {
            pickAvatarImage()
        } else if (id == mBinding.saveButton.id) {
            saveBabyInfo()
        }
    }

    // requests storage access, then opens the album picker
    private fun pickAvatarImage() {
        com.yanzhenjie.permission.AndPermission.with(this).runtime()
            .permission(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
            .onDenied { permissions ->
                ToastUtil.showGlobal("权限拒绝")
            }
            .onGranted { permissions ->
                try {
                    // No minimum image size and no camera entry. The picked and cropped image
                    // comes back through onActivityResult.
                    AlbumPicker
                        .withMinSize(0)
                        .withCamera(false)
                        .startFromActivityWithCode(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .start()
    }

    /**
     * Gives the base class the container view from this layout.
     */
    override fun getFrameContainerId(): Int {
        return mBinding.frameContainer.id
    }

    /**
     * Created lazily by uploadAvatarBytes, reused across uploads and cleared in onDestroy, as is
     * imageUploader below.
     */
    private var uploadDialog: UploadDialog? = null

    private var imageUploader: ImageUploader? = null
    @JvmField
    var count = 0

    /**
     * Returns with a warning for null bytes, for example when the crop extra is missing. Otherwise
     * it reuses or creates the dialog and uploader, installs a fresh callback, shows the dialog
     * and starts the upload.
     */
    fun uploadAvatarBytes(imageBytesCropped: ByteArray?) {

        if (imageBytesCropped == null) {
            Logger.warn("bytes is null")
            return
        }
        if (uploadDialog == null) {
            // Cancelling the dialog cancels whichever uploader the field holds at that moment.
            uploadDialog = UploadDialog.createBuilder(this).setOnCancelListener { dialog: DialogInterface? ->
                imageUploader?.cancel()
            }.build() as UploadDialog
        }
        if (imageUploader == null) {
            imageUploader = ImageUploader(this)
        }
        // Set on every call, so the latest callback replaces the one from any earlier upload.
        imageUploader?.setCallback(object : Uploader.Callback<String?> {
            override fun onUploaded() {
                uploadDialog?.setTitle2("已上传")
            }

            override fun onError(e: String?) {
                Logger.info(e)
                ToastUtil.showGlobal(e ?: "上传失败")
                uploadDialog?.cancelUpload()
            }

            override fun onWaiting() {
                uploadDialog?.setTitle2("图片等待上传")
            }

            override fun onProgress(percent: Int) {
                uploadDialog?.updatePercent(percent)
            }

            override fun onSuccess(result: String?) {
                uploadDialog?.cancelUpload()

                // A null result only closes the dialog. Otherwise the URL is shown, stored locally
                // and sent to the server through saveBabyAvatar.
                result?.let {
                    avatarUrl = it
                    CustomUtils.loadAvatar(this@MyProfileActivity, avatarUrl, mBinding.avatar)
                    UserDbModel.updateAvatar(avatarUrl)
                    saveBabyAvatar(avatarUrl)
                }

            }
        })
        uploadDialog?.showInActivity(this)
        imageUploader?.startUpload(imageBytesCropped)
    }

    private var avatarUrl = "app/img/img_baby.png"

    /**
     * Sets RESULT_OK at once. Fields come from the user snapshot, and grade is not copied. If user
     * is null the let block is skipped, and a bare BabyBean without headimg is sent.
     */
    private fun saveBabyAvatar(headimg: String) {
        setResult(Activity.RESULT_OK)
        val baby = BabyBean()
        user?.let {
            baby.run {
                this.birthday = it.birthday.toString()
                this.gender = it.gender ?: ""
                this.customerId = it.id
                this.province = it.province ?: ""
                this.name = it.name ?: ""
                this.headimg = headimg
            }
        }

        homeViewModel?.updateCustomer2(baby)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // cropped image bytes returned by the album picker
        if (requestCode == 4132 && resultCode == RESULT_OK) {
            uploadAvatarBytes(data?.getByteArrayExtra("cropResult"))
        }
    }

}
