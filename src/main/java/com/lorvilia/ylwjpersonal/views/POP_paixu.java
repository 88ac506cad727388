/*
 * A full-screen popup that offers three sort choices, reports the chosen one to a Getitem callback
 * as a code and a label, and then closes itself. Each of the three rows carries a fixed pair, so
 * tapping the second row calls onItemClick("2","接诊量"). The caller builds it with an anchor view
 * and shows it either below that view or centred over it.
 */
package com.lorvilia.ylwjpersonal.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lorvilia.ylwjpersonal.R;

public class POP_paixu {
    private View popView;
    private PopupWindow popupWindow;
    private RelativeLayout rl1,rl2,rl3;
    private Button btn1,btn2,btn3;
    private ImageView img_morenpaixu,img_jiezhenliang,img_huanzhepingjia;
    private Context context;
    private View parent;
    private Getitem i;


    public POP_paixu(Context context, View parent,Getitem i) {
        this.context = context;
        this.parent = parent;
        // initView runs before i is assigned; this works because the click listeners read the
        // field i only when a row is tapped, after the constructor has finished.
        initView();
        this.i=i;
    }

    private void initView() {
        popView = LayoutInflater.from(context).inflate(R.layout.pop_paixu,
                null);
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        btn1=(Button)popView.findViewById(R.id.btn1);
        btn2=(Button)popView.findViewById(R.id.btn2);
        btn3=(Button)popView.findViewById(R.id.btn3);
        img_morenpaixu = (ImageView) popView.findViewById(R.id.img_morenpaixu);
        img_jiezhenliang = (ImageView) popView.findViewById(R.id.img_jiezhenliang);
        img_huanzhepingjia = (ImageView) popView.findViewById(R.id.img_huanzhepingjia);

        rl1 = (RelativeLayout) popView.findViewById(R.id.rl_1);
        rl2 = (RelativeLayout) popView.findViewById(R.id.rl_2);
        rl3 = (RelativeLayout) popView.findViewById(R.id.rl_3);

        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i.onItemClick("1","默认排序");
                dismiss();
            }
        });
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i.onItemClick("2","接诊量");
                dismiss();
            }
        });
        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i.onItemClick("3","患者评价");
                dismiss();
            }
        });


        // With focus, outside touch and a background drawable set, the popup takes key input and
        // is dismissed by touches outside its window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void show() {
        // Anchors the popup below the lower-left corner of parent, with no offset.
        popupWindow.showAsDropDown(parent, 0, 0);
    }
    public void show_center() {
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
    public void dismiss(){
        popupWindow.dismiss();
    }

    /**
     * Receives the selected row's code, "1" to "3", and its label.
     */
    public interface Getitem{
        void onItemClick(String code, String choice);
    }

}
