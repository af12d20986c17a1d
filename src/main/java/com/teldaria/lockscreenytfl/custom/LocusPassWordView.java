/*
 * Draws a three-position slide-to-choose control and turns a horizontal drag into a left or right
 * choice. The first onDraw lays out one row of three points (index 1 left, 2 middle, 3 right) and
 * builds the paints. onTouchEvent then reads only the touch x, pinned to the row's y. A press on
 * the middle point starts a drag, the drag is tracked across the row, and on release
 * OnCompleteListener is called for the side point under the finger. Touch handling and drawing
 * share the point states, isDraw flags, sPoints, movingNoPoint and moveingX, and the end of
 * onTouchEvent calls postInvalidate so drawToCanvas repaints from them.
 */
package com.teldaria.lockscreenytfl.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.teldaria.lockscreenytfl.LockActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.utils.MathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocusPassWordView extends View {
	private Paint linePaint,normalPaint, selectedPaint, errorPaint, arrowPaint,readyPaint;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float width = 0;
	private float height = 0;
	private boolean isCache = false; 
	/**
	 * One row of three, filled by initCache on the first draw; touch handling reads these entries,
	 * so it relies on a draw having happened first.
	 */
	private Point[][] mPoints = new Point[1][3];// 点数组
	private float dotRadius = 0;// 点的半径
	/**
	 * addPoint replaces the content, so this holds at most one point: the current target of the
	 * drag.
	 */
	private List<Point> sPoints = new ArrayList<Point>();// 选中了的点的集合
	/**
	 * Set by a press on the middle point and cleared on release or cancel; moves pick side points
	 * only while it is set.
	 */
	private boolean checking = false; // 对点的操作区域标志
	private OnCompleteListener mCompleteListener;
	/**
	 * 失败回显时间
	 */
	private long CLEAR_TIME = 1000;

	/**
	 * Both limits are 1, so toPointString yields text only for a single selected point.
	 */
	private int pwdMaxLen = 1;
	private int pwdMinLen = 1;
	private boolean isTouch = true;
	

	public LocusPassWordView(Context context) {
		super(context);
	}
	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * 测量控件的大小
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The desired size is the screen width by a quarter of it, e.g. a 1080 px wide screen asks
		// for 1080 x 270.
		int width = getSuggestedMinimumWidth();
		int height = getSuggestedMinimumHeight();

		width = resolveMeasured(widthMeasureSpec, width);
		height = resolveMeasured(heightMeasureSpec, height);
		setMeasuredDimension(width, height);
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		DisplayMetrics dm2 = getResources().getDisplayMetrics();
		width = dm2.widthPixels;
		return (int) width;
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		DisplayMetrics dm2 = getResources().getDisplayMetrics();
		// Also overwrites the width field with the screen width as a side effect.
		width = dm2.widthPixels;
		// (w/8)*2 is a quarter of the screen width, e.g. 1080 gives 270.
		return (int) ((width/8)*2);
	}

	/**
	 * UNSPECIFIED takes the desired size, AT_MOST caps it at the spec size, and EXACTLY or any
	 * other mode takes the spec size.
	 */
	private int resolveMeasured(int measureSpec, int desired) {
		int result = 0;
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (MeasureSpec.getMode(measureSpec)) {
		case MeasureSpec.UNSPECIFIED:
			result = desired;
			break;
		case MeasureSpec.AT_MOST:
			result = Math.min(specSize, desired);
			break;
		case MeasureSpec.EXACTLY:
		default:
			result = specSize;
		}
		return result;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Layout waits for the first draw, when getHeight returns the measured height.
		if (!isCache) {
			initCache();
		}
		// 画点
		drawToCanvas(canvas);
	}
	/**
	 * 画点
	 * @param canvas
	 */
	public void drawToCanvas(Canvas canvas) {
		// Each point whose isDraw flag is set gets images picked by state and index; for index 1
		// the image set also depends on LockActivity.customDataName, with a fallback set for any
		// other value.
		for (int i = 0; i < mPoints.length; i++) {
			for (int j = 0; j < mPoints[i].length; j++) {
				Point p = mPoints[i][j];
				if(p.getIsDraw()){
					// A checked point draws a base image, then an overlay at the same centre;
					// every bitmap is centred by subtracting half its size from the point.
					if (p.state == Point.STATE_CHECK) {
						if(p.index == 1){
							if(LockActivity.customDataName.equals("0")){
								Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.lockleft1);	
								canvas.drawBitmap(bm1, p.x-bm1.getWidth()/2, p.y-bm1.getHeight()/2, normalPaint);
							}else if(LockActivity.customDataName.equals("3")){
								Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.lockread1);	
								canvas.drawBitmap(bm1, p.x-bm1.getWidth()/2, p.y-bm1.getHeight()/2, selectedPaint);
							}else if(LockActivity.customDataName.equals("2")){
								Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.locksurvey1);	
								canvas.drawBitmap(bm1, p.x-bm1.getWidth()/2, p.y-bm1.getHeight()/2, selectedPaint);
							}else{
								Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.lockleft4);	
								canvas.drawBitmap(bm1, p.x-bm1.getWidth()/2, p.y-bm1.getHeight()/2, normalPaint);	
							}
						}
						if(p.index == 3){
							Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.lockright1);								
							canvas.drawBitmap(bm1, p.x-bm1.getWidth()/2, p.y-bm1.getHeight()/2, normalPaint);
						}
						if(LockActivity.customDataName.equals("0")){
							Bitmap bm2=BitmapFactory.decodeResource(getResources(), R.drawable.lockleft2);
							canvas.drawBitmap(bm2, p.x-bm2.getWidth()/2, p.y-bm2.getHeight()/2, selectedPaint);
						}else if(LockActivity.customDataName.equals("3")){
							Bitmap bm2=BitmapFactory.decodeResource(getResources(), R.drawable.lockread2);
							canvas.drawBitmap(bm2, p.x-bm2.getWidth()/2, p.y-bm2.getHeight()/2, selectedPaint);
						}else if(LockActivity.customDataName.equals("2")){
							Bitmap bm2=BitmapFactory.decodeResource(getResources(), R.drawable.locksurvey2);
							canvas.drawBitmap(bm2, p.x-bm2.getWidth()/2, p.y-bm2.getHeight()/2, selectedPaint);
						}else{
							Bitmap bm2=BitmapFactory.decodeResource(getResources(), R.drawable.lockleft5);
							canvas.drawBitmap(bm2, p.x-bm2.getWidth()/2, p.y-bm2.getHeight()/2, selectedPaint);
						}
						if(p.index == 3){
							Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.lockright2);								
							canvas.drawBitmap(bm1, p.x-bm1.getWidth()/2, p.y-bm1.getHeight()/2, normalPaint);
						}
					} else if (p.state == Point.STATE_CHECK_ERROR) {
						
					}else if (p.state == Point.STATE_NORMAL){
						// In the normal state the middle point shows its own image and each side
						// shows its idle image.
						if(p.index == 2){
							Bitmap bm2=BitmapFactory.decodeResource(getResources(), R.drawable.lockmid2);							
							canvas.drawBitmap(bm2, p.x-bm2.getWidth()/2, p.y-bm2.getHeight()/2, normalPaint); 
						}else if(p.index == 1){
							if(LockActivity.customDataName.equals("0")){
								Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.lockleft3);	
								canvas.drawBitmap(bm1, p.x-bm1.getWidth()/2, p.y-bm1.getHeight()/2, normalPaint);
							}else if(LockActivity.customDataName.equals("3")){
								Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.lockread3);	
								canvas.drawBitmap(bm1, p.x-bm1.getWidth()/2, p.y-bm1.getHeight()/2, selectedPaint);
							}else if(LockActivity.customDataName.equals("2")){
								Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.locksurvey3);	
								canvas.drawBitmap(bm1, p.x-bm1.getWidth()/2, p.y-bm1.getHeight()/2, selectedPaint);
							}else{
								Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.lockleft6);	
								canvas.drawBitmap(bm1, p.x-bm1.getWidth()/2, p.y-bm1.getHeight()/2, normalPaint);
							}			
						}else if(p.index == 3){
							Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.lockright3);								
							canvas.drawBitmap(bm1, p.x-bm1.getWidth()/2, p.y-bm1.getHeight()/2, normalPaint);	
						}
					}else{
						// READY, or any other state not matched above, reuses the first images of
						// the checked branch.
						if(p.index == 1){
							if(LockActivity.customDataName.equals("0")){
								Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.lockleft1);	
								canvas.drawBitmap(bm1, p.x-bm1.getWidth()/2, p.y-bm1.getHeight()/2, readyPaint);
							}else if(LockActivity.customDataName.equals("3")){
								Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.lockread1);	
								canvas.drawBitmap(bm1, p.x-bm1.getWidth()/2, p.y-bm1.getHeight()/2, selectedPaint);
							}else if(LockActivity.customDataName.equals("2")){
								Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.locksurvey1);	
								canvas.drawBitmap(bm1, p.x-bm1.getWidth()/2, p.y-bm1.getHeight()/2, selectedPaint);
							}else{
								Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.lockleft4);	
								canvas.drawBitmap(bm1, p.x-bm1.getWidth()/2, p.y-bm1.getHeight()/2, readyPaint);	
							}								
						}else if(p.index==3){
							Bitmap bm1=BitmapFactory.decodeResource(getResources(), R.drawable.lockright1);								
							canvas.drawBitmap(bm1, p.x-bm1.getWidth()/2, p.y-bm1.getHeight()/2, normalPaint);
						}
					}	
				}
			}
		}
		
		/**
		 * 绘制已选中的点及拖动位置
		 */
		if (sPoints.size() > 0) {
			// mPaint's alpha is saved here and restored after the slider drawing.
			int tmpAlpha = mPaint.getAlpha();
			// Starts at 1, so the first held point, which addPoint keeps as the only one, gets no
			// slider image.
			for (int i = 1; i < sPoints.size(); i++) {
				Point p = sPoints.get(i);				
				drawSlider(canvas,p);
			}
			
			// While the finger is between points, the slider is drawn at moveingX on the row's y.
			if (movingNoPoint) {
					drawSlider(canvas,new Point(moveingX, mPoints[0][1].y,-1));
			}
			mPaint.setAlpha(tmpAlpha);
		}

	}	
	
	/**
	 * 在点的位置绘制滑块图片
	 * @param canvas
	 * @param p
	 */
	private void drawSlider(Canvas canvas,Point p){	
		// Decodes the slider bitmap on each call and centres it on p.
		Bitmap bm=BitmapFactory.decodeResource(getResources(), R.drawable.lockmid1);							
		canvas.drawBitmap(bm, p.x-bm.getWidth()/2, p.y-bm.getHeight()/2, selectedPaint); 	
	}
	
	
	
	/**
	 * 初始化点坐标位置
	 */
	private void initCache() {
		DisplayMetrics dm2 = getResources().getDisplayMetrics();
		width = dm2.widthPixels;
		height = this.getHeight();

		float x = 0;
		float y = 0;
		// The y offset applies only when the view is at least as tall as it is wide; e.g. 1080 x
		// 270 gives y = 0, so the row sits at height/2 = 135.
		if (width > height) {
			x = (width - height) / 2;
		} else {
			y = (height - width) / 2;
		}
		// Side points sit width/3 - 15 from the centre; at width 1080 that is 345, giving x = 195,
		// 540 and 885.
		float padding = width / 3 - 15;
		float oriX = width / 2;
		float oriY = height / 2;

		{//点
			mPoints[0][0] = new Point(oriX - padding, oriY+y, 1);
			mPoints[0][1] = new Point(oriX, oriY+y, 2);
			mPoints[0][2] = new Point(oriX + padding, oriY+y, 3);
			
			Log.d("locus", "canvas width:"+width);			
		}
		
		// dotRadius = width/10 (108 at width 1080) sets the hit radii and the stroke widths in
		// initPaints, so initPaints must run after it.
		dotRadius = width/10;
		isCache = true;
		// 初始化画笔
		initPaints();
	}

	private void initPaints() {
		selectedPaint = new Paint();  //选择点
		selectedPaint.setStyle(Paint.Style.STROKE);
		selectedPaint.setAntiAlias(true);
		selectedPaint.setStrokeWidth(dotRadius / 6);
		
		errorPaint = new Paint();
		errorPaint.setStyle(Paint.Style.STROKE);
		errorPaint.setAntiAlias(true);	
		errorPaint.setStrokeWidth(dotRadius / 6);
		
		normalPaint = new Paint();
		normalPaint.setStyle(Paint.Style.STROKE);
		normalPaint.setAntiAlias(true);
		normalPaint.setStrokeWidth(dotRadius / 9);
		
		readyPaint = new Paint();
		readyPaint.setStyle(Paint.Style.STROKE);
		readyPaint.setAntiAlias(true);
		readyPaint.setStrokeWidth(dotRadius / 9);
		
	}

	/**
	 * 判断point的index
	 * 
	 * @param index
	 * @return
	 */
	public int[] getArrayIndex(int index) {
		// Maps a flat index to the row and column of a three-column grid, e.g. 4 gives [1, 1].
		int[] location = new int[2];
		location[0] = index / 3;
		location[1] = index % 3;
		return location;
	}

	/**
	 * 判断触摸了哪个点
	 * 
	 * @param mx
	 * @param my
	 * @return
	 */
	private Point checkSelectPoint(float mx, float my, boolean isSide) {		
			for (int i = 0; i < mPoints.length; i++) {
				for (int j = 0; j < mPoints[i].length; j++) {
					// With isSide set, the middle point is skipped, so only side points can be
					// picked; the radius is twice dotRadius, e.g. 216 px at width 1080.
					if (!isSide || !(i == 0 && j == 1)) {// 除去中点外的计算
						Point p = mPoints[i][j];
						if (MathUtil.checkInRound(p.x, p.y, dotRadius * 2,
								(int) mx, (int) my)) {
							return p;
						}
					}
				}
		}
		return null;
	}

	/**
	 * 判断触摸了中间
	 * 
	 * @param mx
	 * @param my
	 * @return
	 */
	private Point checkMiddlePoint(float mx, float my) {
			Point p = mPoints[0][1];
			// The middle point uses radius dotRadius, half that used for the sides, so a drag must
			// start close to it.
			if (MathUtil.checkInRound(p.x, p.y, dotRadius, (int) mx, (int) my)) {
				return p;
			}
		
		return null;
	}

	/**
	 * state设置为NORMAL
	 */
	private void reset() {
		 // Returns held points to NORMAL, empties the selection and re-enables touch; called on
		 // every press.
		 for (Point p : sPoints) {
			p.state = Point.STATE_NORMAL;
		 }
		sPoints.clear();

		enableTouch();
	}

	/**
	 * Returns 0 for a point not yet held, 1 for a held point, and 2 for a held point that is not
	 * the last one when more than two are held.
	 */
	private int crossPoint(Point p) {		
		if (sPoints.contains(p)) {// 原来的集合中包含
			if (sPoints.size() > 2) {// 并且数组長度大于2
				if (sPoints.get(sPoints.size() - 1).index != p.index) {// 并且为非最后一个点
					return 2;
				}
			}
			return 1;
		} else {
			return 0;
		}
	}

	private void addPoint(Point point) {
		// Replaces rather than appends, so the selection keeps only the latest point.
		if (sPoints.size()>0) {
			sPoints.clear();
		}
		sPoints.add(point);		
	}

	private String toPointString() {
		// Out-of-range sizes give an empty string; otherwise the indexes are joined, e.g. a held
		// right point gives "3".
		if (sPoints.size() < pwdMinLen || sPoints.size() > pwdMaxLen) {
			return "";
		}
		StringBuffer sf = new StringBuffer();
		for (Point p : sPoints) {
			sf.append(p.index);
		}
		return sf.toString();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// After disableTouch, events are refused until enableTouch or reset runs.
		if (!isTouch) {
			return false;
		}
		boolean isFinish = false;
		// Cleared on every event, so the finger-following slider shows only for events that set it
		// again.
		movingNoPoint = false;
		float ex = event.getX();
		Point p = null;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new press cancels and drops any pending timer task.
			if (task != null) {
				task.cancel();
				task = null;
				Log.d("task", "touch cancel()");
			}
			reset();
			// Y is pinned to the row, so only the horizontal position decides hits.
			p = checkMiddlePoint(ex, mPoints[0][1].y);
			if (p != null) {
				if(p.index == 2){
					// Starting on the middle point readies both sides and hides the middle image.
					mPoints[0][0].state = Point.STATE_READY;
					mPoints[0][2].state = Point.STATE_READY;
					p.setIsDraw(false);
				}				
				checking = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled drag ends as a release does, but holds no point, so nothing fires.
			sPoints.clear();
		case MotionEvent.ACTION_UP:
				// On release, looks up the side point under the finger and shows the middle image
				// again.
				p = checkSelectPoint(ex, mPoints[0][1].y, true);				
				mPoints[0][1].setIsDraw(true);
				checking = false;
				isFinish = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (checking) {
				p = checkSelectPoint(ex, mPoints[0][1].y, true);
				// Between points: hide the middle image, ready both sides and draw the slider at
				// the finger x.
				if (p == null) {
					mPoints[0][1].setIsDraw(false);
					movingNoPoint = true;
					moveingX = ex;
					mPoints[0][0].state=Point.STATE_READY;
					mPoints[0][2].state=Point.STATE_READY;
				}				
			}
			break;
		}
		// A press on the middle arrives here with crossing 0, selects the middle point and shows
		// it again; a move onto a side selects it as CHECK and readies the other two points.
		if (!isFinish && checking && p != null) {
			int crossing = crossPoint(p);
			// Crossing 2 keeps the slider under the finger instead of reselecting.
			if (crossing == 2) {
				movingNoPoint = true;
				moveingX = ex;
			} else if (crossing == 0 || crossing == 1) {
				switch (p.index) {
					case 1:
						mPoints[0][1].state=Point.STATE_READY;
						mPoints[0][2].state=Point.STATE_READY;
						p.state = Point.STATE_CHECK;
						addPoint(p);
						break;
					case 2:
						mPoints[0][0].state=Point.STATE_READY;
						mPoints[0][2].state=Point.STATE_READY;
						mPoints[0][1].setIsDraw(true);
						addPoint(p);
						break;
					case 3:
						mPoints[0][0].state=Point.STATE_READY;
						mPoints[0][1].state=Point.STATE_READY;
						p.state = Point.STATE_CHECK;
						addPoint(p);
						break;
				}
			}
		}
		if(isFinish){
			// A release puts all three points back to NORMAL before the choice is decided.
			mPoints[0][1].state = Point.STATE_NORMAL;			
			mPoints[0][2].state = Point.STATE_NORMAL;
			mPoints[0][0].state = Point.STATE_NORMAL;
			// Only a single held point counts; if the finger is released away from any side, the
			// selection is dropped and no callback fires.
			if(sPoints.size() == 1){
				p = checkSelectPoint(ex, mPoints[0][1].y, true);
				if(p == null){
					sPoints.clear();
					postInvalidate();
					return true;
				}
				// States were just set to NORMAL, so a side point under the finger fires left for
				// index 1 or right for index 3; isSide already excludes the middle.
				if(p.state == Point.STATE_NORMAL && mCompleteListener!=null){
					if(p.index == 1){
						mCompleteListener.onLeftBtnChecked();
					}else if(p.index == 3){
						mCompleteListener.onRightBtnChecked();
					}
				}	
			}			
		}		
		postInvalidate();
		return true;
	}
	
	/**
	 * Finger x used for the slider while it is between points.
	 */
	float moveingX;
	boolean movingNoPoint = false;

	private void error() {
		for (Point p : sPoints) {
			// drawToCanvas draws nothing for CHECK_ERROR, so these points are not shown until
			// reset.
			p.state = Point.STATE_CHECK_ERROR; 
		}
	}

	public void markError() {
		markError(CLEAR_TIME);
	}

	public void markError(long time) {
		error();
	}

	public void enableTouch() {
		isTouch = true;
	}

	public void disableTouch() {
		isTouch = false;
	}

	public void setOnCompleteListener(OnCompleteListener mCompleteListener) {
		this.mCompleteListener = mCompleteListener;
	}

	private Timer timer = new Timer();
	/**
	 * Pending task that a press cancels and clears.
	 */
	private TimerTask task = null;

	/**
	 * Receives the side point on which a drag was released.
	 */
	public static interface OnCompleteListener {
		void onLeftBtnChecked();//左键选中
		void onRightBtnChecked();//右键选中
	}
}
