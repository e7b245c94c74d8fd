package com.solvonex.mm.model.person;

import com.solvonex.mm.model.BasePostRequest;

/**获取个人信息请求：登录用户的uid和token
 */
public class PersonRequest extends BasePostRequest {
}
