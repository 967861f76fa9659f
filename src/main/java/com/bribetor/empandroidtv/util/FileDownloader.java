/*
 * Downloads one URL into a file in a given directory over a single HttpURLConnection. download
 * streams the body into a .tmp sibling and reports the running byte count after each chunk. Only
 * after the stream ends does it replace the target with the temporary file.
 */
package com.bribetor.empandroidtv.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：把 url 的内容下载到 saveDir/fileName。
 * 先写到 fileName + ".tmp"，全部完成后才改名，因此目标文件要么是完整的新文件，要么保持原样。
 */
public class FileDownloader {

	/** 下载进度监听 */
	public interface DownloadProgressListener {
		/** 已下载的总字节数 */
		void onDownloadSize(int downloadedSize);
	}

	private final String downloadUrl;
	private final File saveDir;
	private final String fileName;

	/** threadNum：调用方要的线程数，这里总是一个线程下载 */
	public FileDownloader(Context context, String downloadUrl, File saveDir, String fileName, int threadNum) {
		this.downloadUrl = downloadUrl;
		this.saveDir = saveDir;
		this.fileName = fileName;
	}

	/**
	 * 阻塞下载(须在子线程调用)，listener 可为null；返回文件大小
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		File tmpFile = new File(saveDir, fileName + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			int code = conn.getResponseCode();
			// Any status other than 200 throws before anything is written.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("下载失败，响应码 " + code + ": " + downloadUrl);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmpFile);
			try {
				byte[] buf = new byte[8192];
				int downloadedSize = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					// The listener gets the cumulative total after each read of up to 8192 bytes;
					// counts are int, so they hold only below 2 GB.
					downloadedSize += n;
					if (listener != null) {
						listener.onDownloadSize(downloadedSize);
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		// A failure before this point leaves the .tmp file in place and the existing target
		// untouched.
		File target = new File(saveDir, fileName);
		if (target.exists()) {
			target.delete();
		}
		if (!tmpFile.renameTo(target)) {
			throw new Exception("无法保存文件: " + target);
		}
		// The returned size is read back from the renamed file, not from the running count.
		return (int) target.length();
	}
}
