package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 发送验证码的回应 */
public class SendVerFlyCodeResponseVo extends ResponseVo {

}
