/*
 * A themed dialog that shows the dialog_loading layout with a progress bar and a message line
 * whose text setMessage replaces.
 */
package com.lorvilia.ylwjpersonal.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;

public class LoadingDialog extends Dialog
{
    Context context = null;

    ProgressBar pb_loading = null;
    TextView txtV_msg = null;

    public LoadingDialog(Context _context, int theme)
    {
        super(_context, theme);

        context =  _context;

        setContentView(R.layout.dialog_loading);

        // The lookups follow setContentView because findViewById searches the content that call
        // installed.
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        txtV_msg = (TextView) findViewById(R.id.txtV_msg);

    }

    public void setMessage(String msgText)
    {
        txtV_msg.setText(msgText);
    }

}
