/*
 * Builds the "mine" screen: a header with login and VIP info, a list of feature entries and a list
 * of settings. onCreateView inflates the views, sets up both lists and fills the VIP offer from
 * the cached config. onResume then checks the login state and either requests user data, which
 * LoginResultCallback writes into the header, or shows the logged-out header. The public fields
 * are shared with that callback and with the click-listener classes, which read isLoggedIn, isVip,
 * vipType and shareText and call the static helpers here.
 */
package app.mine;

import app.statusbar.StatusBarHelper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.update.ConfirmDialog;
import app.util.AppUtils;

import com.mivivel.watermark.MainApplication;
import com.mivivel.watermark.R;
import com.mivivel.watermark.busness.mine.login.activity.OneKeyLoginActivity;
import com.mivivel.watermark.busness.mine.recharge.RechargeActivity;
import com.mivivel.watermark.net.AppNet;
import com.mivivel.watermark.net.bean.ConfigBean;

import java.util.ArrayList;

// modulo mio
public class MineFragment extends Fragment {

    public TextView toVipButton;
    /**
     * isLoggedIn is refreshed on every onResume; isVip is written by LoginResultCallback; click
     * handlers read both.
     */
    public boolean isLoggedIn = false, isVip = false;
    public TextView nameText, saveCountText, vipBarTitle, vipSymbol, costText, oldCostText, vipEndTimeText;
    public LinearLayout notVipLayout, vipLayout, infoLayout;
    /**
     * vipType and remark come from the cached config and stay null when no config is cached;
     * remark becomes the VIP button text when logged out.
     */
    public String vipType;
    public String remark;
    public RecyclerView mineRecycler, settingRecycler;
    public MineItemAdapter mineAdapter, settingAdapter;
    /**
     * Copied to the clipboard by showShareDialog; stays empty unless the cached config supplies
     * share text.
     */
    public String shareText = "";
    public static MineFragment instance;
    /**
     * The order matters: MineItemClickListener picks the action by position, 0 sign-in through 3
     * common problems.
     */
    public ArrayList<MineItem> mineItems = new ArrayList<MineItem>() {
        {
            add(new MineItem(StatusBarHelper.getString(R.string.mine_sign_in), R.drawable.mine_sign_in));//签到
            add(new MineItem(StatusBarHelper.getString(R.string.mine_share), R.drawable.mine_share));//分享
            add(new MineItem(StatusBarHelper.getString(R.string.mine_consultancy), R.drawable.mine_consultancy));//意见交流
            add(new MineItem(StatusBarHelper.getString(R.string.mine_common_problem), R.drawable.mine_common_problem));//常见问题
        }
    };
    /**
     * Positions 0 to 2 match the cases in SettingItemClickListener's switch.
     */
    public ArrayList<MineItem> settingItems = new ArrayList<MineItem>() {
        {
            add(new MineItem(StatusBarHelper.getString(R.string.mine_setting), R.drawable.mine_setting));//设置
            add(new MineItem(StatusBarHelper.getString(R.string.mine_privacy_protocol), R.drawable.mine_privacy));//隐私协议
            add(new MineItem(StatusBarHelper.getString(R.string.mine_user_protocol), R.drawable.mine_privacy));//用户协议
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_mine, null);
        infoLayout = contentView.findViewById(R.id.ll_mine_info_layout);
        nameText = contentView.findViewById(R.id.tv_mine_name_text);
        saveCountText = contentView.findViewById(R.id.tv_has_save_count);
        notVipLayout = contentView.findViewById(R.id.ll_not_vip_layout_show);
        vipLayout = contentView.findViewById(R.id.ll_vip_layout_show);
        vipBarTitle = contentView.findViewById(R.id.tv_vip_bar_title);
        vipSymbol = contentView.findViewById(R.id.tv_mine_vip_sym);
        costText = contentView.findViewById(R.id.tv_mine_show_cost);
        oldCostText = contentView.findViewById(R.id.tv_mine_show_old_cost);
        vipEndTimeText = contentView.findViewById(R.id.tv_vip_end_time);
        toVipButton = contentView.findViewById(R.id.tv_to_vip_button);
        mineRecycler = contentView.findViewById(R.id.rv_mine);
        settingRecycler = contentView.findViewById(R.id.rv_mine_setting);


        // 设置列表高度按条目数固定
        LinearLayoutManager settingLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        settingLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        settingRecycler.setLayoutManager(settingLayoutManager);
        // With nested scrolling off and the height fixed at 58dp per row, the list shows every row
        // without scrolling on its own. dpToPx is truncated before the multiply, so 159.5 px
        // becomes 159 and three rows get 477 px.
        settingRecycler.setNestedScrollingEnabled(false);
        ViewGroup.LayoutParams params = settingRecycler.getLayoutParams();
        int size = settingItems.size();
        params.height = (int) StatusBarHelper.dpToPx(58.f) * size;
        settingRecycler.setLayoutParams(params);


        LinearLayoutManager mineLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        mineLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mineRecycler.setLayoutManager(mineLayoutManager);

        mineAdapter = new MineItemAdapter(getContext());
        mineAdapter.replaceItems(mineItems);
        mineRecycler.setAdapter(mineAdapter);


        settingAdapter = new MineItemAdapter(getContext());
        settingAdapter.replaceItems(settingItems);
        settingRecycler.setAdapter(settingAdapter);


        oldCostText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Without a cached config or its configuration part, the whole VIP offer block is hidden,
        // and remark, vipType and shareText keep their defaults.
        final ConfigBean configBean = AppUtils.loadObject(MainApplication.instance, "sp_key_config");
        if (configBean != null && configBean.getConfiguration() != null) {
            vipBarTitle.setText(configBean.getConfiguration().getDescr());
            vipSymbol.setText(configBean.getConfiguration().getSymbol());
            costText.setText(configBean.getConfiguration().getCost());
            oldCostText.setText(configBean.getConfiguration().getDiscRemark());
            remark = configBean.getConfiguration().getRemark();
            vipType = configBean.getConfiguration().getVipType();
            this.shareText = configBean.getShare();
        } else {
            contentView.findViewById(R.id.ll_vip_layout).setVisibility(View.INVISIBLE);
        }
        mineAdapter.setOnItemClickListener(new MineItemClickListener(this));
        settingAdapter.setOnItemClickListener(new SettingItemClickListener(this));


        // The header only opens login when logged out; a logged-in tap does nothing.
        infoLayout.setOnClickListener(v -> {//登陆页面
            if (!isLoggedIn) OneKeyLoginActivity.start(getContext());
        });
        // Logged-in users get a tracked event and the recharge page with their current VIP state
        // and type; others go to login first.
        toVipButton.setOnClickListener(v -> {//会员页
            if (isLoggedIn) {
                AppUtils.trackEvent("90001");
                RechargeActivity.start(getContext(), isVip, vipType);
            } else {
                OneKeyLoginActivity.start(getContext());
            }

        });
        return contentView;
    }

    @Override
    public void onResume() {//用户信息
        super.onResume();
        // Skips the refresh when the fragment is not attached, because the calls below need the
        // fragment's context and resources.
        if (!isAdded()) return;// 确保fragment已加入activity
        // Rechecked on every resume, so coming back from the login screen updates the header.
        isLoggedIn = AppUtils.isLoggedIn();
        if (isLoggedIn) {
            // Asynchronous; the header keeps its old text until the callback runs.
            AppNet.getUserData(new LoginResultCallback(this));
        } else {
            showNotLoggedInView();
        }
    }

    /**
     * Static entry used by LoginResultCallback when the user-data request fails.
     */
    public static void resetLoginView(final MineFragment fragment) {
        fragment.showNotLoggedInView();
    }

    /**
     * Resets the name, the save count, the VIP layouts and the button text. It uses only views and
     * fields set in onCreateView, so it must not run before that.
     */
    public final void showNotLoggedInView() {
        nameText.setText(getString(R.string.mine_not_login_tips_text));
        saveCountText.setText("");
        notVipLayout.setVisibility(View.VISIBLE);
        vipLayout.setVisibility(View.INVISIBLE);
        toVipButton.setText(remark);
    }

    /**
     * Copies shareText to the clipboard first, then shows a confirmation dialog whose
     * ShareDialogListener reacts to neither button.
     */
    public static void showShareDialog(MineFragment fragment) {
        ClipboardManager cm = (ClipboardManager) MainApplication.instance.getBaseContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", fragment.shareText);
        cm.setPrimaryClip(mClipData);
        new ConfirmDialog(fragment.getActivity(), StatusBarHelper.getString(R.string.share_dialog_title), StatusBarHelper.getString(R.string.share_dialog_msg), false, new ShareDialogListener(fragment)).show();


    }

}
