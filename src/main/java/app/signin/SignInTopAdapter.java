/*
 * Shows the sign-in day strip. Each cell reads one SignInBean.SrList. Its dt string becomes the
 * today text when it equals today; otherwise it becomes a dotted label cut from characters 4 to 7.
 * The ck and reward flags pick one of four icons.
 */
package app.signin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.watermark.R;
import com.mivivel.watermark.net.bean.SignInBean;

import java.util.List;

public class SignInTopAdapter extends RecyclerView.Adapter {
    public String today;
    public Context context;
    public List<SignInBean.SrList> rewards;

    public SignInTopAdapter(Context context, String today, List<SignInBean.SrList> rewards) {
        this.context = context;
        this.rewards = rewards;
        this.today = today;
    }

    @Override
    public int getItemCount() {
        // A null rewards list shows zero cells.
        return rewards!=null ? rewards.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sign_in_top_list_view, parent, false);
        return new SignInTopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SignInTopViewHolder viewHolder = (SignInTopViewHolder) holder;
        SignInBean.SrList bean = this.rewards.get(position);
        //显示日期
        if(!TextUtils.isEmpty(bean.getDt())){
            // A dt shorter than 8 characters makes substring throw; the exception is caught below
            // and ignored, so that cell gets no new date text.
            try {
                if(bean.getDt().equals(today)){
                    viewHolder.dateText.setText(context.getResources().getString(R.string.sign_in_page_top_list_today_text));
                } else {
                    // The label is the four characters after the first four, with a dot inserted
                    // after the second of them: 12345678 gives 56.78.
                    StringBuffer dateLabel = new StringBuffer(bean.getDt().substring(4, 8));
                    dateLabel.insert(2, ".");
                    viewHolder.dateText.setText(dateLabel.toString());
                }
            } catch (Exception e){

            }
        }

        boolean isSignedIn = bean.getCk();
        boolean isGift = bean.getReward();
        // Signed-in cells use the gift or success icon, and other cells use the not-gift or
        // not-success icon; in each case, reward picks the gift variant.
        viewHolder.icon.setImageResource(isSignedIn ? (isGift ? R.mipmap.ic_sign_in_top_list_gift_icon : R.mipmap.ic_sign_in_top_success_icon) : (isGift ? R.mipmap.ic_sign_in_top_list_not_gift_icon : R.mipmap.ic_sign_in_top_not_success_icon));
    }

    public class SignInTopViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView dateText;

        public SignInTopViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sign_in_top_list_img);
            dateText = itemView.findViewById(R.id.tv_sign_in_top_list_text);
        }
    }
}
