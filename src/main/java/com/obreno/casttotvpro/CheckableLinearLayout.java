/*
 * A LinearLayout that implements Checkable and exposes its checked flag as android state_checked.
 * State-list drawables on it, and on children that set duplicateParentState, can then draw a
 * checked look.
 */
package com.obreno.casttotvpro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable{

	public boolean checked = false;

	public CheckableLinearLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public boolean isChecked() {
		return checked;	
	}

	public void setChecked(boolean state) {
		if(state != checked) {
			checked = state;
			refreshDrawableState();		
		}
	}

	public void toggle() {
		setChecked(!checked);	
	}

	public static final int[] checkedStateSet = { android.R.attr.state_checked };

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved for state_checked, which is merged in only while checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) { mergeDrawableStates(drawableState, checkedStateSet); }
		return drawableState;
	}
}
