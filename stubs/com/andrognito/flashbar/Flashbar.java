// A stand-in for the library Flashbar, which no registry here serves: a plain bar laid over the activity's content.
package com.andrognito.flashbar;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays a bar with a bold title, a message and two action buttons over the activity's content frame
 * when show() is called, with an optional full-screen view beneath it that passes taps outside the
 * bar to the outside listener. dismiss() removes both views, and show() does nothing while a bar
 * is already shown.
 */
public class Flashbar {

    /**
     * Only TOP exists in this stub, unlike the library, which also offers BOTTOM.
     */
    public enum Gravity { TOP }

    public interface OnTapListener {
        void onTap(Flashbar flashbar);
    }

    public interface OnActionTapListener {
        void onActionTapped(Flashbar flashbar);
    }

    private final Builder b;
    private View outside;
    private LinearLayout bar;

    private Flashbar(Builder builder) {
        b = builder;
    }

    public void show() {
        if (bar != null) return;
        Activity a = b.activity;
        FrameLayout content = (FrameLayout) a.findViewById(android.R.id.content);
        if (b.outsideListener != null) {
            outside = new View(a);
            outside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    b.outsideListener.onTap(Flashbar.this);
                }
            });
            ViewCompat.setElevation(outside, 100f);
            content.addView(outside, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        int pad = (int) (16 * a.getResources().getDisplayMetrics().density);
        bar = new LinearLayout(a);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        bar.setClickable(true);
        if (b.backgroundColorRes != 0) bar.setBackgroundColor(ContextCompat.getColor(a, b.backgroundColorRes));
        TextView title = new TextView(a);
        title.setText(b.title);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView message = new TextView(a);
        message.setText(b.message);
        LinearLayout actions = new LinearLayout(a);
        actions.setGravity(android.view.Gravity.END);
        actions.addView(button(b.negativeText, b.negativeColorRes, b.negativeListener));
        actions.addView(button(b.positiveText, b.positiveColorRes, b.positiveListener));
        bar.addView(title);
        bar.addView(message);
        bar.addView(actions);
        ViewCompat.setElevation(bar, 101f);
        content.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP));
    }

    public void dismiss() {
        remove(outside);
        remove(bar);
        outside = null;
        bar = null;
    }

    private static void remove(View v) {
        if (v != null && v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
    }

    private Button button(String text, int colorRes, final OnActionTapListener listener) {
        Button button = new Button(b.activity);
        button.setText(text);
        if (colorRes != 0) button.setTextColor(ContextCompat.getColor(b.activity, colorRes));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onActionTapped(Flashbar.this);
            }
        });
        return button;
    }

    public static class Builder {
        private final Activity activity;
        private String title, message, positiveText, negativeText;
        private int backgroundColorRes, positiveColorRes, negativeColorRes;
        private OnTapListener outsideListener;
        private OnActionTapListener positiveListener, negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The gravity is ignored in this stub, and the bar is always placed at the top, unlike the
         * library, which uses it to choose the edge the bar appears at.
         */
        public Builder gravity(Gravity gravity) {
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder backgroundColorRes(int colorRes) {
            backgroundColorRes = colorRes;
            return this;
        }

        public Builder positiveActionText(String text) {
            positiveText = text;
            return this;
        }

        public Builder negativeActionText(String text) {
            negativeText = text;
            return this;
        }

        public Builder positiveActionTextColorRes(int colorRes) {
            positiveColorRes = colorRes;
            return this;
        }

        public Builder negativeActionTextColorRes(int colorRes) {
            negativeColorRes = colorRes;
            return this;
        }

        public Builder listenOutsideTaps(OnTapListener listener) {
            outsideListener = listener;
            return this;
        }

        public Builder positiveActionTapListener(OnActionTapListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder negativeActionTapListener(OnActionTapListener listener) {
            negativeListener = listener;
            return this;
        }

        public Flashbar build() {
            return new Flashbar(this);
        }
    }
}
