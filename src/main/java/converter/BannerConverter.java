/*
 * Copies only the page id and category id of an ad entry into a new ViewPagerBanner; no other
 * field is carried over.
 */
package converter;

import com.prisavan.bean.ADMData;
import com.prisavan.bean.ViewPagerBanner;

/**
 * 广告数据转为轮播图
 */
public class BannerConverter {
    public static ViewPagerBanner convert(ADMData.ListBean bean) {
        ViewPagerBanner banner = new ViewPagerBanner();
        banner.pageId = bean.getPageId();
        banner.categoryId = bean.getCategoryId();
        return banner;
    }
}
