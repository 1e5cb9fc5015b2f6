/*
 * Draws an eight-sector prize wheel on a SurfaceView from a background thread and animates its
 * rotation. run() redraws about every 50 ms and adds spinRemaining to startAngle on each frame;
 * once decelerating, it lowers spinRemaining by one per frame until it reaches zero. startSpin
 * picks a speed so that the travel of a full slowdown lands the top of the wheel inside the target
 * sector. stop() starts that slowdown, and at rest it posts message 0 to LuckyPanHandler, which
 * ends the loop and notifies the SpinListener. surfaceCreated must run before drawing, because it
 * builds the paints and the arc bounds.
 */
package com.alsavik.android.ui.turntable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alsavik.android.AppUtils;
import com.alsavik.android.R;

public class LuckyPanView extends SurfaceView
		implements SurfaceHolder.Callback, Runnable {
	/**
	 * The sweeps add up to 360. Sector i starts at startAngle plus the sweeps before it, measured
	 * clockwise from the 3 o'clock direction, as drawArc uses.
	 */
	private float[] sweepAngles = {45.0F, 45.0F, 45.0F, 45.0F, 45.0F, 45.0F,
			45.0F, 45.0F};
	private int[] sectorColors = {0xffffcf7c, 0xffff865b, 0xffffcf7c,
			0xffff865b, 0xffffcf7c, 0xffff865b, 0xffffcf7c, 0xffff865b};
	private int sectorCount = sweepAngles.length;
	private int diameter;

	private RectF arcBounds = new RectF();
	private SurfaceHolder surfaceHolder;
	Thread thread;
	boolean running;
	/**
	 * Rotation in degrees. The drawing thread writes it and stop() resets it to 0; it grows
	 * without wrapping at 360.
	 */
	private volatile float startAngle = 0;
	/**
	 * Degrees added per frame; zero means the wheel is at rest.
	 */
	private double spinRemaining;
	private boolean decelerating;
	private boolean stopPending = false;

	private Canvas canvas;
	private Paint arcPaint;
	private Paint textPaint;
	private float textSize;
	private Bitmap background;
	private Bitmap centerBitmap;
	private Handler handler = new LuckyPanHandler(this, Looper.getMainLooper());
	SpinListener listener;

	public LuckyPanView(Context context) {
		this(context, null);
	}

	public LuckyPanView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		background = BitmapFactory.decodeResource(getResources(), R.mipmap.turntable_bg);
		centerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.turntable_block_center);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				16.0F, getResources().getDisplayMetrics());
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		setZOrderOnTop(true);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setKeepScreenOn(true);
	}

	/**
	 * Adds 90 to the angle, reduces it modulo 360 and shows the label of the first matching sector
	 * through AppUtils.showPrize, once on every frame. Because the first match wins, with eight
	 * sectors index j covers (315−45j, 360−45j], and a pointer angle of exactly 0 matches none.
	 * For example, angle 1680 gives (90+1680)%360 = 330, which passes j=0's test 330 > 315.
	 */
	private void checkWinningSector(float angle) {
		float pointerOffset = 90F;
		float pointerAngle = (float) ((pointerOffset + angle) % 360D);

		for (int j = 0; j < sectorCount; j++) {
			float fmax = 360 - (j + 1) * (360/sectorCount);
			if (pointerAngle > fmax && pointerAngle < 360 + fmax - j * (360/sectorCount)) {
				AppUtils.showPrize(PrizeData.prizeLabels[j]);
				break;
			}
		}
	}

	/**
	 * Resetting the angle to 0 makes the slowdown start from a known point, which the speed chosen
	 * in startSpin relies on. stopPending makes reaching zero speed post the finish message.
	 */
	public final void stop() {
		startAngle = 0;
		stopPending = true;
		decelerating = true;
	}

	/**
	 * Sum of the first count sweeps, so index count−1 is included.
	 */
	private float sumSectors(int count) {
		float sum = 0;
		for (int i = 0; i < count; i++) {
			sum += sweepAngles[i];
		}
		return sum;
	}

	/**
	 * position is 1-based; 0 or a value above 8 indexes outside sweepAngles. It starts the drawing
	 * thread if none is held.
	 */
	public final void startSpin(int position) {
		if (thread == null) {
			running = true;
			thread = new Thread(this);
			thread.start();
		}
		float sweep = sweepAngles[position - 1];
		float baseAngle = 270F - sumSectors(position);
		// A speed v that drops by 1 per frame travels about v(v+1)/2 degrees, so v = (√(8D+1)−1)/2
		// covers D degrees. D is four full turns plus baseAngle, which aligns the target sector
		// with 270, the top. For position 1, baseAngle = 270−45 = 225, D = 1665 and v ≈
		// (115.4−1)/2 ≈ 57.2. The random pick between this speed and the one for D+sweep lands
		// inside the sector.
		float minSpeed = (float) (Math.sqrt(8F * (1440F + baseAngle) + 1.0D) - 1.0D) / 2.0F;
		// speed that stops the pan at a random point inside the target sector
		spinRemaining = (float) (minSpeed +
				((float) (Math.sqrt(8F * (sweep + baseAngle + 1440F) + 1.0D) - 1.0D) / 2F - minSpeed) *
						Math.random());
		decelerating = false;
	}

	public final void setListener(SpinListener listener) {
		this.listener = listener;
	}

	public final boolean isSpinning() {
		return spinRemaining != 0.0D;
	}

	public final boolean isStopping() {
		return decelerating;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		// Measured as a square of the smaller side; diameter leaves out the left and right
		// padding.
		diameter = size - getPaddingLeft() - getPaddingRight();
		getPaddingLeft();
		setMeasuredDimension(size, size);
	}

	public void run() {
		while (running) {
			long startTime = System.currentTimeMillis();
			try {
				// lockCanvas returns null while the surface is not ready, and drawing is then
				// skipped.
				canvas = surfaceHolder.lockCanvas();
				if (canvas != null) {
          Rect rect = new Rect();
          rect.set(0, 0, getMeasuredWidth(), getMeasuredWidth());
					canvas.drawBitmap(background, null, rect, null);
					float angle = startAngle;
					for (int i = 0; i < sectorCount; i++) {
						arcPaint.setColor(sectorColors[i]);
						canvas.drawArc(arcBounds, angle, sweepAngles[i], true, arcPaint);
						float sweep = sweepAngles[i];
						String label = PrizeData.prizeLabels[i];
						Path path = new Path();
						path.addArc(arcBounds, angle, sweep);
						float textWidth = textPaint.measureText(label);
						// Centers the label along its arc. The arc length is diameter·π·sweep/360,
						// so with diameter 600 and a 45° sweep, half of it is about 117.8, minus
						// half the text width.
						float hOffset = (float) (diameter * Math.PI * (sweep / 360F) / 2D - textWidth / 2F);
						// Integer division gives diameter/8, which moves the text inward from the
						// rim.
						float vOffset = diameter / 2 / 4;
						canvas.drawTextOnPath(label, path, hOffset, vOffset, textPaint);
						angle += sweepAngles[i];
					}

					int measuredWidth = getMeasuredWidth();
					// The center bitmap fills the middle third of the square.
					int inset = measuredWidth / 3;
					Rect centerRect = new Rect();
					centerRect.set(inset, inset, measuredWidth - inset, measuredWidth - inset);
					canvas.drawBitmap(centerBitmap, null, centerRect, null);
				}
				// The wheel turns whether or not a frame could be drawn, so a spin always comes to rest.
				startAngle = (float) ((double) startAngle + spinRemaining);
				if (decelerating) {
					// During the slowdown each frame takes 1 off the speed, which yields the
					// v(v+1)/2 travel that startSpin assumes.
					spinRemaining -= 1.0D;
				}
				if (spinRemaining <= 0.0D) {
					spinRemaining = 0.0D;
					decelerating = false;
					if (stopPending) {
						stopPending = false;
						// Sent to the main-looper handler, which stops this loop and calls the
						// listener on the UI thread.
						handler.sendEmptyMessage(0);
					}
				}
				checkWinningSector(startAngle);
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			long endTime = System.currentTimeMillis();
			// Sleeps for the rest of a 50 ms frame; longer frames run back to back.
			if (endTime - startTime < 50L) {
				try {
					Thread.sleep(50L - (endTime - startTime));
				} catch (InterruptedException exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setAntiAlias(true);
		arcPaint.setDither(true);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);
		// Derived from diameter, so it needs onMeasure to have run first; the left padding serves
		// as both the x and y offset.
		arcBounds = new RectF(getPaddingLeft(), getPaddingLeft(),
				diameter + getPaddingLeft(), diameter + getPaddingLeft());
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Ends the drawing loop after the current frame.
		running = false;
	}
}
