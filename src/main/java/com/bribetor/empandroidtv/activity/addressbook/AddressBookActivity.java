/*
 * Shows the class address book as two tab buttons, teacher and parent, over one shared fragment
 * container. onCreate puts the teacher fragment in the container with no animation and sets
 * firstflag. The layout's onClick calls addTransition, which swaps fragments with an animated
 * FragmentTransactionExtended only when the other tab is showing, and then flips the two flags.
 * The focus listener highlights the focused tab. When focus leaves a tab that is not showing, it
 * moves the highlight back to the shown one, so a remote's focus can move freely without hiding
 * which list is visible.
 */
package com.bribetor.empandroidtv.activity.addressbook;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldatia.libraryfragmenttransactionextended.FragmentTransactionExtended;
import com.bribetor.empandroidtv.R;

/**
 * 通讯录：老师通讯录和家长通讯录两个标签
 */
@SuppressLint("NewApi")
public class AddressBookActivity extends FragmentActivity {

	/**
	 * 切换动画（10 为 GLIDE）
	 */
	private int optionSelected = FragmentTransactionExtended.GLIDE;
	/**
	 * A new transaction is begun for every swap, because a FragmentTransaction can be committed
	 * only once.
	 */
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fm;
	// 老师通讯录
	private SlidingAddressBookFragmentSecond mTeacherFragment;
	// 家长通讯录
	private SlidingAddressBookFragmentFirst mParentFragment;
	private TextView functionname;
	private Button teacher_contact, parent_contact;
	/**
	 * firstflag：老师通讯录在显示；secondflag：家长通讯录在显示
	 */
	private Boolean firstflag = false, secondflag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ww_addressbook_layout);
		functionname = (TextView) findViewById(R.id.functionname);
		functionname.setText("班级通讯录");
		// The buttons must be found and given the focus listener before the first fragment is
		// added, because the listener reads these fields.
		initView();
		if (mTeacherFragment == null) {
			mTeacherFragment = new SlidingAddressBookFragmentSecond();
		}
		if (mParentFragment == null) {
			mParentFragment = new SlidingAddressBookFragmentFirst();
		}
		fm = getFragmentManager();
		fragmentTransaction = fm.beginTransaction();
		// The teacher list goes in first. firstflag is set right after it, so the first click on
		// the parent tab knows there is a fragment to swap out.
		fragmentTransaction.add(R.id.fragment_place, mTeacherFragment);
		fragmentTransaction.commit();
		firstflag = true;
	}

	private void initView() {
		teacher_contact = (Button) findViewById(R.id.teacher_contact);
		parent_contact = (Button) findViewById(R.id.parent_contact);
		teacher_contact.setOnFocusChangeListener(onfoucsChangeListener);
		parent_contact.setOnFocusChangeListener(onfoucsChangeListener);
	}

	/**
	 * 焦点在哪个标签上就高亮哪个；离开时恢复为正在显示的标签
	 */
	private View.OnFocusChangeListener onfoucsChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			switch (view.getId()) {
			case R.id.teacher_contact:
				if (hasFocus) {
					teacher_contact.setBackgroundResource(R.drawable.ww_textselected_bg_c);
					parent_contact.setBackgroundResource(R.drawable.ww_textselected_bg_n);
				} else if (!firstflag) {
					teacher_contact.setBackgroundResource(R.drawable.ww_textselected_bg_n);
					parent_contact.setBackgroundResource(R.drawable.ww_textselected_bg_c);
				}
				break;
			case R.id.parent_contact:
				if (hasFocus) {
					teacher_contact.setBackgroundResource(R.drawable.ww_textselected_bg_n);
					parent_contact.setBackgroundResource(R.drawable.ww_textselected_bg_c);
				} else if (!secondflag) {
					teacher_contact.setBackgroundResource(R.drawable.ww_textselected_bg_c);
					parent_contact.setBackgroundResource(R.drawable.ww_textselected_bg_n);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 两个标签的点击事件（布局中 onClick），切换到另一个通讯录时使用切换动画
	 */
	public void addTransition(View view) {
		switch (view.getId()) {
		case R.id.teacher_contact:
			teacher_contact.setBackgroundResource(R.drawable.ww_textselected_bg_c);
			parent_contact.setBackgroundResource(R.drawable.ww_textselected_bg_n);
			// The swap happens only from the parent list. Clicking the tab that is already shown
			// just highlights it again and commits nothing.
			if (secondflag) {
				fm = getFragmentManager();
				fragmentTransaction = fm.beginTransaction();
				FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(
						this, fragmentTransaction, mParentFragment,
						mTeacherFragment, R.id.fragment_place);
				fragmentTransactionExtended.addTransition(optionSelected);
				fragmentTransactionExtended.commit();
			}
			// The flags are set after the swap, so after any click exactly one of them is true and
			// it matches the list in the container.
			secondflag = false;
			firstflag = true;
			break;
		case R.id.parent_contact:
			teacher_contact.setBackgroundResource(R.drawable.ww_textselected_bg_n);
			parent_contact.setBackgroundResource(R.drawable.ww_textselected_bg_c);
			if (firstflag) {
				fm = getFragmentManager();
				fragmentTransaction = fm.beginTransaction();
				FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(
						this, fragmentTransaction, mTeacherFragment,
						mParentFragment, R.id.fragment_place);
				fragmentTransactionExtended.addTransition(optionSelected);
				fragmentTransactionExtended.commit();
			}
			secondflag = true;
			firstflag = false;
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
