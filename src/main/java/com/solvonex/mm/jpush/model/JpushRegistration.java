/*
 * A stored push registration id together with its submission state.
 */
package com.solvonex.mm.jpush.model;

/**待提交服务器的极光设备绑定：reg_state 2 待提交，1 已提交
 */
public class JpushRegistration {

	public int id;

	public String reg_id;

	public String reg_state;
}
