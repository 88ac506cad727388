package com.lorvilia.ylwjpersonal.classes;

/**
 * One floor of a hospital ("floorInfo" of hosFloorInfoQuery at level 0). The query returns the
 * same space records as for FloorItem, so it reuses that class.
 */
public class FloorInfo extends FloorItem {
}
