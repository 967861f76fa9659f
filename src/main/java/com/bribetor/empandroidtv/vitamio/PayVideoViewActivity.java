/*
 * Shows a pay screen whose button switches to a WebView and loads a payment request URL built from
 * the app id, app name, type, a generated order number and an encrypted, hex-encoded fee.
 */
package com.bribetor.empandroidtv.vitamio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.util.MyLittleTools;
import com.bribetor.empandroidtv.util.SecretUtils;
import com.bribetor.empandroidtv.util.StringUtils;

@SuppressLint("JavascriptInterface")
public class PayVideoViewActivity extends Activity{
	
	private Context context;
	private MyLittleTools myLittleTools;
	//function 支付页面
	LinearLayout pay_layout;
	WebView pay_webview;
	//function 体验页面
	ImageView payview_freview_btn_click;
	
	/**
	 * appid, appname and type are appended unchanged as the AppId, AppName and Type query
	 * parameters.
	 */
	String appid = "YOUR_APP_ID";
	String appname = "翼校通tv端";
	String type = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ww_payview_freview);

		context = this;
		myLittleTools = new MyLittleTools();
		
		/***********************支付页面**********************/
		pay_layout = (LinearLayout)findViewById(R.id.pay_layout);
		pay_webview = (WebView)findViewById(R.id.pay_webview);
		/***********************体验页面**********************/
		payview_freview_btn_click = (ImageView)findViewById(R.id.payview_freview_btn_click);
		// Each click builds a new URL with a fresh outTradeNo, so repeated clicks send separate
		// orders.
		payview_freview_btn_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the pay layout and showing the WebView swaps the screen before the page
				// starts loading.
				pay_layout.setVisibility(View.GONE);
				pay_webview.setVisibility(View.VISIBLE);
				
				String JSONDataUrl = "http://203.0.113.10:8080/alipay!goToAlipay.do?";
				// outTradeNo is whatever getCharAndNumr(32) returns for this click.
				JSONDataUrl += "outTradeNo="+myLittleTools.getCharAndNumr(32);
				JSONDataUrl += "&AppId="+appid;
				JSONDataUrl += "&AppName="+appname;
				JSONDataUrl += "&Type="+type;
				
				//function 订单金额
				String cipherTextObj = "0.1";
				// Despite its name, decryptByte holds the output of SecretUtils.encryptMode
				// applied to the bytes of the fee text "0.1".
				byte[] decryptByte = SecretUtils.encryptMode(cipherTextObj.toString().getBytes());
				// Hex encoding turns the encrypted bytes into plain digit and letter characters
				// that can sit in the query string.
				String total_fee = StringUtils.byteArrayToHexString(decryptByte);
				JSONDataUrl += "&TotalFee="+total_fee;
				
				//function 支付成功后的回调地址
				JSONDataUrl += "&ReturnUrl=http://www.payreturn.example";
				
				pay_webview.loadUrl(JSONDataUrl);
				
				/** function 支付宝支付 **/
				pay_webview.getSettings().setJavaScriptEnabled(true);
				
				
			}
		});
		
		
		
	}
	
}
