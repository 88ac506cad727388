package com.lorvilia.ylwjpersonal.classes;

/**
 * One office of the office dictionary ("officeInfo") for the office pickers: code, name, level
 * and picture, the same values HospitalOffice holds.
 */
public class OfficeModel extends HospitalOffice {
}
