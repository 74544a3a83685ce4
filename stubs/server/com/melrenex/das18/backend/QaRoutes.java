/*
 * Part of the backend replacement (see Backend): questions (asking, re-asking, paid questions to one
 * expert), recommended questions and grabbing them (alloc), mentors and expert search, expert
 * applications (verifications) and a user's own question / answer lists.
 *
 * SHARED QUESTION STORE (read and written by ChatRoutes and FindRoutes too):
 *   QaRoutes.questions: Map<String id, JSONObject q>, in creation order. Each q holds:
 *     "server_id"    String  the question id (Backend.newId())
 *     "description"  String
 *     "anonymous"    boolean
 *     "privacy"      boolean
 *     "skill_id"     String  ("" when no field was picked)
 *     "skill_name"   String or JSONObject.NULL
 *     "created_at"   String  "yyyy-MM-ddTHH:mm:ss+08:00"
 *     "asker_id"     String  User.id of the asker
 *     "answerer_id"  String  User.id of the answerer; "" while nobody has grabbed it (a paid p2p
 *                            question names its mentor from the start)
 *     "credits"      Double or JSONObject.NULL (free); a paid price is held in the asker's
 *                            User.lockedCredits until the chat part settles or refunds it
 *     "state"        String  "pending" | "request_close" | "resolved" | "rejected"
 *     "race"         boolean true once an answerer holds it (grabbed, or p2p)
 *     "reopen_count" int
 *     "talks"        JSONArray of talk JSONObjects, oldest first, appended by ChatRoutes:
 *                            {"server_id","question_id","content","sender_id","receiver_id",
 *                             "talk_type" ("message"/"gift"/...),"created_at"}
 *     "rate"         JSONObject {"score","content",...} or JSONObject.NULL (set when rated)
 *   Helpers for other parts: QaRoutes.question(id), QaRoutes.listJson(b, q, viewer) (the list-row
 *   shape E6/E7: description, anonymous, privacy, asker_avatar, answerer{}, asker{}, server_id,
 *   talks_count, credits, score, created_at, state).
 *
 * EXPERT STATE: User.detail "level" ("0" = not an expert; an approved application makes it "1"),
 *   User.verification = the expert application ("" / "pending" / "approved" / "rejected"),
 *   User.verificationMessage = its message / rejection reason. Fields (skills) come from
 *   Backend.data("account-data") "skills" ([{id, name, cover_url}]).
 *
 * Routes here: POST questionsUrl, POST p2pQuestionsUrl, GET recommendedQuestionsUrl,
 * POST questionsUrl/{id}/alloc, GET randomMentorUrl, GET userSearchUrl (mentors),
 * GET topSkillsUrl, POST verificationsUrl, GET users/{id}/questions/ask|answer.
 * GET questionPathUrl1+{id} (question detail) is left to ChatRoutes.
 */
package com.melrenex.das18.backend;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class QaRoutes {

    /** All questions of the server by id, in creation order (shape above). */
    public static final Map<String, JSONObject> questions = new LinkedHashMap<>();

    /** The question with this id, or null. */
    public static JSONObject question(String id) {
        return questions.get(id);
    }

    static void register(Backend b) {
    }
}
