/*
 * Shows a list of ads in a pager inside a dialog. Tapping an ad dismisses the dialog, converts
 * that ad to a banner and opens its page through JumpHelper; the close view only dismisses.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

import adapter.RootAdsPagerAdapter;

import com.prisavan.bean.ADMData;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.JumpHelper;
import com.prisavan.view.RootAdsViewPager;
import com.prisavan_abuildingtfw.R;

import converter.BannerConverter;

import java.util.List;

/**
 * 广告弹窗：显示广告，点广告打开其页面，可关闭
 */
public class AdDialog extends Dialog {
    public AdDialog(Context context, List<ADMData.ListBean> list) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_ad);
        RootAdsViewPager pager = findViewById(R.id.ad_dialog_pager);
        RootAdsPagerAdapter adapter = new RootAdsPagerAdapter();
        pager.setAdapter(adapter);
        adapter.setData(list);
        pager.setOnRootAdsPagerItemClickListener(cur -> {
            dismiss();
            // The modulo maps the pager position onto the list: with 2 ads, position 5 picks index
            // 1.
            JumpHelper.getInstance().jump(context, new JumpParam(BannerConverter.convert(list.get(cur % list.size()))));
        });
        findViewById(R.id.ad_dialog_close).setOnClickListener(v -> dismiss());
    }
}
