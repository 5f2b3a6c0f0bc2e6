/*
 * Replacement of the MVP library's base activity (not served): sets the layout, binds the views
 * with ButterKnife, creates the presenter, registers with EventBus when the activity has a
 * {@link Subscribe} method, then hands over to initData. onDestroy undoes all of it.
 */
package com.app.lib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.app.lib.mvp.IPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity {

    protected P presenter;

    private Unbinder unbinder;
    private boolean registered;

    public abstract int getLayoutId(@Nullable Bundle savedInstanceState);

    public abstract void initData(@Nullable Bundle savedInstanceState);

    public abstract P createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId(savedInstanceState));
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        if (hasSubscriberMethod()) {
            EventBus.getDefault().register(this);
            registered = true;
        }
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * EventBus refuses to register a subscriber without @Subscribe methods, so look for one in the
     * classes between this activity's class and BaseActivity.
     */
    private boolean hasSubscriberMethod() {
        for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
