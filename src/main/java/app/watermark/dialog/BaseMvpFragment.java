/*
 * Base fragment that ties an MVP presenter and a loading dialog to the fragment lifecycle.
 * onAttach keeps the context. onCreateView creates the loading dialog, gets the presenter from
 * getPresenter, attaches this fragment to it as its view, and then leaves layout inflation to
 * createView. The loading methods act only after onCreateView has created the dialog. Each one
 * first checks whether the dialog is already showing, so repeated calls do not show or dismiss it
 * twice.
 */
package app.watermark.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.mvp.presenter.BasePresenter;
import app.mvp.view.BaseView;
import app.mvp.view.ViewDelegate;
import app.update.LoadingDialog;

import com.mivivel.watermark.R;

public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements ViewDelegate<P>, BaseView {

    public P presenter;
    public LoadingDialog loadingDialog;
    public Context context;

    public BaseMvpFragment() {
        getClass().getSimpleName();
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setLoading(boolean isWhiteBackground) {
        // Unlike showLoading, this also restarts the spinner animation and sets the background
        // mode, but only when the dialog was not already visible.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
            // restart the spinning animation of the loading view
            FragmentActivity activity = getActivity();
            loadingDialog.spinner.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
            loadingDialog.spinner.startAnimation(animation);
            loadingDialog.spinner.animate();
            loadingDialog.setWhiteBackground(isWhiteBackground);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(getActivity(), R.style.loading_dialog, "");
        presenter = getPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // After state restoration, the presenter is fetched again if it is missing. Unlike in
        // onCreateView, it is not attached to this view here.
        if (presenter == null) {
            presenter = getPresenter();
        }
    }
}
