package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 注册的回应 */
public class RegisterResponseVo extends ResponseVo {

}
