/*
 * Routes taps on the feature list by position, following the order of MineFragment.mineItems.
 * Sign-in needs a login, sharing goes through the fragment's clipboard dialog, feedback opens its
 * own screen, and the rest open the common-problems web page.
 */
package app.mine;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import app.watermark.adapter.BaseRecyclerAdapter;

import com.mivivel.watermark.R;
import com.mivivel.watermark.busness.mine.ConsultancyActivity;
import com.mivivel.watermark.busness.mine.login.activity.OneKeyLoginActivity;
import com.mivivel.watermark.busness.sign.activity.SignInPageActivity;
import com.mivivel.watermark.common.web.WebActivity;

public class MineItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    public final MineFragment fragment;

    public MineItemClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Sign-in is tracked and opened only for logged-in users; everyone else is sent to login.
        if (position == 0) {
            if (fragment.isLoggedIn) {
                AppUtils.trackEvent("90002");
                SignInPageActivity.start(fragment.getContext());
            } else {
                OneKeyLoginActivity.start(fragment.getContext());
            }
        } else if (position == 1) {
            MineFragment.showShareDialog(fragment);
        } else if (position == 2) {
            Intent it = new Intent(fragment.getActivity(), ConsultancyActivity.class);
            fragment.startActivity(it);
        } else {
            // Catches position 3 and any higher index, opening the common-problems page with its
            // title and URL from string resources.
            WebActivity.start(fragment.getActivity(), fragment.getString(R.string.mine_common_problem), fragment.getString(R.string.url_common_problem));
        }
    }
}
