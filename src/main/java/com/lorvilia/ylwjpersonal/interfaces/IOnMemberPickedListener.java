/*
 * Single callback that receives the MemberHospitalInfo the user picked.
 */
package com.lorvilia.ylwjpersonal.interfaces;

import com.lorvilia.ylwjpersonal.classes.MemberHospitalInfo;

/**
 * A patient picked for a hospital service.
 */
public interface IOnMemberPickedListener {
    public void OnMemberPicked(MemberHospitalInfo member);
}
