/*
 * Gives the followed-doctor list its own type on top of the kit's DoctorInfo, adding no fields or
 * behaviour of its own.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * A doctor the user follows ("userInfo" list of the followed-doctor tab). Its values (doctorId,
 * realName, headPic, officeName, titleName, hospitalName, goodAt) are those of the kit's
 * DoctorInfo, which it reuses.
 */
public class DoctorGuanzhuModel extends com.yuntongxun.kitsdk.beans.DoctorInfo {

    public DoctorGuanzhuModel() {
        // The cast fixes the argument's type as String so the call picks a constructor taking a
        // String; every instance starts from whatever DoctorInfo sets up for a null value.
        super((String) null);
    }
}
