package com.bribetor.empandroidtv;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppHarness {
	@Test
	public void launcherReachesHomeAsGuestWithSevenTiles() {
		MainActivity home = home();
		android.view.ViewGroup tiles = home.findViewById(R.id.mainLayout);
		int n = 0;
		for (int i = 0; i < tiles.getChildCount(); i++) {
			if (tiles.getChildAt(i) instanceof com.open.androidtvwidget.view.ReflectItemView) n++;
		}
		assertEquals(7, n);
	}
}
