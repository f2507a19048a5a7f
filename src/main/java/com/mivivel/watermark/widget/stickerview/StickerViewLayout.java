package com.mivivel.watermark.widget.stickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.addlogo.model.StickerJson;

import java.util.LinkedList;

/**
 * Holds the StickerViews over the video and keeps them in stickerViews, in the order added.
 * One sticker is selected at a time; tapping a text sticker hands its settings to the listener,
 * and a touch on no sticker clears the selection.
 */
public class StickerViewLayout extends RelativeLayout {

    public interface OnSelectedListener {
        void onSelected(StickerJson config);
    }

    public LinkedList<StickerView> stickerViews = new LinkedList<>();
    public OnSelectedListener selectedListener;

    public StickerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.selectedListener = listener;
    }

    /** The live list, not a copy. */
    public LinkedList<StickerView> getStickerViewList() {
        return stickerViews;
    }

    /** Every addView overload ends here. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof StickerView && !stickerViews.contains(child)) {
            stickerViews.add((StickerView) child);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        stickerViews.remove(child);
    }

    /** Selects the given sticker (null: none). */
    public void select(StickerView selected) {
        for (StickerView stickerView : stickerViews) {
            stickerView.setSelected(stickerView == selected);
        }
    }

    void onStickerTapped(StickerView stickerView) {
        select(stickerView);
        if (stickerView.sloganConfig != null && selectedListener != null) {
            selectedListener.onSelected(stickerView.sloganConfig);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only reached when no sticker took the touch.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            select(null);
        }
        return super.onTouchEvent(event);
    }
}
