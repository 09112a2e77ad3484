/*
 * MaskView is a view that stacks overlay objects, draws them in list order and sends each touch
 * gesture to one of them. On ACTION_DOWN the first object whose hitTest accepts the point captures
 * the gesture and gets sole focus. That object also receives the following MOVE and UP events. On
 * UP the view drops objects that report themselves dead and releases the capture.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.modifier;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MaskView extends View implements View.OnTouchListener {
    /**
     * List order is both the drawing order and the hit-test order, so an earlier object wins the
     * touch even where a later one is drawn over it.
     */
    List<IMaskObject> _MeskObjectList = new ArrayList<IMaskObject>();
    /**
     * Non-null only from a hitting ACTION_DOWN until the next ACTION_UP.
     */
    IMaskObject nowTouchMeskObject = null;

    public MaskView(Context context) {
        super(context);
        init();
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOnTouchListener(this);
    }

    /**
     * The new object takes sole focus and is appended, so it draws last (on top). The view is not
     * invalidated here.
     */
    public void addMeskObject(IMaskObject mesk){
        //reset focus
        Iterator<IMaskObject> imi = _MeskObjectList.iterator();
        while(imi.hasNext()){
            IMaskObject m = imi.next();
            m.setFocus(false);
        }
        //add new mask
        mesk.setFocus(true);
        _MeskObjectList.add(mesk);
    }
    public void checkObjectAlive(){
        for(int i=0;i<_MeskObjectList.size();i++){
            IMaskObject mi = _MeskObjectList.get(i);
            // After a removal the index steps back so the element that shifted into this slot is
            // checked. With [A, B] and A dead, i goes 0 → -1 → 0 and B is examined.
            if(mi.isAlive()==false){
                _MeskObjectList.remove(mi);
                i--;
            }
        }
    }

    public void doDraw(Canvas canvas){
        for(IMaskObject mi : _MeskObjectList){
            //Reset focus status...
            mi.setFocus(false);
            mi.onMaskDraw(this, canvas);
        }
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for(IMaskObject mi : _MeskObjectList){
            mi.onMaskDraw(this, canvas);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float x_t = motionEvent.getX();
        float y_t = motionEvent.getY();
        // Masking with 0xff drops the pointer-index bits, so multi-pointer events compare as their
        // base action.
        int action = 0xff & motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //check if has focus MeskObject hit test
                for (IMaskObject mi : _MeskObjectList) {
                    if (mi.hitTest(x_t, y_t)) {
                        //hit here.. set this to nowTouchMeskObject.
                        nowTouchMeskObject = mi;
                        //Reset all focus object...
                        for (IMaskObject other : _MeskObjectList) {
                            other.setFocus(false);
                        }
                        nowTouchMeskObject.setFocus(true);
                        nowTouchMeskObject.onMaskViewTouch(view, motionEvent);
                        return true;
                    }else{
                        mi.setFocus(false);
                        invalidate();
                    }
                }
                // Returning true even on a miss keeps this view receiving the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                //if focus in any object? do object.onmasktouch
                if(nowTouchMeskObject!=null){
                    nowTouchMeskObject.onMaskViewTouch(view, motionEvent);
                    invalidate();
                    //force masks redraw!!!
                }
                break;
            case MotionEvent.ACTION_UP:
                //if focus in any object? do object.onmasktouch
                if(nowTouchMeskObject!=null){
                    nowTouchMeskObject.onMaskViewTouch(view, motionEvent);
                    invalidate();
                }

                //If any object is not alive , that missobject need to be remove
                //at last time
                checkObjectAlive();
                //release nowTouchMeskObject group.
                nowTouchMeskObject = null;
                break;
        }
        return true;
    }
}
