/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves. The map
 * renderer is not rebuilt: this ViewGroup keeps a centre, a zoom level and its overlays, projects
 * points to pixels (Web Mercator, 256-pixel tiles), draws the overlays on a plain background,
 * pans on a drag and hands a tap to the overlays (top first) as Overlay.onTap(GeoPoint, MapView).
 * Only the members the app calls.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	static final int MIN_ZOOM = 1;
	static final int MAX_ZOOM = 21;

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = MIN_ZOOM;
	private ZoomControls zoomControls;
	private boolean builtInZoomControls;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setClickable(true);
	}

	public MapController getController() {
		return controller;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** The zoom buttons, for the screen to place in its own layout. */
	public View getZoomControls() {
		if (zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(new OnClickListener() {
				public void onClick(View v) {
					setZoom(zoom + 1);
				}
			});
			zoomControls.setOnZoomOutClickListener(new OnClickListener() {
				public void onClick(View v) {
					setZoom(zoom - 1);
				}
			});
		}
		return zoomControls;
	}

	/**
	 * takeFocus is ignored in this stub; the buttons show only where the screen has put
	 * getZoomControls() into its own layout.
	 */
	public void displayZoomControls(boolean takeFocus) {
		getZoomControls().setVisibility(View.VISIBLE);
	}

	/**
	 * In this stub the flag is only stored and nothing reads it, so no zoom buttons appear on the
	 * map, unlike Google Maps, which shows its own zoom controls when this is on.
	 */
	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public Projection getProjection() {
		return new Projection() {
			public Point toPixels(GeoPoint in, Point out) {
				if (out == null) {
					out = new Point();
				}
				out.x = (int) Math.round(pixelX(in.getLongitudeE6() / 1E6, zoom)
						- pixelX(center.getLongitudeE6() / 1E6, zoom) + viewWidth() / 2.0);
				out.y = (int) Math.round(pixelY(in.getLatitudeE6() / 1E6, zoom)
						- pixelY(center.getLatitudeE6() / 1E6, zoom) + viewHeight() / 2.0);
				return out;
			}

			public GeoPoint fromPixels(int x, int y) {
				double px = pixelX(center.getLongitudeE6() / 1E6, zoom) + x - viewWidth() / 2.0;
				double py = pixelY(center.getLatitudeE6() / 1E6, zoom) + y - viewHeight() / 2.0;
				return new GeoPoint((int) (latitudeAt(py, zoom) * 1E6), (int) (longitudeAt(px, zoom) * 1E6));
			}
		};
	}

	void setCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	int setZoom(int level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		invalidate();
		return zoom;
	}

	/** The laid-out size, or a phone screen's before the first layout. */
	int viewWidth() {
		return getWidth() > 0 ? getWidth() : 320;
	}

	int viewHeight() {
		return getHeight() > 0 ? getHeight() : 480;
	}

	static double worldSize(int zoom) {
		return 256.0 * Math.pow(2, zoom);
	}

	static double pixelX(double longitude, int zoom) {
		return (longitude + 180.0) / 360.0 * worldSize(zoom);
	}

	static double pixelY(double latitude, int zoom) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude))));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
	}

	private static double longitudeAt(double x, int zoom) {
		return x / worldSize(zoom) * 360.0 - 180.0;
	}

	private static double latitudeAt(double y, int zoom) {
		double n = Math.PI - 2 * Math.PI * y / worldSize(zoom);
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xffe8e4d8);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, true);
			overlay.draw(canvas, this, false);
		}
	}

	/** A drag pans the map; a press and release in place is a tap for the overlays. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
				dragging = true;
			}
			if (dragging) {
				pan(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging || Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
				pan(event.getX() - lastX, event.getY() - lastY);
			} else {
				GeoPoint p = getProjection().fromPixels((int) event.getX(), (int) event.getY());
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i).onTap(p, this)) {
						break;
					}
				}
			}
			dragging = false;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void pan(float dx, float dy) {
		setCenter(getProjection().fromPixels((int) (viewWidth() / 2.0 - dx), (int) (viewHeight() / 2.0 - dy)));
	}
}
