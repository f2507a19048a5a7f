/*
 * Updates the code-login screen after each edit of the watched text. The delete button shows while
 * there is text, and the login button's background switches between the can-login and cannot-login
 * images. The two other watcher callbacks do nothing.
 */
package app.login.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.mivivel.watermark.R;
import com.mivivel.watermark.busness.mine.login.activity.UseCodeLoginActivity;

public class UseCodeLoginWatcher implements TextWatcher {
    public final UseCodeLoginActivity activity;

    public UseCodeLoginWatcher(UseCodeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Button button;
        int imageRes;
        if (s.toString().length() > 0) {
            activity.deletePhoneButton.setVisibility(View.VISIBLE);
            // Before agreement, typing leaves the login button's background as it was; entering
            // "1" only reveals the delete button.
            if (!activity.agreed) {
                return;
            } else {
                button = activity.loginButton;
                imageRes = R.mipmap.ic_code_login_login_bg;
            }
        } else {
            activity.deletePhoneButton.setVisibility(View.INVISIBLE);
            button = activity.loginButton;
            imageRes = R.mipmap.ic_code_login_cant_login_bg;
        }
        button.setBackgroundResource(imageRes);
    }
}
