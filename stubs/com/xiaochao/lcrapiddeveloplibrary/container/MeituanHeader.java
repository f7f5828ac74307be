// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// a SpringView header of frame images: pull frames follow the pull, refresh frames loop while it refreshes.
package com.xiaochao.lcrapiddeveloplibrary.container;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

public class MeituanHeader extends SpringView.DragHander {

    private final int[] pullAnimSrcs;
    private final int[] refreshAnimSrcs;
    private final ImageView image;
    private AnimationDrawable animation;

    public MeituanHeader(Context context, int[] pullAnimSrcs, int[] refreshAnimSrcs) {
        super(context);
        this.pullAnimSrcs = pullAnimSrcs;
        this.refreshAnimSrcs = refreshAnimSrcs;
        image = new ImageView(context);
        addView(image, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onDrag(float fraction) {
        if (pullAnimSrcs.length > 0) {
            int frame = Math.max(0, Math.min(pullAnimSrcs.length - 1, (int) (fraction * pullAnimSrcs.length)));
            image.setImageResource(pullAnimSrcs[frame]);
        }
    }

    @Override
    protected void onStart() {
        animation = new AnimationDrawable();
        for (int src : refreshAnimSrcs) {
            animation.addFrame(ContextCompat.getDrawable(getContext(), src), 100);
        }
        animation.setOneShot(false);
        image.setImageDrawable(animation);
        animation.start();
    }

    @Override
    protected void onFinish() {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        onDrag(0);
    }
}
