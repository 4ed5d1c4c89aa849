package com.elvoro.NuvicoHD.favorite;

/**
 * A group of channels, as GroupInfoAdapter takes it.
 */
public class ChannelGroup {
}
