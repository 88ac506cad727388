/*
 * Base fragment whose public myserviceHasAdded flag lets MainFragmentService choose add or show.
 */
package com.lorvilia.ylwjpersonal.fragments;

import android.app.Fragment;

public class MyFragment extends Fragment {

    //记录是否已添加在Activity中
    public boolean hasAdded = false;
    //Tab为服务页面时用到的标识
    public boolean myserviceHasAdded=false;
}
