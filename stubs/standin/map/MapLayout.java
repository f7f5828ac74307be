// Shared renderer of the AMap and Google Maps stand-ins (map renderers: not rebuilt, and no map
// tiles): a plain background with the markers, circles and lines drawn at a Web Mercator
// projection of the camera, the open info window as a child view above its marker, taps handed to
// the map's listeners and, while gestures are on, drags that pan the camera.
package standin.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws map shapes on a flat background with a Web Mercator projection. move() and fit() set the
 * camera, and worldSize(), toScreen() and fromScreen() turn it into pixel positions that onDraw(),
 * onLayout() and tap() use to place markers, circles, lines and the info window. All shapes sit in
 * one list, drawn with circles and lines below markers and each group ordered by z; the info
 * window is a child view laid out above its marker's icon. Taps go to the listener with the hit
 * marker of highest z, and single-finger drags pan the camera while gestures is true. onMapLoaded
 * is posted once, after the first layout with a nonzero width, and move() calls the listener
 * directly, so one must be set first.
 */
public class MapLayout extends FrameLayout {

    /** A marker (icon != null, anchored at its bottom centre), a circle (radius in metres) or a line (points). */
    public static class Shape {
        public MapLayout map;
        public Object owner;
        public double lat, lng;
        public Bitmap icon;
        public float z;
        public double radius;
        public int fillColor, strokeColor;
        public float strokeWidth;
        public List<double[]> points;
    }

    /** What the map library above is told. */
    public interface Listener {
        void onCameraChange();

        void onMapLoaded();

        /** A tap on a marker (null when none) or on the map at lat/lng. */
        void onTap(Shape marker, double lat, double lng);

        /** The view to show above a marker, or null. */
        View infoWindow(Shape marker);
    }

    private static final double EARTH_CIRCUMFERENCE = 40075016.686;
    private final List<Shape> shapes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Listener listener;
    private double lat, lng;
    private float zoom = 10;
    private boolean satellite;
    private boolean loadPosted, loaded;
    private Shape infoShape;
    private View infoView;
    private Shape me;
    public boolean gestures = true;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // ---- camera and projection ----

    public double getTargetLat() {
        return lat;
    }

    public double getTargetLng() {
        return lng;
    }

    public float getZoom() {
        return zoom;
    }

    public void move(double lat, double lng, float zoom) {
        this.lat = Math.max(-85, Math.min(85, lat));
        this.lng = lng;
        this.zoom = Math.max(3, Math.min(20, zoom));
        invalidate();
        requestLayout();
        listener.onCameraChange();
    }

    /** Moves the camera so that the box south/west/north/east fits inside the view less padding. */
    public void fit(double south, double west, double north, double east, int padding) {
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        double dx = Math.max(mx(east) - mx(west), 1e-9), dy = Math.max(my(south) - my(north), 1e-9);
        double scale = Math.min(Math.max(1, w - 2 * padding) / dx, Math.max(1, h - 2 * padding) / dy);
        double centreY = (my(south) + my(north)) / 2;
        move(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centreY)))), (west + east) / 2,
                (float) (Math.log(scale / (256 * density)) / Math.log(2)));
    }

    public Point toScreen(double lat, double lng) {
        double world = worldSize();
        return new Point((int) Math.round(getWidth() / 2.0 + (mx(lng) - mx(this.lng)) * world),
                (int) Math.round(getHeight() / 2.0 + (my(lat) - my(this.lat)) * world));
    }

    /** lat, lng at a point of the view. */
    public double[] fromScreen(float x, float y) {
        double world = worldSize();
        double py = my(lat) + (y - getHeight() / 2.0) / world;
        return new double[]{Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py)))),
                (mx(lng) + (x - getWidth() / 2.0) / world) * 360 - 180};
    }

    public double metersPerPixel(double atLat) {
        return EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(atLat)) / worldSize();
    }

    private double worldSize() {
        return 256 * density * Math.pow(2, zoom);
    }

    private static double mx(double lng) {
        return (lng + 180) / 360;
    }

    private static double my(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    // ---- what is drawn ----

    public void setSatellite(boolean satellite) {
        this.satellite = satellite;
        invalidate();
    }

    public Shape add(Shape shape) {
        shape.map = this;
        shapes.add(shape);
        changed();
        return shape;
    }

    public void remove(Shape shape) {
        shapes.remove(shape);
        hideInfo(shape);
        changed();
    }

    public void clear() {
        shapes.clear();
        hideInfo(infoShape);
        changed();
    }

    public void changed() {
        invalidate();
        requestLayout();
    }

    /** An icon from a Bitmap or a drawable resource id. */
    public Bitmap bitmap(Object source) {
        return source instanceof Integer ? BitmapFactory.decodeResource(getResources(), (Integer) source) : (Bitmap) source;
    }

    /** A picture of a view as it lays itself out at its own size. */
    public static Bitmap render(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void showInfo(Shape marker) {
        View view = listener.infoWindow(marker);
        if (view != infoView && infoView != null) {
            removeView(infoView);
        }
        infoShape = view == null ? null : marker;
        infoView = view;
        if (view != null && view.getParent() != this) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        changed();
    }

    public void hideInfo(Shape marker) {
        if (marker != null && marker == infoShape) {
            removeView(infoView);
            infoShape = null;
            infoView = null;
        }
    }

    /**
     * Shows (or with false hides) the phone's last known location, with the circle of its accuracy;
     * returns it as lat, lng, or null when the phone knows none or may not tell.
     */
    public double[] showMyLocation(boolean on, Bitmap icon, int fillColor, int strokeColor, float strokeWidth) {
        // The location is read once from the last known fixes and never updated, unlike the real
        // my-location layers, which follow the phone as it moves.
        me = null;
        Location best = null;
        Context context = getContext();
        if (on && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        }
        if (best != null) {
            me = new Shape();
            me.lat = best.getLatitude();
            me.lng = best.getLongitude();
            me.icon = icon;
            me.radius = best.getAccuracy();
            me.fillColor = fillColor;
            me.strokeColor = strokeColor;
            me.strokeWidth = strokeWidth;
        }
        invalidate();
        return best == null ? null : new double[]{best.getLatitude(), best.getLongitude()};
    }

    // ---- view ----

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoView != null) {
            Point p = toScreen(infoShape.lat, infoShape.lng);
            int above = infoShape.icon == null ? 0 : infoShape.icon.getHeight();
            int w = infoView.getMeasuredWidth(), h = infoView.getMeasuredHeight();
            infoView.layout(p.x - w / 2, p.y - above - h, p.x - w / 2 + w, p.y - above);
        }
        if (!loadPosted && getWidth() > 0) {
            loadPosted = true;
            post(() -> {
                loaded = true;
                listener.onMapLoaded();
            });
        }
    }

    /** Whether the map has told its listener it is loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a flat colour is drawn, with no tiles; satellite mode just darkens this background,
        // unlike the real map libraries, which show map or satellite imagery.
        canvas.drawColor(satellite ? Color.rgb(58, 74, 52) : Color.rgb(242, 239, 233));
        List<Shape> order = new ArrayList<>(shapes);
        // Circles and lines under the markers, each group by z-index.
        Collections.sort(order, (a, b) -> a.icon == null && b.icon != null ? -1 : a.icon != null && b.icon == null ? 1 : Float.compare(a.z, b.z));
        if (me != null) {
            order.add(me);
        }
        for (Shape s : order) {
            Point p = toScreen(s.lat, s.lng);
            if (s.points != null) {
                Path line = new Path();
                for (double[] point : s.points) {
                    Point q = toScreen(point[0], point[1]);
                    if (line.isEmpty()) {
                        line.moveTo(q.x, q.y);
                    } else {
                        line.lineTo(q.x, q.y);
                    }
                }
                stroke(s.strokeColor, s.strokeWidth);
                canvas.drawPath(line, paint);
            }
            if (s.radius > 0) {
                float r = (float) (s.radius / metersPerPixel(s.lat));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(s.fillColor);
                canvas.drawCircle(p.x, p.y, r, paint);
                stroke(s.strokeColor, s.strokeWidth);
                canvas.drawCircle(p.x, p.y, r, paint);
            }
            if (s.icon != null) {
                canvas.drawBitmap(s.icon, p.x - s.icon.getWidth() / 2f, p.y - s.icon.getHeight(), null);
            } else if (s == me) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(30, 136, 229));
                canvas.drawCircle(p.x, p.y, 6 * density, paint);
            }
        }
    }

    private void stroke(int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only single-pointer drags and taps are handled; pinches, double taps and rotation, which
        // the real map libraries use for zoom and bearing, do nothing here.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging |= Math.hypot(e.getX() - downX, e.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging && gestures) {
                    double[] to = fromScreen(getWidth() / 2f - (e.getX() - lastX), getHeight() / 2f - (e.getY() - lastY));
                    move(to[0], to[1], zoom);
                }
                lastX = e.getX();
                lastY = e.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                    tap(e.getX(), e.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        Shape hit = null;
        for (Shape s : shapes) {
            if (s.icon != null && (hit == null || s.z >= hit.z)) {
                Point p = toScreen(s.lat, s.lng);
                if (x >= p.x - s.icon.getWidth() / 2f && x <= p.x + s.icon.getWidth() / 2f && y >= p.y - s.icon.getHeight() && y <= p.y) {
                    hit = s;
                }
            }
        }
        double[] at = fromScreen(x, y);
        listener.onTap(hit, at[0], at[1]);
    }
}
