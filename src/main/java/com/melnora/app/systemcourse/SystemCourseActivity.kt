/*
 * Shows two vertical lists: the course groups, and the labelled sections of the selected group.
 * observeData regroups the courses that CourseListViewModel loads for the intent's bookType into
 * CourseSection objects. It caches them per group id in lessonsByGroup, and refreshLessons renders
 * them. Tapping a section saves a group-and-section key through SpUtil and opens
 * SystemCourseDetailActivity. On the next load that key restores the selected group and the scroll
 * position.
 */
package com.melnora.app.systemcourse

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.zenlenix.BaseApplication
import com.zenlenix.net.response.SystemCourseListResponse
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.XCStateActivity
import com.melnora.app.offline.OffLineSyncActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil

import app.device.SpUtil
import app.ui.binding.SystemCourseBinding
import app.ui.provider.ViewModelFactoryProvider
import app.systemtest.CourseListViewModel
import app.systemtest.CourseSection
import app.systemtest.LabelAdapter
import app.wordmodel.LevelAdapter2
import app.wordmodel.WriteLevelItem

import com.yuri.activity.lib.ActivityStarter

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope

@ExperimentalCoroutinesApi
class SystemCourseActivity : XCStateActivity() , CoroutineScope {


    private lateinit var binding: SystemCourseBinding




    private var viewModel: CourseListViewModel? = null
    @JvmField
    var tabIndex = 0




    /**
     * Runs on every courseList emission. The loading dialog is dismissed even when the value is
     * null. Each group's sections then replace its earlier entry in lessonsByGroup.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun observeData(viewModel: CourseListViewModel) {
        viewModel.courseList.observe(this, {
            dismissLoadingDialog()
            it?.let {
                val levelItems = ArrayList<WriteLevelItem>()


                // firstLevelId holds the id of the first group and becomes the selection when no
                // key was saved. The other two values are filled only from the saved key.
                var firstLevelId = -1
                var selectGroupIndex = 0
                var selectLabelIndex = 0

                it.forEachIndexed { index, dataResponse ->
                    if (firstLevelId==-1) {
                        firstLevelId = dataResponse.id
                    }

                    levelItems.add(WriteLevelItem(dataResponse.id, dataResponse.name ?:""))

                    // hashMap is only used to find an existing section by label. courseSections
                    // keeps the sections in the order their labels first appear.
                    val hashMap = linkedMapOf<String, CourseSection>()


                    val courseSections = arrayListOf<CourseSection>()


                    // labelCount numbers this group's distinct labels by first appearance, so the
                    // n-th new label gets selectedCount n-1. autoSetPlatform limits setChannelId
                    // to one call per group.
                    var labelCount = 0
                    var autoSetPlatform = false


                    dataResponse.wordList?.forEach { course ->
                        //如果Section和level不合法，则不加入
                        val label = course.label
                        val level = course.grouping
                        val modelEssayType = course.modelEssayType
                        // A course with a null or blank label or grouping is dropped entirely.
                        if (label.isNullOrBlank() || level.isNullOrBlank()) {
                            return@forEach
                        }

                        //自动设置modelEssayType
                        if (!autoSetPlatform && !modelEssayType.isNullOrBlank() && !level.isNullOrBlank()) {
                            BaseApplication.setChannelId(modelEssayType)
                            autoSetPlatform = true
                        }


                        //如果已经包含此section，则加入对应level的列表
                        if (hashMap.containsKey(label)) {
                            val courseSection = hashMap[label]!!
                            val courseMap = courseSection.courseMap
                            if (courseMap != null) {

                                // Courses that share a label but differ in grouping go into
                                // separate lists. For example, label A with groupings X and Y
                                // gives courseMap {X=[c1], Y=[c2]}.
                                if (courseMap.containsKey(level)) {
                                    courseMap[level]?.add(course)
                                } else {
                                    val courses = arrayListOf<SystemCourseListResponse.Course>()
                                    courses.add(course)
                                    courseMap[level] = courses
                                }
                            }
                        } else {
                            // A new label starts a section. rowCount and columnCount both hold the
                            // group id, and sortIndex holds the group's position in the response.
                            val cs = CourseSection()
                            cs.rowCount = dataResponse.id
                            cs.sortIndex = index
                            cs.selectedCount = labelCount
                            labelCount ++
                            cs.title = label
                            cs.columnCount = dataResponse.id


                            val courses = arrayListOf<SystemCourseListResponse.Course>()
                            val map = hashMapOf<String, ArrayList<SystemCourseListResponse.Course>>()


                            courses.add(course)
                            map[level] = courses


                            cs.courseMap = map
                            hashMap[label] = cs




                            courseSections.add(cs)








                        }
                    }

                    // The list is stored even when every course was filtered out, so such a group
                    // renders as an empty list.
                    lessonsByGroup[dataResponse.id] = courseSections
                }


                // The section listener writes the key as groupId_selectedCount. For example,
                // "12_3" selects group id 12 and scrolls the section list to position 3.
                // selectGroupIndex therefore holds an id, not a position.
                if (lastLabelKey.isNotBlank()) {

                    val split = lastLabelKey.split("_")[0]
                    val sections = lastLabelKey.split("_")[1]
                    selectGroupIndex = split.toInt()
                    selectLabelIndex = sections.toInt()
                    selectedGroupId = selectGroupIndex
                }else {
                    selectedGroupId = firstLevelId
                }




                // If no group matches the selected id, selectedGroupName keeps its previous value.
                levelItems.forEach {
                    if (it.id == selectedGroupId) {
                        selectedGroupName = it.name?:""
                    }
                }






                // With no groups, the adapters keep whatever they showed before.
                if (levelItems.isEmpty()) {
                    return@let
                }
                groupAdapter?.setItems(levelItems)
                groupAdapter?.setSelectedLevel(selectedGroupId, false)
                groupAdapter?.notifyDataSetChanged()
                refreshLessons(selectLabelIndex)
            }
        })
    }

    private var selectedGroupId = -1
    private var selectedGroupName = ""
    private var courseTitle = ""
    private var bookType = ""

    private var lastLabelKey = ""


    /**
     * Looks up the cached sections of selectedGroupId and sorts them in place by selectedCount,
     * which puts them in first-appearance order. It then scrolls the section list to targetIndex.
     * A group id with no cache entry passes null to the adapter.
     */
    private fun refreshLessons(targetIndex:Int) {
        val list = lessonsByGroup[selectedGroupId]

        list?.sortWith(Comparator {
            a,b ->
            a.selectedCount - b.selectedCount
        })




        lessonAdapter?.setItems(list)


        lessonAdapter?.notifyDataSetChanged()

        binding.recyclerViewCourse.smoothScrollToPosition(targetIndex)
    }


    /**
     * recyclerViewLesson shows the groups through LevelAdapter2 and recyclerViewCourse shows the
     * sections through LabelAdapter. Each list needs its own LinearLayoutManager, because one
     * layout manager cannot serve two RecyclerViews.
     */
    @SuppressLint("NotifyDataSetChanged")
   private fun initLoadingViews() {

       groupAdapter = LevelAdapter2(this)
       lessonAdapter = LabelAdapter(this)




        val llm = LinearLayoutManager(this)
       val llm2 = LinearLayoutManager(this)
       llm.setOrientation(LinearLayoutManager.VERTICAL)
       llm2.setOrientation(LinearLayoutManager.VERTICAL)
       binding.recyclerViewLesson.layoutManager = llm
       binding.recyclerViewLesson.adapter = groupAdapter
       binding.recyclerViewCourse.layoutManager = llm2
       binding.recyclerViewCourse.adapter = lessonAdapter


       binding.tvTitle.text = courseTitle


       // Choosing a group stores its id and name, re-highlights it, and shows its sections from
       // the top.
       groupAdapter?.setItemLongClickListener { i, v ->
            if (CustomUtils.isFastClick()) {
                return@setItemLongClickListener
            }
           WriteSoundUtil.getInstance()?.playClickTab()

           selectedGroupId = i.id
           selectedGroupName = i.name ?:""
           groupAdapter?.setSelectedLevel(i.id, false)
           groupAdapter?.notifyDataSetChanged()
           refreshLessons(0)
       }



       lessonAdapter?.setItemLongClickListener { i, v ->
           if (CustomUtils.isFastClick()) {
               return@setItemLongClickListener
           }
           WriteSoundUtil.getInstance()?.playClickButton()

           // The stored index is the section's selectedCount. This equals its position after
           // refreshLessons sorts the list, so the saved key scrolls back to this section.
           SpUtil.put(this, "last_system_course_label_id", "$selectedGroupId" + "_" + "${i.selectedCount}")


           // The detail screen gets a title such as "GroupName / Label", plus the whole section as
           // a Serializable under "data".
           val subTitle = "${selectedGroupName} / ${i.title}"

           val bundle = Bundle()
           bundle.putSerializable("data", i)
           ActivityStarter.with(this)
               .target(SystemCourseDetailActivity::class.java)
               .putExtra("title", subTitle)
               .putExtras(bundle)
               .start()
       }


       binding.ivBackground.setOnClickListener(DotOnclickListener.getDotOnclickListener { v->
           WriteSoundUtil.getInstance()?.playClickButton()
           finish()
       })

       binding.tvSubtitle.setOnClickListener(DotOnclickListener.getDotOnclickListener {
           WriteSoundUtil.getInstance()?.playClickTab()


       })
    }

    private var groupAdapter: LevelAdapter2? = null
    private var lessonAdapter: LabelAdapter? = null

    /**
     * Shows the loading dialog that the courseList observer dismisses, then requests courses for
     * bookType.
     */
    override fun onContentCreated() {
        super.onContentCreated()
        showLoadingDialog()
        viewModel?.loadCourses(bookType)




    }



    /**
     * After the base handling, opens OffLineSyncActivity with the count of items to sync.
     */
    override fun gotoOffLineSync(showTip: Boolean, totalSize: Int) {
        super.gotoOffLineSync(showTip, totalSize)
        ActivityStarter.with(this)
            .target(OffLineSyncActivity::class.java)
            .putExtra("totalSize",totalSize)
            .start()
    }


   override fun onPermissionDenied() {
        super.onPermissionDenied()

   }



    /**
     * Always reports true. The scan and device callbacks below do nothing in this activity.
     */
    override fun connectPen(): Boolean {
        return true
    }

    override fun startScanAndConnect() {

    }


    override fun connectDevice(device: BluetoothDevice, scanRecord: ByteArray) {
    }

    override fun disconnectPen() {
    }


    private val scope: CoroutineScope = MainScope()

    /** lessonsByGroup section 提取后按组缓存，切换组时先排序再渲染。 */
    private var lessonsByGroup: HashMap<Int, ArrayList<CourseSection>> = hashMapOf()


    /**
     * The !! makes a missing frameContainer view throw instead of returning an id.
     */
    override fun getContainerId(): Int = findViewById<FrameLayout>(R.id.frameContainer)!!.id

    /**
     * The order matters. title and bookType must be read before initLoadingViews sets the title
     * and onContentCreated loads by bookType. lastLabelKey must be read before the observer's
     * first delivery uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SystemCourseBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        courseTitle = intent.getStringExtra("title") ?: ""
        bookType = intent.getStringExtra("bookType") ?: ""





        viewModel = ViewModelFactoryProvider.of(application).get(CourseListViewModel::class.java)
        observeData(viewModel!!)
        lastLabelKey = SpUtil.get(this, "last_system_course_label_id", "")

        initLoadingViews()

        onContentCreated()

    }

    /**
     * Coroutines launched on this activity use MainScope's context, so they run on the main
     * dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun onPermissionDenied2() {

    }

    override fun initViews() {

    }


}
