/*
 * Shows each ad as a TextView with its title over a placeholder background. With more than one ad
 * the count is Integer.MAX_VALUE, so the pager can keep going forward. Each position maps to
 * position % size: with 3 ads, position 7 shows ad 1. With zero or one ad the count is the real
 * size, so nothing loops.
 */
package adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.prisavan.bean.ADMData;
import com.prisavan_abuildingtfw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播的页面；多于一条时可无限轮播，位置对条数取余得到广告
 */
public class RootAdsPagerAdapter extends PagerAdapter {
    private List<ADMData.ListBean> data = new ArrayList<>();

    public void setData(List<ADMData.ListBean> data) {
        // The list reference is stored as given, and a null list would throw in getCount.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size() > 1 ? Integer.MAX_VALUE : data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list is never empty here, because an empty list makes getCount 0 and no page is
        // instantiated.
        ADMData.ListBean ad = data.get(position % data.size());
        TextView page = new TextView(container.getContext());
        page.setBackgroundResource(R.drawable.ad_placeholder);
        page.setGravity(Gravity.CENTER);
        page.setTextColor(0xFF212121);
        page.setTextSize(24);
        page.setText(ad.getTitle());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
