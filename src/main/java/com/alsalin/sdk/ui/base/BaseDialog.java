/*
 * Base class for the SDK's dialogs. It looks up layouts, ids, strings and drawables by name in the
 * host package, sizes the window as fractions of the screen, builds the title bar and manages one
 * lazily created wait indicator. onCreate calls the subclass's initView, then sizes the window,
 * then calls doOther. Every started dialog is added to HQPaySDK.dialogStack, so cancelAll from any
 * dialog can dismiss them all. Touch dispatch hides the soft keyboard when a tap lands outside the
 * focused EditText.
 */
package com.alsalin.sdk.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribenex.sdk.SDK;
import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.ui.WaitPorgressDialog;
import com.alsalin.sdk.ui.pay.OnPayListener;

public abstract class BaseDialog extends Dialog {
	protected static final String TAG = "HQSDK";
	/**
	 * Width and height are screen fractions; 0 means unset, which makes landscape fall back to
	 * defaultDialog.
	 */
	private double width = 0;
	private double height = 0;
	public static final String WEB_NAME = "/sdk_service/";
	public static final String END_URL = "https://sdk-account.example"+WEB_NAME;
	protected HQCallBackListener<HQUserData> listener;
	protected Context context;
	protected TextView rightTv;
	private WaitPorgressDialog mWaitPorgressDialog;
	protected Typeface typeface;
	protected Typeface buttonTypeFace;

	protected HQCallBackListener<String> listenerString;
	protected OnPayListener payListener;

	protected BaseDialog(Context context) {
		// The style is found by name in the host package at runtime.
		super(context, context.getResources().getIdentifier("hq_dialog", "style", context.getPackageName()));
		// requestWindowFeature must run before any content view is set, so it is called here ahead
		// of initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		// The typeface fields belong to each instance and start out null, so this constructor
		// loads both fonts from assets for every dialog it builds.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DFGB.ttf");
		}
		
		if(buttonTypeFace == null){
			buttonTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Master.TTF");
		}
	}
	
	protected BaseDialog(Context context, OnPayListener payListener, String tag) {
		// The pay variant uses the "hq_dialog_pay" style, keeps the pay listener and leaves both
		// typefaces unset.
		super(context, context.getResources().getIdentifier("hq_dialog_pay", "style", context.getPackageName()));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.payListener = payListener;
		
		applyCompat();
	}
	
	protected void setTypeface(TextView... tv) {
		// A null or empty argument does nothing; every element that is passed must be non-null.
		if (tv == null || tv.length <= 0) {
			return;
		}
		for (int i = 0; i < tv.length; i++) {
			tv[i].setTypeface(typeface);
		}
	}
	
	protected void setButtonTypeface(Button button){
		button.setTypeface(buttonTypeFace);
	}

	protected BaseDialog(Context context, HQCallBackListener<HQUserData> listener) {
		this(context);
		this.listener = listener;
	}
	
	private void applyCompat() {
        // Below API 19 the window keeps its default flags; from 19 on it is made fullscreen.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

	protected BaseDialog(Context context, double width, double height, HQCallBackListener<HQUserData> listener) {
		this(context, listener);
		this.width = width;
		this.height = height;
	}

	protected BaseDialog(Context context, double height, HQCallBackListener<HQUserData> listener) {
		// Fixes the width fraction at 0.55; in landscape with height 0.6 on a 1920x1080 screen
		// this gives a 1056x648 window.
		this(context, 0.55f, height, listener);
	}

	protected void setTitle(String titleStr, boolean isCanBack, String rightTvStr) {
		// An empty title returns before any title view is touched. Otherwise the layout must
		// contain hq_title, hq_right_iv, hq_right_tv and hq_right_iv1, because the views are used
		// without null checks.
		if (TextUtils.isEmpty(titleStr)) {
			return;
		}
		final TextView titleTv = (TextView) findViewByName("hq_title");
		final ImageView iv = (ImageView) findViewByName("hq_right_iv");
		rightTv = (TextView)findViewByName("hq_right_tv");
		titleTv.setTypeface(typeface);	
		rightTv.setTypeface(typeface);
		titleTv.setTextColor(Color.parseColor("#17658b"));
		titleTv.setText(titleStr);
		// The back icon cancels only this dialog, while the close icon wired below calls cancelAll
		// to close every registered dialog.
		if (isCanBack == true) {
			iv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
		} else {
			iv.setVisibility(View.GONE);
		}
		
		// The right-hand text is shown underlined through HTML only when it is non-empty; the
		// shorter overloads pass null, which hides it.
		if(!TextUtils.isEmpty(rightTvStr) && !("").equals(rightTvStr)){
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setText(Html.fromHtml("<u>" + rightTvStr + "</u>"));
		}else{
			rightTv.setVisibility(View.GONE);
		}
			
		final ImageView iv1 = (ImageView) findViewByName("hq_right_iv1");
		iv1.setVisibility(View.VISIBLE);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelAll();
			}
		});

	}
	
	/**
	 * Uses hq_back_iv for back; the title text is optional, but both click listeners are always
	 * attached.
	 */
	protected void setWhiteTitle(String titleStr) {

		final TextView titleTv = (TextView) findViewByName("hq_title");
		final ImageView backIv = (ImageView) findViewByName("hq_back_iv");
		final ImageView rightIv = (ImageView) findViewByName("hq_right_iv");
		if (!TextUtils.isEmpty(titleStr)) {
			titleTv.setTypeface(typeface);
			titleTv.setTextColor(Color.parseColor("#17658b"));
			titleTv.setText(titleStr);
		}
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		rightIv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				cancelAll();
			}
		});

	}
	

	protected void setTitle(String titleStr) {
		setTitle(titleStr, false,null);
	}

	protected void setTitle(String titleStr, boolean isCanBack) {
		setTitle(titleStr, isCanBack,null);
	}
	
	protected void setTitle(String titleStr,String content) {
		setTitle(titleStr, false,content);
	}

	/**
	 * Styles the title and the close icon, and returns hq_right_iv untouched so the caller can set
	 * its visibility and click action.
	 */
	protected ImageView setNewTitle(String titleStr) {
		final TextView titleTv = (TextView) findViewByName("hq_title");
		final ImageView iv = (ImageView) findViewByName("hq_right_iv");
		titleTv.setTypeface(typeface);
		titleTv.setTextColor(Color.parseColor("#17658b"));
		titleTv.setText(titleStr);
		final ImageView iv1 = (ImageView) findViewByName("hq_right_iv1");
		iv1.setVisibility(View.VISIBLE);
		iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelAll();
			}
		});
		return iv;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);

		// initView runs first so the content view exists before the window is sized.
		initView();
		if (isScreenChange()) {// 横屏
			// Landscape uses the constructor fractions only if both are nonzero; otherwise it uses
			// 60% by 70%. Portrait takes 80% of the width and keeps the current height.
			if (width != 0 && height != 0) {
				setSizeDialog(width, height);
			} else {
				defaultDialog();
			}
		} else {// 竖屏
			setSizeDialog(0.80f, 0);
		}

		doOther();
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		
		// The indicator is recreated here because hideProgressDialog sets the field to null.
		if(null == mWaitPorgressDialog){
			mWaitPorgressDialog = new WaitPorgressDialog(context);
		}
		
		// Each start registers the dialog so that cancelAll can reach it; cancel removes it again.
		if(HQPaySDK.dialogStack != null){
			HQPaySDK.dialogStack.add(this);
		}
	}

	protected abstract void initView();

	protected void doOther() {

	}

	protected void setContentViewByName(String layout) {
		if (context == null) {
			showToast("Error , the dialog not inited!");
			return;
		}
		// With an unknown name getIdentifier returns 0.
		setContentView(getLayoutByName(layout));
	}

	protected int getLayoutByName(String layout) {
		if (context == null) {
			showToast("Error , the dialog not inited!");
			return -1;
		}
		return context.getResources().getIdentifier(layout, "layout", context.getPackageName());
	}

	protected int getIdByName(String id) {
		if (context == null) {
			showToast("Error , the dialog not inited!");
			return -1;
		}
		return context.getResources().getIdentifier(id, "id", context.getPackageName());
	}

	protected View findViewByName(String resName) {
		if (context == null) {
			showToast("Error , the dialog not inited!");
			return null;
		}
		return findViewById(getIdByName(resName));
	}

	/**
	 * 初始化视图大小
	 */
	protected void goShow() {
		// Landscape uses the 60% by 70% default; portrait fills the width and wraps the height. On
		// the first show(), Dialog runs onCreate, which sizes the window again.
		if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏设置
			defaultDialog();
		} else {
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		show();
	}

	protected boolean isScreenChange() {
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the dialog, which also unregisters it; returning false leaves the event
		// unmarked as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
		}
		return false;
	}

	protected void showToast(final String msg) {
		// Empty or null messages are ignored, and the toast is always built and shown through
		// SDK.getInstance().runOnMainThread.
		if (!TextUtils.isEmpty(msg)) {
			SDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// Below API 30 the toast is styled with white HTML text, padding and the
					// hq_tip_bg background. From API 30 on, text toasts have no view to style, so
					// a plain toast is shown.
					if(Build.VERSION.SDK_INT < 30) {
						String textStr = "<font color= \"#ffffff\">" + msg + "</font>";
						Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
						toast.setText(Html.fromHtml(textStr));
						toast.setGravity(Gravity.CENTER, 0, 30);
						View toastView = toast.getView();
						// getView() can return null, so styling is skipped in that case.
						if (toastView != null) {
							toastView.setPadding(30, 5, 30, 5);
							toastView.setBackgroundResource(getDrawableByName("hq_tip_bg"));
						}
						toast.show();
					}
					else {
						Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 30);
						toast.show();
					}
				}
			});
			
		}
	}

	private void defaultDialog() {
		setSizeDialog(0.60, 0.7);
	}

	protected void setSizeDialog(double widthW, double heightH) {
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		// 获取对话框当前的参数值
		WindowManager windowManager = dialogWindow.getWindowManager();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics outMetrics = new DisplayMetrics();
		// 获取屏幕的宽度分辨率
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		// 窗口的宽度
		lp.width = (int) (outMetrics.widthPixels * widthW);
		// A height fraction of 0 keeps the window's current height.
		if (heightH == 0) {
		} else {
			lp.height = (int) (outMetrics.heightPixels * heightH);
		}
		dialogWindow.setAttributes(lp);

	}

	protected void log(String content) {
		HQPaySDK.getInstance().log(content);
	}

	protected int getDrawableByName(String resName) {
		return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
	}

	protected int getStyleByName(String styleName) {
		return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
	}

	protected String getStringByName(String resName) {
		int resId = context.getResources().getIdentifier(resName, "string", context.getPackageName());
		// For an unknown name the id is 0, and getString then throws Resources.NotFoundException.
		return context.getString(resId);
	}

	@Override
	public void cancel() {
		// The dialog is unregistered before the base cancel, so cancelAll will not dismiss it
		// again later.
		if(HQPaySDK.dialogStack != null){
			HQPaySDK.dialogStack.remove(this);
		}
		super.cancel();
	}

	protected void showProgressDialog(String progressMessage) {
		
		if (null == mWaitPorgressDialog) {
			mWaitPorgressDialog = new WaitPorgressDialog(context);
		} 
		
		mWaitPorgressDialog.setMessage(progressMessage);
		mWaitPorgressDialog.show();
	}


	protected void showProgressDialogNoOnTouchOutside() {
		if (null == mWaitPorgressDialog) {
			mWaitPorgressDialog = new WaitPorgressDialog(context);
		} 
		
		// This setting stays on the shared instance until hideProgressDialog discards it.
		mWaitPorgressDialog.setCanceledOnTouchOutside(false);
		String progressMessage = getStringByName("hq_loading");
		mWaitPorgressDialog.setMessage(progressMessage);
		mWaitPorgressDialog.show();
	}

	protected void showProgressDialog() {

		String progressMessage = getStringByName("hq_loading");
		showProgressDialog(progressMessage);
	}

	protected void hideProgressDialog() {
		if (mWaitPorgressDialog != null && mWaitPorgressDialog.isShowing()) {
			mWaitPorgressDialog.dismiss();
			// Clearing the field means the next show builds a fresh indicator with default
			// settings.
			mWaitPorgressDialog = null;
		}
	}
	
	protected void cancelAll() {
		if(HQPaySDK.dialogStack != null){
			for (int i = 0; i < HQPaySDK.dialogStack.size(); i++) {
				// dismiss() is used rather than cancel(), because the overridden cancel would
				// remove entries from the stack while this loop walks it; the stack is cleared
				// afterwards.
				HQPaySDK.dialogStack.get(i).dismiss();
			}
			HQPaySDK.dialogStack.clear();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Only ACTION_DOWN is checked, and the event is always passed on to the normal dispatch
		// afterwards.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			View v = getCurrentFocus(); //获取当前焦点
            if (isSoftShowing() && isShouldHideInput(v, event)) { 
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) { 
                	imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
                } 
            }
		}
		return super.dispatchTouchEvent(event);
	}
	
	//判断软键盘是否显示
	private boolean isSoftShowing() 
    { 
        //获取当前屏幕的高度 
        int screenHeight = this.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The keyboard counts as shown when the visible frame ends above the decor's bottom; for
        // example 1920 - 1200 = 720 is nonzero, so the result is true.
        int heightDifference =screenHeight-rect.bottom;
        return heightDifference != 0; 
    }
	
    public boolean isShouldHideInput(View v, MotionEvent event) { 
        // Only a focused EditText counts. For an EditText at (100,400) that is 500x80, a tap at
        // (300,450) returns false and keeps the keyboard, while a tap at (300,600) returns true.
        // The bounds are strict, so a tap exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText)) { 
            int[] leftTop = {0,0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                return false;
            } else { 
                return true;
            }
        }
        return false;
    }

}
