package com.meltezo.novel;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** A user's moves on a list, the texts the screen shows, and a server of paged books for the paging rules. */
public final class Ui {
    /** "pageNum:type" of each book list request the paged server answered. */
    public static final List<String> PAGES = Collections.synchronizedList(new ArrayList<String>());
    /** How long the paged server holds back its answer for page 1, in ms. */
    public static volatile long holdPageOne;
    private static HttpServer server;

    private Ui() {
    }

    /** Runs the main looper long enough for the views to lay out. */
    public static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts of the shown TextViews under v, in screen order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** A finger pulling the list down from its top. */
    public static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 40, 700, 700};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0));
        }
    }

    /** A finger scrolling up a little, then down to the end of the list. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
    }

    /** Starts (once) a server of books "书0".."书7" on page 0, "书8", "书9" on page 1 (held back holdPageOne ms), suggestions ["书1"]; returns its url. */
    public static synchronized String pagedBooks() throws IOException {
        PAGES.clear();
        holdPageOne = 0;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                String form = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                Matcher m = Pattern.compile("pageNum=(\\d+)").matcher(form), type = Pattern.compile("type=(\\d)").matcher(form);
                StringBuilder json = new StringBuilder("{\"code\":0,\"data\":[");
                if (ex.getRequestURI().getPath().endsWith("getMatchNames")) {
                    json.append("\"书1\"");
                } else if (m.find()) {
                    int p = Integer.parseInt(m.group(1));
                    PAGES.add(p + ":" + (type.find() ? type.group(1) : ""));
                    LockSupport.parkNanos(p == 1 ? holdPageOne * 1000000 : 0);
                    for (int i = p * 8; i < Math.min(10, p * 8 + 8); i++) {
                        json.append(i % 8 > 0 ? "," : "").append("{\"bookId\":").append(i).append(",\"name\":\"书").append(i)
                                .append("\",\"cover\":\"iyoo.png\",\"summary\":\"\"}");
                    }
                }
                byte[] out = json.append("]}").toString().getBytes("UTF-8");
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
