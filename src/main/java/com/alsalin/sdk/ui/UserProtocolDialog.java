/*
 * Shows a web page from a given URL in a titled dialog with a back icon. The page container stays
 * hidden behind a loading indicator until the WebView reports that the page has finished.
 * BaseDialog.onCreate runs initView first, and then this class sets the final window size. onStop
 * detaches the WebView and destroys it.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alsalin.sdk.ui.base.BaseDialog;

/**
 * 用户协议
 * 
 */
public class UserProtocolDialog extends BaseDialog{
	private WebView webView;
	private String url;
	private String title;

	public UserProtocolDialog(Context context,String url,String title) {
		// Passes 0.8 width and height fractions and no login listener; BaseDialog.onCreate uses
		// these in landscape, but onCreate below resizes the window afterwards.
		super(context, 0.8f, 0.8f, null);
		this.url = url;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate, so this 80% by 85% size replaces whatever BaseDialog chose
		// for either orientation; on a 1080x1920 screen the window becomes 864x1632 pixels.
		setSizeDialog(0.8f, 0.85f);
	}


	@Override
	protected void initView() {
		setContentViewByName("hq_dialog_userprotocol");
		// The indicator cannot be dismissed by tapping outside it; only onPageFinished hides it.
		showProgressDialogNoOnTouchOutside();
		final LinearLayout linearLayout = (LinearLayout) findViewByName("hq_user_webView");
		
		// INVISIBLE rather than GONE keeps the container's space in the layout while the page
		// loads.
		linearLayout.setVisibility(View.INVISIBLE);
		
		// Passing true shows the back icon, which cancels only this dialog.
		setTitle(this.title, true);
		webView = (WebView) findViewByName("upActivityView");
		WebSettings settings = webView.getSettings();
		settings.setTextSize(WebSettings.TextSize.SMALLER);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				linearLayout.setVisibility(View.VISIBLE);
				hideProgressDialog();
				super.onPageFinished(view, url);
			}
		});
		webView.loadUrl(url);
	}

	@Override
	protected void onStop() {
		// The WebView is removed from its parent before destroy() so that the destroyed view no
		// longer sits in the dialog's view hierarchy.
		if (webView.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			parent.removeView(webView);
		}
		webView.destroy();
		super.onStop();
	}
}
