/*
 * Shows a pannable, zoomable map of database records on a SurfaceView, drawn as a stack of layers,
 * with all view state kept in static fields of SpaceViewGlobal. surfaceCreated sizes everything
 * from the window, loads the current subject's records and builds the line, planet and menu
 * layers. It then starts a render loop, an animation loop that steps automatic zoom and move, and
 * a Timer that posts messages so each layer's timer() runs on the handler's thread. One finger
 * pans, two fingers scale around the window centre, and taps go to the menu first and then to the
 * planets. changeSubject stops the loops, rebuilds the layers and restarts them.
 */
package com.velvevel.spaceview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velvevel.spaceview.bean.SpaceRecodeBean;
import com.velvevel.spaceview.utils.SpaceViewDBUtils;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.PointStateBean;
import com.mimelin.wajueji.util.UIUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SpaceView extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "SpaceView";

	/**
	 * Stop flag read by both loop threads; set by surfaceDestroyed and stopSurface, cleared by
	 * resumeSurface.
	 */
	private boolean isStop = false;

	/**
	 * Codes returned by menuLayer.onClick; onSingleTapUp acts only on ZOOM_IN and ZOOM_OUT, and
	 * the others fall to its default case.
	 */
	public final static int BUTTON_START_TEST = 1;
	public final static int BUTTON_HISTORY = 2;
	public final static int BUTTON_VIDEO = 3;
	public final static int BUTTON_ZOOM_IN = 4;
	public final static int BUTTON_ZOOM_OUT = 5;

	/**
	 * Unscaled map sizes per subject, copied into SpaceViewGlobal.mapWidth/mapHeight; _1 junior
	 * math, _2 junior physics, _3 junior chemistry, _4 high math, _5 primary math. Pan limits
	 * multiply them by zoom.
	 */
	private final int mapWidth_1 = 8534;
	private final int mapHeight_1 = 8382;
	private final int mapWidth_2 = 8534;
	private final int mapHeight_2 = 8482;
	private final int mapWidth_3 = 8450;
	private final int mapHeight_3 = 8302;
	private final int mapWidth_4 = 8927;
	private final int mapHeight_4 = 8983;
	private final int mapWidth_5 = 8534;
	private final int mapHeight_5 = 8342;

	/**
	 * Copied into SpaceViewGlobal on every surfaceCreated, together with the font sizes below.
	 */
	private final int radiusLevel1 = 400;
	private final int radiusLevel2 = 250;
	private final int radiusLevel3 = 170;
	private final int radiusLevel4 = 135;
	private final int radiusLevel5 = 80;

	private final int fontSizeLevel1 = 50;
	private final int fontSizeLevel2 = 30;
	private final int fontSizeLevel3 = 22;
	private final int fontSizeLevel4 = 18;
	private final int fontSizeLevel5 = 17;

	/**
	 * Scaled by density and ratio in surfaceCreated, e.g. density 3 and ratio 1 give 21 and 9.
	 */
	private final float progressWidth = 7.0f;
	private final float progressOffset = 3.0f;

	private Thread mThread;

	private Thread animationThread;
	private Timer timer; 
	/**
	 * Created without a Looper, so it is bound to the thread that constructs the view; message 1
	 * runs every layer's timer() there.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				for (int i = 0; i < layerList.size(); i++) {
					DrawLayer layer = layerList.get(i);
					if (layer != null) {
						layer.timer();
					}
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	TimerTask task = null ;
	private boolean isPause = false;


	private PlanetLayer planetLayer;

	private MenuLayer menuLayer;

	/**
	 * Filled as line, planet, menu, and drawn in that order, so the menu is painted last, on top.
	 */
	List<DrawLayer> layerList = null;

	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleGestureDetector;

	public SpaceView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor creates the gesture detectors and registers the surface callback.
	 */
	public SpaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new MyGestureListener());
		mScaleGestureDetector = new ScaleGestureDetector(context,
				new MyScaleGestureListener());
		getHolder().addCallback(this);
		setFocusable(true);
	}

	public SpaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Last pointer position for panning; 0 means no anchor, so the next MOVE only records a
	 * position instead of panning.
	 */
	float startX = 0;
	float startY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch is ignored while an automatic zoom or move is running, and on a map without
		// layers (subject 0).
		if (!SpaceViewGlobal.isAutomatic && planetLayer != null) {
			// One pointer pans; two or more go to the scale detector.
			if (event.getPointerCount() < 2) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					startY = event.getY();
					// Planet layer updates are held during a drag; on UP they resume and the
					// pending refresh list is written to the database.
					planetLayer.stopUpdate();
					break;
				case MotionEvent.ACTION_UP:
					planetLayer.allowUpdate();
					updateLocalCache();
					break;
				case MotionEvent.ACTION_MOVE:
					if (startX > 0) {
						// Panning moves the map opposite to the finger, clamped to [0,
						// mapWidth*zoom - windowWidth]; e.g. map 8534, zoom 0.4, window 1080 gives
						// a limit of 2333.6.
						float x = SpaceViewGlobal.offsetX + startX
								- event.getX();
						if (x < 0) {
							SpaceViewGlobal.offsetX = 0;
						} else if (x > SpaceViewGlobal.mapWidth
								* SpaceViewGlobal.zoom
								- SpaceViewGlobal.windowWidth) {
							SpaceViewGlobal.offsetX = SpaceViewGlobal.mapWidth
									* SpaceViewGlobal.zoom
									- SpaceViewGlobal.windowWidth;
						} else {
							SpaceViewGlobal.offsetX = x;
						}
					}
					if (startY > 0) {
						float y = SpaceViewGlobal.offsetY + startY
								- event.getY();
						if (y < 0) {
							SpaceViewGlobal.offsetY = 0;
						} else if (y > SpaceViewGlobal.mapHeight
								* SpaceViewGlobal.zoom
								- SpaceViewGlobal.windowHeight) {
							SpaceViewGlobal.offsetY = SpaceViewGlobal.mapHeight
									* SpaceViewGlobal.zoom
									- SpaceViewGlobal.windowHeight;
						} else {
							SpaceViewGlobal.offsetY = y;
						}
					}
					startX = event.getX();
					startY = event.getY();
					break;
				default:
					break;
				}
				// Single-pointer events also feed the tap detector.
				mGestureDetector.onTouchEvent(event);
			} else {
				// Clearing the anchors stops a jump when the gesture drops back to one finger.
				startX = 0;
				startY = 0;
				mScaleGestureDetector.onTouchEvent(event);
			}
		}
		return true;
	}

	/**
	 * Writes the refresh list to the database: targets starting with "p" become PointStateBeans
	 * written in one updatePoints batch, and every other record is updated on its own by id. A
	 * null or empty list does nothing.
	 */
	private void updateLocalCache() {
		Collection<SpaceRecodeBean> list = SpaceViewGlobal.getRefreshList();
		if (list != null && !list.isEmpty()) {
			List<PointStateBean> updateList = new ArrayList<PointStateBean>();
			for (SpaceRecodeBean bean : list) {
				if (bean.getTarget().startsWith("p")) {
					PointStateBean stateBean = new PointStateBean();
					// The point id is the target without its leading "p".
					stateBean.setPoint(bean.getTarget().substring(1));
					stateBean.setGrade(Integer.toString(bean.getGrade()));
					stateBean.setSiteadv((int) bean.getSiteadv());
					stateBean.setVideo(bean.getVideo());
					stateBean.setIsbuy(bean.getIsBuy());
					stateBean.setAveragestar(bean.getAveragestar());
					stateBean.setAreaadv(bean.getAreaadv());
					stateBean.setDifficulty(bean.getDifficulty());
					stateBean.setFrequency(bean.getFrequency());
					stateBean.setQuestiontotal(bean.getQuestiontotal());

					updateList.add(stateBean);
				} else {
					SpaceViewDBUtils.updateStarById(SpaceViewGlobal.subject,
							bean.getId()+"", bean.getGrade(), bean.getStar(),
							bean.getStartotal(), 0);
				}
			}
			// The list is cleared once every row has been built, before the batch write.
			SpaceViewGlobal.clearRefreshList();
			SpaceViewDBUtils.updatePoints(updateList);
		}
	}

	/**
	 * Multiplies zoom by the change in finger span on each event, keeping the window centre fixed
	 * on the map.
	 */
	private class MyScaleGestureListener implements
			ScaleGestureDetector.OnScaleGestureListener {

		private float oldDist;
		private float newDist;

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			newDist = detector.getCurrentSpan();
			// oldDist moves forward on every event, so each scale is incremental, e.g. spans 200
			// then 220 give 1.1.
			float scale = newDist / oldDist;
			float z = SpaceViewGlobal.zoom * scale;
			if (z > SpaceViewGlobal.MaxZoom) {
				SpaceViewGlobal.zoom = SpaceViewGlobal.MaxZoom;
			} else if (z < SpaceViewGlobal.MinZoom) {
				SpaceViewGlobal.zoom = SpaceViewGlobal.MinZoom;
			} else {
				SpaceViewGlobal.zoom = z;
				// Keeps the map point under the window centre in place, e.g. offsetX 1000, width
				// 1080, scale 1.1: (1000+540)*1.1-540 = 1154. When zoom is clamped, offsets are
				// left as they are.
				SpaceViewGlobal.offsetX = (SpaceViewGlobal.offsetX + SpaceViewGlobal.windowWidth / 2.0f)
						* scale - SpaceViewGlobal.windowWidth / 2.0f;
				SpaceViewGlobal.offsetY = (SpaceViewGlobal.offsetY + SpaceViewGlobal.windowHeight / 2.0f)
						* scale - SpaceViewGlobal.windowHeight / 2.0f;
			}
			SpaceViewGlobal.level = getLevelByZoom(SpaceViewGlobal.zoom);
			oldDist = newDist;
			// The return value only affects the detector's own scale factor, which is not read
			// here; the ratio comes from oldDist.
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			oldDist = detector.getCurrentSpan();
			newDist = detector.getCurrentSpan();
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}

	private class MyGestureListener
			implements android.view.GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// The menu gets the first chance at a tap; a positive result is a button code,
			// otherwise the tap is tested against the planets.
			int click = menuLayer.onClick(e);

			if (click > 0) {
				switch (click) {
				case BUTTON_ZOOM_IN:
					// Zoom in steps to the next level above the current zoom, e.g. ratio 1 and
					// zoom 0.7 animate to 0.97; at zoomLevel4 or above nothing happens.
					if (SpaceViewGlobal.zoom < SpaceViewGlobal.zoomLevel2) {
						zoomTo(SpaceViewGlobal.zoomLevel2, 500);
					} else if (SpaceViewGlobal.zoom < SpaceViewGlobal.zoomLevel3) {
						zoomTo(SpaceViewGlobal.zoomLevel3, 500);
					} else if (SpaceViewGlobal.zoom < SpaceViewGlobal.zoomLevel4) {
						zoomTo(SpaceViewGlobal.zoomLevel4, 500);
					}
					break;
				case BUTTON_ZOOM_OUT:
					// Zoom out steps down one level, e.g. zoom 1.6 goes to 0.97; at zoomLevel1 or
					// below nothing happens.
					if (SpaceViewGlobal.zoom > SpaceViewGlobal.zoomLevel3) {
						zoomTo(SpaceViewGlobal.zoomLevel3, 500);
					} else if (SpaceViewGlobal.zoom > SpaceViewGlobal.zoomLevel2) {
						zoomTo(SpaceViewGlobal.zoomLevel2, 500);
					} else if (SpaceViewGlobal.zoom > SpaceViewGlobal.zoomLevel1) {
						zoomTo(SpaceViewGlobal.zoomLevel1, 500);
					}
					break;
				default:
					break;
				}
			} else {
				// A hit record is passed to the listener, if one is set.
				SpaceRecodeBean click_check = planetLayer.onClick(e);
				if (click_check != null) {
					if (SpaceViewGlobal.mSpaceViewEventListener != null) {
						SpaceViewGlobal.mSpaceViewEventListener
								.onPlanetSelected(click_check);
					}
				}
			}
			return false;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Server answers not yet written belong to the old layer; the layer is rebuilt from the
		// database, whose older dates get those planets fetched again.
		SpaceViewGlobal.clearRefreshList();
		if (SpaceViewGlobal.mSpaceViewEventListener != null)
			SpaceViewGlobal.mSpaceViewEventListener.beforeLoading();

		layerList = new ArrayList<DrawLayer>();
		// Everything below is recomputed from the current window on every surface creation.
		SpaceViewGlobal.density = getResources().getDisplayMetrics().density;

		SpaceViewGlobal.windowWidth = getWidth();
		SpaceViewGlobal.windowHeight = getHeight();
		SpaceViewGlobal.dp = SpaceViewGlobal.density / 1.5f;
		SpaceViewGlobal.lineStrokeWidth = SpaceViewGlobal.density;
		SpaceViewGlobal.starStrokeWidth = SpaceViewGlobal.density;
		SpaceViewGlobal.textStrokeWidth = SpaceViewGlobal.density;
		// Scale factor against a 1080-wide portrait or 1920-wide landscape window, e.g. a 720-wide
		// portrait window gives 0.667; all zoom bounds and levels scale with it.
		if (SpaceViewGlobal.windowWidth < SpaceViewGlobal.windowHeight) {
			SpaceViewGlobal.ratio = SpaceViewGlobal.windowWidth / 1080.0f;
		} else {
			SpaceViewGlobal.ratio = SpaceViewGlobal.windowWidth / 1920.0f;
		}

		SpaceViewGlobal.radiusLevel1 = radiusLevel1;
		SpaceViewGlobal.radiusLevel2 = radiusLevel2;
		SpaceViewGlobal.radiusLevel3 = radiusLevel3;
		SpaceViewGlobal.radiusLevel4 = radiusLevel4;
		SpaceViewGlobal.radiusLevel5 = radiusLevel5;

		SpaceViewGlobal.fontSizeLevel1 = fontSizeLevel1;
		SpaceViewGlobal.fontSizeLevel2 = fontSizeLevel2;
		SpaceViewGlobal.fontSizeLevel3 = fontSizeLevel3;
		SpaceViewGlobal.fontSizeLevel4 = fontSizeLevel4;
		SpaceViewGlobal.fontSizeLevel5 = fontSizeLevel5;

		// With ratio 1 the zoom range is 0.4 to 2.0; MinZoom equals zoomLevel1.
		SpaceViewGlobal.MaxZoom = 2.0f * SpaceViewGlobal.ratio;
		SpaceViewGlobal.MinZoom = 0.4f * SpaceViewGlobal.ratio;

		
		// Zoom is reset to the minimum only on first load; otherwise the last zoom is kept across
		// surface recreation.
		if(!SpaceViewGlobal.inited) {
			SpaceViewGlobal.zoom = 0.4f * SpaceViewGlobal.ratio;
		}
		
		SpaceViewGlobal.zoomLevel1 = 0.4f * SpaceViewGlobal.ratio;
		SpaceViewGlobal.zoomLevel2 = 0.65f * SpaceViewGlobal.ratio;
		SpaceViewGlobal.zoomLevel3 = 0.97f * SpaceViewGlobal.ratio;
		SpaceViewGlobal.zoomLevel4 = 1.6f * SpaceViewGlobal.ratio;

		// Record to focus on when the view is opened for a specific planet
		SpaceRecodeBean rb = SpaceViewDBUtils.getStarByRid(SpaceViewGlobal.changeSubject, SpaceViewGlobal.RID);
		System.out.println(" SpaceRecodeBean : "+ rb);
		if(rb != null){
			SpaceViewGlobal.inited = true;
			// The shown level is one above the record's, capped at 5: level 2 sets zoom to
			// zoomLevel2+0.01, which getLevelByZoom maps to 3. The 0.01 puts zoom strictly inside
			// that band.
			if(rb.getLevel() <= 1){
				SpaceViewGlobal.zoom = SpaceViewGlobal.zoomLevel1;
			}else if(rb.getLevel()==2){
				SpaceViewGlobal.zoom = SpaceViewGlobal.zoomLevel2+0.01f;
			}else if(rb.getLevel()==3){
				SpaceViewGlobal.zoom = SpaceViewGlobal.zoomLevel3+0.01f;
			}else if(rb.getLevel()==4){
				SpaceViewGlobal.zoom = SpaceViewGlobal.zoomLevel4+0.01f;
			}else if(rb.getLevel()>=5){
				SpaceViewGlobal.zoom = SpaceViewGlobal.MaxZoom;
			}
			// Centres the record's x1/y1 in the window, without clamping, e.g. x1 500, zoom 0.4,
			// width 1080 gives -340.
			SpaceViewGlobal.offsetX = rb.getX1()*SpaceViewGlobal.zoom  - SpaceViewGlobal.windowWidth/2.0f;
			SpaceViewGlobal.offsetY = rb.getY1()*SpaceViewGlobal.zoom - SpaceViewGlobal.windowHeight /2.0f;
		}
		
		if(!SpaceViewGlobal.inited) {
			SpaceViewGlobal.zoom = 0.4f * SpaceViewGlobal.ratio;
		}
		
		
		SpaceViewGlobal.progressWidth = progressWidth * SpaceViewGlobal.density
				* SpaceViewGlobal.ratio;
		SpaceViewGlobal.progressOffset = progressOffset * SpaceViewGlobal.density
				* SpaceViewGlobal.ratio;

		SpaceViewGlobal.planetBgImgHigh = UIUtils.readBitMapRef(getContext(), R.drawable.space_node_big);
		SpaceViewGlobal.planetBgImgLow = UIUtils.readBitMapRef(getContext(), R.drawable.space_node_small);
		SpaceViewGlobal.starBlackImg = UIUtils.readBitMapRef(getContext(),R.drawable.star_gray);
		SpaceViewGlobal.starYellowImg = UIUtils.readBitMapRef(getContext(), R.drawable.star_yellow);

		// Computed only after zoom is final.
		SpaceViewGlobal.level = getLevelByZoom(SpaceViewGlobal.zoom);


		// With subject 0 no layers are built, so each frame is plain white. A nonzero subject
		// matching none of the five keeps the previous map size here.
		if (SpaceViewGlobal.subject != 0) {
			if (SpaceViewGlobal.subject == SpaceViewGlobal.SUBJECT_JUNIOR_MATH) {
				SpaceViewGlobal.mapWidth = mapWidth_1;
				SpaceViewGlobal.mapHeight = mapHeight_1;
			} else if (SpaceViewGlobal.subject == SpaceViewGlobal.SUBJECT_HIGH_MATH) {
				SpaceViewGlobal.mapWidth = mapWidth_4;
				SpaceViewGlobal.mapHeight = mapHeight_4;
			} else if (SpaceViewGlobal.subject == SpaceViewGlobal.SUBJECT_PRIMARY_MATH) {
				SpaceViewGlobal.mapWidth = mapWidth_5;
				SpaceViewGlobal.mapHeight = mapHeight_5;
			} else if (SpaceViewGlobal.subject == SpaceViewGlobal.SUBJECT_JUNIOR_PHYS) {
				SpaceViewGlobal.mapWidth = mapWidth_2;
				SpaceViewGlobal.mapHeight = mapHeight_2;
			} else if (SpaceViewGlobal.subject == SpaceViewGlobal.SUBJECT_JUNIOR_CHEM) {
				SpaceViewGlobal.mapWidth = mapWidth_3;
				SpaceViewGlobal.mapHeight = mapHeight_3;
			}
			// calcData runs before the layers are built, so the level-1 totals are already set
			// when they are created.
			SpaceViewGlobal.data = SpaceViewDBUtils.getStarByLeve(SpaceViewGlobal.subject,5);
			calcData();
			DrawLayer  lineLayer = new LineLayer();
			layerList.add(lineLayer);

 
			// PlanetLayer(true) only on the first load of a subject.
			if (!SpaceViewGlobal.inited) {
				planetLayer = new PlanetLayer(true);
				SpaceViewGlobal.inited = true;
			} else {
				planetLayer = new PlanetLayer(false);
			}

			layerList.add(planetLayer);

			menuLayer = new MenuLayer();
			layerList.add(menuLayer);
			
		}

		
		
		
		
		// Loops and timer start before afterLoading is reported.
		startMainThread();

		startAnimationThread();

		createTimer();

		if (SpaceViewGlobal.mSpaceViewEventListener != null)
			SpaceViewGlobal.mSpaceViewEventListener.afterLoading();
		
		// A focus record is reported as a selection once loading is done.
		if(SpaceViewGlobal.mSpaceViewEventListener != null) {
			if(rb != null) {
				SpaceViewGlobal.mSpaceViewEventListener.onPlanetSelected(rb);
			}
		}
		SpaceViewGlobal.RID = "";
		SpaceViewGlobal.changeSubject = 0;
		SpaceViewGlobal.needChangeSubject = false;
	}

	
	/**
	 * Cancels both but keeps the fields; createTimer makes fresh ones, since a cancelled Timer
	 * cannot be scheduled again.
	 */
	public void clearTime() {
		if(timer != null) {
			timer.cancel();
		}
		if(task != null) {
			task.cancel();
		}
		
	}

	// Advances the automatic zoom / move animation by one step
	private void timer() {
		if (SpaceViewGlobal.isAutomatic) {
			// A zoom step keeps the window centre fixed as pinch does. It ends once zoom passes
			// the target, so zoom overshoots by up to a step, e.g. 0.4 to 0.65 in 500 ms steps
			// about 0.01515 and ends at about 0.6576 after 17 ticks.
			if (SpaceViewGlobal.autoZoomStep != 0) {
				float newZoom = SpaceViewGlobal.zoom
						+ SpaceViewGlobal.autoZoomStep;
				float scale = newZoom / SpaceViewGlobal.zoom;
				SpaceViewGlobal.zoom = newZoom;
				SpaceViewGlobal.offsetX = (SpaceViewGlobal.offsetX + SpaceViewGlobal.windowWidth / 2.0f)
						* scale - SpaceViewGlobal.windowWidth / 2.0f;
				SpaceViewGlobal.offsetY = (SpaceViewGlobal.offsetY + SpaceViewGlobal.windowHeight / 2.0f)
						* scale - SpaceViewGlobal.windowHeight / 2.0f;
				SpaceViewGlobal.level = getLevelByZoom(SpaceViewGlobal.zoom);
				if (SpaceViewGlobal.autoZoomStep > 0) {
					if (newZoom >= SpaceViewGlobal.autoZoomTarget) {
						SpaceViewGlobal.autoZoomStep = 0;
						SpaceViewGlobal.isAutomatic = false;
					}
				} else if (SpaceViewGlobal.autoZoomStep < 0) {
					// A zoom-out also ends when the next step would drop below zoomLevel1.
					if (newZoom <= SpaceViewGlobal.autoZoomTarget
							|| newZoom + SpaceViewGlobal.autoZoomStep < SpaceViewGlobal.zoomLevel1) {
						SpaceViewGlobal.autoZoomStep = 0;
						SpaceViewGlobal.isAutomatic = false;
					}
				}
			}

			// A move step that would pass the target is not applied, so the offset stops short by
			// less than one step. Clearing isAutomatic halts every remaining step, including the
			// other axis and zoom.
			if (SpaceViewGlobal.autoMoveStepX > 0) {
				float newOffsetX = SpaceViewGlobal.offsetX
						+ SpaceViewGlobal.autoMoveStepX;
				if (newOffsetX > SpaceViewGlobal.autoMoveTargetX) {
					SpaceViewGlobal.autoMoveStepX = 0;
					SpaceViewGlobal.isAutomatic = false;
				} else {
					SpaceViewGlobal.offsetX = newOffsetX;
				}
			} else if (SpaceViewGlobal.autoMoveStepX < 0) {
				float newOffsetX = SpaceViewGlobal.offsetX
						+ SpaceViewGlobal.autoMoveStepX;
				if (newOffsetX < SpaceViewGlobal.autoMoveTargetX) {
					SpaceViewGlobal.autoMoveStepX = 0;
					SpaceViewGlobal.isAutomatic = false;
				} else {
					SpaceViewGlobal.offsetX = newOffsetX;
				}
			}

			if (SpaceViewGlobal.autoMoveStepY > 0) {
				float newOffsetY = SpaceViewGlobal.offsetY
						+ SpaceViewGlobal.autoMoveStepY;
				if (newOffsetY > SpaceViewGlobal.autoMoveTargetY) {
					SpaceViewGlobal.autoMoveStepY = 0;
					SpaceViewGlobal.isAutomatic = false;
				} else {
					SpaceViewGlobal.offsetY = newOffsetY;
				}
			} else if (SpaceViewGlobal.autoMoveStepY < 0) {
				float newOffsetY = SpaceViewGlobal.offsetY
						+ SpaceViewGlobal.autoMoveStepY;
				if (newOffsetY < SpaceViewGlobal.autoMoveTargetY) {
					SpaceViewGlobal.autoMoveStepY = 0;
					SpaceViewGlobal.isAutomatic = false;
				} else {
					SpaceViewGlobal.offsetY = newOffsetY;
				}
			}
		}
	}

	// Sums the grade counts of the level-2 "u" records into the level-1 record
	private void calcData() {
		// First pass: sums the grade counts of every level-2 record whose target starts with "u".
		Enumeration<String> enumeration = SpaceViewGlobal.data.keys();
		int pointNumGrade0 = 0;
		int pointNumGrade1 = 0;
		int pointNumGrade2 = 0;
		int pointNumGrade3 = 0;
		int pointNumGrade4 = 0;
		while (enumeration.hasMoreElements()) {
			String rid = enumeration.nextElement();
			SpaceRecodeBean code = SpaceViewGlobal.data.get(rid);
			if (code.getTarget().startsWith("u") && code.getLevel() == 2) {
				pointNumGrade0 += code.getPointNumGrade0();
				pointNumGrade1 += code.getPointNumGrade1();
				pointNumGrade2 += code.getPointNumGrade2();
				pointNumGrade3 += code.getPointNumGrade3();
				pointNumGrade4 += code.getPointNumGrade4();
			}
		}

		// Second pass: writes the sums into each level-1 record and puts it back under its target.
		// The totals below come from the last level-1 record visited; totalPoints uses integer
		// division, e.g. startotal 100 gives 33, and the known count leaves out grade 0.
		enumeration = SpaceViewGlobal.data.keys();
		while (enumeration.hasMoreElements()) {
			String rid = enumeration.nextElement();
			SpaceRecodeBean code = SpaceViewGlobal.data.get(rid);
			if (code.getLevel() == 1) {
				code.setPointNumGrade0(pointNumGrade0);
				code.setPointNumGrade1(pointNumGrade1);
				code.setPointNumGrade2(pointNumGrade2);
				code.setPointNumGrade3(pointNumGrade3);
				code.setPointNumGrade4(pointNumGrade4);
				SpaceViewGlobal.data.put(code.getTarget(), code);

				SpaceViewGlobal.totalPoints = code.getStartotal() / 3;
				SpaceViewGlobal.totalKnownPoints = code.getPointNumGrade1()
						+ code.getPointNumGrade2() + code.getPointNumGrade3()
						+ code.getPointNumGrade4();
				SpaceViewGlobal.totalGrade4Points = code.getPointNumGrade4();
			}
		}
	}

	protected void draw() {
		// lockCanvas gives null while the surface is not ready, and that frame is skipped.
		Canvas canvas = this.getHolder().lockCanvas();
		if (canvas != null) {
			canvas.drawColor(Color.WHITE);
			for (int i = 0; i < layerList.size(); i++) {
				DrawLayer layer = layerList.get(i);
				if (layer != null) {
					layer.draw(canvas);
				}
			}
			this.getHolder().unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Both loops end after their current pass, and the timer stops posting layer messages.
		isStop = true;
		timer.cancel();
		timer = null;
	}

	// Render loop, at most one frame every 15 ms
	private void startMainThread() {
		if (mThread == null) {
			mThread = new Thread(new Runnable() {
				int counter = 0;

				@Override
				public void run() {
					while (!isStop) {
						long start = System.currentTimeMillis();
						// Once this thread has drawn two frames, no frame is drawn while the left
						// menu shows; the count starts over only with a new thread.
						if (!SpaceViewGlobal.leftMenuShowing || counter < 2) {
							draw();
							counter++;
						}
						long end = System.currentTimeMillis();
						// Sleeps out the rest of 15 ms; a slower frame loops at once. An interrupt
						// only cuts the sleep short, and the loop then checks isStop.
						if (end - start < 15) {
							try {
								Thread.sleep(15 - (end - start));
							} catch (InterruptedException e1) {
							}
						}
					}
				}
			});
			mThread.start();
		}
	}

	// Animation loop, one step every 33 ms
	private void startAnimationThread() {
		if (animationThread == null) {
			animationThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (!isStop) {
						long start = System.currentTimeMillis();
						timer();
						long end = System.currentTimeMillis();
						// About 30 steps a second; zoomTo and moveTo size their steps for this 33
						// ms period.
						if (end - start < 33) {
							try {
								Thread.sleep(33 - (end - start));
							} catch (InterruptedException e1) {
							}
						}
					}
				}
			});
			animationThread.start();
		}
	}

	public void stopSurface() {
		isStop = true;
		if (mThread != null) {
			// interrupt wakes a sleeping loop so it can see isStop, and join waits until the
			// frame being drawn is done, so the caller may then change layerList. Nulling the
			// fields lets resumeSurface start fresh threads.
			mThread.interrupt();
			try {
				mThread.join();
			} catch (InterruptedException e) {
			}
			mThread = null;
		}
		if (animationThread != null) {
			animationThread.interrupt();
			try {
				animationThread.join();
			} catch (InterruptedException e) {
			}
			animationThread = null;
		}
	}

	/**
	 * New threads start only if stopSurface has nulled the old ones.
	 */
	public void resumeSurface() {
		isStop = false;
		startMainThread();
		startAnimationThread();
	}

	// Periodically lets the layers run their timer() on the UI thread
	public void createTimer() {
		long time = SpaceViewGlobal.UPDATE_LIST_REFRESH_TIME;
		task = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		timer = new Timer(true);
		// A daemon timer: first message after 1000 ms, then every UPDATE_LIST_REFRESH_TIME ms.
		timer.schedule(task, 1000, time);
	}
	
	/**
	 * Unlike clearTime, nulls the timer field.
	 */
	public void removeTimer() {
		if(task != null) {
			task.cancel();
		}
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		
	}


	/**
	 * Does nothing for the current subject. It needs layerList from a prior surfaceCreated. The
	 * loops are joined before layerList is cleared, so no frame draws a half-built list, and
	 * window size and ratio come from the last surfaceCreated.
	 */
	public void changeSubject(int subject) {
		if (SpaceViewGlobal.subject != subject) {
			stopSurface();
			removeTimer();
			layerList.clear();
			SpaceViewGlobal.clearUpdateList();
			// Pending refresh rows are written under the old subject before it changes.
			updateLocalCache();
			
			SpaceViewGlobal.zoom = 0.4f* SpaceViewGlobal.ratio;
			SpaceViewGlobal.inited = false;
			SpaceViewGlobal.isAutomatic = false;
			SpaceViewGlobal.level = getLevelByZoom(SpaceViewGlobal.zoom);
			SpaceViewGlobal.subject = subject;
			if (SpaceViewGlobal.subject != 0) {
				if (SpaceViewGlobal.subject == SpaceViewGlobal.SUBJECT_JUNIOR_MATH) {
					SpaceViewGlobal.mapWidth = mapWidth_1;
					SpaceViewGlobal.mapHeight = mapHeight_1;
				} else if (SpaceViewGlobal.subject == SpaceViewGlobal.SUBJECT_HIGH_MATH) {
					SpaceViewGlobal.mapWidth = mapWidth_4;
					SpaceViewGlobal.mapHeight = mapHeight_4;
				} else if (SpaceViewGlobal.subject == SpaceViewGlobal.SUBJECT_PRIMARY_MATH) {
					SpaceViewGlobal.mapWidth = mapWidth_5;
					SpaceViewGlobal.mapHeight = mapHeight_5;
				} else if (SpaceViewGlobal.subject == SpaceViewGlobal.SUBJECT_JUNIOR_PHYS) {
					SpaceViewGlobal.mapWidth = mapWidth_2;
					SpaceViewGlobal.mapHeight = mapHeight_2;
				} else if (SpaceViewGlobal.subject == SpaceViewGlobal.SUBJECT_JUNIOR_CHEM) {
					SpaceViewGlobal.mapWidth = mapWidth_3;
					SpaceViewGlobal.mapHeight = mapHeight_3;
				} else {
					SpaceViewGlobal.mapWidth = mapWidth_1;
					SpaceViewGlobal.mapHeight = mapHeight_1;
				}
				SpaceViewGlobal.data = SpaceViewDBUtils.getStarByLeve(SpaceViewGlobal.subject,5);
				calcData();
				DrawLayer  lineLayer = new LineLayer();
				layerList.add(lineLayer);

	 
				// inited was set false above, so this always builds PlanetLayer(true).
				if (!SpaceViewGlobal.inited) {
					planetLayer = new PlanetLayer(true);
					SpaceViewGlobal.inited = true;
				} else {
					planetLayer = new PlanetLayer(false);
				}

				layerList.add(planetLayer);

				menuLayer = new MenuLayer();
				layerList.add(menuLayer);
																					
				
				
			}
			resumeSurface();
			createTimer();
			
		}

	}

	
	/**
	 * Step per 33 ms tick is distance*1000/(33*duration), e.g. 500 ms gives distance/16.5, about
	 * 17 ticks.
	 */
	public void zoomTo(float target, float duration) {
		SpaceViewGlobal.autoZoomTarget = target;
		SpaceViewGlobal.autoZoomStep = (SpaceViewGlobal.autoZoomTarget - SpaceViewGlobal.zoom)
				/ (duration / 1000) / 33;
		SpaceViewGlobal.isAutomatic = true;
	}
 
	/**
	 * toX/toY are unscaled map coordinates; the target offset centres that point at the zoom in
	 * effect when called, clamped to [0, mapWidth*zoom]. duration/33 is integer division, e.g. 500
	 * gives 15 steps; toX 4000, zoom 0.4, width 1080, offset 0 gives target 1060 and a step of
	 * about 70.7.
	 */
	public void moveTo(float toX, float toY, int duration) {
		SpaceViewGlobal.autoMoveTargetX = toX * SpaceViewGlobal.zoom
				- SpaceViewGlobal.windowWidth / 2.0f;
		if (SpaceViewGlobal.autoMoveTargetX < 0) {
			SpaceViewGlobal.autoMoveTargetX = 0;
		} else if (SpaceViewGlobal.autoMoveTargetX > SpaceViewGlobal.mapWidth
				* SpaceViewGlobal.zoom) {
			SpaceViewGlobal.autoMoveTargetX = SpaceViewGlobal.mapWidth
					* SpaceViewGlobal.zoom;
		}
		SpaceViewGlobal.autoMoveStepX = (SpaceViewGlobal.autoMoveTargetX - SpaceViewGlobal.offsetX)
				/ (duration / 33);
		SpaceViewGlobal.autoMoveTargetY = toY * SpaceViewGlobal.zoom
				- SpaceViewGlobal.windowHeight / 2.0f;
		if (SpaceViewGlobal.autoMoveTargetY < 0) {
			SpaceViewGlobal.autoMoveTargetY = 0;
		} else if (SpaceViewGlobal.autoMoveTargetY > SpaceViewGlobal.mapHeight
				* SpaceViewGlobal.zoom) {
			SpaceViewGlobal.autoMoveTargetY = SpaceViewGlobal.mapHeight
					* SpaceViewGlobal.zoom;
		}
		SpaceViewGlobal.autoMoveStepY = (SpaceViewGlobal.autoMoveTargetY - SpaceViewGlobal.offsetY)
				/ (duration / 33);
		// With both steps zero no tick would end the move, so none is started.
		if (SpaceViewGlobal.autoMoveStepX != 0 || SpaceViewGlobal.autoMoveStepY != 0) {
			SpaceViewGlobal.isAutomatic = true;
		}
	}
	
 
	/**
	 * With ratio 1: 0.3 gives 1, 0.5 gives 2, 0.8 gives 3, 1.2 gives 4, 1.8 gives 5. The final
	 * else is reached only for NaN.
	 */
	public int getLevelByZoom(float zoom) {
		if (zoom < SpaceViewGlobal.zoomLevel1) {
			return 1;
		} else if (zoom >= SpaceViewGlobal.zoomLevel1
				&& zoom < SpaceViewGlobal.zoomLevel2) {
			return 2;
		} else if (zoom >= SpaceViewGlobal.zoomLevel2
				&& zoom < SpaceViewGlobal.zoomLevel3) {
			return 3;
		} else if (zoom >= SpaceViewGlobal.zoomLevel3
				&& zoom < SpaceViewGlobal.zoomLevel4) {
			return 4;
		} else if (zoom >= SpaceViewGlobal.zoomLevel4) {
			return 5;
		} else {
			return 1;
		}
	}

	/**
	 * Only sets the global; the next surfaceCreated loads it, and a later changeSubject to the
	 * same value does nothing.
	 */
	public void setSubject(int subject) {
		SpaceViewGlobal.subject = subject;
	}
	
	public void selectPlanet(String id,int type) {
		
	}

	/**
	 * beforeLoading and afterLoading bracket surfaceCreated's setup; onPlanetSelected comes from a
	 * planet tap or a focus record.
	 */
	public interface SpaceViewEventListener {

		void onPlanetSelected(SpaceRecodeBean record);

		void beforeLoading();

		void afterLoading();
	}

	/**
	 * Stored in a static field, so it is shared by every SpaceView.
	 */
	public void setSpaceViewEventListener(SpaceViewEventListener listener) {
		SpaceViewGlobal.mSpaceViewEventListener = listener;
	}
}
