/* Replacement for the stream-settings library (see StreamConfig), written from the app's calls. */
package com.mobile.streamconfig;

public interface IGetVideoAbility {
	/** The channel's video ability as XML, or "" when it can't be read. */
	String GetVideoAbilityImpl(int channelNo);
}
