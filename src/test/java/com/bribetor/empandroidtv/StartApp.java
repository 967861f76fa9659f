package com.bribetor.empandroidtv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: `mvn -q test -Dtest=StartApp`. Launches the app through its launcher intent against the
 * stand-in backend, lets the splash run, prints the screen that then waits for the user and saves it as
 * target/start-screen.png. Left out of the plain test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {
	@Test
	public void start() throws Exception {
		Activity screen = home();
		// One second for posted work to run so the screen is laid out before it is drawn.
		run(java.time.Duration.ofSeconds(1));
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getName());
		System.out.println("Texts: " + texts(root));
		// An unmeasured view has width or height 0, which createBitmap rejects. The 1×1 minimum
		// avoids that.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}
}
