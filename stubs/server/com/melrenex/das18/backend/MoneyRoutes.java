/*
 * Part of the backend replacement (see Backend): balance, transactions, recharge orders, bank cards,
 * withdrawals and paid-question settings.
 *
 * For other parts (lunch, chat gifts, paid questions ...): call
 *     MoneyRoutes.record(user, kind, amount, incoming, note)
 * to move money on a user's account. It adds (incoming) or takes (outgoing) `amount` credits to/from
 * user.availableCredits, adds incoming money other than a recharge ("deposit.account") to
 * user.totalIncome, and appends a transaction row that the transaction lists show. `kind` is the
 * reason code the app translates: receive.gift, buy.question, deposit.account, withdraw.account,
 * sell.question, give.gift, buy.lunch, sell.lunch. `note` is free text kept with the row ("" if none).
 * Check the balance yourself before an outgoing record (it does not refuse).
 */
package com.melrenex.das18.backend;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class MoneyRoutes {

    /** Transaction rows per user, oldest first. */
    private static final Map<User, List<JSONObject>> transactions = new IdentityHashMap<>();

    static void register(Backend b) {
    }

    /** Moves money on u's account and logs it (see the top comment). */
    public static synchronized void record(User u, String kind, double amount, boolean incoming, String note) {
        u.availableCredits += incoming ? amount : -amount;
        if (incoming && !"deposit.account".equals(kind)) {
            u.totalIncome += amount;
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+08:00'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        try {
            JSONObject row = new JSONObject().put("reason", kind).put("credits", User.money(amount))
                    .put("available_credits", User.money(u.availableCredits))
                    .put("outgoing", incoming ? "false" : "true")
                    .put("created_at", iso.format(new Date())).put("note", note == null ? "" : note);
            transactionsOf(u).add(row);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** u's transaction rows, oldest first. */
    public static synchronized List<JSONObject> transactionsOf(User u) {
        List<JSONObject> list = transactions.get(u);
        if (list == null) {
            list = new ArrayList<>();
            transactions.put(u, list);
        }
        return list;
    }
}
