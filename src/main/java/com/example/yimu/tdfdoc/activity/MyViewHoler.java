/*
 * Plain holder for one row's layout, text view and check box, kept in public fields.
 */
package com.example.yimu.tdfdoc.activity;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyViewHoler {

	public LinearLayout layout;
	public TextView tv;
	public CheckBox cb;

}
