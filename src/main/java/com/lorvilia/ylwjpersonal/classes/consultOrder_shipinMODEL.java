package com.lorvilia.ylwjpersonal.classes;

/**
 * One video consultation order of the history list (type S). It carries the same values as a
 * telephone consultation order.
 */
public class consultOrder_shipinMODEL extends consultOrder_dianhuaMODEL {
}
