/*
 * Shows one blood-test result row. The constructor inflates check_blood_item into this
 * LinearLayout and keeps references to its text views, and setValue then fills them in. setValue
 * puts the unit in parentheses and gives the row a white background when it is the last one.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;

public class CheckBloodItem extends LinearLayout {
	private TextView txtV_itemName;
	private TextView txtV_itemValue;
	private TextView txtV_itemLevel;
	private TextView txtV_itemRange;
	private TextView txtV_itemUnit;
	
	private LinearLayout lly_bloodItem;
	
	public CheckBloodItem(Context context, AttributeSet attrs)  {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.check_blood_item, this, true);
	    // Lookups are skipped in the layout editor, so the fields stay null there and a call to
	    // setValue would throw a NullPointerException.
	    if (!isInEditMode()) {
	    	lly_bloodItem=(LinearLayout)findViewById(R.id.lly_bloodItem);
	    	txtV_itemName=(TextView)findViewById(R.id.txtV_itemName);
	    	txtV_itemValue=(TextView)findViewById(R.id.txtV_itemValue);
	    	txtV_itemLevel=(TextView)findViewById(R.id.txtV_itemLevel);
	    	txtV_itemRange=(TextView)findViewById(R.id.txtV_itemRange);
	    	txtV_itemUnit=(TextView)findViewById(R.id.txtV_itemUnit);
	    }
    }
	
    public CheckBloodItem(Context c){
        this(c,null);
    }
    
    /**
     * Must be called after construction outside edit mode. isLast only adds the white background
     * and never removes it, so a row that was marked last keeps that background.
     */
    public void setValue(String itemIdx,String itemName,String itemValue,String itemLevel,String itemRange,String itemUnit,boolean isLast){
    	if(isLast){
    		getResources().getDrawable(R.drawable.etborder_only_bottom);
    		lly_bloodItem.setBackgroundColor(getResources().getColor(R.color.white));
    	}
    	txtV_itemName.setText(itemName);
    	txtV_itemValue.setText(itemValue);
    	txtV_itemLevel.setText(itemLevel);
    	txtV_itemRange.setText(itemRange);
    	// A unit of "mmol/L" is shown as "(mmol/L)". A null unit becomes "(null)" through string
    	// concatenation.
    	txtV_itemUnit.setText("("+itemUnit+")");
    }
}
