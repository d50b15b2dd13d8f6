/*
 * Feeds each intercepted touch to a GestureDetector whose single-tap-up callback returns true, so
 * the detector answers true only on the up event of a tap. The row under that point then goes to
 * the listener.
 */
package com.selbetec.playit.videoplayer.Utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a single tap on a RecyclerView row with the row's adapter position; it never consumes
 * the touch.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector detector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // Returning true here is what makes a tap report true, while scrolls, long presses and
        // down events report false.
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // child is null when the touch lands on empty space outside any row; then no callback
        // fires.
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && detector.onTouchEvent(e)) {
            // getChildAdapterPosition can give RecyclerView.NO_POSITION for a row being removed,
            // and that value reaches the listener unchanged.
            listener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Returning false leaves the touch to the RecyclerView's scrolling and the rows' own
        // listeners.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
