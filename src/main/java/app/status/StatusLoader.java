/*
 * Maps each page state onto one StateManager controller call: loading to refresh, error to
 * showResult, empty and notice to showMessage, content to cancel. getDefault hands out one shared
 * instance that keeps no state of its own. Each wrap call makes a new Holder around the controller
 * StateManager returns for that view. withRetry returns the same Holder, so it chains straight
 * after wrap.
 */
package app.status;

import android.view.View;

import core.base.state.StateManager;

/**
 * Load-state layer of a page (loading, failed with retry, empty, content) on the shared StateManager.
 */
public final class StatusLoader {

    private static final StatusLoader DEFAULT = new StatusLoader();

    public static StatusLoader getDefault() {
        return DEFAULT;
    }

    public Holder wrap(View view) {
        return new Holder(StateManager.getInstance().wrap(view));
    }

    public static final class Holder {
        private final StateManager.Controller controller;

        Holder(StateManager.Controller controller) {
            this.controller = controller;
        }

        public Holder withRetry(Runnable retryTask) {
            controller.withRetry(retryTask);
            return this;
        }

        public void showLoading() {
            controller.refresh();
        }

        public void showError(int code, String json) {
            controller.showResult(code, json);
        }

        public void showEmpty(String text) {
            controller.showMessage(text);
        }

        public void showNotice(Notice notice) {
            // notice must not be null, or reading its message throws NullPointerException.
            controller.showMessage(notice.message);
        }

        public void showContent() {
            controller.cancel();
        }

        public void dismiss() {
            controller.dismiss();
        }

        public void reset() {
            controller.reset();
        }
    }
}
