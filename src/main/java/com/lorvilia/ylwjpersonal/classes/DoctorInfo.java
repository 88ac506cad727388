package com.lorvilia.ylwjpersonal.classes;

/**
 * A doctor of the consultation lists ("doctorInfo" or "userInfo"). The kit's DoctorInfo already
 * holds every value these lists show, under the same names, so this class only gives it the
 * app's package and a no-argument constructor for Gson.
 */
public class DoctorInfo extends com.yuntongxun.kitsdk.beans.DoctorInfo {

    public DoctorInfo() {
        super((String) null);
    }
}
