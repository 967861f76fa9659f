// Stand-in for Vitamio (io.vov.vitamio.widget) MediaController: the platform's media controls; VideoView
// hands it a control adapter for its player.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MediaController extends android.widget.MediaController {

	public MediaController(Context context) {
		super(context);
	}

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
