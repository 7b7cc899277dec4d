/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on this machine that
 * keeps accounts in memory and answers the paths the app posts to with {code, msg, obj} JSON (code 200
 * ok, 1 the account exists, 2 refused). It also holds plain stand-ins for two outside services:
 * WeChat sign-in (sns/oauth2/access_token, sns/userinfo) and WeChat Pay's unified order, which
 * answers every order unpaid.
 */
package appserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class AppServer {

    private static final List<Map<String, String>> PRICES = Arrays.asList(
            goods("永久会员", "198", "398"), goods("年度会员", "98", "198"), goods("月度会员", "18", "38"));
    /** Days a VIP type lasts, by its value; "0" (永久会员) never ends */
    private static final Map<String, String> VIP_DAYS = Map.of("0", "", "1", "365", "2", "30");

    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** What the server keeps of a user; all but the password goes back to the app */
    static class Account {
        String username;
        transient String password;
        String nickName;
        String loginType;
        int isVip;
        String vipType;
        String vipDay;
        String orderNo;
    }

    public AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getPort();
        System.out.println("app server replacement on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/pay/unifiedorder")) {
            // WeChat Pay's unified order returns a prepay_id for a valid order; this stub answers
            // every order with result_code FAIL and NOTPAY and ignores the request body.
            reply(exchange, 200, "<xml><return_code>SUCCESS</return_code><result_code>FAIL</result_code>"
                    + "<err_code>NOTPAY</err_code><err_code_des>订单未支付</err_code_des></xml>");
            return;
        }
        Map<String, String> p = decode(exchange.getRequestURI().getRawQuery());
        p.putAll(decode(body));
        Object answer;
        switch (path) {
            case "/api/doRegister":
                answer = register(p);
                break;
            case "/api/dologin":
                answer = check(p, "pwd", account -> result(200, "登录成功", account));
                break;
            case "/api/changePassword":
                answer = check(p, "pwd", account -> {
                    account.password = p.get("newPwd");
                    return result(200, "密码修改成功", account);
                });
                break;
            case "/api/delAccount":
                answer = check(p, "password", account -> {
                    accounts.remove(account.username);
                    return result(200, "注销成功", null);
                });
                break;
            case "/api/updateVip":
                answer = VIP_DAYS.containsKey(p.get("vipType")) ? check(p, "psw", account -> {
                    account.isVip = 1;
                    account.vipType = p.get("vipType");
                    account.vipDay = VIP_DAYS.get(account.vipType);
                    account.orderNo = p.get("orderNo");
                    return result(200, "会员开通成功", account);
                }) : result(2, "会员类型错误", null);
                break;
            case "/api/queryVipPriceByKey":
                answer = result(200, "", PRICES);
                break;
            case "/sns/oauth2/access_token":
                // WeChat's access_token endpoint checks appid and secret and accepts each code
                // only once; this stub ignores both fields and derives the openid from code alone,
                // so reusing a code signs in to the same account again.
                String openid = "wx" + UUID.nameUUIDFromBytes(p.get("code").getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 16);
                answer = Map.of("openid", openid, "access_token", token(openid), "expires_in", 7200);
                break;
            case "/sns/userinfo":
                String user = p.get("openid");
                answer = token(user).equals(p.get("access_token"))
                        ? Map.of("openid", user, "nickname", "微信用户" + user.substring(user.length() - 4))
                        : Map.of("errcode", 40003, "errmsg", "invalid openid");
                break;
            default:
                reply(exchange, 404, "no such path: " + path);
                return;
        }
        reply(exchange, 200, gson.toJson(answer));
    }

    private Map<String, Object> register(Map<String, String> p) {
        Account account = new Account();
        account.username = p.get("username");
        account.password = p.get("pwd");
        account.loginType = p.get("loginType");
        account.nickName = p.get("nickName");
        if (accounts.putIfAbsent(account.username, account) != null) {
            return result(1, "账号已存在", null);
        }
        return result(200, "注册成功", account);
    }

    /** Runs action on the named account when the password field holds its MD5 password */
    private Map<String, Object> check(Map<String, String> p, String passwordField,
                                      Function<Account, Map<String, Object>> action) {
        Account account = accounts.get(String.valueOf(p.get("username")));
        if (account == null || !account.password.equals(p.get(passwordField))) {
            return result(2, "账号或密码错误", null);
        }
        return action.apply(account);
    }

    private static String token(String openid) {
        return UUID.nameUUIDFromBytes(("token:" + openid).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private static Map<String, Object> result(int code, String msg, Object obj) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("obj", obj);
        return result;
    }

    private static Map<String, String> goods(String name, String price, String originalPrice) {
        return Map.of("productName", name, "productPrice", price, "productOriginalPrice", originalPrice);
    }

    private static Map<String, String> decode(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
