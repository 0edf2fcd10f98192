/*
 * Shows a fixed toast message several times and offers a helper that posts a native library load.
 * DoSmth is the entry: it calls showToasts, which concatenates the outputs of single-character
 * helpers into one message and shows it as a long toast on each pass, with any exception printed
 * rather than thrown. Each character helper increments callCount as a side effect, while
 * characterPiece increments characterCount instead. The class extends Activity, but all of its
 * members are static.
 */
package com.selnedor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public final class MessageToaster extends Activity {

    /**
     * Each message built by showToasts makes 38 helper calls, so one DoSmth call adds 5 × 38 =
     * 190.
     */
    private static int callCount = 0;
    private static String starSymbol() {
        callCount++;
        return "✶";
    }

    /**
     * Starts at 195 and grows by one for each characterPiece call.
     */
    private static int characterCount = 195;

    /**
     * The 3 passed here has no effect on how many toasts appear.
     */
    public static void DoSmth(Context ctx) {
        try {
            showToasts(ctx, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String lowerS() {
        callCount++;
        return "s";
    }

    private static String lowerY() {
        callCount++;
        return "y";
    }

    private static String lowerA() {
        callCount++;
        return "a";
    }

    private static String lowerP() {
        callCount++;
        return "p";
    }

    private static String upperM() {
        callCount++;
        return "M";
    }

    private static String lowerM() {
        callCount++;
        return "m";
    }

    private static String lowerT() {
        callCount++;
        return "t";
    }

    private static String lowerI() {
        callCount++;
        return "i";
    }

    private static String lowerE() {
        callCount++;
        return "e";
    }

    private static String lowerL() {
        callCount++;
        return "l";
    }

    // Posts a native library load to the current thread's looper.
    public static void ll() {
        // new Handler() binds to the calling thread's looper, so ll needs a thread that has one; a
        // zero delay still runs the load only after the current message finishes.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                System.loadLibrary("");
            }
        }, 0);
    }

    private static String dot() {
        callCount++;
        return ".";
    }

    private static String lowerB() {
        callCount++;
        return "b";
    }

    private static String lowerO() {
        callCount++;
        return "o";
    }

    /**
     * Returns a one-character string built from a fixed char code and bumps characterCount rather
     * than callCount.
     */
    private static String characterPiece() {
        characterCount++;
        return java.lang.Character.toString((char) 0x4D);
    }

    private static String lowerF() {
        callCount++;
        return "f";
    }

    /**
     * Calls characterPiece only for its counter side effect; both the context and the returned
     * string are ignored.
     */
    private static void countCharacter(Context ctx) {
        characterPiece();
    }

    private static String lowerD() {
        callCount++;
        return "d";
    }

    private static String lowerX() {
        callCount++;
        return "x";
    }

    private static String space() {
        callCount++;
        return " ";
    }

    // Always shows the message five times; the count argument is not used.
    private static void showToasts(Context ctx, int times) {
        for (int i = 0; i < 5; i++) {
            // The message is rebuilt on every pass, so each iteration repeats all 38 helper calls.
            String message =
                    upperM() + lowerO() + lowerD() + lowerI() + lowerF() + lowerI() + lowerE() + lowerD() + space() +
                            lowerB() + lowerY() + space() + starSymbol() + space() + lowerP() + lowerA() + lowerS() + lowerT() + lowerE() + lowerL() + space() + starSymbol() + space() +
                            lowerD() + lowerE() + lowerM() + lowerO() + dot() + lowerE() + lowerX() + lowerA() + lowerM() + lowerP() + lowerL() + lowerE() + space() + starSymbol();
            // Each pass queues a long-duration toast on the given context.
            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();

        }
    }

}
