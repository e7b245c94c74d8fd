/*
 * A database row holding a logout's uid and token; id maps to _id.
 */
package com.solvonex.mm.jpush.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

/**待通知服务器的退出登录：logout_state 2 待提交，1 已提交
 */
public class LogoutModel {

	@Id(column = "_id")
	public int id;

	public String uid;

	public String token;

	@Column(column = "logout_state")
	public String state;
}
