/*
 * A ScrollView that passes every dispatched touch event and every hover-intercept check to one
 * TouchEventHandler. That handler can override hover interception and, in modes above 2, decides
 * whether this view scrolls. The handler is exposed through a getter so other code can coordinate
 * with it.
 */
package com.prisario.videoeditor.utils.twolayerscrollconflict;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import touch.TouchEventHandler;

public final class MyParentNestScrollView extends ScrollView {

    private final TouchEventHandler touchEventHandler = new TouchEventHandler(true, false, this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The handler sees each event before ScrollView dispatches it, so its mode and state are
        // current when onTouchEvent runs.
        touchEventHandler.handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    public final TouchEventHandler getTouchEventHandler() {
        return touchEventHandler;
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        Boolean interceptHoverEvent = touchEventHandler.handleHover(event);
        // A null result from the handler means it made no decision, so the ScrollView default
        // applies.
        return interceptHoverEvent != null ? interceptHoverEvent : super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In modes above 2, an allowed scroll still runs ScrollView's handling but always reports
        // the event as consumed, and a refused scroll returns false. Any other mode uses normal
        // behaviour.
        if (this.touchEventHandler.getMode() > 2) {
            if (this.touchEventHandler.canScroll()) {
                super.onTouchEvent(event);
                return true;
            }
            return false;
        }
        return super.onTouchEvent(event);
    }

    public MyParentNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyParentNestScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
