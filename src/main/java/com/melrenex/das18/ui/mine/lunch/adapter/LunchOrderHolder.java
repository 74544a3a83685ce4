/*
 * Keeps the four text views of one order row, stored as the row's tag.
 */
package com.melrenex.das18.ui.mine.lunch.adapter;

import android.widget.TextView;

class LunchOrderHolder{
	
	TextView titleText;
	
	TextView stateText;
	
	TextView countText;
	
	TextView timeText;

}
