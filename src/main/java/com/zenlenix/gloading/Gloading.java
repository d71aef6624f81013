/*
 * Wraps a view in a StateManager controller and maps the loading, success, failed and empty calls
 * onto it. getDefault returns one shared instance, and wrap creates a new Holder for each view. A
 * Holder keeps optional data from withData; showEmpty reads its text only when that data is a
 * GloadingExtra. The alias methods delegate to the primary calls.
 */
package com.zenlenix.gloading;

import android.view.View;

import core.base.state.StateManager;

/**
 * Load-state layer of a fragment's content (loading, failed with retry, empty, content) on the shared StateManager.
 */
public final class Gloading {

    private static final Gloading DEFAULT = new Gloading();

    public static Gloading getDefault() {
        return DEFAULT;
    }

    public Holder wrap(View view) {
        return new Holder(StateManager.getInstance().wrap(view));
    }

    /** Makes the status view for a holder (1 loading, 2 content, 3 failed, 4 empty), reusing convertView where it fits. */
    public interface Adapter {
        View getView(Holder holder, View convertView, int status);
    }

    public static final class Holder {
        private final StateManager.Controller controller;
        private Object data;

        Holder(StateManager.Controller controller) {
            this.controller = controller;
        }

        /**
         * Returns this so calls chain, for example wrap(v).withRetry(task).showLoading().
         */
        public Holder withRetry(Runnable retryTask) {
            controller.withRetry(retryTask);
            return this;
        }

        public android.content.Context getContext() {
            return controller.getContext();
        }

        public Runnable getRetryTask() {
            return controller.getRetryTask();
        }

        public Holder withData(Object data) {
            this.data = data;
            return this;
        }

        public void showLoading() {
            // The loading state maps to the controller's refresh, and success maps to its cancel.
            controller.refresh();
        }

        public void showLoadSuccess() {
            controller.cancel();
        }

        public void showLoadFailed() {
            // Failure maps to showResult with code 0 and no message.
            controller.showResult(0, null);
        }

        public void showLoadFailed(int layoutId, String msg) {
            controller.showResult(0, msg);
        }

        /** Empty, with the text given by withData, if any. */
        public void showEmpty() {
            // For example, after withData(extra) where extra.emptyText is "none yet", showEmpty()
            // shows "none yet". Data of any other type, or none, passes null.
            controller.showMessage(data instanceof GloadingExtra ? ((GloadingExtra) data).emptyText : null);
        }

        public void showLoadFail() {
            showLoadFailed();
        }

        public void showContent() {
            showLoadSuccess();
        }

        /** The text the empty state shows from now on. */
        public void setEmptyInfo(GloadingExtra info) {
            // Replaces whatever withData stored earlier, since both write the same field.
            withData(info);
        }

        public void showEmpty(String emptyText) {
            // Explicit text bypasses the stored GloadingExtra.
            controller.showMessage(emptyText);
        }

        public void showEmpty(int layoutId, String msg) {
            controller.showMessage(msg);
        }
    }
}
