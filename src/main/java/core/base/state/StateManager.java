/*
 * Wraps a page view in a FrameLayout and returns a Controller that lays a GlobalLoadingStatusView
 * over it for the loading, failed and empty states. wrap swaps the frame into the view's old slot
 * in its parent. The controller builds the status view lazily on the first non-content state,
 * reuses it for later states and hides it for content. The retry Runnable reaches the status view
 * only when that view is built, so withRetry has to come before the first non-content state, or
 * after reset.
 */
package core.base.state;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlenix.gloading.view.GlobalLoadingStatusView;

/**
 * Load-state layer of a page: wrap(view) puts the view in a frame where a GlobalLoadingStatusView
 * (1 loading, 2 content, 3 failed with tap-to-retry, 4 empty) can cover it.
 */
public final class StateManager {

    /**
     * Eager single instance; it holds no state, so every page shares it.
     */
    private static final StateManager INSTANCE = new StateManager();

    private StateManager() {
    }

    public static StateManager getInstance() {
        return INSTANCE;
    }

    /** The view must already sit in a parent; the frame takes its place and layout params. */
    public Controller wrap(View view) {
        FrameLayout frame = new FrameLayout(view.getContext());
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            // The index and layout params are read before removeView, since afterwards the view is
            // no longer a child; the frame then takes the same position and size. With no parent
            // the frame is left unattached.
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            parent.removeView(view);
            parent.addView(frame, index, lp);
        }
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Controller(frame);
    }

    public static final class Controller {
        private static final int LOADING = 1;
        private static final int CONTENT = 2;
        private static final int FAILED = 3;
        private static final int EMPTY = 4;

        private final FrameLayout frame;
        private Runnable retryTask;
        private GlobalLoadingStatusView statusView;

        Controller(FrameLayout frame) {
            this.frame = frame;
        }

        public Controller withRetry(Runnable retryTask) {
            this.retryTask = retryTask;
            return this;
        }

        public android.content.Context getContext() {
            return frame.getContext();
        }

        public Runnable getRetryTask() {
            return retryTask;
        }

        private void show(int status, String text) {
            if (status == CONTENT) {
                // Content never creates the status view; when none has been built yet there is
                // nothing to hide.
                if (statusView != null) {
                    statusView.setVisibility(View.GONE);
                }
                return;
            }
            if (statusView == null) {
                statusView = new GlobalLoadingStatusView(frame.getContext(), retryTask);
                // Added after the content view, so the frame draws it on top.
                frame.addView(statusView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            statusView.setEmptyText(text);
            statusView.setStatus(status);
            statusView.setVisibility(View.VISIBLE);
        }

        /** Loading. */
        public void refresh() {
            show(LOADING, null);
        }

        /** Failed, with tap-to-retry. */
        public void showResult(int code, String result) {
            // code and result are not read; every failure shows the same state.
            show(FAILED, null);
        }

        /** Empty, with this text. */
        public void showMessage(String text) {
            show(EMPTY, text);
        }

        public void send(StateMessage message) {
            show(EMPTY, message.text);
        }

        /** Empty, with this text (the pages pass the text's colour, e.g. Color.BLACK, not a state). */
        public void showStatus(String text, int color) {
            show(EMPTY, text);
        }

        /** The content again. */
        public void cancel() {
            show(CONTENT, null);
        }

        public void dismiss() {
            show(CONTENT, null);
        }

        /** Drops the status layer; the next state builds a fresh one. */
        public void reset() {
            if (statusView != null) {
                frame.removeView(statusView);
                statusView = null;
            }
        }
    }
}
