/*
 * SampleMaskObject is a movable, scalable, rotatable bitmap frame for MaskView. Its box is the
 * scaled bitmap plus a margin of one handle radius on every side, centred on (_cx, _cy) and
 * rotated by _rotate degrees. A touch is mapped back into the unrotated frame and classified as
 * top-left circle, bottom-right circle, interior or nothing. Dragging the bottom-right circle
 * scales and rotates the frame, dragging the interior moves it, and releasing on the top-left
 * circle marks it dead for MaskView to remove. onMaskDraw applies the same centre and rotation, so
 * drawing and hit testing stay aligned.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos.modifier;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

public class SampleMaskObject implements IMaskObject{
    public class POINT {
        public float x;
        public float y;
        public POINT(float x, float y){ this.x = x; this.y = y;}
    }
    public enum MViewObject{
        LTCIRCLE,
        RBCIRCLE,
        RECT,
        NONE
    };
    /**
     * _cx, _cy: centre in view coordinates. _N*: current box size including handle margins, kept
     * by UploadUI.
     */
    private float _cx=350,_cy=420,_Owidth=150,_Oheight=150;
    private float _Nwidth=150,_Nheight=150;//new Bound...
    public int resId;
    public Resources resource;
    /**
     * Radius of both handle circles and the margin added to each side of the bitmap.
     */
    private float _radius = 40;
    private float _rotate = 0;
    private float _bitmapScale = 1;
    /**
     * The finger's offset from the centre at grab time, so a drag keeps the grabbed point under
     * the finger.
     */
    private float _moveOffsetX = 0, _moveOffsetY = 0;

    private static final float MINIMUM_SCALE = 1.0f;
    private static final float MAXIMUM_SCALE = 4.0f;

    private boolean _isAlive = true;

    private boolean isFocus = false;

    private Bitmap _bitmap = null;


    /**
     * The last finger position, used to turn rotation into per-move increments.
     */
    private float previoseX=0,previoseY=0;

    /**
     * The region where the current gesture began. It decides what ACTION_MOVE does.
     */
    MViewObject object_action = MViewObject.NONE;

    /**
     * A 100x60 bitmap with radius 40 gives a 180x140 box at scale 1.
     */
    public SampleMaskObject(Bitmap bp,float cx, float cy){
        _cx = cx; _cy = cy;
        _bitmap = bp;
        _Owidth = _bitmap.getWidth()+_radius*2;
        _Oheight = _bitmap.getHeight()+_radius*2;
        UploadUI();
    }

    public SampleMaskObject(Bitmap bp){
        _bitmap = bp;
        _Owidth = _bitmap.getWidth()+_radius*2;
        _Oheight = _bitmap.getHeight()+_radius*2;
        UploadUI();
    }

    /**
     * Recomputes the box from the current scale. set_bitmapScale does not call it, so it must
     * follow any scale change.
     */
    public void UploadUI(){
        _Nwidth = _bitmap.getWidth()*_bitmapScale + _radius*2;
        _Nheight = _bitmap.getHeight()*_bitmapScale + _radius*2;
    }
    public void UploadUI(float cx, float cy){
        _cx = cx; _cy = cy;
        _Nwidth = _bitmap.getWidth()*_bitmapScale + _radius*2;
        _Nheight = _bitmap.getHeight()*_bitmapScale + _radius*2;
    }

    /**
     * Returns the angle of point1 minus the angle of point2 around the fixed point, in degrees
     * within (-360, 360). With fixed (0,0), (1,0) and (0,1) it gives 0 - 90 = -90.
     */
    public double angleBetweenTwoPointsWithFixedPoint (double point1X, double point1Y,
                                                       double point2X, double point2Y,
                                                       double fixedX, double fixedY) {

        double angle1 = Math.atan2( point1Y - fixedY, point1X - fixedX );
        double angle2 = Math.atan2( point2Y - fixedY, point2X - fixedX );
        return Math.toDegrees(angle1 - angle2);
    }
    public float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }
    /**
     * Rotates P about (cx, cy) by the given degrees, writes the result into P and returns that
     * same object. With y pointing down, +90 turns (1,0) about the origin into (0,1), clockwise on
     * screen, matching Canvas.rotate.
     */
    public POINT getOriginPoint(float cx, float cy, double rotate, POINT P){
        POINT rP = P;
        double rad = (rotate);
        float si = (float)Math.sin(Math.toRadians(rad));
        float co = (float)Math.cos(Math.toRadians(rad));
        float uX = rP.x-cx;
        float uY = rP.y-cy;
        rP.x = uX*co - uY*si + cx;
        rP.y = uX*si + uY*co + cy;
        return rP;
    }

    @Override
    public boolean hitTest(float x,float y) {
        float x_t = x;
        float y_t = y;
        //Mapping x_t,y_t to rotate Space coordinate..
        POINT np = getOriginPoint(_cx,_cy, -_rotate,new POINT(x_t, y_t));
        //Remapping to rotate Space coordinate...
        x_t = np.x;
        y_t = np.y;
        // The comparisons are strict, so points exactly on an edge fall through to the circle
        // tests.
        if(
                x_t>_cx-_Nwidth/2 &&
                        x_t<_cx+_Nwidth/2 &&
                        y_t>_cy-_Nheight/2 &&
                        y_t<_cy+_Nheight/2
                )
            return true;


        if(Math.pow(x_t - (_cx-_Nwidth/2), 2)+Math.pow(y_t - (_cy-_Nheight/2), 2) < Math.pow(_radius,2) )
            return true;
        if(Math.pow(x_t - (_cx+_Nwidth/2), 2)+Math.pow(y_t - (_cy+_Nheight/2), 2) < Math.pow(_radius,2) )
            return true;


        return false;
    }

    @Override
    public MViewObject touchOnWhat(float x,float y) {
        float x_t = x;
        float y_t = y;
        //Mapping x_t,y_t to rotate Space coordinate..
        POINT np = getOriginPoint(_cx, _cy, -_rotate, new POINT(x_t, y_t));


        //Remapping to rotate Space coordinate...
        x_t = np.x;
        y_t = np.y;
        //check rotate circle
        if(Math.pow(x_t - (_cx-_Nwidth/2), 2)+Math.pow(y_t - (_cy-_Nheight/2), 2) < Math.pow(_radius,2) ) {
            return MViewObject.LTCIRCLE;
        }
        if(Math.pow(x_t - (_cx+_Nwidth/2), 2)+Math.pow(y_t - (_cy+_Nheight/2), 2) < Math.pow(_radius,2) ) {
            return MViewObject.RBCIRCLE;
        }

        if(
                x_t>_cx-_Nwidth/2 &&
                        x_t<_cx+_Nwidth/2 &&
                        y_t>_cy-_Nheight/2 &&
                        y_t<_cy+_Nheight/2 ) {
            return MViewObject.RECT;
        }

        return MViewObject.NONE;
    }

    @Override
    public boolean isAlive() {
        return _isAlive;
    }

    public void setAlive(boolean isAlive) {
        this._isAlive = isAlive;
    }

    public boolean isFocus() {
        return isFocus;
    }

    @Override
    public void setFocus(boolean isfocus){
        isFocus = isfocus;
    }

    public void setViewLocation(float x,float y){
        _cx=x;
        _cy=y;
    }

    /**
     * Clamps to [1, 4]: 5 becomes 4 and 0.5 becomes 1.
     */
    public void set_bitmapScale(float scale){
        _bitmapScale = scale;
        if(_bitmapScale>MAXIMUM_SCALE) _bitmapScale = MAXIMUM_SCALE;
        if(_bitmapScale<MINIMUM_SCALE) _bitmapScale = MINIMUM_SCALE;
    }
    public void set_rotate(float rotate){
        _rotate=rotate;
    }


    @Override
    public void onMaskViewTouch(View view, MotionEvent motionEvent) {
        // Masking with 0xff strips the pointer index, as in MaskView.
        int action = 0xff & motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                previoseX = motionEvent.getX();
                previoseY = motionEvent.getY();
                switch(touchOnWhat(motionEvent.getX() , motionEvent.getY())){
                    case LTCIRCLE:
                        object_action = MViewObject.LTCIRCLE;
                        break;
                    case RBCIRCLE:
                        object_action = MViewObject.RBCIRCLE;
                        break;
                    case RECT:
                        object_action = MViewObject.RECT;
                        // Grabbing at (400, 450) with the centre at (350, 420) stores an offset of
                        // (50, 30).
                        _moveOffsetX = motionEvent.getX()-_cx;
                        _moveOffsetY = motionEvent.getY()-_cy;
                        break;
                    case NONE:
                        object_action = MViewObject.NONE;
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(object_action== MViewObject.RBCIRCLE){
                    // The scale is the finger's distance from the centre over the bitmap height.
                    // With height 60 and the finger 120 px away, the scale is 2, then clamped.
                    float _dis = distance(_cx, _cy, motionEvent.getX(), motionEvent.getY());
                    set_bitmapScale(_dis/(float) _bitmap.getHeight());
                    float _rotateNew =
                            (float)angleBetweenTwoPointsWithFixedPoint(previoseX, previoseY, motionEvent.getX(), motionEvent.getY(), _cx, _cy);
                    // The angle helper returns previous minus current, so subtracting it adds the
                    // finger's clockwise sweep around the centre. % 360 keeps the result within
                    // (-360, 360).
                    _rotate = (_rotate -_rotateNew) % 360f;
                    // Saving the point makes the next move add only its own increment rather than
                    // the sweep since ACTION_DOWN.
                    previoseX = motionEvent.getX();
                    previoseY = motionEvent.getY();
                    UploadUI();
                }else if(object_action== MViewObject.RECT){
                    // Size is unchanged, so no UploadUI call is needed.
                    setViewLocation(motionEvent.getX()-_moveOffsetX, motionEvent.getY()-_moveOffsetY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // This checks where the finger is released, whatever region the gesture began in,
                // so lifting inside the top-left circle deletes the object.
                switch(touchOnWhat(motionEvent.getX() , motionEvent.getY())) {
                    case LTCIRCLE:
                        setAlive(false);
                        break;
                }

                break;
        }
    }

    // Hit testing: create a POINT; when object rotate. turn the POINT with same way
    // Ask answer to this POINT is in InnerSpace or others(LTCircle RBCircle)



    @Override
    public void onMaskDraw(MaskView view, Canvas canvas) {
        // Dead objects stop drawing at once, even before MaskView prunes them.
        if(!_isAlive) return;
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(3);
        //draw bitmap
        canvas.save();
        canvas.translate(_cx, _cy);
        canvas.rotate(_rotate);
        //Draw here same world point
            p.setColor(Color.RED);
            // Handles and border appear only on the focused object.
            if(isFocus) {
                p.setStyle(Paint.Style.FILL);
                canvas.drawCircle(- _Nwidth/2, - _Nheight/2, _radius, p);
                canvas.drawCircle(_Nwidth/2, _Nheight/2, _radius, p);
                p.setStyle(Paint.Style.STROKE);
                //***draw border rectangle***
                Path pathROI=new Path();
                pathROI.moveTo(- _Nwidth/2, - _Nheight/2);
                pathROI.lineTo(_Nwidth/2, - _Nheight/2);
                pathROI.lineTo(_Nwidth/2, _Nheight/2);
                pathROI.lineTo(- _Nwidth/2, _Nheight/2);
                pathROI.lineTo(- _Nwidth/2, - _Nheight/2);
                pathROI.close();
                canvas.drawPath(pathROI, p);
                //spacial paint
                p.setColor(Color.WHITE);
                p.setStrokeWidth(8);
                // With radius 40 each stroke reaches 25 px from the top-left corner, making an X
                // inside that circle.
                canvas.drawLine(- _Nwidth/2-(_radius-15), - _Nheight/2-(_radius-15), - _Nwidth/2+(_radius-15), - _Nheight/2+(_radius-15), p);
                canvas.drawLine(- _Nwidth/2-(_radius-15),- _Nheight/2+(_radius-15),- _Nwidth/2+(_radius-15),- _Nheight/2-(_radius-15), p);
                canvas.drawPoint(_Nwidth/2-_radius/4-5, _Nheight/2-_radius/4-5, p);
                p.setStrokeWidth(4);
                // Three strokes form a corner mark in the bottom-right circle.
                canvas.drawLine(
                        _Nwidth / 2, _Nheight / 2,
                        _Nwidth / 2 + _radius / 2, _Nheight / 2 + _radius / 2, p);//-|
                canvas.drawLine(
                        _Nwidth / 2 + _radius / 2, _Nheight / 2 + _radius / 2,
                        _Nwidth / 2, _Nheight / 2 + _radius / 2, p);//-|
                canvas.drawLine(
                        _Nwidth / 2 + _radius / 2, _Nheight / 2 + _radius / 2,
                        _Nwidth / 2 + _radius / 2, _Nheight / 2, p);//-|

            }
        //Draw here same world point
        canvas.translate(- (float) (_bitmap.getWidth())*_bitmapScale/2, - (float) (_bitmap.getHeight())*_bitmapScale/2);
        Matrix matrix = new Matrix();
        matrix.setScale(_bitmapScale, _bitmapScale);
        canvas.drawBitmap(_bitmap, matrix, p);
        // Pairs with save() so the next object starts from an untransformed canvas.
        canvas.restore();
    }

}
