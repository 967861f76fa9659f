/*
 * Resolves and creates the app's folders under an "emp" directory on external storage, and reads
 * and writes files there: downloaded images, bitmaps, attachment streams and text files. Each
 * folder getter builds its path on getYxtRoot and creates the folder if it is missing, so callers
 * get a ready directory. Image download caches the file in a caller-given folder and decodes it
 * through getBitmapFromUri. The attachment helpers map a name to a flat path under SDPATH by
 * dropping any directory part.
 */
package com.bribetor.empandroidtv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bribetor.empandroidtv.constant.GlobalVariables;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件处理Helper
 *
 */
public class FileHelper {

	/**
	 * Computed once when the class loads and ends with "/", so names are appended directly;
	 * isFileExist, createSDDir, saveBitmap, getFilePath and saveFile all build on it.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory()
			+ "/emp/";

	/** 获得生纳通文件根目录 */
	public static File getYxtRoot() {
		// Returns null if building the path or creating the folder throws; the result of mkdirs is
		// not checked, so a returned File may still not exist on disk.
		File root = null;
		try {
			root = new File(Environment.getExternalStorageDirectory().getPath(),
                    "emp");
			if (!root.exists()) {
				root.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
			root = null;
		}
		return root;
	}

	/** 获取生纳通缓存文件的存放路径 */
	public static File getYxtCache(String fileStr) {
		// Overload with a caller-chosen subfolder name; the no-argument getYxtCache below always
		// uses "cache".
		File yxtCache = new File(getYxtRoot(), fileStr);
		if (!yxtCache.exists()) {
			yxtCache.mkdirs();
		}
		return yxtCache;
	}

	/** 获得用户头象存放路径 */
	public static File getImageHeadDir() {
		// Nested path: mkdirs creates both image and image/head when neither exists yet.
		File headDir = new File(getYxtRoot(), "image/head");
		if (!headDir.exists()) {
			headDir.mkdirs();
		}
		return headDir;
	}

	/** 获得班级通知存放路径 */
	public static File getAttachmentClassToclassFilesDir() {
		File attachmentclasstoclassFiles = new File(getYxtRoot(),
				"attachmentclasstoclassFiles");
		if (!attachmentclasstoclassFiles.exists()) {
			attachmentclasstoclassFiles.mkdirs();
		}
		return attachmentclasstoclassFiles;
	}
	
	/** 获得视频存放路径 */
	public static File getVideoDir() {
		File video = new File(getYxtRoot(), "video");
		if (!video.exists()) {
			video.mkdirs();
		}
		return video;
	}

	/** 获取生纳通的录音保存路径 */
	public static File getVoiceDir() {
		File voiceDir = new File(getYxtRoot(), "voice");
		if (!voiceDir.exists()) {
			voiceDir.mkdirs();
		}
		return voiceDir;
	}

	/** 获取生纳通的摄像头照片保存路径 */
	public static File getImageDir() {
		File imageDir = new File(getYxtRoot(), "image");
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		return imageDir;
	}

	/** 获取生纳通的Cache目录 */
	public static File getYxtCache() {
		File cacheDir = new File(getYxtRoot(), "cache");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir;
	}

	/** 获取生纳通的myPic目录 */
	public static File getMyPic() {
		File myPicDir = new File(getYxtRoot(), "myPic");
		if (!myPicDir.exists()) {
			myPicDir.mkdirs();
		}
		return myPicDir;
	}
	
	/** 获取生纳通的downLoadFiles目录 */
	public static File getDownLoadFilesDir() {
		File downloadDir = new File(getYxtRoot(), "downloadFiles");
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		}
		return downloadDir;
	}
	
	/** 获取生纳通的video_download目录 */
	public static File getVideoFilesDir() {
		File videoDownloadDir = new File(getYxtRoot(), "video_download");
		if (!videoDownloadDir.exists()) {
			videoDownloadDir.mkdirs();
		}
		return videoDownloadDir;
	}
	
	/** 获取生纳通的video_backclass目录 */
	public static File getBackclassVideoFilesDir() {
		File backclassVideoDir = new File(getYxtRoot(), "video_backclass");
		if (!backclassVideoDir.exists()) {
			backclassVideoDir.mkdirs();
		}
		return backclassVideoDir;
	}
	
	/** 获得首页图片下载存放路径 */
	public static File getIndexImageDir() {
		File indexImageDir = new File(getYxtRoot(), "indeximage");
		if (!indexImageDir.exists()) {
			indexImageDir.mkdirs();
		}
		return indexImageDir;
	}

	/** 获得作业、通知、班级圈概览图片存放路径 */
	public static File getAttachmentFilesDir() {
		File attachmentFiles = new File(getYxtRoot(), "attachmentFiles");
		if (!attachmentFiles.exists()) {
			attachmentFiles.mkdirs();
		}
		return attachmentFiles;
	}

	/** 消息发送附件临时保存路径 */
	public static File getAttachmentTempFilesDir() {
		File attachmentTempDir = new File(getYxtRoot(), "attachmentTempFiles");
		if (!attachmentTempDir.exists()) {
			attachmentTempDir.mkdirs();
		}
		return attachmentTempDir;
	}

	/**
	 * 获取网络图片
	 * 
	 * @param url
	 *            网络图片地址
	 * @return Bitmap
	 */
	public static Bitmap getImage(Context ctx, String url, File cacheDir)
			throws Exception {
		// 如果URL为空　或者 URL不是以http://开始,则返回为null
		if (!StringHelper.isNullorEmpty(url) || !url.startsWith("http://"))
			return null;

		Bitmap bitmap = null;
		// 获取url的最后一节作为文件的名称
		File file = new File(cacheDir, url.substring(url.lastIndexOf("/") + 1,
				url.lastIndexOf(".") + 1));
		// A cached file is decoded without any network access; only a missing file triggers the
		// download.
		if (file.exists()) {
			// 如果文件缓存中有该图片资源 则转换成Bitmap 并返回
			Uri selectedImage = Uri.fromFile(file);
			bitmap = getBitmapFromUri(ctx, selectedImage);
			return bitmap;
		} else {
			// 建立一个URL对象
			URL imageUrl = new URL(url);
			// 开启连接
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			// Connect timeout of 5 seconds; the read timeout stays at its default, and network
			// errors propagate to the caller through throws Exception.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			// Any status other than 200 returns null before a file is created. On 200 the body is
			// written to the cache file first and then decoded, so the next call for the same URL
			// is served from the cache.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				FileOutputStream outstream = new FileOutputStream(file);
				// 得到网络返回的输入流
				InputStream inputStream = conn.getInputStream();
				byte[] buffer = new byte[1024];
				int len = 0;

				// Copies in 1 KB chunks until read returns -1 at end of stream.
				while ((len = inputStream.read(buffer)) != -1) {
					outstream.write(buffer, 0, len);// 写数据
				}
				inputStream.close();
				outstream.close();

				Uri selectedImage = Uri.fromFile(file);
				bitmap = getBitmapFromUri(ctx, selectedImage);
				return bitmap;
			}
			return null;
		}
	}

	/**
	 * Decodes through the content resolver; any failure is printed and yields null, so callers
	 * must handle a null Bitmap.
	 */
	public static Bitmap getBitmapFromUri(Context ctx, Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(
					ctx.getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 录音问题采用的是实时产生文件，文件名不写死
	 * 
	 * @return
	 */
	public static String getFileName() {

		Date d = new Date();
		// The name has one-second resolution, pattern yyyy-MM-dd_HH-mm-ss plus ".PNG", so two
		// calls in the same second return the same path; calling getImageDir also creates the
		// image folder.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		String fname = FileHelper.getImageDir().getAbsolutePath() + "/"
				+ sf.format(d) + ".PNG";

		return fname;
	}

	/**
	 * 判断文件是否存在
	 * 
	 */
	public static boolean isFileExist(String fileName) {
		// exists counts folders as well as files, so an empty name checks the emp folder itself.
		File file = new File(SDPATH + fileName);
		file.isFile();
		return file.exists();
	}

	public static File createSDDir(String dirName) throws IOException {

		File file = new File(SDPATH + dirName);

		return file;
	}

	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			if (!isFileExist("")) {
				createSDDir("");
			}
			// Any existing file of the same name is deleted first, and the bitmap is written as
			// JPEG at quality 90 to SDPATH plus picName plus ".JPEG". I/O errors are printed and
			// swallowed, so a failed save returns silently.
			File f = new File(SDPATH, picName + ".JPEG");
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean existFile(String fileName) {
		String filePath = getFilePath(fileName);
		File f = new File(filePath);
		return f.exists();
	}

	/**
	 * Besides the check, stores the built path in GlobalVariables.USER_IMAGE_FILEPATH, so calling
	 * it changes shared state even when the file is absent.
	 */
	public static boolean existFile(String fileName, File file) {
		String filePath = file.getPath() + "/" + fileName;
		GlobalVariables.USER_IMAGE_FILEPATH = filePath;
		File f = new File(filePath);
		return f.exists();
	}

	/**
	 * Keeps only the part after the last "/", so "a/b/report.doc" and "c/report.doc" map to the
	 * same file under SDPATH. A name without "/" is used whole, because lastIndexOf gives -1 and
	 * the cut starts at 0.
	 */
	private static String getFilePath(String fileName) {
		String newName = fileName.substring(fileName.lastIndexOf("/") + 1,
				fileName.length());
		String filePath = SDPATH + "/" + newName;

		return filePath;
	}

	/**
	 * 读取附件
	 *
	 * @param fileName
	 *            根据文件名
	 */
	public static InputStream loadFile(String fileName) {
		// Returns null when the file cannot be opened; the caller owns the returned stream and
		// must close it.
		String filePath = getFilePath(fileName);
		InputStream is = null;
		try {
			is = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return is;
	}

	public static void saveFile(InputStream is, String fileName) {

		String filePath = getFilePath(fileName);

		// Creates the SDPATH folder and an empty target file first; an existing file is
		// overwritten rather than appended, because FileOutputStream is opened without append.
		File filesDir = new File(SDPATH);
		if (!filesDir.exists()) {
			filesDir.mkdirs();
		}

		File file = new File(filePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		BufferedOutputStream os = null;

		try {
			os = new BufferedOutputStream(new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		byte[] buff = new byte[1024 * 20];
		int len = 0;

		try {
			// Copies in 20 KB chunks with a flush after each. A read error stops the copy and
			// leaves a partial file, and the input stream is not closed here.
			while ((len = is.read(buff)) != -1) {
				os.write(buff, 0, len);
				os.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取TXT文件
	 *
	 * @param strFilePath
	 *            文件名
	 * @return content 文件内容
	 */
	public static String ReadTxtFile(String strFilePath) {
		// Returns an empty string for a directory or for a missing or unreadable file, since those
		// exceptions are swallowed.
		String content = ""; // 文件内容字符串
		File file = new File(strFilePath); // 打开文件
		if (file.isDirectory()) {
			MyLog.i("The File doesn't not exist.");
		} else {
			try {
				InputStream instream = new FileInputStream(file);
				if (instream != null) {
					InputStreamReader inputreader = new InputStreamReader(
							instream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line;
					// 分行读取
					while ((line = buffreader.readLine()) != null) {
						// Lines are decoded with the platform default charset, and each gets a
						// trailing "\n", so "a\r\nb" yields "a\nb\n".
						content += line + "\n";
					}
					instream.close();
				}
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
		return content;
	}

	/**
	 * Maps an extension without the dot to a category name; the first matching branch wins and ""
	 * means no match. Office and text types match exactly in all-lower or all-upper case only, so
	 * "Docx" gives "". The later types match by substring, so "JPEG" and "jpeg" both give "image".
	 */
	public static String getFileType(String suffix) {

		String result = "";
		if (suffix.equals("DOC") || suffix.equals("DOCX") || suffix.equals("doc")
				|| suffix.equals("docx")) {
			result = "word";
		} else if (suffix.equals("XLS") || suffix.equals("XLSX") || suffix.equals("xls")
				|| suffix.equals("xlsx")) {
			result = "excel";
		} else if (suffix.equals("PPT") || suffix.equals("PPTX") || suffix.equals("ppt")
				|| suffix.equals("pptx")) {
			result = "ppt";
		} else if (suffix.equals("TXT") || suffix.equals("txt")) {
			result = "txt";
		} else if (suffix.contains("JPG") || suffix.contains("JPEG")
				|| suffix.contains("PNG") || suffix.contains("GIF")
				|| suffix.contains("BMP") || suffix.contains("jpg")
				|| suffix.contains("jpeg") || suffix.contains("png")
				|| suffix.contains("gif") || suffix.contains("bmp")) {
			result = "image";
		} else if (suffix.contains("zip") || suffix.contains("rar")
				|| suffix.contains("cab") || suffix.contains("7z")) {
			result = "zip";
		} else if (suffix.contains("RA") || suffix.contains("WMA")
				|| suffix.contains("MP3") || suffix.contains("MPG")
				|| suffix.contains("MPEG") || suffix.contains("AVI")
				|| suffix.contains("WMV") || suffix.contains("MP4")
				|| suffix.contains("RM") || suffix.contains("RMVB")
				|| suffix.contains("3GP") || suffix.contains("ASF")
				|| suffix.contains("ra") || suffix.contains("wma")
				|| suffix.contains("mp3") || suffix.contains("mpg")
				|| suffix.contains("mpeg") || suffix.contains("avi")
				|| suffix.contains("wmv") || suffix.contains("mp4")
				|| suffix.contains("rm") || suffix.contains("rmvb")
				|| suffix.contains("3gp") || suffix.contains("asf")) {
			// Audio and video types both map to the same "mp4" category.
			result = "mp4";
		} else if (suffix.contains("SWF") || suffix.contains("FLV")
				|| suffix.contains("swf") || suffix.contains("flv")) {
			result = "flv";
		} else if (suffix.contains("PDF") || suffix.contains("pdf")) {
			result = "pdf";
		}
		return result;
	}

}
