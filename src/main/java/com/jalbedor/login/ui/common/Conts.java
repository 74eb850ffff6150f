/*
 * Collects the endpoint addresses the login module's requests use. They cover device and anonymous
 * registration, WeChat, phone and one-click login, verification codes, channel lookup, user info,
 * price lists, two payment channels, transaction queries and VIP benefit lookup, plus a WeChat app
 * id. Every field is a final constant except USERANONYMOUSTOKEN, a static string that starts as
 * null.
 */
package com.jalbedor.login.ui.common;

/**
 * Holds static members only; USERDEVICEREGIST and DEVICEREGIST hold the same value, so both names
 * reach one endpoint.
 */
public class Conts {
    // 中间地

    public static final String MIDDLEGROUND = "https://api.example";
    // 游客匿名用户注册登录

    public static final String USERDEVICEREGIST= "https://api.example/user/DeviceRegist";
    // 设备注册接口
    public static final String DEVICEREGIST= "https://api.example/user/DeviceRegist";
    // 微信登录接口
    public static final String WX_LOGIN= "https://api.example/User/WXLogin";
    // 手机号注册登陆接口
    public static final String PHONE_LOGIN= "https://api.example/user/MobileRegistOrLoginSuiji";
    // 手机号一键登录接口
    public static final String MOBLIEONECLICKLOGIN= "https://api.example/user/MobileOneClickLogin";
   // 根据手机号获取验证码
    public static final String PHONE_GETVCODE= "https://api.example/user/GetVCode";
    // 查询营销通道参数
    public static final String GETCHANNALBYPARAM= "https://api.example/user/GetChannelParam";
    // 根据包名获取渠道
   public static final String GETCHANNALBYPKG= "https://api.example/user/GetChannalByPkg";
    // 用户信息同步接口
    public static final String UPDATEUSER= "https://api.example/user/UpdateUserInfo";
    // 用户信息接口
    public static final String GETUSERINFO= "https://api.example/user/GetUserInfo";
    // 获取价格列表接口
    public static final String GETPRICES= "https://api.example/pay/getprices";
    // 微信支付接口
    public static final String WXVIPPAY= "https://api.example/pay/wxvippay";
    // 阿里支付接口
    public static final String ALIVIPPAY= "https://api.example/pay/AliVIPPay";

    //wechat微信appid
    public static  final  String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    // 查询交易接口
    public static final String QUERYTRAN = "https://api.example/pay/QueryTran";
    // 根据等级获取权益信息
    public static final String GETVIPDETAIBYLEVEID = "https://api.example/vip/GetVIP_DetailByLevelId";
    // 根据包名获取永久会员详情
    public static final String GETVIPPERMAENTDETAILBYPKGNAME = "https://api.example/vip/GetVIP_PermanentDetailByPkgName";




    // 匿名登录生成Token
    public static String  USERANONYMOUSTOKEN;




    /**
     * A base address ending in a slash, so request paths can be appended directly.
     */
    public static  final  String URL_API_REPORT = "https://203.0.113.10/";



    /**
     * Unlike the base above, this is a complete endpoint, with host, port and path together.
     */
    public static final String BASTURL = "https://203.0.113.11:96/api/User/Feedback";
}
