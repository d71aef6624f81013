/*
 * A horizontal bar of equal-width tabs built from TabEntry items and kept in step with a
 * ViewPager. setItems inflates one TabItem per entry, uses the index as the tab view's id, and
 * selects the first tab. A tab click passes that id to an optional OnTabClickListener; unless the
 * listener returns true, the pager jumps to that page without animation and the tab is selected.
 * Swipes reach onPageSelected through the listener registered in setViewPager, which selects the
 * matching tab.
 */
package com.zenlenix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenlenix.R;
import com.tendcloud.dot.DotOnclickListener;
import com.tendcloud.dot.DotXOnPageChangeListener;

import core.base.ui.TabEntry;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * 默认选中项
     */
    private static final int DEFAULT_SELECTED = 1;
    private Context context;
    public int selectedIndex;
    private ViewPager viewPager;
    /**
     * The upper bound for selectTab and setTabIcon; buildTabs sets it and clearTabs resets it to
     * 0.
     */
    private int tabCount = 1;
    private List<TabItem> tabItems;
    private OnTabClickListener tabClickListener;
    private List<TabEntry> items;

    public BottomNavigationBar(Context context) {
        super(context);
        init(context);
    }


    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
    }


    /**
     * Tab views are appended without removing existing ones, so clearTabs must run before setItems
     * is called again. The count must not exceed the number of items.
     */
    private void buildTabs(int count1) {
        this.tabCount = count1;
        tabItems = new ArrayList<>();
        for (int i = 0; i < tabCount; i++) {
            final TabEntry di = items.get(i);
            TabItem item = new TabItem(this.context, i);
            item.iconView.setImageResource(di.getIconRes());
            item.textView.setText(di.getTitle());
            item.setClickListener(this);
            addView(item.view);
            tabItems.add(item);
        }
        selectTab(DEFAULT_SELECTED - 1);
    }

    public void setItems(List<TabEntry> items) {
        this.items = items;
        buildTabs(this.items.size());
    }

    public void setCurrentTab(int position) {
        selectTab(position);
    }

    public void clearTabs() {
        removeAllViews();
        this.tabItems = new ArrayList<>();
        this.tabCount = 0;

    }

    /**
     * Positions at or above tabCount are ignored; for example, position 3 on a three-tab bar
     * changes nothing.
     */
    public void setTabIcon(int position, int iconRes) {
        if (position >= tabCount) {
            return;
        }
        tabItems.get(position).iconView.setImageResource(iconRes);
    }

    /**
     * The position must index an existing tab, because tabItems is read directly.
     */
    public void setTabDotVisible(int position, boolean visible) {
        tabItems.get(position).dotView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks only the tab at position as selected and clears the others; a position outside 0 to
     * tabCount-1 leaves every tab unselected.
     */
    private void selectTab(int position) {
        for (int i = 0; i < this.tabCount; i++) {
            this.tabItems.get(i).setSelected(i == position);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The view id is the tab index set in TabItem's constructor. setViewPager must have run before
     * any click.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (tabClickListener != null) {
            if (!tabClickListener.onTabClick(id)) {
                this.viewPager.setCurrentItem(id, false);
                selectTab(id);
            }
        } else {
            this.viewPager.setCurrentItem(id, false);
            selectTab(id);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 设置导航item单击事件
     */
    public void setOnBottomItemClick(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * 设置主界面导航是否显示红点标识
     */
    public void setShowRedIcon(boolean isShowRedIcon) {
        int currentItem = this.viewPager.getCurrentItem();
        setTabDotVisible(currentItem, isShowRedIcon);

    }

    /**
     * @throws IllegalStateException if the adapter isn't set on the {@link ViewPager}
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager.getAdapter() != null) {
            viewPager.addOnPageChangeListener(
                    DotXOnPageChangeListener.getDotOnPageChangeListener(viewPager, this)
            );
        } else {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
    }


    /**
     * 底部导航单击事件
     */
    public interface OnTabClickListener {
        /**
         * @param position 切换后的position位置.
         * @return false 继续执行BottomNavigationBar默认的相关切换操作.
         * true 终止执行默认的相关切换操作.
         */
        boolean onTabClick(int position);
    }

    /**
     * Each tab gets zero width and weight 1, so all tabs share the bar's width equally. The dot
     * starts hidden, and the view id is set to pos, which onClick reads back as the tab index.
     */
    public class TabItem {

        public View view;
        public ImageView iconView;
        public TextView textView;
        public ImageView dotView;
        public int position;

        public TabItem(Context context, int pos) {
            view = View.inflate(context, R.layout.baselib_layout_main_tab_item, null);
            iconView = (ImageView) view.findViewById(R.id.iv_main_tab_icon);
            textView = (TextView) view.findViewById(R.id.iv_main_tab_text);
            dotView = (ImageView) view.findViewById(R.id.iv_main_tab_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
            dotView.setVisibility(View.GONE);
            view.setId(pos);
        }

        public void setClickListener(View.OnClickListener listener) {
            view.setOnClickListener(DotOnclickListener.getDotOnclickListener(listener));
        }

        public void setSelected(boolean selected) {
            view.setSelected(selected);
        }


    }


}
