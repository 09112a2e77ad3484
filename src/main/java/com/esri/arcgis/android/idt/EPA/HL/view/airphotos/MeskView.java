/*
 * Draws a list of MeskShape objects in list order and routes touches to them. A press selects the
 * first shape containing the point and forwards that press, the following moves and the release to
 * it. The release then drops shapes that report themselves invalid and clears the selection. The
 * shapes list is public and is also filled and drawn by AirPhotosModifier.
 */
package com.esri.arcgis.android.idt.EPA.HL.view.airphotos;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgis.android.idt.EPA.HL.graphics.shape.MeskShape;

import java.util.ArrayList;
import java.util.List;

public class MeskView extends View implements View.OnTouchListener {
    public List<MeskShape> shapes = new ArrayList<MeskShape>();
    /**
     * Set only by a press that hits a shape and cleared on release; moves with no selection are
     * ignored.
     */
    public MeskShape selectedShape = null;
    public MeskView(Context context) {
        super(context);
        // Each constructor registers the view as its own touch listener.
        setOnTouchListener(this);
    }

    public MeskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public MeskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(this);
    }

    public MeskView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The first hit in list order wins, although later shapes are drawn on top; shapes
                // checked before the hit are deselected and redrawn.
                for (MeskShape s : shapes) {
                    if (s.contains(x, y)) {
                        selectedShape = s;
                        for (MeskShape s2 : shapes) {
                            s2.setSelected(false);
                        }
                        selectedShape.setSelected(true);
                        selectedShape.onTouchEvent(v, event);
                        return true;
                    } else {
                        s.setSelected(false);
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (selectedShape != null) {
                    selectedShape.onTouchEvent(v, event);
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (selectedShape != null) {
                    selectedShape.onTouchEvent(v, event);
                    invalidate();
                }

                // Drop shapes that are no longer valid
                for (int i = 0; i < shapes.size(); ) {
                    MeskShape s = shapes.get(i);
                    if (!s.isValid()) shapes.remove(s);
                    else i++;
                }

                selectedShape = null;
                break;
            default:
                break;
        }
        // Returning true for every action keeps the view receiving the rest of each gesture, even
        // after a press that missed every shape.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MeskShape s : shapes) {
            s.draw(this, canvas);
        }
    }
}
