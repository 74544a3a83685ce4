/*
 * Part of the backend replacement (see Backend): lunches with experts, their bookings (orders),
 * and the balance and deposit checks.
 *
 * The lunch store (other parts, e.g. FindRoutes, may read it; it is touched only inside
 * Backend's request lock; call LunchRoutes.refresh() first so past dates have moved on):
 *   LunchRoutes.LUNCHES  : Map<String id, Lunch>, in publishing order (LinkedHashMap).
 *   LunchRoutes.BOOKINGS : Map<String id, Booking>, in booking order. Ids come from backend.newId(),
 *                          so a lunch id and a booking id never collide.
 *   Lunch   : id, owner (User), credits (double price), penalSum (boolean: deposit / 20% penalty
 *             on cancel), deposit (credits locked from the owner for it), startDate
 *             ("yyyy-MM-dd"), province, city, name (restaurant), address, friends ("0"/"1"),
 *             state ("pending" for sale | "booking" booked | "expired" | "finished"), booking (the
 *             live or finished Booking, else null), cancelUserName (who cancelled the last booking).
 *             title() = "和" + owner's detail name + "一起午餐";
 *             listJson() = {id, title, credits "0.00", start_date, state, user_id, user_avatar}.
 *   Booking : id, lunch, buyer (User), credits (price), state ("pending" booked | "cancelled" |
 *             "finished"), content (the buyer's questions), cancelledBy (User or null).
 *   Money (on User; availableCredits is the whole balance, lockedCredits the frozen part of it):
 *   booking freezes the price in the buyer's lockedCredits (refused with error "2" when the free
 *   part is too small); publishing with penalSum freezes 20% of the price from the owner
 *   (refused with error "3"). Money that changes hands goes through MoneyRoutes.record
 *   (buy.lunch / sell.lunch): the price when the lunch date has passed (the owner gets his
 *   proportion of it), the 20% penalty when a penalSum booking is cancelled.
 */
package com.melrenex.das18.backend;

import com.melrenex.das18.endpoints.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LunchRoutes {

    static final Map<String, Lunch> LUNCHES = new LinkedHashMap<>();
    static final Map<String, Booking> BOOKINGS = new LinkedHashMap<>();

    private static final JSONObject DATA = Backend.data("lunch-data");

    static void register(Backend b) {
        b.route("GET", ApiUrls.lunchesUrl, LunchRoutes::ownLunches);
        b.route("GET", ApiUrls.LUNCH_ORDERS, LunchRoutes::orders);
        b.route("GET", ApiUrls.userPrefixUrl + "{}/lunches", LunchRoutes::userLunches);
        b.route("POST", ApiUrls.lunchesJsonUrl, req -> save(req, null));
        b.route("GET", ApiUrls.lunchUrl + "{}", LunchRoutes::detail);
        b.route("PUT", ApiUrls.lunchDetailUrl + "{}", req -> save(req, LUNCHES.get(req.var(0))));
        b.route("POST", ApiUrls.lunchItemUrl + "{}/delete", LunchRoutes::delete);
        b.route("POST", ApiUrls.lunchSubUrl + "{}/book", LunchRoutes::book);
        b.route("PUT", ApiUrls.LUNCHES + "{}/questions", LunchRoutes::questions);
        b.route("POST", ApiUrls.lunchBookingsUrl + "{}/cancel", LunchRoutes::cancel);
        b.route("GET", ApiUrls.lunchBookingUrl + "{}", LunchRoutes::booking);
    }

    /** One lunch offered by its owner. */
    static class Lunch {
        String id;
        User owner;
        double credits;
        boolean penalSum;
        double deposit;
        String startDate = "";
        String province = "";
        String city = "";
        String name = "";
        String address = "";
        String friends = "0";
        String state = "pending";
        Booking booking;
        String cancelUserName;

        String title() {
            return "和" + owner.detail.optString("name") + "一起午餐";
        }

        JSONObject listJson() throws Exception {
            return new JSONObject().put("id", id).put("title", title()).put("credits", User.money(credits))
                    .put("start_date", startDate).put("state", state).put("user_id", owner.id)
                    .put("user_avatar", owner.detail.optString("small_avatar_url"));
        }
    }

    /** One booking (order) of a lunch. */
    static class Booking {
        String id;
        Lunch lunch;
        User buyer;
        double credits;
        String state = "pending";
        String content = "";
        User cancelledBy;
    }

    /** Moves lunches whose date has passed on: pending ones expire, booked ones are finished and paid. */
    static void refresh() throws Exception {
        String today = today();
        for (Lunch l : LUNCHES.values()) {
            if (l.startDate.compareTo(today) >= 0) {
                continue;
            }
            if (l.state.equals("pending")) {
                l.state = "expired";
                releaseDeposit(l);
            } else if (l.state.equals("booking")) {
                Booking bk = l.booking;
                l.state = "finished";
                bk.state = "finished";
                releaseDeposit(l);
                bk.buyer.lockedCredits -= bk.credits;
                MoneyRoutes.record(bk.buyer, "buy.lunch", bk.credits, false, l.title());
                double share = bk.credits * Double.parseDouble(l.owner.privateJson().getString("proportion"));
                MoneyRoutes.record(l.owner, "sell.lunch", share, true, l.title());
            }
        }
    }

    // ---- lists ----

    private static Backend.Reply ownLunches(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Backend.Reply.error(401, "请先登录");
        }
        return lunchesOf(req, u, req.param("state"));
    }

    /** Another user's lunches for sale. */
    private static Backend.Reply userLunches(Backend.Request req) throws Exception {
        User owner = req.backend.usersById.get(req.var(0));
        if (owner == null) {
            return Backend.Reply.error(404, "用户不存在");
        }
        return lunchesOf(req, owner, "pending");
    }

    /** A page of the owner's lunches in the state ("" for any). */
    private static Backend.Reply lunchesOf(Backend.Request req, User owner, String state) throws Exception {
        refresh();
        List<JSONObject> items = new ArrayList<>();
        for (Lunch l : LUNCHES.values()) {
            if (l.owner == owner && (state.isEmpty() || l.state.equals(state))) {
                items.add(new JSONObject().put("id", l.id).put("start_date", l.startDate)
                        .put("state", l.state).put("credits", User.money(l.credits)));
            }
        }
        return page(req, "lunches", items);
    }

    private static Backend.Reply orders(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Backend.Reply.error(401, "请先登录");
        }
        refresh();
        List<JSONObject> items = new ArrayList<>();
        for (Booking bk : BOOKINGS.values()) {
            if (bk.buyer == u && (req.param("state").isEmpty() || bk.state.equals(req.param("state")))) {
                items.add(new JSONObject().put("id", bk.id).put("title", bk.lunch.title())
                        .put("state", bk.state).put("credits", User.money(bk.credits))
                        .put("start_date", bk.lunch.startDate));
            }
        }
        return page(req, "lunches", items);
    }

    /** The price of the user's newest lunch, 0 without one (Mine's 我的午餐). */
    static double lunchPrice(User u) {
        double price = 0;
        for (Lunch l : LUNCHES.values()) {
            if (l.owner == u) {
                price = l.credits;
            }
        }
        return price;
    }

    /** How many bookings the user has made (Mine's 我的订单, the orders list). */
    static int ordersCount(User u) {
        int n = 0;
        for (Booking bk : BOOKINGS.values()) {
            if (bk.buyer == u) {
                n++;
            }
        }
        return n;
    }

    /** Newest first, page_size a page; total_pages is 0 for an empty list. */
    private static Backend.Reply page(Backend.Request req, String key, List<JSONObject> items) throws Exception {
        Collections.reverse(items);
        int size = DATA.getInt("page_size");
        int page = req.param("page").isEmpty() ? 1 : Integer.parseInt(req.param("page"));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < items.size() && i < page * size; i++) {
            rows.put(items.get(i));
        }
        int pages = (items.size() + size - 1) / size;
        return Backend.Reply.ok(new JSONObject().put("total_pages", String.valueOf(pages)).put(key, rows));
    }

    // ---- one lunch ----

    private static Backend.Reply detail(Backend.Request req) throws Exception {
        refresh();
        Lunch l = LUNCHES.get(req.var(0));
        if (l == null) {
            return Backend.Reply.error(404, "午餐不存在");
        }
        Booking bk = l.booking;
        JSONObject lunch = lunchJson(l).put("state", l.state).put("content", bk == null ? "" : bk.content)
                .put("buyer", bk == null ? JSONObject.NULL : buyerJson(bk));
        return Backend.Reply.ok(new JSONObject().put("user", ownerJson(l)).put("lunch", lunch));
    }

    /** Publishes a lunch (l == null) or edits / re-lists the owner's pending or expired lunch. */
    private static Backend.Reply save(Backend.Request req, Lunch l) throws Exception {
        User u = req.user();
        if (u == null) {
            return Backend.Reply.error(401, "请先登录");
        }
        refresh();
        if (req.method.equals("PUT")) {
            if (l == null) {
                return Backend.Reply.error(404, "午餐不存在");
            }
            if (l.owner != u) {
                return Backend.Reply.error(403, "只能编辑自己的午餐");
            }
            if (!l.state.equals("pending") && !l.state.equals("expired")) {
                return Backend.Reply.error(400, "午餐已被预订,不能编辑");
            }
        }
        int credits;
        try {
            credits = Integer.parseInt(req.param("credits"));
        } catch (NumberFormatException e) {
            credits = 0;
        }
        if (credits <= 0) {
            return Backend.Reply.error(400, "午餐价格设置不正确");
        }
        String date = parseDate(req.param("start_date"));
        if (date == null) {
            return Backend.Reply.error(400, "请输入用餐日期");
        }
        if (date.compareTo(today()) < 0) {
            return Backend.Reply.error(400, "用餐日期不能早于今天");
        }
        boolean penalSum = req.param("penal_sum").equals("true");
        double deposit = penalSum ? penalty(credits) : 0;
        double oldDeposit = l == null ? 0 : l.deposit;
        if (u.availableCredits - (u.lockedCredits - oldDeposit) < deposit) {
            return new Backend.Reply(400, Backend.obj("detail", "保证金不足,请充值后再发布", "error", "3").toString());
        }
        if (l == null) {
            l = new Lunch();
            l.id = String.valueOf(req.backend.newId());
            l.owner = u;
            LUNCHES.put(l.id, l);
        }
        u.lockedCredits += deposit - oldDeposit;
        l.deposit = deposit;
        l.credits = credits;
        l.penalSum = penalSum;
        l.startDate = date;
        l.province = req.param("province");
        l.city = req.param("city");
        l.name = req.param("name");
        l.address = req.param("address");
        l.friends = req.param("friends").equals("1") ? "1" : "0";
        l.state = "pending";
        return Backend.Reply.ok(new JSONObject().put("lunch", l.listJson()));
    }

    private static Backend.Reply delete(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Backend.Reply.error(401, "请先登录");
        }
        refresh();
        Lunch l = LUNCHES.get(req.var(0));
        if (l == null) {
            return Backend.Reply.error(404, "午餐不存在");
        }
        if (l.owner != u) {
            return Backend.Reply.error(403, "只能删除自己的午餐");
        }
        if (l.state.equals("booking")) {
            return Backend.Reply.error(400, "午餐已被预订,不能删除");
        }
        releaseDeposit(l);
        LUNCHES.remove(l.id);
        return Backend.Reply.ok(new JSONObject().put("id", l.id));
    }

    private static Backend.Reply book(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Backend.Reply.error(401, "请先登录");
        }
        refresh();
        Lunch l = LUNCHES.get(req.var(0));
        if (l == null) {
            return Backend.Reply.error(404, "午餐不存在");
        }
        if (l.owner == u) {
            return Backend.Reply.error(400, "不能预订自己的午餐");
        }
        if (!l.state.equals("pending")) {
            return Backend.Reply.error(400, "该午餐已不能预订");
        }
        if (u.availableCredits - u.lockedCredits < l.credits) {
            return new Backend.Reply(400, Backend.obj("detail", "您的账户余额不足,请充值后再预定", "error", "2").toString());
        }
        Booking bk = new Booking();
        bk.id = String.valueOf(req.backend.newId());
        bk.lunch = l;
        bk.buyer = u;
        bk.credits = l.credits;
        BOOKINGS.put(bk.id, bk);
        u.lockedCredits += bk.credits;
        l.booking = bk;
        l.state = "booking";
        JSONObject lunch = lunchJson(l).put("state", l.state)
                .put("user_avatar", l.owner.detail.optString("small_avatar_url"));
        return Backend.Reply.ok(new JSONObject().put("lunch", lunch).put("booking_id", bk.id));
    }

    /** The buyer writes the questions of his live booking. */
    private static Backend.Reply questions(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Backend.Reply.error(401, "请先登录");
        }
        refresh();
        Lunch l = LUNCHES.get(req.var(0));
        if (l == null) {
            return Backend.Reply.error(404, "午餐不存在");
        }
        if (l.booking == null || l.booking.buyer != u || !l.booking.state.equals("pending")) {
            return Backend.Reply.error(403, "只有预订者可以提问");
        }
        String content = req.param("content").trim();
        if (content.isEmpty()) {
            return Backend.Reply.error(400, "请输入问题");
        }
        if (content.length() > 200) {
            return Backend.Reply.error(400, "问题不能超过200字");
        }
        l.booking.content = content;
        return Backend.Reply.ok(new JSONObject().put("content", content));
    }

    /**
     * Cancels the live booking of lunch {id}, by its buyer or its owner; the lunch goes on sale
     * again. With penalSum the one who cancels pays the 20% penalty to the other (the owner out of
     * his deposit).
     */
    private static Backend.Reply cancel(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Backend.Reply.error(401, "请先登录");
        }
        refresh();
        Lunch l = LUNCHES.get(req.var(0));
        if (l == null || l.booking == null || !l.state.equals("booking")) {
            return Backend.Reply.error(404, "没有可取消的预订");
        }
        Booking bk = l.booking;
        if (u != bk.buyer && u != l.owner) {
            return Backend.Reply.error(403, "只能取消自己的预订");
        }
        if (!l.startDate.isEmpty() && l.startDate.compareTo(today()) <= 0) {
            return Backend.Reply.error(400, "用餐当天不可取消");
        }
        bk.buyer.lockedCredits -= bk.credits;
        if (l.penalSum) {
            if (u == bk.buyer) {
                double penal = penalty(bk.credits);
                MoneyRoutes.record(bk.buyer, "buy.lunch", penal, false, "取消午餐的违约金");
                MoneyRoutes.record(l.owner, "sell.lunch", penal, true, "取消午餐的违约金");
            } else {
                double penal = Math.min(penalty(bk.credits), l.deposit);
                l.deposit -= penal;
                l.owner.lockedCredits -= penal;
                MoneyRoutes.record(l.owner, "sell.lunch", penal, false, "取消午餐的违约金");
                MoneyRoutes.record(bk.buyer, "buy.lunch", penal, true, "取消午餐的违约金");
            }
        }
        bk.state = "cancelled";
        bk.cancelledBy = u;
        l.cancelUserName = u.detail.optString("name");
        l.booking = null;
        l.state = "pending";
        return Backend.Reply.ok(new JSONObject().put("lunch", l.listJson()).put("booking_id", bk.id));
    }

    /** One order, for its buyer or the lunch owner. */
    private static Backend.Reply booking(Backend.Request req) throws Exception {
        User u = req.user();
        if (u == null) {
            return Backend.Reply.error(401, "请先登录");
        }
        refresh();
        Booking bk = BOOKINGS.get(req.var(0));
        if (bk == null) {
            return Backend.Reply.error(404, "订单不存在");
        }
        if (u != bk.buyer && u != bk.lunch.owner) {
            return Backend.Reply.error(403, "无权查看该订单");
        }
        JSONObject lunch = lunchJson(bk.lunch).put("state", bk.state).put("content", bk.content)
                .put("credits", User.money(bk.credits)).put("buyer", buyerJson(bk)).put("lunch_id", bk.lunch.id)
                .put("cancel_user_name", bk.cancelledBy == null ? JSONObject.NULL : bk.cancelledBy.detail.optString("name"));
        return Backend.Reply.ok(new JSONObject().put("user", ownerJson(bk.lunch)).put("lunch", lunch));
    }

    // ---- helpers ----

    /** The fields detail, booking and book answers share. */
    private static JSONObject lunchJson(Lunch l) throws Exception {
        int penalNum = 0;
        for (Booking bk : BOOKINGS.values()) {
            if (bk.lunch.owner == l.owner && bk.cancelledBy == l.owner) {
                penalNum++;
            }
        }
        return new JSONObject().put("id", l.id).put("penal_num", String.valueOf(penalNum)).put("title", l.title())
                .put("name", l.name).put("province", l.province).put("city", l.city).put("friends", l.friends)
                .put("start_date", l.startDate).put("credits", User.money(l.credits)).put("address", l.address)
                .put("customer_service_phone", DATA.getString("customer_service_phone"))
                .put("cancel_user_name", l.cancelUserName == null ? JSONObject.NULL : l.cancelUserName)
                .put("penal_sum", l.penalSum);
    }

    private static JSONObject ownerJson(Lunch l) throws Exception {
        return new JSONObject().put("thumb_avatar_url", l.owner.detail.optString("small_avatar_url"))
                .put("server_id", l.owner.id);
    }

    private static JSONObject buyerJson(Booking bk) throws Exception {
        return new JSONObject().put("name", bk.buyer.detail.optString("name")).put("server_id", bk.buyer.id);
    }

    /** 20% of the whole-credit part of a price, as the app shows it. */
    static double penalty(double credits) throws Exception {
        return Math.floor(credits) * DATA.getDouble("penalty_rate");
    }

    private static void releaseDeposit(Lunch l) {
        l.owner.lockedCredits -= l.deposit;
        l.deposit = 0;
    }

    /** "yyyy-M-d" (as the app sends it) as "yyyy-MM-dd", or null. */
    private static String parseDate(String s) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(s.trim()));
        } catch (Exception e) {
            return null;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
