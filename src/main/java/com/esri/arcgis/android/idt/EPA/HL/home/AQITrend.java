/*
 * Draws a touch-selectable trend chart of AQIReading values as a custom Android View. setup copies
 * the readings, finds their value range (taking in upper and lower bounds from index 13 on), and
 * derives a centre value and the largest deviation from it; onDraw uses these two to map each
 * value to a y position. onDraw plots the readings up to the centre index as a smoothed solid
 * line, the rest as a dashed line with translucent upper and lower bound bands, dots for isolated
 * readings and a circular marker. Each draw also stores one path per segment, and onTouchEvent
 * slides the marker along those stored segments and reports the nearest reading to the listener.
 */
package com.esri.arcgis.android.idt.EPA.HL.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.common.base.ui.util.DpSize;
import com.esri.arcgis.android.idt.EPA.HL.aqi.TrendSelectListener;
import com.esri.arcgis.android.idt.EPA.HL.aqi.model.AQIReading;

public class AQITrend extends View {
    // we need at least 2 data points ...
    public AQIReading[] data;
    /**
     * Index of the reading under the marker; setup puts it at the centre index and a drag updates
     * it when the nearest index changes.
     */
    public int selectedIndex;

    // we need a stroke size (paint size)
    public DpSize strokeSize;

    // we need a padding size (visual space to view borders)
    public DpSize paddingSize;
    /**
     * Radius of the marker circle drawn at selectedPoint.
     */
    public DpSize markerSize;

    // we need paints
    public final Paint linePaint = new Paint();
    /**
     * Strokes the dashed right-hand part of the curve, from index label onward.
     */
    public final Paint dashPaint = new Paint();

    /**
     * Strokes the upper and lower bound curves at a fixed width of 2, not scaled like strokeSize.
     */
    public final Paint whitePaint=new Paint();
    public final Paint markerPaint = new Paint();
    /**
     * Fills the small dots drawn for a present reading whose neighbours are missing, so a lone
     * value stays visible.
     */
    public final Paint dotPaint=new Paint();

    // we need paths
    public final Path primaryPath = new Path();
    /**
     * Collects the dashed right-hand curve; it is flushed and restarted at each gap, like
     * primaryPath.
     */
    public final Path secondaryPath=new Path();
    /**
     * Scratch path for one segment; after each use it is copied into segmentPaths for touch
     * tracking, so it is not drawn itself.
     */
    public final Path segmentPath = new Path();
    public final Path upperLinePath=new Path();
    public final Path lowerLinePath=new Path();
    /**
     * Each fill path runs along a bound curve and then back along the primary points, so the fill
     * covers the band between the bound and the main line.
     */
    public final Path upperFillPath=new Path();
    public final Path lowerFillPath=new Path();
    /**
     * Translucent white fill for the bound bands.
     */
    public Paint fillPaint=new Paint();


    // we need a path for each segment
    public Path[] segmentPaths;

    // we want to keep track of where the marker is
    public final Point selectedPoint = new Point();

    /**
     * Screen positions recomputed on every draw; index n matches data[n], and findNearestIndex and
     * the touch code read these x values.
     */
    public Point[] primaryPoints;
    /**
     * Bound positions; where a reading has no bounds (or its index is 12 or below) they take the
     * same y as the main line, so the band closes to zero height there.
     */
    public Point[] upperPoints;
    public Point[] lowerPoints;

    // we need a selection listener
    public OnSelectListener listener = null;
    /**
     * As an ARGB int, -1 is opaque white, the colour of the line, dash and dot paints.
     */
    public int selectedColor=-1;

    /**
     * Opaque red until setup replaces it with the centre reading's colour.
     */
    public int markerColor=0xFFFF0000;
    /**
     * Value drawn on the vertical centre line; setup computes it as the integer midpoint of the
     * range.
     */
    public float midValue=0;
    /**
     * Largest distance of any plotted value from midValue; onDraw maps it to half the drawable
     * height.
     */
    public float maxDeviation=0;

    /**
     * Used for x and y alike, so both axes share the same padding.
     */
    public final float padX(final float value) {
        return paddingSize.value + value;
    }

    // while true the marker is placed on the center point instead of following the touch
    public boolean followTouch=true;
    /**
     * Reapplies all paint settings before redrawing, so changes to selectedColor or markerColor
     * take effect on the next draw; setup and onTouchEvent call configurePaints themselves and
     * then super.invalidate.
     */
    public void invalidate() {
        this.configurePaints();
        super.invalidate();
    }

    /**
     * onTouchEvent casts this listener to TrendSelectListener, so an object of any other type
     * would cause a ClassCastException on the first selection change.
     */
    public void setOnSelectListener(final OnSelectListener listener) {
        this.listener = listener;
    }

    public AQITrend(Context context) {
        super(context);
        // Sizes scale with screen height against a base of 567 dp and are truncated to int: a 756
        // dp tall screen gives 3*756/567 = 4 for the stroke, 21 for the padding and 14 for the
        // marker.
        this.strokeSize = new DpSize(context, (int)
                ((int)3*((float)(context.getResources().getConfiguration().screenHeightDp)/ 567)));
        this.paddingSize = new DpSize(context, (int)
                ((int)16*((float)(context.getResources().getConfiguration().screenHeightDp)/ 567)));
        this.markerSize = new DpSize(context, (int)
                ((int)11*((float)(context.getResources().getConfiguration().screenHeightDp)/ 567)));
        this.configurePaints();
    }

    public AQITrend(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same height-scaled sizes as the one-argument constructor.
        this.strokeSize = new DpSize(context, (int)
                ((int)3*((float)(context.getResources().getConfiguration().screenHeightDp)/
                        567)));
        this.paddingSize = new DpSize(context, (int)
                ((int)16*((float)(context.getResources().getConfiguration().screenHeightDp)/ 567)));
        this.markerSize = new DpSize(context, (int)
                ((int)11*((float)(context.getResources().getConfiguration().screenHeightDp)/ 567)));
        this.configurePaints();
    }

    public AQITrend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.strokeSize = new DpSize(context, (int)
                ((int)3*((float)(context.getResources().getConfiguration().screenHeightDp)/
                        567)));
        this.paddingSize = new DpSize(context, (int)
                ((int)16*((float)(context.getResources().getConfiguration().screenHeightDp)/ 567)));
        this.markerSize = new DpSize(context, (int)
                ((int)11*((float)(context.getResources().getConfiguration().screenHeightDp)/ 567)));
        this.configurePaints();
    }

    /**
     * The four-argument View constructor exists only from API 21, which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AQITrend(final Context context, final AttributeSet attrs, final int defStyle,
                    final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.strokeSize = new DpSize(context, (int)
                ((int)3*((float)(context.getResources().getConfiguration().screenHeightDp)/
                        567)));
        this.paddingSize = new DpSize(context, (int)
                ((int)16*((float)(context.getResources().getConfiguration().screenHeightDp)/ 567)));
        this.markerSize = new DpSize(context, (int)
                ((int)11*((float)(context.getResources().getConfiguration().screenHeightDp)/ 567)));
        this.configurePaints();
    }

    public final void configurePaints() {
        this.linePaint.setColor(this.selectedColor);
        this.linePaint.setStrokeWidth(this.strokeSize.value);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.linePaint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setDither(true);
        // Rounds the joins between cubic segments with a radius of 10.
        this.linePaint.setPathEffect(new CornerPathEffect(10));
        this.linePaint.setAntiAlias(true);

        this.dotPaint.setColor(this.selectedColor);
        this.dotPaint.setStrokeWidth(this.strokeSize.value);
        this.dotPaint.setStyle(Paint.Style.FILL);
        this.dotPaint.setDither(true);
        this.dotPaint.setAntiAlias(true);

        this.dashPaint.setColor(this.selectedColor);
        this.dashPaint.setStrokeWidth(this.strokeSize.value);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setDither(true);
        // Dashes 10 long with gaps of 15; the phase of 25 equals one full interval, so the pattern
        // starts as with phase 0.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 15}, 25));
        this.dashPaint.setAntiAlias(true);

        this.whitePaint.setColor(Color.WHITE);
        this.whitePaint.setStrokeWidth(2);
        this.whitePaint.setStyle(Paint.Style.STROKE);
        this.whitePaint.setDither(true);
        this.whitePaint.setAntiAlias(true);

        // No style is set, so the default fill style makes drawCircle paint a solid disc.
        this.markerPaint.setColor(this.markerColor);
        this.markerPaint.setStrokeWidth(this.markerSize.value);
        this.markerPaint.setStrokeCap(Paint.Cap.ROUND);
        this.markerPaint.setStrokeJoin(Paint.Join.ROUND);

        this.fillPaint.setColor(Color.WHITE);
        // Alpha is set after setColor because setColor also replaces the alpha; 128 gives roughly
        // half opacity.
        this.fillPaint.setAlpha(128);
        this.fillPaint.setStrokeWidth(5);
        this.fillPaint.setStyle(Paint.Style.FILL);



        // In the layout editor setup is called with no readings, which returns at once and leaves
        // data null, so onDraw draws nothing.
        if (this.isInEditMode()) { this.setup(); }
    }

    public void setup(final AQIReading... dataPoints) {
        // An empty call keeps any earlier readings and sizes unchanged.
        if (dataPoints.length == 0) return;
        this.data = new AQIReading[dataPoints.length];
        this.primaryPoints = new Point[dataPoints.length];
        this.upperPoints=new Point[dataPoints.length];
        this.lowerPoints=new Point[dataPoints.length];
        // One path per gap between neighbouring readings, so n readings give n - 1 segments.
        this.segmentPaths = new Path[dataPoints.length - 1];
        for (int n = 0; n < dataPoints.length; n++) { this.primaryPoints[n] = new Point(); }
        for (int n = 0; n < dataPoints.length; n++) {
            this.upperPoints[n]=new Point();
            this.lowerPoints[n]=new Point();
        }
        for (int n = 0; n < this.segmentPaths.length; n++) { this.segmentPaths[n] = new Path(); }
        // If every reading is missing, the extremes stay at their starting values; their sum
        // overflows to -1, which the integer division in midValue turns into 0.
        int maxValue=Integer.MIN_VALUE, minValue=Integer.MAX_VALUE;
        for (int n = 0; n < dataPoints.length; n++) {
            this.data[n] = dataPoints[n];
            if(!this.data[n].isMissing()) {
                if(this.data[n].value()>maxValue)
                    maxValue=this.data[n].value();
                if(this.data[n].value()<minValue)
                    minValue=this.data[n].value();
                // Bounds only widen the range from index 13 on, the same cutoff onDraw uses when
                // placing the bound points.
                if (n > 12) {
                    String upper=this.data[n].upperBound(), lower=this.data[n].lowerBound();
                    if(!upper.equals("") && !lower.equals("")) {
                        // Bounds are strings; a non-numeric one makes Float.valueOf throw
                        // NumberFormatException, and the value is truncated to int before
                        // comparing.
                        float valueUpper=Float.valueOf(upper), valueLower=Float.valueOf(lower);
                        int upperInt=(int)valueUpper;
                        if (upperInt>maxValue)
                            maxValue=upperInt;
                        int lowerInt=(int)valueLower;
                        if(lowerInt<minValue)
                            minValue=lowerInt;
                    }
                }
            }
        }
        // Integer division: a range of 30 to 85 gives 115 / 2 = 57, not 57.5.
        midValue=(maxValue+minValue)/2;
        this.maxDeviation=0;
        for(int n=0;n<this.data.length;n++) {
            if(!this.data[n].isMissing()) {
                float value = Math.abs((this.data[n].value()) - midValue);
                // maxDeviation starts at 0 in each setup call, so it holds the largest deviation
                // of these readings only.
                if (this.maxDeviation < value)
                    this.maxDeviation = value;
                if(n > 12){
                    String upper=this.data[n].upperBound();
                    if(!upper.equals("")) {
                        // Only the upper bound is counted here; the lower bound affects the range
                        // above but not the deviation.
                        value=(Math.abs((int)Float.valueOf(upper).floatValue() - midValue));
                        if(this.maxDeviation<value)
                            this.maxDeviation=value;
                    }

                }
            }
        }
        // The centre reading is index (n - 1) / 2, e.g. 12 of 25 or 11 of 24; the marker starts
        // there with its colour.
        this.markerColor=this.data[(this.data.length - 1) / 2].color();
        this.selectedIndex=(this.data.length - 1) / 2;
        markerPaint.setColor(this.markerColor);
        // Resets the marker so the next draw places it on the centre reading again.
        this.followTouch=true;
        this.configurePaints();
        // Calls View.invalidate directly because configurePaints has just run.
        super.invalidate();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setup has supplied readings.
        if (this.data == null) return;
        if (this.paddingSize == null) return;

        float height = this.getHeight() - 2 * this.paddingSize.value;
        float width = this.getWidth() - 2 * this.paddingSize.value;
        // Horizontal spacing between readings: a 360-pixel-wide view with 16 padding and 25
        // readings gives (360 - 32) / 24 = 13.67 per step.
        float DX = width / (this.data.length - 1);
        float DY=height/2;
        // Value units per pixel. With midValue 57, maxDeviation 28 and a drawable height of 200,
        // DY is 100 and diff is 0.28, so a value of 85 lands 100 pixels above centre, at the top.
        float diff=maxDeviation/DY;
        // Readings before index label are drawn solid, the rest dashed; 25 readings give label 13,
        // so 0 to 12 are solid.
        int label=(int)((this.data.length - 1)/2)+1;


        // primary
        this.primaryPath.reset();
        this.primaryPoints[0].x = (int) this.padX(0f);
        // A zero diff (all values equal to midValue) puts every point on the centre line instead
        // of dividing by zero.
        float value=diff==0?0:(midValue-this.data[0].value())/diff;
        this.primaryPoints[0].y=(int)(this.data[0].isMissing()? this.padX(DY):this.padX(DY+value));
        this.primaryPath.setLastPoint(this.primaryPoints[0].x, this.primaryPoints[0].y);
        lastPoint.x = this.primaryPoints[0].x;
        lastPoint.y = this.primaryPoints[0].y;
        // A present first reading followed by a missing one would draw no line, so it gets a dot;
        // this reads data[1], which requires at least two readings.
        if(!this.data[0].isMissing()&&this.data[1].isMissing())
            canvas.drawCircle(this.primaryPoints[0].x, this.primaryPoints[0].y,(strokeSize.value*(5f/7)),
                    this.dotPaint);
        // Screen y grows downwards, so midValue - value puts larger values higher on screen.
        for(int index = 1; index < this.data.length; index++) {
            this.primaryPoints[index].x = (int) this.padX(index * DX);
            this.upperPoints[index].x = (int) this.padX(index * DX);
            this.lowerPoints[index].x= (int) this.padX(index * DX);
            // A present reading is plotted at its value. A missing one sits on the center line,
            // and the pass below rewrites only the missing ones.
            if(!this.data[index].isMissing()) {
                value =diff==0?0:((midValue - this.data[index].value()) / diff);
                this.primaryPoints[index].y = (int) padX(DY + value);
                if (index > 12&&!this.data[index].upperBound().equals("")&&!this.data[index].lowerBound()
                        .equals("")) {
                    value=diff==0?0:(midValue - Float.valueOf(this.data[index].upperBound())) / diff;
                    this.upperPoints[index].y=(int)padX(DY +value);
                    value=diff==0?0:(midValue - Float.valueOf(this.data[index].lowerBound())) / diff;
                    this.lowerPoints[index].y=(int)padX((DY +value));
                }
                else {
                    this.upperPoints[index].y = (int) padX(DY +value);
                    this.lowerPoints[index].y = (int) padX((DY + value));
                }
            }
            else{
                this.primaryPoints[index].y=(int)(this.padX(DY));
            }
        }
        // For each run of missing readings that follows a present one (or starts at index 1), y is
        // spread evenly from the point before the run to the next present point. E.g. previous y
        // 100, two missing points, next present y 160: k is 3, yInc is 20, giving 120, 140 and
        // 160.
        for(int n=1;n<this.data.length;){
            if(this.data[n].isMissing()){
                if(n == 1 || !this.data[n-1].isMissing()){
                    // interpolate across the run of missing points up to the next present one
                    float previousY =this.primaryPoints[n-1].y;
                    float y=this.primaryPoints[n-1].y;
                    int k=0;
                    // If no present reading follows, y stays at the previous value and the run is
                    // drawn flat to the end.
                    while(n+k+1<this.data.length){
                        k++;
                        if(!this.data[n+k].isMissing()) {
                            y=this.primaryPoints[n+k].y;
                            break;
                        }
                    }
                    // A run starting at index 1 with data[0] also missing has no real left end, so
                    // point 0 is moved to the next present y and the run is drawn flat at that
                    // height.
                    if(this.data[n-1].isMissing()){
                        this.primaryPoints[0].y=(int)y;
                        this.primaryPath.setLastPoint(this.primaryPoints[0].x, this.primaryPoints[0].y);
                        lastPoint.x = this.primaryPoints[0].x;
                        lastPoint.y = this.primaryPoints[0].y;
                        previousY=y;
                    }
                    float yInc = (y - previousY)/(k+1);

                    for(int i=0; i < k+1; i++) {
                        // The last step writes the present end point again, which gets back its
                        // own y apart from int truncation.
                        this.primaryPoints[n+i].y = (int)((i+1)*yInc+previousY);
                    }
                }
            }
            n++;
        }
        // Draws the solid part. Only segments whose both ends are present are added to
        // primaryPath; at a gap the path so far is drawn and a new one starts at point i, so gaps
        // stay empty.
        for(int i=1;i < label; i++) {

            // draw primary

            this.segmentPath.reset();
            this.segmentPath.setLastPoint(lastPoint.x, lastPoint.y);
            if(!this.data[i].isMissing()&&!this.data[i-1].isMissing()) {

                this.addPrimarySegment(segmentPath, i);
                this.addPrimarySegment(primaryPath, i);
            }
            else{
                // Even across a gap the segment path gets a straight line, so touch tracking can
                // still slide through it.
                this.segmentPath.lineTo(this.primaryPoints[i].x, this.primaryPoints[i].y);
                canvas.drawPath(this.primaryPath, linePaint);
                this.primaryPath.reset();
                this.primaryPath.setLastPoint(this.primaryPoints[i].x, this.primaryPoints[i].y);
            }

            // isolated point: draw it as a dot
            if(!this.data[i].isMissing() && this.data[i-1].isMissing()) {
                if(i==this.data.length-1||this.data[i+1].isMissing())
                    canvas.drawCircle(this.primaryPoints[i].x, this.primaryPoints[i].y,
                            (strokeSize.value * (5f / 7)), this.dotPaint);
            }
            // Copies this segment so onTouchEvent can measure it later; segment i - 1 joins
            // reading i - 1 to reading i.
            this.segmentPaths[i - 1].set(this.segmentPath);
            lastPoint.x = this.primaryPoints[i].x;
            lastPoint.y = this.primaryPoints[i].y;
            // (n + 1) / 2 - 1 equals the centre index (n - 1) / 2 for both odd and even n, so the
            // marker follows the centre reading until a touch clears followTouch; with two
            // readings this loop does not run and selectedPoint is not moved.
            if(i==((int)(this.data.length+1)/2)-1&&this.followTouch) {
                selectedPoint.x=this.primaryPoints[i].x;
                selectedPoint.y=this.primaryPoints[i].y;
            }
        }
        // last data of left half
        canvas.drawPath(this.primaryPath, linePaint);
        // upper band
        this.upperFillPath.reset();
        // Both bound curves start from the last solid point, so the bands grow out of the solid
        // line.
        this.upperFillPath.setLastPoint(this.primaryPoints[label-1].x,this.primaryPoints[label-1].y);
        this.upperLinePath.reset();
        this.upperLinePath.setLastPoint(this.primaryPoints[label-1].x,this.primaryPoints[label-1].y);
        lastPoint.x=this.primaryPoints[label-1].x;
        lastPoint.y=this.primaryPoints[label-1].y;
        for(int i=label;i<this.data.length;i++){
            // Bound curves join only consecutive present readings that have an upper bound;
            // addUpperSegment starts each cubic at the path's current point.
            if(!this.data[i].upperBound().equals("")) {
                if(!this.data[i].isMissing() && !this.data[i-1].isMissing()){
                    this.addUpperSegment(upperLinePath,i);
                    this.addUpperSegment(upperFillPath,i);
                }
                lastPoint.x = this.upperPoints[i].x;
                lastPoint.y = this.upperPoints[i].y;
            }
        }
        // Walks back along the main line from the end so the fill's outline returns towards the
        // start; drawing with a fill style closes the contour.
        for(int i=this.data.length-1;i>=label;i--){
            if(!this.data[i].upperBound().equals("")&&!this.data[i].isMissing()&&!this.data[i-1].isMissing())
                        this.upperFillPath.lineTo(this.primaryPoints[i].x,this.primaryPoints[i].y);
        }
        // The outline is drawn first and the half-transparent fill on top of it.
        canvas.drawPath(this.upperLinePath, whitePaint);
        canvas.drawPath(this.upperFillPath, fillPaint);

        this.lowerFillPath.reset();
        this.lowerFillPath.setLastPoint(this.primaryPoints[label-1].x,this.primaryPoints[label-1].y);
        this.lowerLinePath.reset();
        this.lowerLinePath.setLastPoint(this.primaryPoints[label-1].x,this.primaryPoints[label-1].y);
        lastPoint.x=this.primaryPoints[label-1].x;
        lastPoint.y=this.primaryPoints[label-1].y;
        for(int i=label;i<this.data.length;i++){
            if(!this.data[i].lowerBound().equals("")) {
                if(!this.data[i].isMissing() && !this.data[i-1].isMissing()){
                    this.addLowerSegment(lowerLinePath,i);
                    this.addLowerSegment(lowerFillPath,i);
                }
                lastPoint.x = this.lowerPoints[i].x;
                lastPoint.y = this.lowerPoints[i].y;
            }
        }
        for(int i=this.data.length-1;i>=label;i--){
            if(!this.data[i].lowerBound().equals("")&&!this.data[i].isMissing()&&!this.data[i-1].isMissing())
                this.lowerFillPath.lineTo(this.primaryPoints[i].x,this.primaryPoints[i].y);
        }

        canvas.drawPath(this.lowerLinePath, whitePaint);
        canvas.drawPath(this.lowerFillPath, fillPaint);
        // right half, dashed
        this.secondaryPath.reset();
        this.secondaryPath.setLastPoint(this.primaryPoints[label-1].x,
                this.primaryPoints[label-1].y);
        lastPoint.x=this.primaryPoints[label-1].x;
        lastPoint.y=this.primaryPoints[label-1].y;
        for(int i=label;i<this.data.length;i++){
            this.segmentPath.reset();
            this.segmentPath.setLastPoint(lastPoint.x,lastPoint.y);
            if(!this.data[i].isMissing()&&!this.data[i-1].isMissing()) {
                this.addPrimarySegment(this.segmentPath, i);
                this.addPrimarySegment(secondaryPath,i);
            }
            else {
                this.segmentPath.lineTo(this.primaryPoints[i].x, this.primaryPoints[i].y);
                canvas.drawPath(this.secondaryPath, dashPaint);
                this.secondaryPath.reset();
                this.secondaryPath.setLastPoint(this.primaryPoints[i].x,this.primaryPoints[i].y);
            }

            // isolated point: draw it as a dot
            if(!this.data[i].isMissing() && this.data[i-1].isMissing()) {
                if(i==this.data.length-1||this.data[i+1].isMissing())
                    canvas.drawCircle(this.primaryPoints[i].x, this.primaryPoints[i].y,
                            (strokeSize.value * (5f / 7)), this.dotPaint);
            }
            // Together with the solid loop this fills every entry of segmentPaths on each draw.
            this.segmentPaths[i - 1].set(this.segmentPath);
            lastPoint.x = this.primaryPoints[i].x;
            lastPoint.y = this.primaryPoints[i].y;
        }
        canvas.drawPath(this.secondaryPath, dashPaint);

        // Drawn last so the marker sits on top of the curve and the bands.
        canvas.drawCircle(this.selectedPoint.x,this.selectedPoint.y,this.markerSize.value,
                this.markerPaint);

    }

    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        // Touches are accepted only near the marker; after that the marker is dragged along the
        // curve and snaps to the nearest reading when released.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down event outside a square 10 stroke widths to each side of the marker
                // returns false, so the view gets no further events for that gesture.
                if(e.getX()>(selectedPoint.x+(strokeSize.value*10))||
                        e.getX()<(selectedPoint.x-(strokeSize.value*10))||
                        e.getY()>(selectedPoint.y+(strokeSize.value*10))||
                        e.getY()<(selectedPoint.y-(strokeSize.value*10)))
                    return false;
                // a touch on the marker is handled like a move
            case MotionEvent.ACTION_MOVE:
                // From here on the marker follows the finger instead of being reset to the centre
                // on each draw.
                this.followTouch=false;
                if (this.segmentPaths == null) break;
                float point = e.getX();
                int k=0;

                try {
                    // Finds the segment whose x range holds the touch; left of the first point
                    // gives 0 and right of the last point gives the last segment.
                    for(k=0;k<primaryPoints.length-1;k++)
                        if(point>=primaryPoints[k].x&&point<primaryPoints[k+1].x)
                            break;
                    if(k==primaryPoints.length-1)
                        if(point>primaryPoints[primaryPoints.length-1].x)
                            k=primaryPoints.length-2;
                        else
                            k=0;
                }
                catch (Exception exp){
                    k=0;
                }
                // PathMeasure maps a distance along the segment to a position, letting the marker
                // sit on the drawn curve rather than on a straight line.
                PathMeasure measure = new PathMeasure(this.segmentPaths[k], false);
                float length = measure.getLength(), increment = length / 100;
                // Starts mid-segment and moves 0.1% of the length per step towards the touch x,
                // stopping when within length / 100 of it, when the fraction leaves 0 to 1, or
                // after 1000 steps. A segment 50 long gives a tolerance of 0.5.
                float fraction = 0.5f;
                float[] points = new float[2];
                int i = 0;
                do {
                    measure.getPosTan(length * fraction, points, null);
                    if (point > points[0]) fraction += 0.001f;
                    else fraction -= 0.001f;
                }
                while (++i < 1000 && fraction < 1f && fraction > 0f && (e.getX() <
                        (points[0] - increment) || e.getX() > (points[0] + increment)));
                this.selectedPoint.set((int) points[0], (int) points[1]);

                // The listener hears only when the nearest reading changes, not on every move; the
                // reading comes from the listener's own readings array at the same index.
                int newIndex = findNearestIndex();
                if (newIndex != selectedIndex) {
                    selectedIndex = newIndex;
                    this.markerColor=this.data[newIndex].color();
                    if (this.listener != null) {
                        TrendSelectListener handler = (TrendSelectListener) this.listener;
                        handler.select(handler.readings[newIndex]);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // On release the marker snaps exactly onto the nearest reading's point.
                int index=this.findNearestIndex();
                this.selectedPoint.x=this.primaryPoints[index].x;
                this.selectedPoint.y=this.primaryPoints[index].y;
                if (this.listener != null) {
                    TrendSelectListener handler = (TrendSelectListener) this.listener;
                    handler.select(handler.readings[index]);
                    // The offset from the centre reading is tracked with its sign, e.g. "A11_+3"
                    // for three right, "A11_-2" for two left and "A11_0" for the centre.
                    int offset = index - handler.owner.centerIndex(handler.readings.length);
                    handler.owner.analytics.tracker.track((offset > 0 ? "A11_+" : "A11_") + offset);
                }
                break;
        }
        // Reapplies the paints so a new markerColor reaches markerPaint, then redraws without
        // calling configurePaints twice.
        this.configurePaints();
        super.invalidate();

        // Returning true keeps this view receiving the rest of an accepted gesture.
        return true;
    }

    /**
     * Rounds the marker x to the nearest reading using the midpoint between neighbours. With
     * points at x 16 and 40 the midpoint is 28, so x 30 gives index 1 and x 20 gives index 0.
     */
    public final int findNearestIndex() {
        int nearestIndex = 0;
        for(int n=0;n<this.data.length-1;n++) {
            float midPoint=(this.primaryPoints[n].x+this.primaryPoints[n+1].x)/2;
            if(this.selectedPoint.x>=midPoint&&this.selectedPoint.x<this.primaryPoints[n+1].x)
                return n + 1;
            if(this.selectedPoint.x>=this.primaryPoints[n].x&&this.selectedPoint.x<midPoint)
                return n;
        }
        // Only reached when the marker x lies outside every [x_n, x_n+1) range: left of the first
        // point gives 0 and past the last point gives the last index.
        if (this.selectedPoint.x < this.primaryPoints[0].x) nearestIndex = 0;
        else if(this.selectedPoint.x>this.primaryPoints[this.primaryPoints.length-1].x)
            nearestIndex=this.primaryPoints.length-1;
        return nearestIndex;
    }

    /**
     * End point of the previous segment while paths are built; segmentPath starts from it at each
     * step.
     */
    public final Point lastPoint = new Point();

    /**
     * Appends a cubic from the path's current point, which callers leave at point position - 1, to
     * point position. The first control is point position - 1 plus 0.2 times the step from
     * position - 2 to position, and the second is point position minus 0.2 times the step from
     * position - 1 to position + 1, indices clamped to the array. E.g. y values 100, 80, 60, 60
     * give control y values 72 and 64, so the curve flattens into the level part.
     */
    public final void addPrimarySegment(final Path path, final int position) {
        float firstControlX = (this.primaryPoints[position].x -
                this.primaryPoints[Math.max(position - 2, 0)].x) * .2f;
        float firstControlY = (this.primaryPoints[position].y -
                this.primaryPoints[Math.max(position - 2, 0)].y) * .2f;
        float secondControlX = (this.primaryPoints[Math.min(position + 1,
                this.data.length - 1)].x - this.primaryPoints[Math.max(position - 1, 0)].x) * .2f;
        float secondControlY = (this.primaryPoints[Math.min(position + 1,
                this.data.length - 1)].y - this.primaryPoints[Math.max(position - 1, 0)].y) * .2f;
        path.cubicTo(
                this.primaryPoints[Math.max(position - 1, 0)].x + firstControlX,
                this.primaryPoints[Math.max(position - 1, 0)].y + firstControlY,
                this.primaryPoints[position].x - secondControlX,
                this.primaryPoints[position].y - secondControlY,
                this.primaryPoints[position].x, this.primaryPoints[position].y);
    }

    /**
     * Same curve rule as addPrimarySegment, applied to the upper bound points.
     */
    public final void addUpperSegment(final Path path, final int position) {
        float firstControlX = (this.upperPoints[position].x -
                this.upperPoints[Math.max(position - 2, 0)].x) * .2f;
        float firstControlY = (this.upperPoints[position].y -
                this.upperPoints[Math.max(position - 2, 0)].y) * .2f;
        float secondControlX = (this.upperPoints[Math.min(position + 1,
                this.data.length - 1)].x - this.upperPoints[Math.max(position - 1, 0)].x) * .2f;
        float secondControlY = (this.upperPoints[Math.min(position + 1,
                this.data.length - 1)].y - this.upperPoints[Math.max(position - 1, 0)].y) * .2f;
        path.cubicTo(
                this.upperPoints[Math.max(position - 1, 0)].x + firstControlX,
                this.upperPoints[Math.max(position - 1, 0)].y + firstControlY,
                this.upperPoints[position].x - secondControlX,
                this.upperPoints[position].y - secondControlY,
                this.upperPoints[position].x, this.upperPoints[position].y);
    }

    /**
     * Same curve rule as addPrimarySegment, applied to the lower bound points.
     */
    public final void addLowerSegment(final Path path, final int position) {
        float firstControlX = (this.lowerPoints[position].x -
                this.lowerPoints[Math.max(position - 2, 0)].x) * .2f;
        float firstControlY = (this.lowerPoints[position].y -
                this.lowerPoints[Math.max(position - 2, 0)].y) * .2f;
        float secondControlX = (this.lowerPoints[Math.min(position + 1,
                this.data.length - 1)].x - this.lowerPoints[Math.max(position - 1, 0)].x) * .2f;
        float secondControlY = (this.lowerPoints[Math.min(position + 1,
                this.data.length - 1)].y - this.lowerPoints[Math.max(position - 1, 0)].y) * .2f;
        path.cubicTo(
                this.lowerPoints[Math.max(position - 1, 0)].x + firstControlX,
                this.lowerPoints[Math.max(position - 1, 0)].y + firstControlY,
                this.lowerPoints[position].x - secondControlX,
                this.lowerPoints[position].y - secondControlY,
                this.lowerPoints[position].x, this.lowerPoints[position].y);
    }

    /**
     * Declares no methods; onTouchEvent needs the listener to be a TrendSelectListener and reads
     * its readings array and owner.
     */
    public interface OnSelectListener {
    }


}
