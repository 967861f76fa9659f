/*
 * Hosts two tab buttons that switch R.id.fragment_place between SlidingFragmentFirst and
 * SlidingFragmentSecond. firstflag and secondflag record which fragment is currently shown.
 * addTransition swaps fragments, animating with FragmentTransactionExtended when the other
 * fragment was showing and doing a plain replace otherwise. The focus listener highlights
 * whichever button has focus; when focus leaves a button whose fragment is not shown, it moves the
 * highlight back to the shown tab. optionSelected holds the transition style, starting at GLIDE
 * and updated by onItemSelected.
 */
package com.bribetor.empandroidtv.activity.happymoment;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.veldatia.libraryfragmenttransactionextended.FragmentTransactionExtended;
import com.bribetor.empandroidtv.R;

/**
 * 相册
 *
 */

@SuppressLint("NewApi")
public class HappyMomentActivity extends FragmentActivity implements
        AdapterView.OnItemSelectedListener {

    /**
     * Passed to FragmentTransactionExtended.addTransition as the animation style.
     */
    private int optionSelected = FragmentTransactionExtended.GLIDE;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fm;
    private SlidingFragmentFirst mFirstFragment;
    private SlidingFragmentSecond mSecondFragment;
    private TextView functionname;
    private Button my_photo, square_photo;
    /**
     * After onCreate, firstflag is true and secondflag is false. addTransition always sets them as
     * a pair, one true and one false.
     */
    private Boolean firstflag = false, secondflag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ww_happymoment_layout);
        functionname = (TextView) findViewById(R.id.functionname);
        functionname.setText("班级相册");
        initView();
        if (mFirstFragment == null) {
            mFirstFragment = new SlidingFragmentFirst();
        }
        if (mSecondFragment == null) {
            mSecondFragment = new SlidingFragmentSecond();
        }
        fm = getFragmentManager();
        fragmentTransaction = fm.beginTransaction();
        // add rather than replace because the container is empty on first creation. firstflag then
        // marks the first fragment as shown.
        fragmentTransaction.add(R.id.fragment_place, mFirstFragment);
        fragmentTransaction.commit();
        firstflag = true;

    }

    private void initView() {
        my_photo = (Button) findViewById(R.id.my_photo);
        square_photo = (Button) findViewById(R.id.square_photo);
        my_photo.setOnFocusChangeListener(onfoucsChangeListener);
        square_photo.setOnFocusChangeListener(onfoucsChangeListener);
    }

    private View.OnFocusChangeListener onfoucsChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Gaining focus highlights that button. Losing focus matters only if the button's
            // fragment is not shown; the highlight then moves to the other button. For example,
            // with the first fragment shown, square_photo losing focus finds secondflag false and
            // highlights my_photo again.
            switch (view.getId()) {
                case R.id.my_photo:
                    if (hasFocus) {
                        my_photo.setBackgroundResource(R.drawable.ww_textselected_bg_c);
                        square_photo
                                .setBackgroundResource(R.drawable.ww_textselected_bg_n);
                    } else {
                        if (!firstflag) {
                            my_photo.setBackgroundResource(R.drawable.ww_textselected_bg_n);
                            square_photo
                                    .setBackgroundResource(R.drawable.ww_textselected_bg_c);
                        }
                    }
                    break;
                case R.id.square_photo:
                    if (hasFocus) {
                        my_photo.setBackgroundResource(R.drawable.ww_textselected_bg_n);
                        square_photo
                                .setBackgroundResource(R.drawable.ww_textselected_bg_c);
                    } else {
                        if (!secondflag) {
                            my_photo.setBackgroundResource(R.drawable.ww_textselected_bg_c);
                            square_photo
                                    .setBackgroundResource(R.drawable.ww_textselected_bg_n);
                        }
                    }

                    break;
            }

        }
    };

    /**
     * Dispatches on the clicked button's id, sets the highlight, swaps the fragment, then updates
     * the flags. The flags must change last because each branch reads the old state to choose
     * between an animated and a plain swap.
     */
    public void addTransition(View view) {
        switch (view.getId()) {
            case R.id.my_photo:
                my_photo.setBackgroundResource(R.drawable.ww_textselected_bg_c);
                square_photo
                        .setBackgroundResource(R.drawable.ww_textselected_bg_n);
                if (secondflag) {
                    fm = getFragmentManager();
                    fragmentTransaction = fm.beginTransaction();
                    // Given the outgoing fragment, the incoming fragment and the container, it
                    // applies the chosen transition and commits.
                    FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(
                            this, fragmentTransaction, mSecondFragment,
                            mFirstFragment, R.id.fragment_place);
                    fragmentTransactionExtended.addTransition(optionSelected);
                    fragmentTransactionExtended.commit();
                } else {
                    // Without the second fragment showing, the container is simply replaced with
                    // the first fragment, with no animation.
                    fm = getFragmentManager();
                    fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_place,
                            mFirstFragment);
                    fragmentTransaction.commit();
                }
                secondflag = false;
                firstflag = true;
                break;

            case R.id.square_photo:
                my_photo.setBackgroundResource(R.drawable.ww_textselected_bg_n);
                square_photo
                        .setBackgroundResource(R.drawable.ww_textselected_bg_c);
                if (firstflag) {
                    fm = getFragmentManager();
                    fragmentTransaction = fm.beginTransaction();
                    FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(
                            this, fragmentTransaction, mFirstFragment,
                            mSecondFragment, R.id.fragment_place);
                    fragmentTransactionExtended.addTransition(optionSelected);
                    // In this branch, the underlying transaction also gets an explicit replace
                    // with the second fragment before the extended transaction commits.
                    fragmentTransaction.replace(R.id.fragment_place,
                            mSecondFragment);
                    fragmentTransactionExtended.commit();
                } else {
                    fm = getFragmentManager();
                    fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_place,
                            mSecondFragment);
                    fragmentTransaction.commit();
                }
                secondflag = true;
                firstflag = false;
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view,
                               int position, long id) {
        // The list position is stored directly as the transition code used by addTransition.
        optionSelected = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling has run.
        finish();
    }

}
