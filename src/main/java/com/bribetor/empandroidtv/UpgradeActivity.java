/*
 * Shows an upgrade dialog for the client, downloads the new package and hands it to the system
 * installer. onCreate reads the update settings from GlobalVariables and the launch extras, then
 * picks between an optional layout with cancel and close, and a forced layout without them.
 * Pressing OK runs doUpgrade, which checks free space and starts a worker thread. download streams
 * the file to external storage, reports progress through sendMsg to handler on the main thread,
 * then calls install. The result field, set by the buttons and by failures, decides the result
 * code set in onDestroy.
 */
package com.bribetor.empandroidtv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.core.BaseActivity;
import com.bribetor.empandroidtv.util.AndroidHelper;
import com.bribetor.empandroidtv.util.CompleteQuit;
import com.bribetor.empandroidtv.util.MyLog;
import com.bribetor.empandroidtv.util.StringHelper;
import com.bribetor.empandroidtv.util.V2SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpgradeActivity  extends BaseActivity {

	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvClose;
	private TextView download_url_tv;
	private ProgressBar progress;
	private Button btnOk;
	private Button btnCannel;
	private String download_url;
	private String fileDir;
	private String fileName = "";
	private String fileNa = "";
	private String fileEx = "";
	/**
	 * True once the user accepts the upgrade; onDestroy turns it into RESULT_OK or
	 * RESULT_CANCELED.
	 */
	private boolean result;
	private boolean flagAuto;
	
	private CheckBox					mShowViewBox;
	private LinearLayout				checkboxLiLayout;		//checkbox box		
	
	private boolean checkboxShowFlag= false;	// 是否显示是否再次更新
	/**
	 * Both are written by the download thread and read by handler to drive the progress bar:
	 * fileSize is the server's content length, downloadSize the bytes written so far.
	 */
	private int fileSize;
	private int downloadSize;
	public UpgradeActivity() {
		this.basePageId = "p_0005";
		this.basePageName = "升级页";
	}
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.ww_sys_upgrade);
		CompleteQuit.getInstance().addActivity(this);
		String sdkVersion = Build.VERSION.SDK;
		if(StringHelper.isNullorEmpty(sdkVersion) && Integer.parseInt(sdkVersion) > 10) {
			this.setFinishOnTouchOutside(false);
		}
		tvClose = (TextView)this.findViewById(R.id.tvClose);
		mShowViewBox = (CheckBox)this.findViewById(R.id.dialog_cb);			//checkbox
		checkboxLiLayout =(LinearLayout)findViewById(R.id.checkbox_linear_id);	//checkbox box
		download_url_tv = (TextView)findViewById(R.id.download_url_tv);
		download_url_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		activity = this;
		clearSharedpreference();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extra must be present as a Boolean, because the cast unboxes it and a missing extra
		// throws.
		flagAuto = (Boolean) bundle.getSerializable("flagAuto");
		checkboxShowFlag =  bundle.getBoolean("checkboxShowFlag");
		tvClose.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				UpgradeActivity.this.finish();
			}
			
		});
		//checkbox事件监听
		mShowViewBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking the box stores IS_SHOW as true and closes the page at once; unchecking
				// stores false and leaves the page open.
				if(isChecked){
					try {
						V2SharedPreferences.putData(UpgradeActivity.this,
								"IS_SHOW_UPDATE_VIEW", "IS_SHOW", true);
						UpgradeActivity.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					try {
						V2SharedPreferences.putData(UpgradeActivity.this,
								"IS_SHOW_UPDATE_VIEW", "IS_SHOW", false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// flagAuto or type 1 gets the optional layout and type 3 the forced one; with any other
		// type neither runs.
		if (GlobalVariables.CLIENT_UPD_URL != null) {
			if(this.flagAuto){//自动升级
				initLayOut();
			}else if(GlobalVariables.CLIENT_UPD_LX.equals("1")){//可选更新
				initLayOut();
			}else if(GlobalVariables.CLIENT_UPD_LX.equals("3")){//强制更新
					initLayOutNow();
			}
		}else {
			MyLog.e("无效的升级地址!");
			this.finish();
		}
		download_url_tv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.download-site.example");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			
		});
		// btnOk is only set up when one of the layouts above was initialised
		if (btnOk != null) {
			btnOk.requestFocus();
		}
	}
	
	/**
	 * Empties the whole default preferences file, not single keys; commit writes it synchronously
	 * before onCreate goes on.
	 */
	private void clearSharedpreference(){
		SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor edit = pre.edit();
		edit.clear();
		edit.commit();
	}
	
	private void initLayOutNow(){
		tvTitle = (TextView) this.findViewById(R.id.iv_title);
		tvContent = (TextView) this.findViewById(R.id.iv_content);
		progress = (ProgressBar)this.findViewById(R.id.pb_download);
		// Forced update: close, cancel and the checkbox are hidden, so OK is the only action left.
		tvClose.setVisibility(View.GONE);
		btnOk = (Button) this.findViewById(R.id.btn_ok);
		btnCannel = (Button) this.findViewById(R.id.btn_cannel);
		btnCannel.setVisibility(View.GONE);
		tvTitle.setText("发现新版本[V"+GlobalVariables.CLIENT_UPD_VER + "]");
		String content = GlobalVariables.CLIENT_UPD_DESC;
		// The description uses # as a line separator, so "Fix A#Fix B" shows as two lines.
		content = content.replace("#", "\n");
		tvContent.setText(content + "\n" + "  尊敬的用户:感谢您对本产品的支持！");
		checkboxLiLayout.setVisibility(View.GONE);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Set before doUpgrade so that onDestroy later reports RESULT_OK.
				result = true;
				btnOk.setClickable(false);
				btnOk.setText("更新中~");
				doUpgrade();
			}
		});
		btnCannel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				result = false;
				Intent intent = new Intent();
				intent.putExtra("resultTag", "true");
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		});
	}
	private void initLayOut() {
		tvTitle = (TextView) this.findViewById(R.id.iv_title);
		tvContent = (TextView) this.findViewById(R.id.iv_content);
		progress = (ProgressBar)this.findViewById(R.id.pb_download);
		btnOk = (Button) this.findViewById(R.id.btn_ok);
		btnCannel = (Button) this.findViewById(R.id.btn_cannel);
		tvTitle.setText("发现新版本[V"+GlobalVariables.CLIENT_UPD_VER + "]");
		String content = GlobalVariables.CLIENT_UPD_DESC;
		content = content.replace("#", "\n");
		tvContent.setText(content + "\n" + "  尊敬的用户:感谢您对本产品的支持！");
		// The "don't show again" checkbox stays visible only when the caller passed
		// checkboxShowFlag as true.
		if (!checkboxShowFlag) {
			checkboxLiLayout.setVisibility(View.GONE);;
		}
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				result = true;
				btnOk.setClickable(false);
				btnOk.setEnabled(false);
				btnOk.setText("更新中~");
				doUpgrade();
			}
		});
		btnCannel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				result = false;
				Intent intent = new Intent();
				intent.putExtra("resultTag", "true");
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		});
	}
	
	/**
	 * Without a call to super, back never closes this page; for a forced update (type 3) it calls
	 * exit on CompleteQuit instead.
	 */
	public  void onBackPressed() {
		if(GlobalVariables.CLIENT_UPD_LX.equals("3")) {
			CompleteQuit.getInstance().exit();
		}
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        if(result) {
			setResult(Activity.RESULT_OK);
        }else {
        	setResult(Activity.RESULT_CANCELED);
        }
        CompleteQuit.getInstance().removeActivity(this);
    }
	
	public void uninstallAPK(String packageName) {
		Uri uri = Uri.parse("package:"+packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE,uri);
		activity.startActivity(intent);
	}
	
	private void doUpgrade(){
		// getAvailaleSize counts megabytes, so the download needs at least 20 MB free; install
		// later asks for 40.
		if(getAvailaleSize() < 20) {
			showToast("亲~您的存储空间不足，请清理您的存储空间！", Toast.LENGTH_LONG);
		}else {
			String sdcardDirectory = Environment.getExternalStorageDirectory().toString();
			fileDir = sdcardDirectory +"/emp/upd";
			download_url = GlobalVariables.CLIENT_UPD_URL;
			fileName = download_url.substring(download_url.lastIndexOf("/") + 1,download_url.length());
			boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			if (sdCardExist) { 
				// Network reads are not allowed on the main thread, so download runs here; any
				// exception, including a failed URL check, becomes message -1 with its text.
				new Thread(){
					public void run(){
						try {
							download();
						} catch (Exception e){
							e.printStackTrace();
							sendMsg(-1, e.getMessage());
						}
					}
			}.start();
			}else {
				Toast.makeText(this, "未检测到SD卡,无法下载升级文件!", Toast.LENGTH_SHORT).show();
				this.finish();
			}
		}
	}
	
	public long getAvailaleSize() {
		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		// Free space is available blocks times block size, cut to whole megabytes: 10240 blocks of
		// 4096 bytes give 41943040 bytes, which is 40.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize / 1024 / 1024;
	}
	
	private void download() throws Exception {
		if(!URLUtil.isNetworkUrl(GlobalVariables.CLIENT_UPD_URL)){
			throw new Exception("客户端升级包地址错误!");
		}
		URL url = new URL(GlobalVariables.CLIENT_UPD_URL);
		URLConnection connection = url.openConnection();
		connection.setConnectTimeout(10*1000);
		connection.setReadTimeout(12*1000);
		InputStream is = connection.getInputStream();
		if(is==null){ 
			throw new RuntimeException("文件流为空!"); 
		}
		// Splits at the last dot, app.apk giving prefix app and suffix apk; createTempFile puts
		// digits between them and needs a prefix of at least three characters, else it throws.
		fileNa = fileName.substring(0,fileName.lastIndexOf("."));
		fileEx = fileName.substring(fileName.lastIndexOf(".")+1,fileName.length());
		File filesDir = new File(fileDir); 
		filesDir.mkdirs();
		File myTempFile = File.createTempFile(fileNa, "."+fileEx, filesDir);
		// The content length is read before message 0 so that handler can size the bar from it.
		fileSize = connection.getContentLength();
		downloadSize = 0;
		sendMsg(0,"");
		FileOutputStream fos = new FileOutputStream(myTempFile); 
		byte[] buf = new byte[128];
		int numread;
		// Each 128-byte chunk adds to downloadSize and posts message 1, so the bar advances per
		// chunk.
		while ((numread = is.read(buf)) != -1){ 
			fos.write(buf, 0, numread);
			downloadSize = downloadSize + numread;
			sendMsg(1,"");
			fos.flush();
		}
		fos.close();
		is.close();
		// Runs on the worker thread only after both streams are closed and the whole file is on
		// disk.
		install(myTempFile);
	}
	
	private  void install(File file){
		if(getAvailaleSize() < 40) {
			showToast("亲~您的存储空间不足，请清理您的手机空间！", Toast.LENGTH_LONG);
		}else {
			Intent intent = new Intent(); 
			// NEW_TASK lets the viewer start in its own task; the MIME type comes from the
			// downloaded file name, whose extension the temp file keeps.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			intent.setAction(Intent.ACTION_VIEW); 
			String type = AndroidHelper.getMIMEType(fileName); 
			intent.setDataAndType(Uri.fromFile(file), type); 
			startActivity(intent);
		}
	}
	
	/**
	 * Built with the looper of the thread that creates the activity, the main thread, so progress
	 * messages from the download thread reach the views here; -1 shows a failure toast, marks
	 * result false and after 5000 ms finishes this page and calls exit on CompleteQuit.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) { 
			switch (msg.what) {
			case -1:
			{
				Toast.makeText(activity, "亲~您的网络不稳定，客户端升级失败！", Toast.LENGTH_LONG).show();
				result = false;
				new Handler().postDelayed(new Runnable(){
					public void run(){ 
						activity.finish();
						CompleteQuit.getInstance().exit();
					}
				},5000);
			}
			// Case 0 has no break, so it falls into case 1: the bar is sized to fileSize, shown,
			// and given the current downloadSize.
			case 0:
				progress.setMax(fileSize); 
				progress.setVisibility(View.VISIBLE);
			case 1: 
				progress.setProgress(downloadSize);
			break;
			}; 
			super.handleMessage(msg); 
		}
	};
	
	Handler	handlerUpdate= new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				Intent intent = new Intent();
				intent.putExtra("resultTag", "true");
				UpgradeActivity.this.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				break;
			case 201:
				result = false;
				Intent intent2 = new Intent();
				intent2.putExtra("resultTag", "true");
				UpgradeActivity.this.setResult(Activity.RESULT_OK, intent2);
				activity.finish();
				break;
			default:
				break;
			}
		}
	};
	
	private void  sendMsg(int flag,String info){
		// A fresh Message carries the code in what and the text in obj; handler reads only what.
		Message msg = new Message();
		msg.what = flag;
		msg.obj = info;
		handler.sendMessage(msg);
	}
}
