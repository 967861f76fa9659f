// Stand-in for AndroidTVWidget (com.open.androidtvwidget) EffectNoDrawBridge: the focus-effect settings
// handed to MainUpView; here it only carries the duration of the focus animation.
package com.open.androidtvwidget.adapter;

public class EffectNoDrawBridge {

	private int tranDurAnimTime = 300;

	public void setTranDurAnimTime(int time) {
		tranDurAnimTime = time;
	}

	public int getTranDurAnimTime() {
		return tranDurAnimTime;
	}
}
