/*
 * Base activity that builds a presenter in onCreate and then runs the subclass's three setup hooks
 * in a fixed order: initView, initData, bindEvents. Afterwards it forwards resume, pause and
 * destroy to the presenter, each after the framework's own handling.
 */
package com.selnorio.micro.client.mvp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class MVPActivity<P extends MVPContract.BasePresenter> extends FragmentActivity {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the setup hooks so they can use it; a null result is allowed, as every
        // lifecycle forward checks for null.
        presenter = createPresenter(savedInstanceState);
        initView();
        initData();
        bindEvents(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    protected abstract P createPresenter(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void bindEvents(Bundle savedInstanceState);

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
