package com.elvoro.NuvicoHD.favorite;

/**
 * A device and channel pair of a group, as GroupItemInfoAdapter takes it.
 */
public class GroupItem {
}
