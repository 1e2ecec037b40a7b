/*
 * Update-check outcome codes: none and normal prompt are both 0, and an available update and a
 * forced update are both 1.
 */
package com.zenvivel.hgame.model;

public class Const {
	
	/**不提示更新**/
	public static final int CHECKUPDATE_NONE = 0;
	/**正常提示更新**/
	public static final int CHECKUPDATE_NORMAL_UPDATE = 0;
	/**有更新包**/
	public static final int CHECKUPDATE_NEED_UPDATE = 1;
	/**强制更新**/
	public static final int CHECKUPDATE_FORCE_UPDATE = 1;
	
}
