/*
 * Shows a text view as a toast-type overlay window for any number of milliseconds. makeText builds
 * a black bar holding white centered text and stores it as the pending view. show posts a task to
 * the Handler that adds that view to the WindowManager, then, if the duration is positive, posts a
 * removal after that many milliseconds. The Handler is bound to the Looper of the thread that
 * constructs the object, so adding and removing run on that thread. Gravity, offset and margin
 * setters only take effect if called before the show task runs.
 */
package com.smarthome.yunintercom.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 * 小区授权过期提示.
 * 
 */
public class IntercomToast {

	// 显示长及短时长
	public static final int LENGTH_LONG = 3500;
	public static final int LENGTH_SHORT = 2000;

	/**
	 * mView is the view currently attached to the window; mNextView is the one the next show will
	 * attach.
	 */
	private View mView; // 显示toast的视图
	private final Handler mHandler = new Handler(); // Handler
	/**
	 * A duration of zero or less means show schedules no hide, so the view stays until hide is
	 * called.
	 */
	private int mDuration = LENGTH_SHORT;
	private View mNextView; // 为toast设置的下个视图

	private int mGravity = Gravity.CENTER; // 显示的位置
	private int mX, mY; // 设置偏移
	private float mHorizontalMargin;// 横向空白边界
	private float mVerticalMargin;// 纵向空白边界

	private WindowManager mWM;
	private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(); // 显示参数

	/** 通过makeText进行初始化 */
	public IntercomToast(Context context) {
		init(context);
	}

	// 显示或影藏Toast
	private final Runnable mShow = new Runnable() {
		@Override
		public void run() {
			handleShow();
		}
	};

	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			handleHide();
		}
	};

	private void handleHide() {
		if (mView != null) {
			// only remove the view if it has actually been added
			if (mView.getParent() != null) {
				// Only a view attached to a window has a parent, so a view that was never added is
				// just forgotten.
				mWM.removeView(mView);
			}
			mView = null;
		}
	}

	private void handleShow() {
		// Showing the view that is already attached does nothing, but each show call still
		// schedules its own hide.
		if (mView != mNextView) {
			// remove the old view if necessary
			handleHide();
			View view = mView = mNextView;
			int gravity = mGravity;
			mParams.gravity = gravity;
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
				mParams.horizontalWeight = 1.0f;
			}
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
				mParams.verticalWeight = 1.0f;
			}
			mParams.x = mX;
			mParams.y = mY;
			mParams.verticalMargin = mVerticalMargin;
			mParams.horizontalMargin = mHorizontalMargin;
			if (view.getParent() != null) {
				mWM.removeView(mView);
			}
			mWM.addView(mView, mParams);
		}
	}

	private void init(Context context) {
		final WindowManager.LayoutParams params = mParams;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		params.format = PixelFormat.TRANSLUCENT;
		params.windowAnimations = android.R.style.Animation_Toast;
		// The toast window type, combined with the not-focusable and not-touchable flags, keeps
		// the overlay from taking input from the window beneath it.
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		params.setTitle("Toast");

		mWM = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Make a standard toast that just contains a text view.
	 * 
	 */
	public static IntercomToast makeText(Context context, CharSequence text,
			int duration) {
		IntercomToast result = new IntercomToast(context);

		LinearLayout linearLayout = new LinearLayout(context);
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundColor(Color.BLACK);
		// The text is three quarters of the screen width wide and one eighth of it tall. On a
		// 1080-pixel-wide screen that is 540 + 270 = 810 by 135 pixels.
		linearLayout.addView(tv, context.getResources().getDisplayMetrics().widthPixels/2 + context.getResources().getDisplayMetrics().widthPixels/4,
				context.getResources().getDisplayMetrics().widthPixels / 8);

		result.mNextView = linearLayout;
		result.mDuration = duration;

		return result;
	}

	/**
	 * 显示位置
	 */
	public void setGravity(int gravity, int xOffset, int yOffset) {
		mGravity = gravity;
		mX = xOffset;
		mY = yOffset;
	}

	/**
	 * 空白边界
	 */
	public void setMargin(float horizontalMargin, float verticalMargin) {
		mHorizontalMargin = horizontalMargin;
		mVerticalMargin = verticalMargin;
	}

	/**
	 * Show the view for the specified duration.
	 */
	public void show() {
		mHandler.post(mShow);
		if (mDuration > 0) {
			// Example: makeText with 10000 keeps the view on screen for about 10 seconds after it
			// is posted.
			mHandler.postDelayed(mHide, mDuration);
		}
	}

	/**
	 * 获取显示时长
	 */
	public int getDuration() {
		return mDuration;
	}

	/**
	 * 获取显示位置
	 */
	public int getGravity() {
		return mGravity;
	}

	/**
	 * 获取水平边界
	 */
	public float getHorizontalMargin() {
		return mHorizontalMargin;
	}

	/**
	 * 获取垂直边界
	 */
	public float getVerticalMargin() {
		return mVerticalMargin;
	}

	/**
	 * 获取要显示的view
	 */
	public View getView() {
		return mNextView;
	}

	/**
	 * 获取x轴偏移
	 */
	public int getXOffset() {
		return mX;
	}

	/**
	 * 获取y轴偏移
	 */
	public int getYOffset() {
		return mY;
	}

	/**
	 * 隐藏view
	 */
	public void hide() {
		mHandler.post(mHide);
	}

	/**
	 * 设置时长
	 */
	public void setDuration(int duration) {
		mDuration = duration;
	}

	/**
	 * 替换view
	 */
	public void setView(View view) {
		mNextView = view;
	}

}
