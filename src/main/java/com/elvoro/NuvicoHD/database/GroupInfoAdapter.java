/*
 * Names a groupinfo table and its columns for channel groups, but holds no database and runs no
 * SQL. addGroup always reports -1, the value the insert paths here use for failure, and
 * removeGroup and modifyGroup always report true.
 */
package com.elvoro.NuvicoHD.database;

import com.elvoro.NuvicoHD.favorite.ChannelGroup;

public class GroupInfoAdapter {
    public static final String TABLE_NAME = "groupinfo";

    /**
     * 组ID
     */
    public static final String ID = "nGroupID";    

    /**
     * 组名称
     */
    public static final String GROUPNAME = "chGroupName";

    /**
     * 预留字段
     */
    public static final String RESERVE1 = "nReserve1";
    public static final String RESERVE2 = "nReserve2";   
    public static final String RESERVECHAR1 = "chReserve1";
    public static final String RESERVECHAR2 = "chReserve2";


    // TAG for debugging this class
    private static final String TAG = "GroupInfoAdapter";

    public GroupInfoAdapter()
    {
    }

    public long addGroup(ChannelGroup group)
    {
        return -1;
    }

    public boolean removeGroup( long devID)
    {
        return true;
    }

    public boolean modifyGroup(ChannelGroup group)
    {
        return true;
    }
    
}
