package banner.model

/**
 * 页面变化的监听器
 */
interface PageListener {

    /**
     * 当前页面位置或滚动状态变化时执行回调
     * @param position 滚动到的位置
     * @param state 滚动的状态
     */
    fun onPageSelected(position: Int, state: ScrollState)

}
