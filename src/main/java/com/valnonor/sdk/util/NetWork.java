/*
 * Builds the parameter maps for the SDK's server endpoints and hands each one to NetUtil's shared
 * instance, with one method per endpoint. Every request method fills a LinkedHashMap, which keeps
 * insertion order, from its own arguments and from UConstants static fields such as GAME_ID,
 * USERNAME, SUB_USERNAME, AGENT_ID and APP_ID. It then calls either request or requestEncrypt with
 * a relative path and the caller's ValnonorCallback, which receives the typed result. Because
 * UConstants is read when each call runs, the session values must be set before these methods are
 * used. login is the only method that writes to UConstants, and reportRole is the only one that
 * supplies its own callback.
 */
package com.valnonor.sdk.util;

import android.content.Context;

import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.AbcResult;
import com.valnonor.sdk.domain.AlipayBuyPtbResult;
import com.valnonor.sdk.domain.AnnouncementResult;
import com.valnonor.sdk.domain.BalanceResult;
import com.valnonor.sdk.domain.CouponListResult;
import com.valnonor.sdk.domain.GiftReceiveResult;
import com.valnonor.sdk.domain.GiftResult;
import com.valnonor.sdk.domain.LoginResult;
import com.valnonor.sdk.domain.MessageResult;
import com.valnonor.sdk.domain.NoticeJumpResult;
import com.valnonor.sdk.domain.OrderInfo;
import com.valnonor.sdk.domain.PayCouponResult;
import com.valnonor.sdk.domain.PayDataResult;
import com.valnonor.sdk.domain.PtbRecordResult;
import com.valnonor.sdk.domain.QuickPayResult;
import com.valnonor.sdk.domain.RebateNumResult;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.domain.RoleInfo;
import com.valnonor.sdk.domain.ScheduleResult;
import com.valnonor.sdk.domain.ServerTipsResult;
import com.valnonor.sdk.domain.StrategyResult;
import com.valnonor.sdk.domain.SumbitPayResult;
import com.valnonor.sdk.domain.SupListResult;
import com.valnonor.sdk.domain.TaskTypeResult;
import com.valnonor.sdk.domain.TradeResult;
import com.valnonor.sdk.domain.UserinfoResult;
import com.valnonor.sdk.domain.VoucherListResult;
import com.valnonor.sdk.domain.WConfigResult;
import com.valnonor.sdk.domain.WelfareBossResult;
import com.valnonor.sdk.domain.WelfareResult;
import com.valnonor.sdk.domain.WindowResult;
import com.valnonor.sdk.domain.WindowsNumResult;
import com.valnonor.sdk.domain.WxpayBuyPtbResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Has no instance fields, so one shared object can serve every caller; all per-request data comes
 * from the arguments or from UConstants at call time.
 */
public class NetWork {

    /**
     * Stays null until getInstance first runs; it is public, so code outside this class can read
     * or replace it.
     */
    public static NetWork instance;

    /**
     * Creates the object when instance is null and returns the stored object on each later call.
     */
    public static NetWork getInstance() {
        if (instance == null) {
            synchronized (NetWork.class) {
                instance = new NetWork();
            }
        }
        return instance;
    }

    /**
     * A password longer than 30 characters is treated as a saved token: it is stored in
     * UConstants.TOKEN and sent to login/autoLogin. For example, a 32-character value goes to
     * autoLogin and a 10-character one goes to login/dologin. A null password throws
     * NullPointerException at the first length check.
     */
    public void login(Context context, boolean isphone, String username, String password, ValnonorCallback<LoginResult> callback) {
        // The same length test below picks the endpoint, so both tests must stay identical for the
        // stored TOKEN and the chosen path to agree.
        if (password.length() > 30) {
            UConstants.TOKEN = password;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("z", username);
        data.put("b", password);
        data.put("c", 2);
        data.put("d", UConstants.GAME_ID);
        data.put("e", UConstants.DEVICE_INFO.imeil);
        data.put("f", UConstants.AGENT_ID);
        data.put("x", UConstants.APP_ID);
        data.put("h", UConstants.DEVICE_INFO.deviceinfo);
        // When isphone is true the password argument is sent a second time under "i"; otherwise
        // "i" carries an empty string.
        data.put("i", isphone ? password : "");
        // The version code is read from the passed Context through Util, which is why login needs
        // a Context when most methods here do not.
        data.put("vs", Util.getAppVersionCode(context));
        data.put("sid", UConstants.SERVER_ID);
        data.put("o", UConstants.DEVICE_INFO.dpi);
        data.put("p", UConstants.DEVICE_INFO.devicename);
        data.put("q", UConstants.DEVICE_INFO.net_type);
        data.put("r", UConstants.DEVICE_INFO.ProvidersName);
        data.put("s", UConstants.DEVICE_INFO.deviceinfo);
        data.put("v", 2);
        // Sends "1" when IsPhoneTool.isEmulator returns true and "0" otherwise, as strings, not
        // ints.
        data.put("si", IsPhoneTool.isEmulator() ? "1" : "0");
        // The default path, replaced below only for long password values.
        String url = "login/dologin";
        if (password.length() > 30) {
            url = "login/autoLogin";
        }
        NetUtil.getInstance().requestEncrypt(url, data, callback);
    }

    /**
     * Sends game, agent, username and server id from UConstants, so a server id of zero or null
     * reaches the server exactly as stored.
     */
    public void getAnnouncement(ValnonorCallback<AnnouncementResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("c", UConstants.GAME_ID);
        data.put("b", UConstants.AGENT_ID);
        data.put("z", UConstants.USERNAME);
        data.put("sid", UConstants.SERVER_ID);
        NetUtil.getInstance().requestEncrypt("Sdkmsg/getmsg", data, callback);
    }


    /**
     * Sends the game id and current username with a fixed "v" of 2 to login/setTime.
     */
    public void SetTime(ValnonorCallback<Result> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("g", UConstants.GAME_ID);
        data.put("v", 2);
        data.put("n", UConstants.USERNAME);
        NetUtil.getInstance().requestEncrypt("login/setTime", data, callback);

    }


    /**
     * Uses the same four keys as AddXiaoHao; AddXiaoHao adds only the extra "x" entry for the new
     * name.
     */
    public void GetXiaoHao(ValnonorCallback<SupListResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("c", UConstants.GAME_ID);
        data.put("e", UConstants.AGENT_ID);
        data.put("z", UConstants.USERNAME);
        data.put("f", UConstants.APP_ID);
        NetUtil.getInstance().requestEncrypt("login/xiaohao", data, callback);

    }


    /**
     * Sends an empty map, so this class adds no parameters to the request.
     */
    public void getuserinfo(ValnonorCallback<UserinfoResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        NetUtil.getInstance().requestEncrypt("index/getUserInfo", data, callback);
    }


    /**
     * Goes through request rather than requestEncrypt and carries only the game id.
     */
    public void getservertip(ValnonorCallback<ServerTipsResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gid", UConstants.GAME_ID);
        NetUtil.getInstance().request("News/serverList", data, callback);
    }

    /**
     * The username argument goes under "x"; the account owner still comes from UConstants.USERNAME
     * under "z".
     */
    public void AddXiaoHao(String username, ValnonorCallback<SupListResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("c", UConstants.GAME_ID);
        data.put("e", UConstants.AGENT_ID);
        data.put("z", UConstants.USERNAME);
        data.put("f", UConstants.APP_ID);
        data.put("x", username);
        NetUtil.getInstance().requestEncrypt("login/addxiaohao", data, callback);
    }

    /**
     * Follows login's key layout for "z" through "h" but carries the verification code under "i"
     * and sends no password.
     */
    public void phoneRegister(String phone, String code, ValnonorCallback<Result> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("z", phone);
        data.put("c", 2);
        data.put("d", UConstants.GAME_ID);
        data.put("e", UConstants.DEVICE_INFO.imeil);
        data.put("f", UConstants.AGENT_ID);
        data.put("x", UConstants.APP_ID);
        data.put("h", UConstants.DEVICE_INFO.deviceinfo);
        data.put("i", code);
        NetUtil.getInstance().requestEncrypt("login/phoneLogin", data, callback);
    }


    /**
     * Uses spelled-out keys and plain request, unlike the single-letter keys of the requestEncrypt
     * calls; login_device is fixed at 2.
     */
    public void loginAddLog(ValnonorCallback<AbResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", UConstants.USERNAME);
        data.put("cpsId", UConstants.AGENT_ID);
        data.put("gid", UConstants.GAME_ID);
        data.put("xh", UConstants.SUB_USERNAME);
        data.put("login_device", 2);
        data.put("imeil", UConstants.DEVICE_INFO.imeil);
        NetUtil.getInstance().request("index/adddllog", data, callback);
    }

    /**
     * The type value is passed under "c" unchanged, so callers choose which kind of code to
     * request.
     */
    public void getLoginCode(int type, String username, ValnonorCallback<Result> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("z", UConstants.APP_ID);
        data.put("b", username);
        data.put("c", type);
        NetUtil.getInstance().requestEncrypt("login/yzm", data, callback);
    }

    /**
     * Sends the three arguments with the current game id to Login/idcheck; the caller's code goes
     * under the key "id".
     */
    public void auth(String username, String idnumber, String code, ValnonorCallback<Result> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("i", username);
        data.put("r", idnumber);
        data.put("id", code);
        data.put("g", UConstants.GAME_ID);
        NetUtil.getInstance().requestEncrypt("Login/idcheck", data, callback);
    }

    /**
     * Sends only the app id, so the account returned depends on the server, not on any user input.
     */
    public void getQuickRegisterAccount(ValnonorCallback<Result> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("z", UConstants.APP_ID);
        NetUtil.getInstance().requestEncrypt("login/oneRegister", data, callback);
    }

    /**
     * Sends fixed literals "3", "123" and "15.0" under "c", "e" and "h", the keys login fills with
     * numeric and device values.
     */
    public void register(String username, String password, ValnonorCallback<Result> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("z", username);
        data.put("b", password);
        data.put("c", "3");
        data.put("d", UConstants.GAME_ID);
        data.put("e", "123");
        data.put("f", UConstants.AGENT_ID);
        data.put("x", UConstants.APP_ID);
        data.put("h", "15.0");
        NetUtil.getInstance().requestEncrypt("login/register", data, callback);
    }

    /**
     * Sends the role report without giving a callback to the caller, so a failure is only logged
     * and a success is ignored. role must not be null, because its getters are called directly.
     */
    public void reportRole(RoleInfo role) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("z", UConstants.USERNAME);//用户账号
        data.put("b", UConstants.GAME_ID);//游戏id
        data.put("c", role.getId());//角色id
        data.put("d", role.getName());//角色名
        data.put("e", role.getLevel());//角色等级
        data.put("f", role.getServerId());//服务器id
        data.put("x", role.getServerName());//服务器名称
        data.put("xh", UConstants.SUB_USERNAME);//小号
        data.put("i", UConstants.APP_ID);
        // "h" is left out entirely when ext is null or has length zero, so the server sees no key
        // rather than an empty value.
        if (role.getExt() != null && role.getExt().length() > 0) {
            data.put("h", role.getExt().toString());
        }
        // The inner callback is typed String, so the response is not parsed into a result class.
        NetUtil.getInstance().requestEncrypt("user/setRole", data, new ValnonorCallback<String>() {
            @Override
            public void onFail(Exception error) {
                Logger.msg(error.getLocalizedMessage());
            }

            @Override
            public void onSuccess(String result) {

            }
        });
    }

    /**
     * Sends the sub-account name, not the main username, under "aid".
     */
    public void getMainWindowNum(ValnonorCallback<WindowsNumResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("aid", UConstants.SUB_USERNAME);
        data.put("gid", UConstants.GAME_ID);
        NetUtil.getInstance().request("home/msgNum", data, callback);
    }

    /**
     * Sends the main username with the game id and a fixed "android" os value.
     */
    public void getMainWindowData(ValnonorCallback<WindowResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", UConstants.USERNAME);
        data.put("gid", UConstants.GAME_ID);
        data.put("os", "android");
        NetUtil.getInstance().request("home/index", data, callback);
    }

    /**
     * The type string is passed through unchanged to select the task list.
     */
    public void getWelfareWindowData(String type, ValnonorCallback<WelfareResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gid", UConstants.GAME_ID);
        data.put("type", type);
        NetUtil.getInstance().request("home/taskList", data, callback);
    }

    /**
     * Sends only the game id to Home/geBossDetail.
     */
    public void getWelfareBossData(ValnonorCallback<WelfareBossResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gid", UConstants.GAME_ID);
        NetUtil.getInstance().request("Home/geBossDetail", data, callback);
    }

    /**
     * Sends an empty map to User/receiveAllWalfare.
     */
    public void getAllTaskReward(ValnonorCallback<Result> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        NetUtil.getInstance().requestEncrypt("User/receiveAllWalfare", data, callback);
    }

    /**
     * Uses the same path as getAllTaskReward; the only difference in the request is the log_id
     * entry.
     */
    public void getTaskReward(int id, ValnonorCallback<Result> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("log_id", id);
        NetUtil.getInstance().requestEncrypt("User/receiveAllWalfare", data, callback);
    }

    /**
     * Sends log_id to the month-task path; unlike getAllTaskReward, it includes no game or user
     * fields.
     */
    public void getMonthTaskReward(int id, ValnonorCallback<Result> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("log_id", id);
        NetUtil.getInstance().requestEncrypt("Home/receiveMonthTaskWelfare", data, callback);
    }

    /**
     * Sends the sub-account name under "aid" with the game id.
     */
    public void getRebateNum(ValnonorCallback<RebateNumResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gid", UConstants.GAME_ID);
        data.put("aid", UConstants.SUB_USERNAME);
        NetUtil.getInstance().request("Home/getRebate", data, callback);
    }

    /**
     * The int argument is sent under "status", so it filters the list rather than naming a coupon
     * kind in this class.
     */
    public void getCouponList(int type, ValnonorCallback<CouponListResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gid", UConstants.GAME_ID);
        data.put("username", UConstants.USERNAME);
        data.put("cpsId", UConstants.AGENT_ID);
        data.put("status", type);
        NetUtil.getInstance().request("Sdkdetail/couponlists", data, callback);
    }

    /**
     * Sends the coupon id with the main username through requestEncrypt.
     */
    public void getCoupon(int id, ValnonorCallback<Result> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cid", id);
        data.put("username", UConstants.USERNAME);
        NetUtil.getInstance().requestEncrypt("Sdkdetail/getcoupon", data, callback);
    }

    /**
     * Sends only the game id, so the request names no single coupon.
     */
    public void getAllCoupon(ValnonorCallback<Result> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gid", UConstants.GAME_ID);
        NetUtil.getInstance().requestEncrypt("Sdkdetail/getcouponall", data, callback);
    }

    /**
     * The page value is passed through as given; this class does not check its range.
     */
    public void getGiftList(int page, ValnonorCallback<GiftResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gid", UConstants.GAME_ID);
        data.put("page", page);
        data.put("username", UConstants.USERNAME);
        NetUtil.getInstance().request("Card/lists", data, callback);
    }

    /**
     * Looks up an order by id for the current username and returns an AbcResult.
     */
    public void checkOrder(String orderid, ValnonorCallback<AbcResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", orderid);
        data.put("z", UConstants.USERNAME);
        NetUtil.getInstance().requestEncrypt("Pay/getUserSuccess", data, callback);
    }

    /**
     * Sends the card id with the main username to Card/receive.
     */
    public void getGift(int id, ValnonorCallback<GiftReceiveResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cardid", id);
        data.put("username", UConstants.USERNAME);
        NetUtil.getInstance().requestEncrypt("Card/receive", data, callback);
    }

    /**
     * Sends only the game id to Home/taskCate.
     */
    public void TaskType(ValnonorCallback<TaskTypeResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gid", UConstants.GAME_ID);
        NetUtil.getInstance().request("Home/taskCate", data, callback);
    }

    /**
     * Copies the order fields from OrderInfo, including its ready-made sign, and adds session
     * values from UConstants. The server name goes under "e" and the device name under "driver";
     * quickPay fills those keys with the server id and imeil instead.
     */
    public void GetChannel(OrderInfo orderInfo, ValnonorCallback<PayDataResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("z", UConstants.APP_ID);
        data.put("zz", UConstants.USERNAME);//用户账号
        data.put("bb", UConstants.AGENT_ID);//代理id
        data.put("f", UConstants.GAME_ID);//游戏id
        data.put("aa", UConstants.SUB_USERNAME);//小号
        data.put("l", orderInfo.getProductName());//商品名称
        data.put("y", orderInfo.getProductDesc());//商品描述
        data.put("n", orderInfo.getAttach());//透传参数
        data.put("d", orderInfo.getRoleId());//角色id
        data.put("h", orderInfo.getRoleName());//角色名
        data.put("e", orderInfo.getServerName());//服务器名称
        data.put("b", orderInfo.getPrice());//金额
        data.put("x", orderInfo.getOrderid());//订单号
        data.put("sign", orderInfo.getSign());//签名
        data.put("os", "android");//系统
        data.put("driver", UConstants.DEVICE_INFO.devicename);//设备名
        // Logs a fixed message before every send, so each call leaves a log line whatever the
        // outcome.
        Logger.msg("充值测试1");
        NetUtil.getInstance().requestEncrypt("pay/check", data, callback);
    }

    /**
     * A cardId of "0" means no card, and "l" is then left out. For example, "0" sends no "l" while
     * "17" sends l=17; a null cardId throws NullPointerException at equals.
     */
    public void PayCardCheck(String cardId, String cid, OrderInfo orderInfo, ValnonorCallback<PayDataResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("zz", UConstants.USERNAME);//用户账号
        data.put("aa", UConstants.SUB_USERNAME);//小号
        data.put("x", orderInfo.getOrderid());//订单号
        data.put("f", UConstants.GAME_ID);//游戏id
        data.put("c", cid);//充值卡号
        if (!cardId.equals("0")) {
            data.put("l", cardId);
        }
        NetUtil.getInstance().requestEncrypt("pay/checkCard", data, callback);
    }

    /**
     * Same "0" rule as PayCardCheck, applied to couponid. The zbtid argument is always sent under
     * "c", even when "l" is omitted.
     */
    public void PayCouponCheck(String couponid, String zbtid, OrderInfo orderInfo, ValnonorCallback<PayDataResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("z", UConstants.APP_ID);
        data.put("zz", UConstants.USERNAME);//用户账号
        data.put("aa", UConstants.SUB_USERNAME);//小号
        data.put("x", orderInfo.getOrderid());//订单号
        data.put("f", UConstants.GAME_ID);//游戏id
        if (!couponid.equals("0")) {
            data.put("l", couponid);
        }
        data.put("c", zbtid);//目标id
        NetUtil.getInstance().requestEncrypt("pay/checkCoupon", data, callback);
    }

    /**
     * The aid argument is sent under "xiaohao", and the new nickname is sent with the current app
     * id, username and game id.
     */
    public void ChangeTrNickName(String aid, String nickname, ValnonorCallback<AbResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appid", UConstants.APP_ID);
        data.put("username", UConstants.USERNAME);
        data.put("xiaohao", aid);
        data.put("gid", UConstants.GAME_ID);
        data.put("nickname", nickname);
        NetUtil.getInstance().requestEncrypt("sdkhome/editxiaohao", data, callback);
    }

    /**
     * All five strings are positional, and the string arguments are of the same type, so swapped
     * arguments compile. In the map, game_money goes under "z", id under "dt", czid under "gw" and
     * cpsinfo under "ext".
     */
    public void PaySumbit(String game_money, String id, String czid, String cpsinfo, String orderid, ValnonorCallback<SumbitPayResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("j", UConstants.APP_ID);
        data.put("zz", UConstants.USERNAME);
        data.put("c", UConstants.SUB_USERNAME);
        data.put("x", orderid);//订单号
        data.put("f", UConstants.GAME_ID);//游戏id
        data.put("ext", cpsinfo);//cps透传字符串
        data.put("z", game_money);//游币数量
        data.put("dt", id);//优惠券id
        data.put("gw", czid);//充值id
        NetUtil.getInstance().requestEncrypt("pay/done", data, callback);
    }

    /**
     * Adds the screen width and height measured by Util from the Context, so the server can size
     * the popup.
     */
    public void getNoticeIm(Context context, ValnonorCallback<NoticeJumpResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gameid", UConstants.GAME_ID);
        data.put("width", Util.GetWidth(context));
        data.put("height", Util.GetHeight(context));
        NetUtil.getInstance().request("Sdkmsg/popup", data, callback);
    }

    /**
     * Sends the message id and type as given to mark the popup through Sdkmsg/popupRead.
     */
    public void sendnotice(String id, String msgType, ValnonorCallback<NoticeJumpResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mid", id);
        data.put("msgtype", msgType);
        NetUtil.getInstance().request("Sdkmsg/popupRead", data, callback);
    }

    /**
     * When AGENT_ID equals one specific literal, "cps001" is sent instead; any other id, such as
     * "abc", is sent unchanged. A null AGENT_ID throws at equals. Both Sumbitdouyin overloads
     * repeat this same substitution, so a change here must be made in all three places.
     */
    public void getConfig(ValnonorCallback<WConfigResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        String channelId ="";
        if(UConstants.AGENT_ID.equals("bytedance_hume")){
            channelId = "cps001";
        }else{
            channelId = UConstants.AGENT_ID;
        }
        data.put("c", channelId);
        data.put("g", UConstants.GAME_ID);
        NetUtil.getInstance().requestEncrypt("index/config", data, callback);
    }

    /**
     * The price is sent as a string under "mm", and countyid goes under "c".
     */
    public void getPayCoupon(int countyid, String totalprice, ValnonorCallback<PayCouponResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("z", UConstants.USERNAME);
        data.put("e", UConstants.GAME_ID);
        data.put("f", UConstants.AGENT_ID);
        data.put("b", UConstants.APP_ID);
        data.put("mm", totalprice);
        data.put("aa", UConstants.SUB_USERNAME);
        data.put("c", countyid);
        NetUtil.getInstance().requestEncrypt("pay/getcoupons", data, callback);
    }

    /**
     * The page size is fixed at 5 items under "num", and only page and type vary per call.
     */
    public void getNews(int type, int page, ValnonorCallback<StrategyResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gid", UConstants.GAME_ID);
        data.put("num", 5);
        data.put("page", page);
        data.put("type", type);
        NetUtil.getInstance().request("news/lists", data, callback);
    }

    /**
     * The callback is typed String, so the caller receives the raw response rather than a parsed
     * result.
     */
    public void getindex(ValnonorCallback<String> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gid", UConstants.GAME_ID);
        NetUtil.getInstance().requestEncrypt("index/index", data, callback);
    }

    /**
     * Sends the agent id under "channel" together with the username and page.
     */
    public void getMessageList(int page, ValnonorCallback<MessageResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", UConstants.USERNAME);
        data.put("channel", UConstants.AGENT_ID);
        data.put("page", page);
        NetUtil.getInstance().request("Mynews/listnews", data, callback);
    }

    /**
     * Uses the same channel substitution as getConfig. Its path has no controller segment or
     * slash, unlike the other paths here.
     */
    public void Sumbitdouyin(String orderId, String moneyDouyin, String money, ValnonorCallback<AbResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        String channelId ="";
        if(UConstants.AGENT_ID.equals("bytedance_hume")){
            channelId = "cps001";
        }else{
            channelId = UConstants.AGENT_ID;
        }
        data.put("channelUid", channelId);
        data.put("gameId", UConstants.GAME_ID);
        data.put("orderId", orderId);
        data.put("moneydouyin", moneyDouyin);
        data.put("money", money);
        NetUtil.getInstance().requestEncrypt("douyinSdkOrderV2", data, callback);
    }
    /**
     * Overload that reports a username instead of an order, using the same channel substitution
     * and game id.
     */
    public void Sumbitdouyin(String username, ValnonorCallback<AbResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        String channelId ="";
        if(UConstants.AGENT_ID.equals("bytedance_hume")){
            channelId = "cps001";
        }else{
            channelId = UConstants.AGENT_ID;
        }
        data.put("channelUid", channelId);
        data.put("gameId", UConstants.GAME_ID);
        data.put("username", username);
        NetUtil.getInstance().requestEncrypt("douyinSdkUser", data, callback);
    }

    /**
     * Sends the message id with the username to Mynews/news.
     */
    public void readMessage(int id, ValnonorCallback<Result> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", id);
        data.put("username", UConstants.USERNAME);
        NetUtil.getInstance().request("Mynews/news", data, callback);
    }

    /**
     * The type argument chooses both the path and the is_display value. For example, type 2 calls
     * Reservation/list with is_display 2, while type 1 calls Server/lists with is_display 1. The
     * "type" key itself always carries "android".
     */
    public void getScheduleList(int page, int type, ValnonorCallback<ScheduleResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_display", type);
        data.put("gid", UConstants.GAME_ID);
        data.put("page", page);
        data.put("type", "android");
        NetUtil.getInstance().request(type == 2 ? "Reservation/list" : "Server/lists", data, callback);
    }

    /**
     * Sends the game id and page to Transaction/lists.
     */
    public void getTradeList(int page, ValnonorCallback<TradeResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gid", UConstants.GAME_ID);
        data.put("page", page);
        NetUtil.getInstance().request("Transaction/lists", data, callback);
    }

    /**
     * Sends only the server id string to Reservation/update through plain request.
     */
    public void ServerYuyue(String sid, ValnonorCallback<AbcResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sid", sid);
        NetUtil.getInstance().request("Reservation/update", data, callback);
    }

    /**
     * The isbind flag picks the path: true binds the phone and false unbinds it, with the same
     * mobile and code keys in both cases.
     */
    public void phoneBind(boolean isbind, String phone, String code, ValnonorCallback<AbResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mobile", phone);
        data.put("yzm", code);
        NetUtil.getInstance().requestEncrypt(isbind ? "User/bindMobile" : "User/unbindMobile", data, callback);
    }

    /**
     * Sends only the nickname through requestEncrypt.
     */
    public void editNickname(String nickname,ValnonorCallback<AbResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nickname", nickname);
        NetUtil.getInstance().requestEncrypt("User/updateNickname", data, callback);

    }

    /**
     * Builds nearly the same map as GetChannel, but "e" holds the server id and "driver" holds the
     * imeil.
     */
    public void quickPay(OrderInfo orderInfo, ValnonorCallback<AbResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("z", UConstants.APP_ID);
        data.put("zz", UConstants.USERNAME);
        data.put("f", UConstants.GAME_ID);
        data.put("bb", UConstants.AGENT_ID);
        data.put("aa", UConstants.SUB_USERNAME);
        data.put("l", orderInfo.getProductName());
        data.put("y", orderInfo.getProductDesc());
        data.put("n", orderInfo.getAttach());
        data.put("d", orderInfo.getRoleId());
        data.put("h", orderInfo.getRoleName());
        data.put("e", orderInfo.getServerId());
        data.put("b", orderInfo.getPrice());
        data.put("x", orderInfo.getOrderid());
        data.put("sign", orderInfo.getSign());
        data.put("os", "android");
        data.put("driver", UConstants.DEVICE_INFO.imeil);
        NetUtil.getInstance().requestEncrypt("pay/quickPay", data, callback);
    }

    /**
     * Sends the chosen aid under "a" with the game id to login/updateXiaoHao.
     */
    public void DefTrumpet(String aid, ValnonorCallback<AbResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("a", aid);
        data.put("c", UConstants.GAME_ID);
        NetUtil.getInstance().requestEncrypt("login/updateXiaoHao", data, callback);
    }

    /**
     * The single password argument is placed under both oldpwd and newpwd, alongside the phone and
     * its code.
     */
    public void changePassword(String phone, String code, String password, ValnonorCallback<AbResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mobile", phone);
        data.put("yzm", code);
        data.put("oldpwd", password);
        data.put("newpwd", password);
        NetUtil.getInstance().requestEncrypt("User/updatePassword", data, callback);
    }

    /**
     * Sends an empty map through plain request.
     */
    public void getQuickPayData(ValnonorCallback<QuickPayResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        NetUtil.getInstance().request("Home/quickPayConfig", data, callback);
    }

    /**
     * The int sw and the money string are sent as given under "sw" and "qm".
     */
    public void setQuickPay(int sw, String money, ValnonorCallback<AbResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sw", sw);
        data.put("qm", money);
        NetUtil.getInstance().requestEncrypt("Sdkhome/quickpay", data, callback);
    }

    /**
     * Sends only the type string to user/money.
     */
    public void getBalance(String type, ValnonorCallback<BalanceResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", type);
        NetUtil.getInstance().requestEncrypt("user/money", data, callback);
    }

    /**
     * The page size is fixed at 10, and the page and status arguments select the slice and filter.
     */
    public void getVoucherList(int page, int status, ValnonorCallback<VoucherListResult> callback) {

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gid", UConstants.GAME_ID);
        data.put("page_size", 10);
        data.put("page", page);
        data.put("status", status);
        NetUtil.getInstance().request("Sdkdetail/voucherlist", data, callback);
    }

    /**
     * Posts to Wallet/charge with an empty remark; it differs from wxpayBuyPtb only in the paytype
     * literal and the result type.
     */
    public void alipayBuyPtb(String money, ValnonorCallback<AlipayBuyPtbResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("money", money);
        data.put("remark", "");
        data.put("paytype", "alipay_bank");
        NetUtil.getInstance().requestEncrypt("Wallet/charge", data, callback);

    }

    /**
     * Same path and keys as alipayBuyPtb, but with its own paytype literal, so the server tells
     * the two apart only by that value.
     */
    public void wxpayBuyPtb(String money, ValnonorCallback<WxpayBuyPtbResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("money", money);
        data.put("remark", "");
        data.put("paytype", "wxpay_h5_bank");
        NetUtil.getInstance().requestEncrypt("Wallet/charge", data, callback);
    }

    /**
     * Sends only the page number through plain request to User/orderList.
     */
    public void getPtbRecord(int page, ValnonorCallback<PtbRecordResult> callback) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", page);
        NetUtil.getInstance().request("User/orderList", data, callback);
    }
}
