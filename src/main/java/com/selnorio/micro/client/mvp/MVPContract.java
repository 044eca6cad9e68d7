/*
 * Lifecycle callbacks that every presenter must accept from its screen.
 */
package com.selnorio.micro.client.mvp;

public interface MVPContract {

    interface BasePresenter {
        void onResume();

        void onPause();

        void onDestroy();
    }
}
