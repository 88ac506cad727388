/*
 * A compound view that inflates an edit box and a counter label into itself and keeps the label
 * showing the typed length over a limit, such as 12/300. The view registers itself as the edit
 * box's text watcher, so afterTextChanged refreshes the label after every edit. setLimitCharCount
 * sets the limit the label reads and also caps input with a length filter. Text, hint and enabled
 * state are passed straight to the inner edit box.
 */
package com.lorvilia.ylwjpersonal.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;

public class LimitedMultipleLineEdit extends LinearLayout implements TextWatcher {

    EditText editV_text =null;
    TextView txtV_char_count =null;
    private int LimitCharCount=300;

    public LimitedMultipleLineEdit(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.limited_multipleline_edit, this, true);

        // The child lookups and setup run only outside the layout editor's edit mode; in edit mode
        // the fields stay null, so the other methods must not be called there.
        if(!isInEditMode()){
            editV_text = (EditText) view.findViewById(R.id.editV_text);
            editV_text.addTextChangedListener(this);
            txtV_char_count = (TextView) view.findViewById(R.id.txtV_char_count);
            setLimitCharCount(300);
        }
    }

    public String getText(){
        return editV_text.getText().toString();
    }

    public void setText(String text){
        editV_text.setText(text);
    }

    public void setInputEnabled(boolean enabled){
        editV_text.setEnabled(enabled);
    }

    public int getLimitCharCount() {
        return LimitCharCount;
    }


    public void setLimitCharCount(int limitCharCount) {
        this.LimitCharCount = limitCharCount;
        txtV_char_count.setText(editV_text.length()+"/"+limitCharCount);

        editV_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limitCharCount) });
    }

    public LimitedMultipleLineEdit(Context context) {
        this(context,null);
    }

    public void setHint(String hint)
    {
        editV_text.setHint(hint);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        txtV_char_count.setText(s.length()+"/"+getLimitCharCount());
    }
}
