/*
 * Shows the sign-in reward rows in a RecyclerView. Each row takes its day text, award number and
 * VIP or non-VIP label from one SignInBean.RtList, and styles its button by the row's status
 * string: status 1 gets a red, clickable claim button, and everything else gets gray. Clicks reach
 * the OnRewardClickListener registered through setOnRewardClickListener, and only for rows whose
 * status is 1 at click time.
 */
package app.signin;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.watermark.R;
import com.mivivel.watermark.net.bean.SignInBean;

import java.util.List;

public class SignInSecondAdapter extends RecyclerView.Adapter{
    public Context context;
    public List<SignInBean.RtList> rewards;
    public boolean isVip;
    public OnRewardClickListener listener;

    public SignInSecondAdapter(Context context, List<SignInBean.RtList> rewards, boolean isVip) {
        this.context = context;
        this.rewards = rewards;
        this.isVip = isVip;
    }

    @Override
    public int getItemCount() {
        // A null rewards list shows zero rows instead of failing.
        return rewards!=null ? rewards.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sign_in_second_list_view, parent, false);
        return new SignInSecondViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SignInSecondViewHolder viewHolder = (SignInSecondViewHolder) holder;
        SignInBean.RtList bean = this.rewards.get(position);
        // The reward type is turned into a string by concatenation and fills the text1 format
        // pattern.
        viewHolder.dayText.setText(String.format(context.getResources().getString(R.string.sign_in_page_second_list_left_text1), bean.getRewardType()+""));
        viewHolder.addDaysText.setText(bean.getAwardNumber());
        // The label depends only on the adapter-wide isVip flag, so every row shows the same one.
        viewHolder.typeText.setText(isVip?context.getResources().getString(R.string.sign_in_page_second_list_left_text3):context.getResources().getString(R.string.sign_in_page_second_list_left_text2));

        //1.满足条件未领取 2.满足条件已领取
        if("1".equals(bean.getStatus())){
            viewHolder.button.setClickable(true);
            viewHolder.button.setBackgroundResource(R.drawable.corner_bg_solid_red_15);
            viewHolder.button.setTextColor(Color.parseColor("#D92A1E"));
        } else {
            viewHolder.button.setClickable(false);
            viewHolder.button.setBackgroundResource(R.drawable.corner_bg_solid_gray_15);
            viewHolder.button.setTextColor(Color.parseColor("#CCCCCC"));
        }

        // Only status 2 gets the done text; status 1 and any other value show the normal button
        // text, so an unknown status shows normal text in gray.
        viewHolder.button.setText("2".equals(bean.getStatus())?context.getResources().getString(R.string.sign_in_page_second_list_right_button_done_text):context.getResources().getString(R.string.sign_in_page_second_list_right_button_text));
        viewHolder.button.setOnClickListener(v->{
            // The status is read from bean when the click happens, and a missing listener just
            // drops the click.
            if(listener!=null && "1".equals(bean.getStatus())){
                listener.onRewardClick(bean.getRewardType()+"", bean.getAwardNumber());
            }
        });
    }

    /**
     * Caches the four row views, found once at creation, so binding does no lookups.
     */
    public class SignInSecondViewHolder extends RecyclerView.ViewHolder{
        public TextView dayText;
        public TextView addDaysText;
        public TextView button;
        public TextView typeText;

        public SignInSecondViewHolder(@NonNull View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tv_sign_in_row_days_text);
            addDaysText = itemView.findViewById(R.id.tv_sign_in_add_days_text);
            typeText = itemView.findViewById(R.id.tv_vip_show_type);
            button = itemView.findViewById(R.id.tv_sign_in_second_list_button);
        }
    }

    /**
     * Receives the clicked row's reward type as a string, along with its award number.
     */
    public interface OnRewardClickListener{
        void onRewardClick(String rewardType, String awardNumber);
    }

    /**
     * The listener is read at click time, so setting it after rows are bound still takes effect.
     */
    public void setOnRewardClickListener(OnRewardClickListener listener){
        this.listener = listener;
    }
}
