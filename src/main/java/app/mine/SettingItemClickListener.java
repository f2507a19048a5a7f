/*
 * Routes taps on the settings list by position, following MineFragment.settingItems. Position 0
 * opens the settings screen, and positions 1 and 2 open the privacy and user agreement pages in
 * WebActivity, with the title and URL taken from string resources.
 */
package app.mine;

import android.content.Intent;
import android.view.View;

import app.watermark.adapter.BaseRecyclerAdapter;

import com.mivivel.watermark.R;
import com.mivivel.watermark.busness.mine.setting.SettingActivity;
import com.mivivel.watermark.common.web.WebActivity;

public class SettingItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    public final MineFragment fragment;

    public SettingItemClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {

        switch (position) {
            case 1://隐私协议
                WebActivity.start(fragment.getActivity(), fragment.getString(R.string.mine_privacy_protocol), fragment.getString(R.string.url_privacy_protocol));
                break;
            case 2://用户协议
                WebActivity.start(fragment.getActivity(), fragment.getString(R.string.mine_user_protocol), fragment.getString(R.string.url_user_protocol));
                break;
            case 0://设置
                Intent it = new Intent(fragment.getActivity(), SettingActivity.class);
                fragment.startActivity(it);
                break;
            // Any position outside 0 to 2 is ignored, so adding a settings row needs a matching
            // case here.
            default:
                break;
        }
    }
}
