/*
 * Measures adapter item views off screen and adds up their heights. fixListViewHeight and
 * fixGridViewHeight write the total into the view's layout params, while getGridHeight only
 * returns it. Each method asks the adapter for a fresh view with a null convertView and measures
 * it with unspecified specs. Any exception is logged instead of thrown, which leaves the layout
 * untouched, or makes getGridHeight return 0.
 */
package com.renmelin.yesshou.common.util;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renmelin.toothin.util.YSLog;

public class ListViewUtil {

    /**
     * The height is the sum of item heights plus the divider height times (count − 1), so three
     * 50px items with 2px dividers give 154px.
     */
    public static void fixListViewHeight(ListView listView) {
        try {
            // 获取ListView对应的Adapter
            ListAdapter listAdapter = listView.getAdapter();
            int totalHeight = 0;
            if (listAdapter != null) {
                int len = listAdapter.getCount();
                for (int i = 0; i < len; i++) {
                    // listAdapter.getCount()返回数据项的数目
                    View listViewItem = listAdapter.getView(i,
                            null, listView);
                    if (listViewItem != null) {
                        // MeasureSpec value 0 is UNSPECIFIED with size 0, so the item reports its
                        // natural size with no width constraint from the list.
                        listViewItem.measure(0, 0); // 计算子项 View 的宽高
                        totalHeight += listViewItem.getMeasuredHeight();
                    }
                }
                // 获取ListView的布局参数
                ViewGroup.LayoutParams params = listView
                        .getLayoutParams();
                // 设置高度
                params.height = totalHeight
                        + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

                // 设置ListView的布局参数
                listView.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            YSLog.i("ListViewUtil", e.toString());
        }
    }


    /**
     * Measures only the first item of each row, since the loop steps by the column count, and
     * treats that item's height as the row height. Math.max(1, …) keeps the step at least 1 so the
     * loop always advances even if the reported column count is 0 or negative.
     */
    @SuppressLint("NewApi")
    public static void fixGridViewHeight(GridView listView) {
        try {
            // 获取ListView对应的Adapter
            ListAdapter listAdapter = listView.getAdapter();
            int totalHeight = 0;
            if (listAdapter != null) {
                int len = listAdapter.getCount();
                int step = Math.max(1, listView.getNumColumns());
                for (int i = 0; i < len; i += step) {
                    // listAdapter.getCount()返回数据项的数目
                    View listViewItem = listAdapter.getView(i,
                            null, listView);
                    if (listViewItem != null) {
                        listViewItem.measure(0, 0); // 计算子项 View 的宽高
                        totalHeight += listViewItem.getMeasuredHeight();
                    }
                }
                // 获取ListView的布局参数
                ViewGroup.LayoutParams params = listView
                        .getLayoutParams();
                // 设置高度
                params.height = totalHeight
                        + (listView.getVerticalSpacing() * ((len + step - 1) / step - 1));

                // 设置ListView的布局参数
                listView.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            YSLog.i("ListViewUtil", e.toString());
        }
    }

    /**
     * Returns the height instead of applying it. It measures the first item of each row and adds
     * the horizontal spacing after every measured row, so 2 rows of 100px with 10px spacing give
     * 220. It returns 0 when the adapter is null or empty, or when an exception is caught.
     */
    @SuppressLint("NewApi")
    public static int getGridHeight(GridView listView ) {
        int h = 0;
        try {
            // 获取ListView对应的Adapter
            ListAdapter listAdapter = listView.getAdapter();
            int totalHeight = 0;
            if (listAdapter != null) {
                int len = listAdapter.getCount();
                for (int i = 0; i < len; i+=listView.getNumColumns()) {

                    View listViewItem = listAdapter.getView(i, null, listView);
                    if (listViewItem != null) {
                        listViewItem.measure(0, 0); // 计算子项 View 的宽高
                        totalHeight += listViewItem.getMeasuredHeight();
                        totalHeight += listView.getHorizontalSpacing();
                    }
                    // h follows the running total so it holds the last row's sum when the loop
                    // ends.
                    h  = totalHeight;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            YSLog.i("ListViewUtil", e.toString());
            return 0;
        }
        return h;

    }
}
