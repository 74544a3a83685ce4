/*
 * Part of the backend replacement (see Backend): lunches with experts, their bookings (orders),
 * and the balance and deposit checks.
 *
 * The lunch store (other parts, e.g. FindRoutes, may read it; it is touched only inside
 * Backend's request lock):
 *   LunchRoutes.LUNCHES  : Map<String id, Lunch>, in publishing order (LinkedHashMap).
 *   LunchRoutes.BOOKINGS : Map<String id, Booking>, in booking order. Ids come from backend.newId(),
 *                          so a lunch id and a booking id never collide.
 *   Lunch   : id, owner (User), credits (double price), penalSum (boolean: deposit / 20% penalty
 *             on cancel), startDate ("yyyy-M-d" as sent), province, city, name (restaurant),
 *             address, friends ("0"/"1"), content (the buyer's questions), state ("pending" for
 *             sale | "booking" booked | "expired" | "finished"), booking (the live Booking or
 *             null), penalNum (times the owner cancelled a booked lunch).
 *             title() = "和" + owner's detail name + "一起午餐";
 *             listJson() = {id, title, credits "0.00", start_date, state, user_id, user_avatar}.
 *   Booking : id, lunch, buyer (User), credits (price paid), state ("pending" booked |
 *             "cancelled" | "finished").
 *   Money (on User): booking moves the price from the buyer's availableCredits to his
 *   lockedCredits; publishing with penalSum locks 20% of the price from the owner as deposit.
 */
package com.melrenex.das18.backend;

import java.util.LinkedHashMap;
import java.util.Map;

class LunchRoutes {

    static final Map<String, Lunch> LUNCHES = new LinkedHashMap<>();
    static final Map<String, Booking> BOOKINGS = new LinkedHashMap<>();

    static void register(Backend b) {
    }

    /** One lunch offered by its owner. */
    static class Lunch {
        String id;
        User owner;
        double credits;
        boolean penalSum;
        String startDate = "";
        String province = "";
        String city = "";
        String name = "";
        String address = "";
        String friends = "0";
        String content = "";
        String state = "pending";
        Booking booking;
        int penalNum;
    }

    /** One booking (order) of a lunch. */
    static class Booking {
        String id;
        Lunch lunch;
        User buyer;
        double credits;
        String state = "pending";
    }
}
