package com.lorvilia.ylwjpersonal.classes;

/**
 * One message record of a consultation ("orderInfo" of consultInfo). The reply is read but none
 * of its values is used yet, so no property is kept.
 */
public class ConsultInfo {
}
