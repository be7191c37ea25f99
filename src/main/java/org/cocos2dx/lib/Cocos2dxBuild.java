/*
 * Holds three compile-time integer flags, each set to zero.
 */
package org.cocos2dx.lib;

public class Cocos2dxBuild{
	public static final int IS_SAMSUNG = 0;
	public static final int IS_HUMBLEBUNDLE = 0;
	public static final int PLATFORM = 0;
}
