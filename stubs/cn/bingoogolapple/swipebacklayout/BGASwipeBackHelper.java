// Stand-in for BGASwipeBackLayout's BGASwipeBackHelper (not served by any registry): a drag from the
// screen's left edge to the right closes the screen; no sliding animation.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BGASwipeBackHelper {

    /** Views on which a drag is theirs, not a swipe back (maps, avatars). */
    private static List<Class> problemViewClasses = new ArrayList<>();

    private final Activity activity;
    private final Delegate delegate;
    private float downX = -1;

    public static void init(Application application, List<Class> problemViewClassList) {
        // The application argument is ignored in this stub, whereas the library registers activity
        // lifecycle callbacks on it to keep its stack of activities; only the list of problem view
        // classes is kept here.
        problemViewClasses = problemViewClassList == null ? new ArrayList<Class>() : problemViewClassList;
    }

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /** The activity hands on each touch; a swipe back reports to the delegate as it goes. */
    public void onTouchEvent(MotionEvent ev) {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean edge = ev.getX() < 24 * root.getResources().getDisplayMetrics().density;
                downX = edge && delegate.isSupportSwipeBack() && !onProblemView(root, ev.getRawX(), ev.getRawY()) ? ev.getX() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downX >= 0) {
                    delegate.onSwipeBackLayoutSlide(Math.max(0, ev.getX() - downX) / width);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downX >= 0) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && (ev.getX() - downX) / width > 0.3f) {
                        delegate.onSwipeBackLayoutExecuted();
                    } else {
                        delegate.onSwipeBackLayoutCancel();
                    }
                }
                downX = -1;
                break;
            default:
                break;
        }
    }

    /** Closes the screen, as a finished swipe back does. */
    public void swipeBackward() {
        activity.finish();
    }

    private boolean onProblemView(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return false;
        }
        for (Class c : problemViewClasses) {
            if (c.isInstance(view)) {
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (onProblemView(group.getChildAt(i), x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }
}
