// Stand-in for the FragmentTransactionExtended library (com.veldatia.libraryfragmenttransactionextended):
// switches the fragment in a container with an animated transition and puts the switch on the back stack.
// The transitions are the platform's android.transition ones, so no animator resources are needed.
package com.veldatia.libraryfragmenttransactionextended;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.transition.Fade;
import android.transition.Slide;
import android.view.Gravity;

public class FragmentTransactionExtended {

	public static final int FADE = 3;
	/** The new fragment glides in from the right while the old one leaves to the left. */
	public static final int GLIDE = 10;

	private final FragmentTransaction fragmentTransaction;
	private final Fragment firstFragment;
	private final Fragment secondFragment;
	private final int containerID;

	public FragmentTransactionExtended(Context context, FragmentTransaction fragmentTransaction,
			Fragment firstFragment, Fragment secondFragment, int containerID) {
		this.fragmentTransaction = fragmentTransaction;
		this.firstFragment = firstFragment;
		this.secondFragment = secondFragment;
		this.containerID = containerID;
	}

	/** Replaces the first fragment in the container with the second one, animated by the given kind. */
	public void addTransition(int transitionType) {
		if (transitionType == FADE) {
			firstFragment.setExitTransition(new Fade());
			secondFragment.setEnterTransition(new Fade());
		} else {
			firstFragment.setExitTransition(new Slide(Gravity.LEFT));
			secondFragment.setEnterTransition(new Slide(Gravity.RIGHT));
		}
		fragmentTransaction.replace(containerID, secondFragment);
	}

	/** Puts the transaction on the back stack and commits it; returns the back stack entry's id. */
	public int commit() {
		fragmentTransaction.addToBackStack(null);
		return fragmentTransaction.commit();
	}
}
