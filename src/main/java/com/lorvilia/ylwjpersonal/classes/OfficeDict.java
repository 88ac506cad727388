package com.lorvilia.ylwjpersonal.classes;

/**
 * One office of the office dictionary as the free consultation screens build it from
 * "officeInfo": code, name, level and picture, the same values HospitalOffice holds.
 */
public class OfficeDict extends HospitalOffice {
}
