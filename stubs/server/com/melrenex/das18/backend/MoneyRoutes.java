/*
 * Part of the backend replacement (see Backend): balance, transactions, recharge orders, bank cards,
 * withdrawals and paid-question settings and sales.
 *
 * For other parts (lunch, chat gifts, paid questions ...): call
 *     MoneyRoutes.record(user, kind, amount, incoming, note)
 * to move money on a user's account. It adds (incoming) or takes (outgoing) `amount` credits to/from
 * user.availableCredits, adds incoming money other than a recharge ("deposit.account") to
 * user.totalIncome, and appends a transaction row that the transaction lists show. `kind` is the
 * reason code the app translates: receive.gift, buy.question, deposit.account, withdraw.account,
 * sell.question, give.gift, buy.lunch, sell.lunch. `note` is free text kept with the row ("" if none).
 * Check the balance yourself before an outgoing record (it does not refuse); as elsewhere,
 * lockedCredits is the frozen part of availableCredits, so what can be spent is available - locked.
 * A withdrawal takes the amount off the balance at once (transaction withdraw.account) and keeps
 * the request as "pending" (withdrawalsOf).
 * A paid question: call MoneyRoutes.sellQuestion(seller, buyer, price) once; it records both sides
 * (buy.question / sell.question), counts the sale and lists the buyer among the seller's customers.
 *
 * Recharge orders are only created here and stay "unpaid": the payment services can't be reached,
 * and nothing on this server marks an order paid.
 */
package com.melrenex.das18.backend;

import com.melrenex.das18.backend.Backend.Reply;
import com.melrenex.das18.endpoints.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class MoneyRoutes {

    /** Rows per page of the paged lists. */
    static final int PAGE_SIZE = 10;

    /** Transaction rows per user, oldest first. */
    private static final Map<User, List<JSONObject>> transactions = new IdentityHashMap<>();
    /** Recharge orders per user: order_id, pay_type, credits, state ("unpaid"). */
    private static final Map<User, List<JSONObject>> orders = new IdentityHashMap<>();
    /** Bound bank cards per user: id, bank_id, bank_sn, name. */
    private static final Map<User, List<JSONObject>> cards = new IdentityHashMap<>();
    /** Withdrawal requests per user: id, user_bank_id, credits, state ("pending"). */
    private static final Map<User, List<JSONObject>> withdrawals = new IdentityHashMap<>();
    /** Per seller: buyer id -> {buy_count, buy_time}, in order of first purchase. */
    private static final Map<User, Map<String, JSONObject>> customers = new IdentityHashMap<>();

    static void register(Backend b) {
        b.route("GET", ApiUrls.privateReloadUrl, req -> {
            User u = req.user();
            if (u == null) {
                return Reply.error(401, "请先登录");
            }
            return Reply.ok(new JSONObject().put("private", u.privateJson()));
        });
        b.route("GET", ApiUrls.userStatsReloadJsonUrl, req -> {
            User u = req.user();
            if (u == null) {
                return Reply.error(401, "请先登录");
            }
            return Reply.ok(u.toJson());
        });
        b.route("GET", ApiUrls.transactionsUrl, req -> {
            User u = req.user();
            if (u == null) {
                return Reply.error(401, "请先登录");
            }
            String outgoing = req.param("outgoing");
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> all = transactionsOf(u);
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject row = all.get(i);
                boolean out = row.getString("outgoing").equals("true");
                if (outgoing.isEmpty() || outgoing.equals(out ? "1" : "0")) {
                    rows.add(row);
                }
            }
            return page(req, rows, "transactions");
        });
        b.route("POST", ApiUrls.ordersUrl, req -> newOrder(req, req.param("pay_type"), "order_id"));
        b.route("POST", ApiUrls.unionpayOrderUrl, req -> newOrder(req, "unionpay", "tn"));
        b.route("GET", ApiUrls.banksUrl, req -> Reply.ok(banks()));
        b.route("GET", ApiUrls.userBanksUrl, req -> {
            User u = req.user();
            if (u == null) {
                return Reply.error(401, "请先登录");
            }
            JSONArray list = new JSONArray();
            for (JSONObject card : cardsOf(u)) {
                list.put(new JSONObject().put("id", card.getString("id")).put("name", card.getString("name")));
            }
            return Reply.ok(new JSONObject().put("banks", list));
        });
        b.route("POST", ApiUrls.addBankCardUrl, req -> {
            User u = req.user();
            if (u == null) {
                return Reply.error(401, "请先登录");
            }
            JSONObject bank = null;
            JSONArray all = banks().getJSONArray("banks");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("id").equals(req.param("bank_id"))) {
                    bank = all.getJSONObject(i);
                }
            }
            String sn = req.param("bank_sn");
            if (bank == null) {
                return Reply.error(422, "请选择所属银行");
            }
            if (!sn.matches("[0-9]{12,19}")) {
                return Reply.error(422, "银行卡号不正确");
            }
            for (JSONObject card : cardsOf(u)) {
                if (card.getString("bank_sn").equals(sn)) {
                    return Reply.error(422, "该银行卡已绑定");
                }
            }
            JSONObject card = new JSONObject().put("id", String.valueOf(b.newId())).put("bank_id", bank.getString("id"))
                    .put("bank_sn", sn).put("name", bank.getString("name") + " 尾号" + sn.substring(sn.length() - 4));
            cardsOf(u).add(card);
            return Reply.ok(new JSONObject().put("bank", card));
        });
        b.route("POST", ApiUrls.withdrawPasswordUrl, req -> {
            User u = req.user();
            if (u == null) {
                return Reply.error(401, "请先登录");
            }
            if (!u.password.equals(req.param("login_password"))) {
                return Reply.error(422, "登录密码错误");
            }
            if (req.param("withdraw_password").length() < 6) {
                return Reply.error(422, "提现密码至少6位");
            }
            u.withdrawPassword = req.param("withdraw_password");
            return Reply.ok(new JSONObject().put("private", u.privateJson()));
        });
        b.route("POST", ApiUrls.withdrawDepositUrl, req -> {
            User u = req.user();
            if (u == null) {
                return Reply.error(401, "请先登录");
            }
            if (!"approved".equals(u.identification)) {
                return Reply.error(422, "请先完成实名认证");
            }
            if (u.withdrawPassword.isEmpty()) {
                return Reply.error(422, "请先设置提现密码");
            }
            if (!u.withdrawPassword.equals(req.param("password"))) {
                return Reply.error(422, "提现密码错误");
            }
            JSONObject card = null;
            for (JSONObject c : cardsOf(u)) {
                if (c.getString("id").equals(req.param("user_bank_id"))) {
                    card = c;
                }
            }
            if (card == null) {
                return Reply.error(422, "请选择提现银行卡");
            }
            double credits = amount(req.param("credits"));
            if (!(credits > 0)) {
                return Reply.error(422, "提现金额不正确");
            }
            if (credits > u.availableCredits - u.lockedCredits) {
                return Reply.error(422, "账户余额不足");
            }
            record(u, "withdraw.account", credits, false, card.getString("name"));
            JSONObject w = new JSONObject().put("id", String.valueOf(b.newId())).put("user_bank_id", card.getString("id"))
                    .put("credits", User.money(credits)).put("state", "pending");
            withdrawalsOf(u).add(w);
            return Reply.ok(new JSONObject().put("withdrawal", w).put("private", u.privateJson()));
        });
        b.route("PUT", ApiUrls.paymentUrl, req -> {
            User u = req.user();
            if (u == null) {
                return Reply.error(401, "请先登录");
            }
            if (req.params.containsKey("question_credits")) {
                String credits = req.param("question_credits");
                if (!credits.matches("[0-9]{1,5}") || Integer.parseInt(credits) > 10000) {
                    return Reply.error(422, "价格设置不正确");
                }
                u.detail.put("question_credits", String.valueOf(Integer.parseInt(credits)));
            }
            if (req.params.containsKey("free_time")) {
                String time = req.param("free_time");
                String[] hours = time.replace(":00", "").split("-");
                if (!time.matches("[0-9]{1,2}:00-[0-9]{1,2}:00") || Integer.parseInt(hours[0]) > 24
                        || Integer.parseInt(hours[1]) > 24 || hours[0].equals(hours[1])) {
                    return Reply.error(422, "时间段设置不正确");
                }
                u.detail.put("free_time", time);
            }
            return Reply.ok(new JSONObject().put("question_credits", u.detail.getString("question_credits"))
                    .put("free_time", u.detail.getString("free_time")));
        });
        b.route("GET", ApiUrls.apiBasePathUrl + "users/{}/customers", req -> {
            User seller = req.backend.usersById.get(req.var(0));
            if (seller == null) {
                return Reply.error(404, "用户不存在");
            }
            List<JSONObject> rows = new ArrayList<>();
            synchronized (MoneyRoutes.class) {
                for (Map.Entry<String, JSONObject> e : customersOf(seller).entrySet()) {
                    User buyer = req.backend.usersById.get(e.getKey());
                    rows.add(0, new JSONObject().put("server_id", buyer.id)
                            .put("name", buyer.detail.optString("name"))
                            .put("thumb_avatar_url", buyer.detail.optString("thumb_avatar_url",
                                    buyer.detail.optString("small_avatar_url")))
                            .put("buy_count", e.getValue().getString("buy_count"))
                            .put("buy_time", e.getValue().getString("buy_time")));
                }
            }
            return page(req, rows, "users");
        });
    }

    /** Moves money on u's account and logs it (see the top comment). */
    public static synchronized void record(User u, String kind, double amount, boolean incoming, String note) {
        u.availableCredits += incoming ? amount : -amount;
        if (incoming && !"deposit.account".equals(kind)) {
            u.totalIncome += amount;
        }
        try {
            JSONObject row = new JSONObject().put("reason", kind).put("credits", User.money(amount))
                    .put("available_credits", User.money(u.availableCredits))
                    .put("outgoing", incoming ? "false" : "true")
                    .put("created_at", now()).put("note", note == null ? "" : note);
            transactionsOf(u).add(row);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A paid question: the buyer pays the seller `price`; the sale is counted (see the top comment). */
    public static synchronized void sellQuestion(User seller, User buyer, double price) {
        record(buyer, "buy.question", price, false, seller.id);
        record(seller, "sell.question", price, true, buyer.id);
        seller.questionSalesCount++;
        try {
            JSONObject c = customersOf(seller).get(buyer.id);
            if (c == null) {
                c = new JSONObject().put("buy_count", "0");
                customersOf(seller).put(buyer.id, c);
            }
            c.put("buy_count", String.valueOf(Integer.parseInt(c.getString("buy_count")) + 1)).put("buy_time", now());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** u's transaction rows, oldest first. */
    public static synchronized List<JSONObject> transactionsOf(User u) {
        return listOf(transactions, u);
    }

    /** u's recharge orders, oldest first. */
    public static synchronized List<JSONObject> ordersOf(User u) {
        return listOf(orders, u);
    }

    /** u's bound bank cards. */
    public static synchronized List<JSONObject> cardsOf(User u) {
        return listOf(cards, u);
    }

    /** u's withdrawal requests, oldest first. */
    public static synchronized List<JSONObject> withdrawalsOf(User u) {
        return listOf(withdrawals, u);
    }

    private static Map<String, JSONObject> customersOf(User seller) {
        Map<String, JSONObject> map = customers.get(seller);
        if (map == null) {
            map = new LinkedHashMap<>();
            customers.put(seller, map);
        }
        return map;
    }

    private static List<JSONObject> listOf(Map<User, List<JSONObject>> map, User u) {
        List<JSONObject> list = map.get(u);
        if (list == null) {
            list = new ArrayList<>();
            map.put(u, list);
        }
        return list;
    }

    /** A new unpaid recharge order; its number is answered under `key`. */
    private static Reply newOrder(Backend.Request req, String payType, String key) throws Exception {
        User u = req.user();
        if (u == null) {
            return Reply.error(401, "请先登录");
        }
        double credits = amount(req.param("credits"));
        if (!(credits > 0)) {
            return Reply.error(422, "充值金额不正确");
        }
        String number = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + req.backend.newId();
        JSONObject order = new JSONObject().put("order_id", number).put("pay_type", payType)
                .put("credits", User.money(credits)).put("order_type", req.param("order_type")).put("state", "unpaid");
        ordersOf(u).add(order);
        return Reply.ok(new JSONObject().put(key, number).put("order", order));
    }

    /** One page (param "page", from 1) of rows under `key`, with total_pages. */
    private static Reply page(Backend.Request req, List<JSONObject> rows, String key) throws Exception {
        int page;
        try {
            page = Integer.parseInt(req.param("page"));
        } catch (NumberFormatException e) {
            page = 1;
        }
        if (page < 1) {
            return Reply.error(422, "页码不正确");
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            list.put(rows.get(i));
        }
        int pages = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        return Reply.ok(new JSONObject().put("total_pages", String.valueOf(pages)).put(key, list));
    }

    /** The amount in a request field, or NaN when it is not a number. */
    private static double amount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static JSONObject banks() {
        return Backend.data("money-data");
    }

    private static String now() {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+08:00'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return iso.format(new Date());
    }
}
