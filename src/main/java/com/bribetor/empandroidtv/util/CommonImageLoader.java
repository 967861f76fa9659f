/*
 * Loads network images into ImageViews on a pool of three background threads and caches the
 * decoded, reshaped bitmaps in memory. Each request is keyed by URL, shape, size, colour and
 * thumbnail flag. load first checks the cache; otherwise it records the key as the view's pending
 * request and queues the download. Decoding and shaping run on a worker, while the cache write,
 * the pending check and setting the bitmap are posted back to the main thread. A late result is
 * dropped once a newer request or a cache hit has replaced the view's pending key.
 */
package com.bribetor.empandroidtv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：在后台线程用 HttpURLConnection 下载并解码，回到主线程设置到 ImageView。
 * 每个 ImageView 只显示最后一次请求的图片(列表复用时旧请求的结果被丢弃)。
 */
public class CommonImageLoader {

	/**
	 * The shape code picks the transform: PLAIN returns the decoded bitmap unchanged, ROUND rounds
	 * its corners, and CIRCLE crops it to a bordered circle.
	 */
	private static final int PLAIN = 0;
	private static final int ROUND = 1;
	private static final int CIRCLE = 2;
	/** 相册缩略图解码后的最长边 */
	private static final int ALBUM_MAX_SIDE = 480;

	private static CommonImageLoader instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 每个 ImageView 当前应显示的图片(url+形状)，只在主线程读写 */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private final LruCache<String, Bitmap> cache;

	private CommonImageLoader() {
		// The cache budget is an eighth of the maximum heap in kilobytes, e.g. 8192 KB for a 64 MB
		// heap, and sizeOf reports each bitmap in the same unit.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	public static synchronized CommonImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new CommonImageLoader();
		}
		return instance;
	}

	/** 普通图片 */
	public void loaderImage(String url, ImageView imageView) {
		load(url, imageView, PLAIN, 0, 0, false, false);
	}

	/** 相册网格缩略图(按 ALBUM_MAX_SIDE 缩小解码) */
	public void loaderAlbumImage(String url, ImageView imageView) {
		load(url, imageView, PLAIN, 0, 0, true, false);
	}

	/** 全屏查看的图片，显示时淡入 */
	public void loaderAnimationImage(String url, ImageView imageView) {
		load(url, imageView, PLAIN, 0, 0, false, true);
	}

	/** 圆角图片，radius 为圆角半径(px) */
	public void loaderRoundImage(String url, ImageView imageView, int radius) {
		load(url, imageView, ROUND, radius, 0, false, false);
	}

	/** 圆形头像，带 borderWidth(px) 宽、borderColor 色的边框(-1 即白色) */
	public void loalerCircleAvatarImage(String url, ImageView imageView, int borderWidth, int borderColor) {
		load(url, imageView, CIRCLE, borderWidth, borderColor, false, false);
	}

	/** 显示本地图片资源 */
	public void displayFromDrawable(int resId, ImageView imageView) {
		// Clearing the pending key stops any download still running for this view from overwriting
		// the resource.
		pending.remove(imageView);
		imageView.setImageResource(resId);
	}

	private void load(final String url, final ImageView imageView, final int shape, final int size,
			final int color, final boolean thumbnail, final boolean animate) {
		// animate is left out of the key because it affects only how the bitmap is shown, not its
		// pixels.
		final String key = url + "#" + shape + "#" + size + "#" + color + "#" + thumbnail;
		Bitmap cached = cache.get(key);
		if (cached != null) {
			// A cache hit also clears the pending key, so an older download in flight cannot
			// replace this image.
			pending.remove(imageView);
			show(imageView, cached, animate);
			return;
		}
		// load must run on the main thread, because pending is read and written only there.
		pending.put(imageView, key);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// Any failure in download or decoding is logged and leaves result null, so
					// nothing is cached and the view keeps what it shows.
					bitmap = transform(download(url, thumbnail), shape, size, color);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A finished image is cached even when the view has moved on, so a later
						// request with the same key is served from memory.
						if (result != null) {
							cache.put(key, result);
						}
						if (key.equals(pending.get(imageView))) {
							pending.remove(imageView);
							if (result != null) {
								show(imageView, result, animate);
							}
						}
					}
				});
			}
		});
	}

	private void show(ImageView imageView, Bitmap bitmap, boolean animate) {
		imageView.setImageBitmap(bitmap);
		if (animate) {
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(300);
			imageView.startAnimation(fadeIn);
		}
	}

	private Bitmap download(String url, boolean thumbnail) throws Exception {
		byte[] data = CommonReadProperties.readBytes(url);
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (thumbnail) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			// The sample doubles while the longest side divided by twice the sample is still at
			// least ALBUM_MAX_SIDE. For example, 2000×1500 stops at 4 and decodes to about
			// 500×375.
			while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= ALBUM_MAX_SIDE) {
				sample *= 2;
			}
			// A fresh Options object clears inJustDecodeBounds so the second pass decodes pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private Bitmap transform(Bitmap src, int shape, int size, int color) {
		if (src == null || shape == PLAIN) {
			return src;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (shape == ROUND) {
			Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
			paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			new Canvas(out).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), size, size, paint);
			return out;
		}
		// 圆形：取中间的正方形，外圈画边框
		int side = Math.min(src.getWidth(), src.getHeight());
		Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		matrix.setTranslate(-(src.getWidth() - side) / 2f, -(src.getHeight() - side) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		float half = side / 2f;
		// The picture circle shrinks by the border width, and the stroke is centred half a width
		// inside the edge, so it fills the ring from half - size to half.
		canvas.drawCircle(half, half, half - size, paint);
		if (size > 0) {
			Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
			border.setStyle(Paint.Style.STROKE);
			border.setStrokeWidth(size);
			border.setColor(color);
			canvas.drawCircle(half, half, half - size / 2f, border);
		}
		return out;
	}
}
