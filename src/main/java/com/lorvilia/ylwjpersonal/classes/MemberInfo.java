/*
 * Adds to MemberHealthInfo only an age worked out on demand and a CREATOR that builds this
 * subtype. All storage, and any writing to a parcel, are inherited from the parent.
 */
package com.lorvilia.ylwjpersonal.classes;

import android.os.Parcel;

import com.lorvilia.ylwjpersonal.utils.StringUtils;

/**
 * A family member of the user ("userInfo" of the member lists), or one just added, which the add
 * screen returns in a Bundle under "memberInfo". MemberHealthInfo already holds the member's
 * values with the same seven-value constructor, so this class reuses it and only adds its own
 * CREATOR, so that a parcel gives back a MemberInfo.
 */
public class MemberInfo extends MemberHealthInfo {

    public MemberInfo() {
        // The cast chooses the parent's single-String constructor. A bare null would also match
        // the parent's Parcel constructor used below, and the call would be ambiguous.
        super((String) null);
    }

    public MemberInfo(String memberId, String realName, String sex, String idNumber,
                      String birthDate, String healthNo, String insuranceNo) {
        super(memberId, realName, sex, idNumber, birthDate, healthNo, insuranceNo);
    }

    protected MemberInfo(Parcel in) {
        super(in);
    }

    /**
     * The age the server sent; a member built here has only its birth date, so the age is worked
     * out from that.
     */
    @Override
    public String getAge() {
        String age = super.getAge();
        // Works out the age only when no age was sent and a birth date exists. For example, age ""
        // with a birth date gives whatever StringUtils.getAge returns for it, turned into text.
        // When both are empty, the empty or null age is returned as it is.
        if (StringUtils.isEmpty(age) && !StringUtils.isEmpty(getBirthDate())) {
            age = String.valueOf(StringUtils.getAge(getBirthDate()));
        }
        return age;
    }

    public static final Creator<MemberInfo> CREATOR = new Creator<MemberInfo>() {
        @Override
        public MemberInfo createFromParcel(Parcel in) {
            // Returning a MemberInfo here lets the reading side get this subclass, with its age
            // override, instead of the parent type.
            return new MemberInfo(in);
        }

        @Override
        public MemberInfo[] newArray(int size) {
            return new MemberInfo[size];
        }
    };
}
