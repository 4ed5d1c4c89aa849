/*
 * Names a groupiteminfo table that links a device channel, by nDeviceID and nChannelNo, to a group
 * by nGroupID, but keeps no database handle and runs no SQL. addGroupItem and removeGroupItem both
 * return true without changing anything, so their result says nothing about stored data.
 */
package com.elvoro.NuvicoHD.database;

import com.elvoro.NuvicoHD.favorite.GroupItem;

public class GroupItemInfoAdapter {
    public static final String TABLE_NAME = "groupiteminfo";

    /**
     * 设备ID
     */
    public static final String ID = "nDeviceID";    

    /**
     * 通道号
     */
    public static final String CHANNELNO = "nChannelNo";

    /**
     * 组ID
     */
    public static final String GROUPID = "nGroupID";

    /**
     * 预留字段
     */
    public static final String RESERVE1 = "nReserve1";
    public static final String RESERVE2 = "nReserve2";   
    public static final String RESERVECHAR1 = "chReserve1";
    public static final String RESERVECHAR2 = "chReserve2";

    // TAG for debugging this class
    private static final String TAG = "GroupItemInfoAdapter";

    public GroupItemInfoAdapter()
    {
    }

    public boolean addGroupItem(GroupItem item)
    {
        return true;
    }

    public boolean removeGroupItem( long itemID)
    {
        return true;
    }
    
}
