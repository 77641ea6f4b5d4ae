package com.elrevan.init.common.bean;

/**
 * SDK 服务器返回的用户; realName 为 JSON 字符串 {"isReal":"true","isAdult":1}
 */
public class WSResultUser {
    public String weuser_id;
    public String token;
    public String nickName;
    public String member_level;
    public String mobile;
    public String headImg;
    public String realName;
}
