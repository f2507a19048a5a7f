package app.mvp.presenter;

import android.content.Context;

import app.mvp.contract.BaseModel;
import app.mvp.view.BaseView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {

    public M model;

    public V view;

    public WeakReference<V> viewRef;

    /**
     * Calls on view pass through a proxy that returns null instead of forwarding once viewRef is
     * cleared or its referent collected.
     */
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
        this.view = (V) Proxy.newProxyInstance(
                view.getClass().getClassLoader(),
                view.getClass().getInterfaces(),
                new ViewProxyHandler());

        // The model is created only once; later attachView calls keep the existing model.
        if (model == null) {
            model = createModel();
        }
    }

    public abstract M createModel();

    /**
     * Returns null once the view is gone, because the proxy then returns null.
     */
    public Context getContext() {
        return view.getContext();
    }

    /**
     * Forwards calls to the view only while it is still referenced; it holds the view through
     * viewRef alone, so a presenter that outlives its view does not keep it alive.
     */
    public class ViewProxyHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            V target = viewRef != null ? viewRef.get() : null;
            return target != null ? method.invoke(target, args) : null;
        }

    }
}
