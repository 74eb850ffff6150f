/*
 * Stand-in server paths (stubs/) of the com.jalbedor framework: privacy links and agreement pages, event
 * reports, the user service (device token, SMS code login, one-click login, WeChat login, user info), VIP
 * prices and privileges, orders (they stay unpaid until the stand-in pay reports a payment to pay/notify),
 * and the feedback desk. It keeps what it is sent and answers from that.
 */
package stubserver;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class JalbedorRoutes {
    /** The token the one-click login stand-in (com.umeng.umverify.UMVerifyHelper.TOKEN) answers with. */
    public static final String ONE_CLICK_TOKEN = "umverify-stand-in-token";
    public static final String ONE_CLICK_MOBILE = "13800000000";
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static class User {
        public String token;
        public String mobile;
        public String nickName;
        public String vipExpired = "";
    }

    public static class Order {
        public String tradeNo;
        public String token;
        public String goodsName;
        public String money;
        public boolean paid;
    }

    public static class Subject {
        public String subjectId;
        public String token;
        public String content;
        public String time;
        public String reply = "";
    }

    /** SMS codes sent, by mobile number. */
    public static final Map<String, String> CODES = new ConcurrentHashMap<>();
    public static final Map<String, User> USERS = new ConcurrentHashMap<>();
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    public static final List<Subject> SUBJECTS = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();
    private static final AtomicInteger SEQUENCE = new AtomicInteger(1000);

    public static void register() {
        StubServer.route("/api/wifiTask/getAppPrivacyUrl", r -> StubServer.Reply.json(
                "{\"code\":200,\"msg\":\"ok\",\"data\":{\"AppUserUrl\":\"http://agreement.example/content/agreement/user.html\","
                        + "\"AppPrivacyUrl\":\"http://agreement.example/content/agreement/privacy.html\"}}"));
        StubServer.route("/content/agreement/user.html", r -> page("用户协议"));
        StubServer.route("/content/agreement/privacy.html", r -> page("隐私政策"));
        StubServer.route("/content/agreement/vip.html", r -> page("VIP会员服务协议"));
        StubServer.route("/te/tk/report", JalbedorRoutes::report);
        StubServer.route("/te/tk/snmiReport", JalbedorRoutes::report);

        StubServer.route("/user/DeviceRegist", r -> {
            String device = first(r.params.get("deviceId"), r.params.get("DeviceId"));
            User user = user("anon-" + device);
            return ok("\"Token\":" + q(user.token));
        });
        StubServer.route("/user/GetChannalByPkg", r -> ok("\"Detail\":{"
                + "\"PrivacyPolicyUrl\":\"http://agreement.example/content/agreement/privacy.html\","
                + "\"UserAgreementUrl\":\"http://agreement.example/content/agreement/user.html\","
                + "\"ServiceTerms\":\"http://agreement.example/content/agreement/vip.html\"}"));
        StubServer.route("/user/GetChannelParam", r -> ok("\"Detail\":{\"Loginparam\":\"登录后会员权益永不丢失\"}"));
        StubServer.route("/user/GetVCode", r -> {
            String mobile = r.params.get("Mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return fail("手机号码格式错误");
            }
            CODES.put(mobile, String.format(Locale.ROOT, "%06d", new Random().nextInt(1000000)));
            return ok("\"Msg\":\"验证码已发送\"");
        });
        StubServer.route("/user/MobileRegistOrLoginSuiji", r -> {
            String mobile = r.params.get("Mobile");
            String code = mobile == null ? null : CODES.get(mobile);
            if (code == null || !code.equals(r.params.get("Vcode"))) {
                return fail("验证码错误");
            }
            CODES.remove(mobile);
            return login(mobile);
        });
        StubServer.route("/user/MobileOneClickLogin", r -> ONE_CLICK_TOKEN.equals(r.params.get("auth"))
                ? login(ONE_CLICK_MOBILE) : fail("一键登录认证失败"));
        StubServer.route("/User/WXLogin", r -> r.params.get("Code") == null ? fail("授权失败")
                : login("wx-" + r.params.get("Code")));
        StubServer.route("/user/GetUserInfo", r -> {
            User user = USERS.get(String.valueOf(r.params.get("token")));
            if (user == null) {
                return fail("用户不存在");
            }
            return ok("\"Detail\":{\"NickName\":" + q(user.nickName) + ",\"Token\":" + q(user.token)
                    + ",\"Icon\":\"http://cdn.example/icon.png\",\"Sex\":\"0\",\"UserId\":" + q(user.token.hashCode() + "")
                    + ",\"TokenExpired\":" + q(date(System.currentTimeMillis() + 30 * DAY))
                    + ",\"VIPExpired\":" + q(user.vipExpired) + "}");
        });
        StubServer.route("/user/UpdateUserInfo", r -> {
            User user = USERS.get(String.valueOf(r.params.get("token")));
            if (user == null) {
                return fail("用户不存在");
            }
            user.nickName = r.params.get("NickName");
            return ok("\"Msg\":\"修改成功\"");
        });

        StubServer.route("/pay/getprices", r -> ok("\"Detail\":["
                + "{\"GoodsId\":\"1\",\"GoodsName\":\"月度VIP会员\",\"GoodsDescription\":\"月度会员\",\"Price\":30,\"PriceNow\":18},"
                + "{\"GoodsId\":\"2\",\"GoodsName\":\"年度VIP会员\",\"GoodsDescription\":\"年度会员\",\"Price\":120,\"PriceNow\":68},"
                + "{\"GoodsId\":\"3\",\"GoodsName\":\"终身VIP会员\",\"GoodsDescription\":\"终身会员\",\"Price\":298,\"PriceNow\":128}]"));
        StubServer.route("/vip/GetVIP_DetailByLevelId", r -> privileges());
        StubServer.route("/vip/GetVIP_PermanentDetailByPkgName", r -> privileges());
        StubServer.route("/pay/wxvippay", r -> {
            Order order = order(r.params);
            String detail = "{\"appid\":\"wx-stand-in\",\"partnerid\":\"1900000109\",\"noncestr\":\"n" + order.tradeNo
                    + "\",\"timestamp\":" + System.currentTimeMillis() / 1000 + ",\"prepayid\":\"wx" + order.tradeNo
                    + "\",\"sign\":\"stand-in\"}";
            return ok("\"TradeNo\":" + q(order.tradeNo) + ",\"Detail\":" + q(detail));
        });
        StubServer.route("/pay/AliVIPPay", r -> {
            Order order = order(r.params);
            String detail = "app_id=stand-in&out_trade_no=" + order.tradeNo + "&total_amount=" + order.money
                    + "&notify_url=" + URLEncoder.encode("http://api.vipcenter.example/pay/notify", "UTF-8");
            return ok("\"TradeNo\":" + q(order.tradeNo) + ",\"Detail\":" + q(detail));
        });
        StubServer.route("/pay/notify", r -> {
            Order order = ORDERS.get(String.valueOf(r.params.get("out_trade_no")));
            if (order == null || !"TRADE_SUCCESS".equals(r.params.get("trade_status"))) {
                return new StubServer.Reply(400, "text/plain", "fail".getBytes());
            }
            order.paid = true;
            User user = user(order.token);
            long years = "终身VIP会员".equals(order.goodsName) ? 100 : "年度VIP会员".equals(order.goodsName) ? 1 : 0;
            user.vipExpired = date(System.currentTimeMillis() + (years > 0 ? years * 366 : 31) * DAY);
            return new StubServer.Reply(200, "text/plain", "success".getBytes());
        });
        StubServer.route("/pay/QueryTran", r -> {
            Order order = ORDERS.get(String.valueOf(r.params.get("transno")));
            return order != null && order.paid ? ok("\"Msg\":\"支付成功\"") : fail("订单未支付");
        });

        StubServer.route("/chat/GetTopicByPkgName", r -> ok("\"Detail\":{\"TopicId\":\"7\",\"ChannelId\":\"3\"}"));
        StubServer.route("/chat/InsertSubject", r -> {
            if (r.params.get("token") == null || r.params.get("subjectcontent") == null) {
                return fail("参数错误");
            }
            Subject subject = new Subject();
            subject.subjectId = String.valueOf(SEQUENCE.incrementAndGet());
            subject.token = r.params.get("token");
            subject.content = r.params.get("subjectcontent");
            subject.time = date(System.currentTimeMillis());
            SUBJECTS.add(subject);
            return ok("\"Msg\":\"提交成功\"");
        });
        StubServer.route("/chat/GetSubjectByToken", r -> {
            StringBuilder list = new StringBuilder();
            for (Subject subject : SUBJECTS) {
                if (subject.token.equals(r.params.get("token"))) {
                    list.append(list.length() == 0 ? "" : ",").append("{\"SubjectId\":").append(q(subject.subjectId))
                            .append(",\"SubjectContent\":").append(q(subject.content)).append(",\"CreateTime\":")
                            .append(q(subject.time)).append(",\"ReplyContent\":").append(q(subject.reply)).append('}');
                }
            }
            return ok("\"Detail\":[" + list + "]");
        });
    }

    /** The SMS code last sent to a number, as the phone would receive it. */
    public static String smsCode(String mobile) {
        return CODES.get(mobile);
    }

    private static synchronized User user(String token) {
        User user = USERS.get(token);
        if (user == null) {
            user = new User();
            user.token = token;
            user.nickName = "用户" + Math.abs(token.hashCode() % 100000);
            USERS.put(token, user);
        }
        return user;
    }

    private static StubServer.Reply login(String mobile) {
        User user = user("user-" + mobile);
        user.mobile = mobile;
        return ok("\"Detail\":{\"Token\":" + q(user.token) + "}");
    }

    private static Order order(Map<String, String> params) {
        Order order = new Order();
        order.tradeNo = "T" + SEQUENCE.incrementAndGet();
        order.token = params.get("token");
        order.goodsName = params.get("goodsName");
        order.money = params.get("money");
        ORDERS.put(order.tradeNo, order);
        return order;
    }

    private static StubServer.Reply privileges() {
        String[][] items = {{"去除广告", "全部广告一键关闭"}, {"数据备份", "加班记录云端保存"}, {"专属客服", "问题优先处理"}};
        StringBuilder list = new StringBuilder();
        for (String[] item : items) {
            String description = "{\"name\":" + q(item[0]) + ",\"desc\":" + q(item[1]) + ",\"icon\":\"\"}";
            list.append(list.length() == 0 ? "" : ",").append("{\"DetailDescription\":").append(q(description)).append('}');
        }
        return ok("\"Detail\":[" + list + "]");
    }

    private static StubServer.Reply report(StubServer.Request r) {
        Map<String, String> report = new LinkedHashMap<>(r.params);
        report.put("path", r.path);
        REPORTS.add(report);
        return StubServer.Reply.json("{\"code\":200,\"msg\":\"ok\"}");
    }

    private static StubServer.Reply page(String title) {
        return new StubServer.Reply(200, "text/html; charset=utf-8",
                ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static StubServer.Reply ok(String fields) {
        return StubServer.Reply.json("{\"Code\":200," + (fields.contains("\"Msg\"") ? "" : "\"Msg\":\"成功\",") + fields + "}");
    }

    private static StubServer.Reply fail(String msg) {
        return StubServer.Reply.json("{\"Code\":400,\"Msg\":" + q(msg) + "}");
    }

    private static String first(String a, String b) {
        return a != null ? a : String.valueOf(b);
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    private static String q(String text) {
        if (text == null) {
            return "\"\"";
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\');
            }
            out.append(c);
        }
        return out.append('"').toString();
    }

}
