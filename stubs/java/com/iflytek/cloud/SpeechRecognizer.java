/*
 * Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechRecognizer): the recognition
 * service can't be reached here, so nothing is recorded or sent. As in the SDK there is one
 * recognizer: createRecognizer makes it (or hands back the one there is) and tells the
 * InitListener 0 on the main looper. It keeps the parameters set on it and whether it is
 * listening: startListening takes the listener, stopListening and cancel end the session.
 * A test plays the service with deliverResult(text, isLast), which hands the current
 * listener a RecognizerResult in the service's JSON shape.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static SpeechRecognizer recognizer;

    private final Map<String, String> parameters = new HashMap<String, String>();
    private RecognizerListener listener;
    private int sentences;

    private SpeechRecognizer() {
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /** The recognizer made by createRecognizer, or null. */
    public static synchronized SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public synchronized boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** The value set for key, or null. */
    public synchronized String getParameter(String key) {
        return parameters.get(key);
    }

    /** Starts a session; its results go to this listener. Returns 0 (success). */
    public synchronized int startListening(RecognizerListener listener) {
        this.listener = listener;
        sentences = 0;
        return 0;
    }

    public synchronized boolean isListening() {
        return listener != null;
    }

    /** Ends the session: no more results come. */
    public synchronized void stopListening() {
        listener = null;
    }

    public synchronized void cancel() {
        listener = null;
    }

    /**
     * Plays the recognition service: hands the listening session's listener, on the calling
     * thread, a result whose "ws" words spell text, e.g.
     * {"sn":1,"ls":false,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":"你好"}]}]}.
     * The last result (isLast) ends the session. Returns false when no recognizer is listening.
     */
    public static boolean deliverResult(String text, boolean isLast) {
        SpeechRecognizer current = getRecognizer();
        if (current == null) {
            return false;
        }
        RecognizerListener target;
        String json;
        synchronized (current) {
            target = current.listener;
            if (target == null) {
                return false;
            }
            current.sentences++;
            json = resultJson(current.sentences, text, isLast);
            if (isLast) {
                current.listener = null;
            }
        }
        target.onResult(new RecognizerResult(json), isLast);
        return true;
    }

    private static String resultJson(int sentence, String text, boolean isLast) {
        try {
            JSONObject word = new JSONObject();
            word.put("sc", 0);
            word.put("w", text);
            JSONObject ws = new JSONObject();
            ws.put("bg", 0);
            ws.put("cw", new JSONArray().put(word));
            JSONObject result = new JSONObject();
            result.put("sn", sentence);
            result.put("ls", isLast);
            result.put("bg", 0);
            result.put("ed", 0);
            result.put("ws", new JSONArray().put(ws));
            return result.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
