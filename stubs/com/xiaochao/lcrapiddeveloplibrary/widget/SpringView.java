// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// hosts one scrolling child; pulled down at its top it refreshes, pulled up at its bottom it loads
// more, showing its header or footer until the screen calls onFinishFreshAndLoad.
package com.xiaochao.lcrapiddeveloplibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {

    private final int touchSlop;
    private final float minPull;
    private Type type = Type.FOLLOW;
    private OnFreshListener listener;
    private DragHander header;
    private DragHander footer;
    private View content;
    private float startY;
    private float offset;
    private boolean dragging;
    private boolean pullDown;
    private DragHander working;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minPull = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    /** How the content moves while pulled: FOLLOW, it follows the finger with the header above it. */
    public void setType(Type type) {
        this.type = type;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(DragHander header) {
        this.header = replace(this.header, header, Gravity.TOP);
    }

    public void setFooter(DragHander footer) {
        this.footer = replace(this.footer, footer, Gravity.BOTTOM);
    }

    private DragHander replace(DragHander old, DragHander hander, int gravity) {
        if (old != null) {
            removeView(old);
        }
        hander.setVisibility(INVISIBLE);
        addView(hander, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return hander;
    }

    /** Ends the refresh or load: the header or footer goes away and the content springs back. */
    public void onFinishFreshAndLoad() {
        if (working != null) {
            working.onFinish();
            working = null;
        }
        moveTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && working == null) {
            float dy = ev.getY() - startY;
            if (Math.abs(dy) > touchSlop && (content == null || !content.canScrollVertically(dy > 0 ? -1 : 1))) {
                dragging = true;
                pullDown = dy > 0;
                startY = ev.getY();
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (working == null) {
                    float dy = (ev.getY() - startY) / 2;
                    if (!dragging) {
                        dragging = dy != 0;
                        pullDown = dy > 0;
                    }
                    moveTo(pullDown ? Math.max(0, dy) : Math.min(0, dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release(boolean up) {
        DragHander hander = pullDown ? header : footer;
        if (!up || offset == 0 || Math.abs(offset) < threshold(hander)) {
            moveTo(0);
            return;
        }
        if (hander == null) {
            moveTo(0);
        } else {
            working = hander;
            moveTo(pullDown ? hander.getHeight() : -hander.getHeight());
            hander.onStart();
        }
        if (listener != null) {
            if (pullDown) {
                listener.onRefresh();
            } else {
                listener.onLoadmore();
            }
        }
    }

    private float threshold(DragHander hander) {
        return hander == null ? minPull : Math.max(minPull, hander.getHeight());
    }

    private void moveTo(float y) {
        offset = y;
        if (content != null) {
            content.setTranslationY(y);
        }
        place(header, y > 0, y - (header == null ? 0 : header.getHeight()), y);
        place(footer, y < 0, y + (footer == null ? 0 : footer.getHeight()), -y);
    }

    private void place(DragHander hander, boolean shown, float translationY, float pulled) {
        if (hander == null) {
            return;
        }
        hander.setVisibility(shown ? VISIBLE : INVISIBLE);
        hander.setTranslationY(translationY);
        if (working == null) {
            hander.onDrag(pulled / threshold(hander));
        }
    }

    public enum Type {
        FOLLOW
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** A header or footer: told how far it is pulled, and when its refresh or load starts and ends. */
    public abstract static class DragHander extends FrameLayout {

        public DragHander(Context context) {
            super(context);
            setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        }

        /** 1 and more: pulled far enough to start on release. */
        protected abstract void onDrag(float fraction);

        protected abstract void onStart();

        protected abstract void onFinish();
    }
}
