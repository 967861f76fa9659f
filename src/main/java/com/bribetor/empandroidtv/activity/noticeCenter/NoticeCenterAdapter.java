/*
 * Shows a list of notices, one row each, with the sender's avatar, name, time and text, plus the
 * first attachment if there is one. Rows are reused through a ViewHolder kept as the row view's
 * tag. An attachment of type "1" is loaded as an image, using the thumbnail first. An attachment
 * of type "2" shows its duration and starts a VoiceDownloadTask, which resolves the audio to a
 * local file through getLocalpath and stores that path on the voice layout.
 */
package com.bribetor.empandroidtv.activity.noticeCenter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.entity.MessageCenterInfo;
import com.bribetor.empandroidtv.entity.MessageCenterInfo.AttachmentInfo;
import com.bribetor.empandroidtv.util.CommonImageLoader;
import com.bribetor.empandroidtv.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class NoticeCenterAdapter extends BaseAdapter {

	/**
	 * Backing list read directly by getCount, getItem and getView. It must not be null, since
	 * getCount calls size() on it.
	 */
	private List<MessageCenterInfo> data;
	private Context context;

	public NoticeCenterAdapter(Context context, List<MessageCenterInfo> data) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A row is inflated only when there is no recycled view. Its child views are looked up
		// once and cached in the tag, so later calls skip findViewById.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ww_notice_center_item, null);
			vh.photoImg = (ImageView) convertView.findViewById(R.id.photoImg);
			vh.content = (TextView) convertView.findViewById(R.id.content);
			vh.imgContent = (ImageView) convertView
					.findViewById(R.id.imgContent);
			vh.voice_length = (TextView) convertView
					.findViewById(R.id.voice_length);
			vh.voiceLayout = (LinearLayout) convertView
					.findViewById(R.id.voice_layout);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			vh.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (data.get(position).getUserHeader() != null) {
			CommonImageLoader.getInstance(context).loaderImage(
					data.get(position).getUserHeader().toString(), vh.photoImg);
		}
		if (data.get(position).getCreaterName() != null) {
			vh.name.setText(data.get(position).getCreaterName());
		}
		if (data.get(position).getCreateTime() != null) {
			vh.time.setText(data.get(position).getCreateTime().toString());
		}
		if (data.get(position).getContent() != null) {
			vh.content.setText(data.get(position).getContent());
		}
		List<AttachmentInfo> attachmentInfoList = data.get(position).getAttachmentList();
		// Only the first attachment is shown. A null or empty list hides both attachment views,
		// which resets a reused row that last showed an attachment.
		if (attachmentInfoList != null && attachmentInfoList.size() > 0) {
			AttachmentInfo ai = attachmentInfoList.get(0);
			if (ai.getFileType().equals("1")) {
				vh.imgContent.setVisibility(View.VISIBLE);
				vh.voiceLayout.setVisibility(View.GONE);
				// The thumbnail is preferred when present; otherwise the full file path is loaded
				// into the same view.
				if (ai.getThumbPath() != null) {
					CommonImageLoader.getInstance(context).loaderImage(ai.getThumbPath().toString(),vh.imgContent);
				} else {
					CommonImageLoader.getInstance(context).loaderImage(ai.getFilePath().toString(),vh.imgContent);
				}
			} else if (ai.getFileType().equals("2")) {
				vh.imgContent.setVisibility(View.GONE);
				vh.voiceLayout.setVisibility(View.VISIBLE);
				// A duration of 12 shows as "12″".
				vh.voice_length.setText(ai.getDuration() + "″");
				// The download runs in the background, so the row is returned before the local
				// path is known. The layout's tag is set only when the task finishes.
				new VoiceDownloadTask(vh.voiceLayout).execute(ai.getFilePath());
			} else {
				vh.imgContent.setVisibility(View.GONE);
				vh.voiceLayout.setVisibility(View.GONE);
			}
		} else {
			vh.imgContent.setVisibility(View.GONE);
			vh.voiceLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView photoImg;
		public TextView name;
		public TextView time;
		public TextView content;
		public ImageView imgContent;
		public TextView voice_length;
		public LinearLayout voiceLayout;
	}

	/**
	 * Takes a single remote path in params[0] and returns the local file path, or null.
	 */
	private final class VoiceDownloadTask extends AsyncTask<String, Integer, String> {

		private LinearLayout voiceLayout;

		public VoiceDownloadTask(LinearLayout voiceLayout) {
			this.voiceLayout = voiceLayout;
		}

		@Override
		protected String doInBackground(String... params) {
			String localpath = null;
			try {
				localpath = getLocalpath(params[0], FileHelper.getVoiceDir());
			} catch (Exception e) { 
				e.printStackTrace();
			}
			return localpath;
		}

		@Override
		protected void onPostExecute(String result) {
			// the local voice file path is kept on the layout for playback
			voiceLayout.setTag(result);
		}
	}

	// Returns the cached file's path, downloading it into saveDir first if needed; null if the download fails.
	public String getLocalpath(String path, File saveDir) throws Exception {
		String filepath = null;
		// The cache name is the text after the last '/', so "a/b/c.amr" becomes "c.amr" in
		// saveDir. With no '/', lastIndexOf gives -1 and the whole path is used.
		File localFile = new File(saveDir, path.substring(
				path.lastIndexOf("/") + 1));
		// An existing file is returned without any network access. Two paths ending in the same
		// name map to the same cached file.
		if (localFile.exists()) {
			filepath = localFile.getAbsolutePath();
		} else {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Five-second connect limit; a timeout surfaces as an exception that VoiceDownloadTask catches,
			// giving a null path.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			// Any status other than 200 returns null without throwing.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The body goes to a part file that takes the cached name only once it is whole, so a
				// download cut midway is not reused.
				File partFile = new File(saveDir, localFile.getName() + ".part");
				FileOutputStream fos = new FileOutputStream(partFile);
				InputStream is = conn.getInputStream();
				byte[] buff = new byte[1024];
				while (true) {
					int len = is.read(buff);
					if (len == -1) {
						break;
					}
					// Only len bytes are written, because the last read usually fills the buffer
					// only partly.
					fos.write(buff, 0, len);
				}
				is.close();
				fos.close();
				partFile.renameTo(localFile);
				filepath = localFile.getAbsolutePath();
			}
		}
		return filepath;
	}
}
