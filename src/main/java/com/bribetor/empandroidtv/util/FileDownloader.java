package com.bribetor.empandroidtv.util;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程文件下载：把 url 的内容下载到 saveDir/fileName。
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
	private final int threadNum;

	private int downloadedSize = 0;

	public FileDownloader(Context context, String downloadUrl, File saveDir, String fileName, int threadNum) {
		this.downloadUrl = downloadUrl;
		this.saveDir = saveDir;
		this.fileName = fileName;
		this.threadNum = threadNum < 1 ? 1 : threadNum;
	}

	/**
	 * 阻塞下载(须在子线程调用)，listener 可为null；返回文件大小
	 */
	public int download(final DownloadProgressListener listener) throws Exception {
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		final File tmpFile = new File(saveDir, fileName + ".tmp");
		HttpURLConnection conn = open(null);
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new Exception("下载失败，响应码 " + code + ": " + downloadUrl);
		}
		final int fileSize = conn.getContentLength();
		if (fileSize <= 0 || threadNum == 1) {
			// 大小未知或单线程：整个文件一次读完
			RandomAccessFile out = new RandomAccessFile(tmpFile, "rw");
			out.setLength(0);
			try {
				copy(conn.getInputStream(), out, listener);
			} finally {
				out.close();
				conn.disconnect();
			}
		} else {
			conn.disconnect();
			RandomAccessFile out = new RandomAccessFile(tmpFile, "rw");
			out.setLength(fileSize);
			out.close();
			int block = (fileSize + threadNum - 1) / threadNum;
			final Exception[] failure = new Exception[1];
			Thread[] threads = new Thread[threadNum];
			for (int i = 0; i < threadNum; i++) {
				final int start = i * block;
				final int end = Math.min(fileSize, start + block) - 1;
				threads[i] = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							HttpURLConnection part = open("bytes=" + start + "-" + end);
							RandomAccessFile raf = new RandomAccessFile(tmpFile, "rw");
							try {
								if (part.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
									throw new Exception("服务器不支持分段下载: " + downloadUrl);
								}
								raf.seek(start);
								copy(part.getInputStream(), raf, listener);
							} finally {
								raf.close();
								part.disconnect();
							}
						} catch (Exception e) {
							synchronized (failure) {
								failure[0] = e;
							}
						}
					}
				});
				threads[i].start();
			}
			for (Thread thread : threads) {
				thread.join();
			}
			if (failure[0] != null) {
				tmpFile.delete();
				throw failure[0];
			}
		}
		File target = new File(saveDir, fileName);
		if (target.exists()) {
			target.delete();
		}
		if (!tmpFile.renameTo(target)) {
			throw new Exception("无法保存文件: " + target);
		}
		return (int) target.length();
	}

	private HttpURLConnection open(String range) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (range != null) {
			conn.setRequestProperty("Range", range);
		}
		return conn;
	}

	private void copy(InputStream in, RandomAccessFile out, DownloadProgressListener listener) throws Exception {
		byte[] buf = new byte[8192];
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				int total;
				synchronized (this) {
					downloadedSize += n;
					total = downloadedSize;
				}
				if (listener != null) {
					listener.onDownloadSize(total);
				}
			}
		} finally {
			in.close();
		}
	}
}
