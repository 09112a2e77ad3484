/*
 * Draws an AQI trend chart as a custom View and lets the user drag a round marker along it to pick
 * a reading. setup copies the readings and fixes the vertical scale from their values and from the
 * max and min forecast strings of later points. onDraw maps each reading to screen coordinates and
 * fills gaps by linear interpolation. It draws the first half as a solid smoothed line and the
 * rest as a dashed line, with half-transparent bands out to the forecast bounds, and stores one
 * Path per gap between points. onTouchEvent slides the marker along those stored paths, and on
 * release it snaps the marker to the nearest reading and reports that index to the listener.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home;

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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.AQI;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.utility.InAppScalePixel;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.utility.PixelSize;

/**
 * The Path, Paint and Point objects are allocated once and reset or overwritten on every draw;
 * only setup reallocates the per-point arrays.
 */
public class AQITrend extends View {

    /**
     * Copy of the readings from setup; reading i is drawn at x = padding + i * obtainSpace().
     */
    private AQI[] source;
    /**
     * Screen position of each reading, recomputed on every onDraw; missing readings get an
     * interpolated y.
     */
    private Point[] coordinator;
    /**
     * Upper forecast curve; where a point has no usable forecast strings its y equals the
     * reading's own y, so the band collapses onto the line there.
     */
    private Point[] maxCoordinator;
    private Point[] minCoordinator;
    /**
     * paths[i - 1] holds the segment from point i - 1 to point i, and onTouchEvent moves the dot
     * along these segments.
     */
    private Path[] paths;
    private final Paint linePaint = new Paint();
    private final Paint dashPaint = new Paint();
    private final Paint predictionLinePaint = new Paint();
    private final Paint dotPaint = new Paint();
    private final Paint missingDotPaint = new Paint();
    private final Path linePath = new Path();
    private final Path dashPath = new Path();
    private final Path tempPath = new Path();
    private final Path maxPath = new Path();
    private final Path minPath = new Path();
    private final Path fillMaxPath = new Path();
    private final Path fillMinPath = new Path();

    private Paint fillPaint= new Paint();
    private final Point dot = new Point();
    /**
     * Index last reported for the dot; callbackIfPointChange compares against it so listeners hear
     * only changes.
     */
    private int currentIndex;
    private OnSelectListener listener = null;
    private static final int STROKE_DEFAULT_WIDTH_DP = 3;
    private static final int DOT_DEFAULT_RADIUS_DP = 11;
    private static final int PADDING_DP = 16;

    private int strokeColor = 0xffffffff;
    private int dotColor = 0xffff0000;
    /**
     * AQI value drawn on the vertical centre line of the chart.
     */
    private float middleValue = 0;
    /**
     * Largest distance of any plotted value from middleValue; onDraw maps it to half the drawing
     * height.
     */
    private float maximumOffset = 0;
    /**
     * While true, onDraw places the dot on the middle reading; the first touch clears it so the
     * dragged position survives redraws.
     */
    private boolean centerDot = true;
    private PixelSize strokeWidth;
    private PixelSize padding;
    private PixelSize dotRadius;
    /**
     * End point of the previous segment while onDraw builds each segment in tempPath.
     */
    private final Point drawingLastPoint = new Point();

    public AQITrend(Context context) {
        super(context);
        // Each default dp size becomes a PixelSize whose pixels field the drawing and hit-test
        // code reads; all four constructors do the same before init.
        strokeWidth = new PixelSize(context, (int) new InAppScalePixel(context, (float) STROKE_DEFAULT_WIDTH_DP).value());
        padding = new PixelSize(context, (int) new InAppScalePixel(context, (float) PADDING_DP).value());
        dotRadius = new PixelSize(context, (int) new InAppScalePixel(context, (float) DOT_DEFAULT_RADIUS_DP).value());
        init();
    }

    public AQITrend(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = new PixelSize(context, (int) new InAppScalePixel(context, (float) STROKE_DEFAULT_WIDTH_DP).value());
        padding = new PixelSize(context, (int) new InAppScalePixel(context, (float) PADDING_DP).value());
        dotRadius = new PixelSize(context, (int) new InAppScalePixel(context, (float) DOT_DEFAULT_RADIUS_DP).value());
        init();
    }

    public AQITrend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = new PixelSize(context, (int) new InAppScalePixel(context, (float) STROKE_DEFAULT_WIDTH_DP).value());
        padding = new PixelSize(context, (int) new InAppScalePixel(context, (float) PADDING_DP).value());
        dotRadius = new PixelSize(context, (int) new InAppScalePixel(context, (float) DOT_DEFAULT_RADIUS_DP).value());
        init();
    }

    @TargetApi(21)
    public AQITrend(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        strokeWidth = new PixelSize(context, (int) new InAppScalePixel(context, (float) STROKE_DEFAULT_WIDTH_DP).value());
        padding = new PixelSize(context, (int) new InAppScalePixel(context, (float) PADDING_DP).value());
        dotRadius = new PixelSize(context, (int) new InAppScalePixel(context, (float) DOT_DEFAULT_RADIUS_DP).value());
        init();
    }

    private float obtainDrawingWidth(){
        return getWidth() - padding.pixels * 2;
    }

    /**
     * Horizontal step between neighbouring readings, e.g. a 952 px drawing width over 25 readings
     * gives 952 / 24 ≈ 39.7 px.
     */
    private float obtainSpace(){
        return obtainDrawingWidth() / (source.length - 1);
    }

    /**
     * Applies colours and stroke settings to every paint; it runs from the constructors and from
     * each invalidate(), so a dotColor changed during a drag reaches dotPaint on the next redraw.
     */
    private void init() {

        linePaint.setColor(strokeColor);
        linePaint.setStrokeWidth(strokeWidth.pixels);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setDither(true);
        // Rounds the joints of the solid line with a 10 px radius.
        linePaint.setPathEffect(new CornerPathEffect(10));
        linePaint.setAntiAlias(true);

        missingDotPaint.setColor(strokeColor);
        missingDotPaint.setStrokeWidth(strokeWidth.pixels);
        missingDotPaint.setStyle(Paint.Style.FILL);
        missingDotPaint.setDither(true);
        missingDotPaint.setAntiAlias(true);

        //dashline
        dashPaint.setColor(strokeColor);
        dashPaint.setStrokeWidth(strokeWidth.pixels);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setDither(true);
        // Dashes are 10 px on and 15 px off, with a phase of 25.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 15}, 25));
        dashPaint.setAntiAlias(true);

        //prediction line
        predictionLinePaint.setColor(Color.WHITE);
        // Forecast outlines stay 2 px wide whatever strokeWidth is.
        predictionLinePaint.setStrokeWidth(2);
        predictionLinePaint.setStyle(Paint.Style.STROKE);
        predictionLinePaint.setDither(true);
        predictionLinePaint.setAntiAlias(true);

        dotPaint.setColor(dotColor);
        dotPaint.setStrokeWidth(dotRadius.pixels);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStrokeJoin(Paint.Join.ROUND);

        fillPaint.setColor(Color.WHITE);
        // Alpha 128 leaves the forecast bands half transparent.
        fillPaint.setAlpha(128);
        fillPaint.setStrokeWidth(5.0f);
        fillPaint.setStyle(Paint.Style.FILL);

        // setup with no points returns at once, so in a layout editor source stays null and onDraw
        // draws nothing.
        if (isInEditMode()) {
            setup();
        }
    }

    /**
     * onPointDragging fires whenever the dragged dot comes nearest to a different reading;
     * onPointSelected fires once on release with the snapped index.
     */
    public interface OnSelectListener {
        void onPointDragging(int i);
        void onPointSelected(int i);
    }

    /**
     * Set on select listener, to get the index of selected point of AQITrend.
     *
     * @param onSelectListener Callback.
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.listener = onSelectListener;
    }
    /**
     * Overridden so every redraw request first re-runs init.
     */
    @Override
    public void invalidate() {
        init();
        super.invalidate();
    }

    /**
     * An empty call keeps any previous data. Otherwise it rebuilds all arrays, finds the value
     * range, centres the dot on the middle reading and redraws.
     */
    public void setup(AQI... points) {
        if (points.length == 0) {
            return;
        }
        source = new AQI[points.length];
        coordinator = new Point[points.length];
        maxCoordinator = new Point[points.length];
        minCoordinator = new Point[points.length];
        // One Path per gap between neighbours, so n readings give n - 1 segments.
        paths = new Path[points.length - 1];

        // Init the points
        for (int i = 0; i < points.length; i++) {
            coordinator[i] = new Point();
        }
        for (int i = 0; i < points.length; i++) {
            maxCoordinator[i] = new Point();
            minCoordinator[i] = new Point();
        }
        // Init the paths
        for (int i = 0; i < paths.length; i++) {
            paths[i] = new Path();
        }

        // Calculate the maximum value
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        // Missing readings are skipped, so they never widen the range.
        for (int i = 0; i < points.length; i++) {
            source[i] = points[i];
            if (!source[i].isMissing()) {
                if (source[i].value() > max) {
                    max = source[i].value();
                }
                if (source[i].value() < min) {
                    min = source[i].value();
                }
                // Only indices above 12 have forecast strings read, and both must be non-empty;
                // each bound is truncated by the int cast, so a max of "87.9" counts as 87. A
                // non-numeric string makes Float.valueOf throw.
                if(i > 12){
                    float maxPrediction = 0;
                    float minPrediction = 0;
                    String maxPredictionS = source[i].maxAqi();
                    String minPredictionS = source[i].minAqi();
                    if(!maxPredictionS.equals("")&&!minPredictionS.equals("")){
                        maxPrediction = Float.valueOf(maxPredictionS);
                        minPrediction = Float.valueOf(minPredictionS);
                        if((int)maxPrediction>max){
                            max = (int)maxPrediction;
                        }

                        if((int)minPrediction<min){
                            min = (int)minPrediction;
                        }
                    }


                }

            }
        }
        // Integer division truncates, e.g. max 151 and min 40 give 95. If every reading is
        // missing, MIN_VALUE + MAX_VALUE is -1 and -1 / 2 is 0, so middleValue is 0.
        middleValue = (max + min) / 2;
        maximumOffset = 0;

        // Continuing the example, 151 is 56 away from 95 and 40 is 55 away, so maximumOffset is
        // 56; for indices above 12 only the max forecast string widens it further.
        for (int i = 0; i < source.length; i++) {
            AQI point = source[i];
            if (!point.isMissing()) {
                float currentOffset = Math.abs(point.value() - middleValue);
                maximumOffset = maximumOffset < currentOffset ? currentOffset : maximumOffset;
                if(i > 12){
                    int maxOffset = 0;
                    String maxS = source[i].maxAqi();
                    if(!maxS.equals("")){
                        maxOffset = (int)Float.valueOf(maxS).floatValue();
                        currentOffset = Math.abs(maxOffset - middleValue);
                        maximumOffset = maximumOffset < currentOffset ? currentOffset : maximumOffset;
                    }

                }
            }
        }

        // Init view data
        dotColor = source[(source.length - 1)/2].colorInt();
        currentIndex = (source.length - 1)/2;
        dotPaint.setColor(dotColor);
        centerDot = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before setup has received at least one point.
        if(source == null || padding == null){
            return;
        }
        float height = getHeight() - padding.pixels * 2;
        float space = obtainSpace();
        float middleHeight = height / 2;
        // AQI units per pixel. With a 232 px height and 16 px padding, middleHeight is 100, so
        // maximumOffset 56 gives a ratio of 0.56. Reading 151 then maps to y = 16 + (95 - 151) /
        // 0.56 + 100 = 16 (top), and reading 40 maps to y ≈ 214. A ratio of 0 puts every reading
        // on the centre line.
        float ratio = maximumOffset/middleHeight;
        int middle = (source.length - 1) / 2;
        linePath.reset();
        coordinator[0].x = (int)withPadding(0);
        coordinator[0].y = (int)(source[0].isMissing()?withPadding(middleHeight):withPadding((ratio==0?0:(middleValue - source[0].value())/ratio) + middleHeight));
        linePath.setLastPoint(coordinator[0].x, coordinator[0].y);
        drawingLastPoint.x = coordinator[0].x;
        drawingLastPoint.y = coordinator[0].y;
        // A present first reading followed by a missing one gets no line segment, so a small
        // filled circle of 5/7 strokeWidth marks it.
        if(!source[0].isMissing()&&source[1].isMissing()){
            canvas.drawCircle(coordinator[0].x, coordinator[0].y, strokeWidth.pixels * (5f / 7),missingDotPaint);
        }
        for (int i = 1; i < source.length; i++) {
            coordinator[i].x = (int)withPadding((i * space));
            maxCoordinator[i].x = (int)withPadding((i * space));
            minCoordinator[i].x = (int)withPadding((i * space));
            // Missing points start on the centre line and are moved by the interpolation below.
            if (source[i].isMissing()) {
                coordinator[i].y = (int) withPadding(middleHeight);
            } else {
                coordinator[i].y = (int) withPadding((ratio==0?0:(middleValue - source[i].value())/ratio) + middleHeight);
                // From index 13 on, the band edges use the forecast bounds when both strings are
                // present; otherwise both edges sit on the reading itself.
                if(i > 12 && !source[i].maxAqi().equals("") && !source[i].minAqi().equals("")) {
                    maxCoordinator[i].y = (int) withPadding((ratio==0?0:(middleValue - Float.valueOf(source[i].maxAqi())) / ratio) + middleHeight);
                    minCoordinator[i].y = (int) withPadding((ratio==0?0:(middleValue - Float.valueOf(source[i].minAqi())) / ratio) + middleHeight);
                } else {
                    maxCoordinator[i].y = (int) withPadding((ratio==0?0:(middleValue - source[i].value()) / ratio) + middleHeight);
                    minCoordinator[i].y = (int) withPadding((ratio==0?0:(middleValue - source[i].value()) / ratio) + middleHeight);
                }
            }
        }
        //flat the line for calculate the interpolator points
        for(int i = 1; i < source.length; i++){
            // Acts only at the first reading of each missing run, i.e. where the previous reading
            // is present or i is 1.
            if(source[i].isMissing()&&(i == 1 || !source[i-1].isMissing())){
                int index = i - 1;
                float start = coordinator[index].y;
                float end = coordinator[index].y;
                int last = 0;
                // Scans forward for the next present reading. If none exists, end stays equal to
                // start and the run is drawn flat up to the last index.
                while(i+last+1 < source.length){
                    last++;
                    if(!source[i+last].isMissing()){
                        end = coordinator[i+last].y;
                        break;
                    }
                }
                float point = last + 1;
                // A run that begins at index 0 has no left anchor, so point 0 is moved to the
                // right anchor's height and the run is drawn flat.
                if(source[index].isMissing()){
                    coordinator[0].y = (int)end;
                    linePath.setLastPoint(coordinator[0].x, coordinator[0].y);
                    drawingLastPoint.x = coordinator[0].x;
                    drawingLastPoint.y = coordinator[0].y;
                    start = end;
                }
                float offset = (end - start)/point;

                // Fills indices i through i + last; the final step lands exactly on end. E.g. y[2]
                // = 100 with readings 3 and 4 missing and y[5] = 160 gives offset 20 and y values
                // 120, 140 and 160.
                for(int j = 0; j < point; j++){
                    coordinator[i+j].y = (int)(offset*(j+1)+start);

                }
            }
        }

        //draw real time value line
        for (int i = 1; i < (source.length + 1) / 2; i++) {
            tempPath.reset();
            tempPath.setLastPoint(drawingLastPoint.x, drawingLastPoint.y);
            // A segment touching a missing reading stays out of the visible line: linePath is
            // drawn and restarted at point i. tempPath still records a straight segment, so
            // dragging can cross the gap.
            if (source[i].isMissing() || source[i-1].isMissing()) {
                tempPath.lineTo(coordinator[i].x,coordinator[i].y);
                canvas.drawPath(linePath, linePaint);
                linePath.reset();
                linePath.setLastPoint(coordinator[i].x, coordinator[i].y);
            } else {
                cubicTo(tempPath, i);
                cubicTo(linePath, i);
            }
            // A present reading with missing neighbours on both sides would otherwise be
            // invisible, so it gets the small circle.
            if(!source[i].isMissing() && source[i-1].isMissing() && (i == source.length - 1 || source[i + 1].isMissing())){
                canvas.drawCircle(coordinator[i].x, coordinator[i].y, strokeWidth.pixels * (5f / 7),missingDotPaint);
            }
            paths[i - 1].set(tempPath);
            drawingLastPoint.x = coordinator[i].x;
            drawingLastPoint.y = coordinator[i].y;
            // (n + 1) / 2 - 1 equals the middle index (n - 1) / 2 for any positive n, so the
            // resting dot sits where the solid line ends.
            if (i == (source.length + 1) / 2 - 1 && centerDot) {
                dot.x = coordinator[i].x;
                dot.y = coordinator[i].y;
            }
        }
        canvas.drawPath(linePath, linePaint);

        //draw max predictions
        fillMaxPath.reset();
        fillMaxPath.setLastPoint(coordinator[middle].x, coordinator[middle].y);
        maxPath.reset();
        maxPath.setLastPoint(coordinator[middle].x, coordinator[middle].y);
        drawingLastPoint.x = coordinator[middle].x;
        drawingLastPoint.y = coordinator[middle].y;
        for(int i = (source.length + 1) / 2; i < source.length; i++){
            if(!source[i].maxAqi().equals("")){
                // A forecast point is curved to only when it and its left neighbour are both
                // present; other points are skipped without a break in the path.
                if(!source[i].isMissing() && !source[i-1].isMissing()) {
                    maxcubicTo(maxPath, i);
                    maxcubicTo(fillMaxPath, i);
                }
                drawingLastPoint.x = maxCoordinator[i].x;
                drawingLastPoint.y = maxCoordinator[i].y;
            }
        }
        // Walks back from the last reading with the same conditions, so the fill boundary returns
        // along the main line.
        for(int i = source.length - 1; i >= (source.length + 1) / 2; i--){
            if(!source[i].maxAqi().equals("")&&!source[i].isMissing()&&!source[i-1].isMissing()){
                fillMaxPath.lineTo(coordinator[i].x,coordinator[i].y);
            }
        }
        canvas.drawPath(maxPath, predictionLinePaint);
        canvas.drawPath(fillMaxPath, fillPaint);

        //draw min predictions
        fillMinPath.reset();
        fillMinPath.setLastPoint(coordinator[middle].x, coordinator[middle].y);
        minPath.reset();
        minPath.setLastPoint(coordinator[middle].x, coordinator[middle].y);
        drawingLastPoint.x = coordinator[middle].x;
        drawingLastPoint.y = coordinator[middle].y;
        for(int i = (source.length + 1) / 2; i < source.length; i++){
            if(!source[i].minAqi().equals("")){
                if(!source[i].isMissing() && !source[i-1].isMissing()) {
                    mincubicTo(minPath, i);
                    mincubicTo(fillMinPath, i);
                }
                drawingLastPoint.x = minCoordinator[i].x;
                drawingLastPoint.y = minCoordinator[i].y;
            }
        }
        for(int i = source.length - 1; i >= (source.length + 1) / 2; i--){
            if(!source[i].minAqi().equals("")&&!source[i].isMissing()&&!source[i-1].isMissing()){
                fillMinPath.lineTo(coordinator[i].x,coordinator[i].y);
            }
        }
        canvas.drawPath(minPath, predictionLinePaint);
        canvas.drawPath(fillMinPath, fillPaint);


        //draw prediction line
        dashPath.reset();
        dashPath.setLastPoint(coordinator[middle].x, coordinator[middle].y);
        drawingLastPoint.x = coordinator[middle].x;
        drawingLastPoint.y = coordinator[middle].y;
       for (int i = (source.length + 1) / 2; i < source.length; i++) {
            tempPath.reset();
            tempPath.setLastPoint(drawingLastPoint.x, drawingLastPoint.y);
            if (source[i].isMissing() || source[i-1].isMissing()) {
                tempPath.lineTo(coordinator[i].x,coordinator[i].y);
                canvas.drawPath(dashPath, dashPaint);
                dashPath.reset();
                dashPath.setLastPoint(coordinator[i].x, coordinator[i].y);
            } else {
                cubicTo(tempPath, i);
                cubicTo(dashPath, i);
            }
           if(!source[i].isMissing() && source[i-1].isMissing() && (i == source.length - 1 || source[i + 1].isMissing())){
               canvas.drawCircle(coordinator[i].x, coordinator[i].y, strokeWidth.pixels * (5f / 7),missingDotPaint);
           }
            // Overwrites the segments from the middle onward, so paths covers every gap once both
            // loops have run.
            paths[i - 1].set(tempPath);
            drawingLastPoint.x = coordinator[i].x;
            drawingLastPoint.y = coordinator[i].y;
        }
        canvas.drawPath(dashPath, dashPaint);
        // The dot is drawn last so it sits above every line and band.
        canvas.drawCircle(dot.x, dot.y, dotRadius.pixels, dotPaint);
    }

    /**
     * Catmull-Rom-style smoothing with factor 0.2: the first control point continues the direction
     * from point index - 2 to point index, and the second comes from index - 1 to index + 1.
     * Indices are clamped at the ends. E.g. x values 0, 10, 20 and 30 at index 2 give control x
     * values 14 and 16.
     */
    private void cubicTo(Path path, int index) {
        float startX = coordinator[Math.max(index - 1,0)].x + (coordinator[index].x - coordinator[Math.max(index - 2,0)].x) * 0.2f;
        float startY = coordinator[Math.max(index - 1,0)].y + (coordinator[index].y - coordinator[Math.max(index - 2,0)].y) * 0.2f;
        float endX = coordinator[index].x - (coordinator[Math.min(index + 1,source.length-1)].x - coordinator[Math.max(index - 1,0)].x) * 0.2f;
        float endY = coordinator[index].y - (coordinator[Math.min(index + 1,source.length-1)].y - coordinator[Math.max(index - 1,0)].y) * 0.2f;
        path.cubicTo(startX, startY, endX, endY,
                coordinator[index].x,
                coordinator[index].y);
    }
    /**
     * Same smoothing over maxCoordinator, for the upper forecast curve.
     */
    private void maxcubicTo(Path path, int index) {
        float startX = maxCoordinator[Math.max(index - 1,0)].x + (maxCoordinator[index].x - maxCoordinator[Math.max(index - 2,0)].x) * 0.2f;
        float startY = maxCoordinator[Math.max(index - 1,0)].y + (maxCoordinator[index].y - maxCoordinator[Math.max(index - 2,0)].y) * 0.2f;
        float endX = maxCoordinator[index].x - (maxCoordinator[Math.min(index + 1,source.length-1)].x - maxCoordinator[Math.max(index - 1,0)].x) * 0.2f;
        float endY = maxCoordinator[index].y - (maxCoordinator[Math.min(index + 1,source.length-1)].y - maxCoordinator[Math.max(index - 1,0)].y) * 0.2f;
        path.cubicTo(startX, startY, endX, endY,
                maxCoordinator[index].x,
                maxCoordinator[index].y);
    }
    /**
     * Same smoothing over minCoordinator, for the lower forecast curve.
     */
    private void mincubicTo(Path path, int index) {
        float startX = minCoordinator[Math.max(index - 1,0)].x + (minCoordinator[index].x - minCoordinator[Math.max(index - 2,0)].x) * 0.2f;
        float startY = minCoordinator[Math.max(index - 1,0)].y + (minCoordinator[index].y - minCoordinator[Math.max(index - 2,0)].y) * 0.2f;
        float endX = minCoordinator[index].x - (minCoordinator[Math.min(index + 1,source.length-1)].x - minCoordinator[Math.max(index - 1,0)].x) * 0.2f;
        float endY = minCoordinator[index].y - (minCoordinator[Math.min(index + 1,source.length-1)].y - minCoordinator[Math.max(index - 1,0)].y) * 0.2f;
        path.cubicTo(startX, startY, endX, endY,
                minCoordinator[index].x,
                minCoordinator[index].y);
    }
    /**
     * Converts a position inside the drawing area into view coordinates.
     */
    private float withPadding(float input) {
        return padding.pixels + input;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit area is a square around the dot, e.g. a 9 px stroke accepts touches up
                // to 90 px away on each axis.
                int range = strokeWidth.pixels * 10;
                if (event.getX() > dot.x + range || event.getX() < dot.x - range
                        || event.getY() > dot.y + range || event.getY() < dot.y - range) {
                    // Returning false for ACTION_DOWN means the view receives no further events of
                    // this gesture.
                    return false;
                }
                // a touch near the dot starts dragging right away
            case MotionEvent.ACTION_MOVE:
                // From now on onDraw no longer moves the dot to the middle reading.
                centerDot = false;
                if (paths != null) {
                    //Determine which partial it belongs to
                    int pathIndex = determinPathIndexWithGivenX(event.getX());
                    //Locate the point in this path according to its x value
                    PathMeasure pathMeasure = new PathMeasure(paths[pathIndex], false);
                    // The search stops once the sampled x is within 1% of the segment's length
                    // from the finger.
                    float precision = pathMeasure.getLength() / 100;//the precision we want;
                    float[] tmpCurrentPosition = new float[2];
                    // l is the fraction along the segment; it starts halfway and moves 0.001
                    // toward the finger each step, for at most 1000 steps, stopping if it reaches
                    // either end.
                    float l = 0.5f;
                    int whilecount = 0;
                    while (whilecount++<1000) {
                        pathMeasure.getPosTan(pathMeasure.getLength() * l, tmpCurrentPosition, null);
                        l += (event.getX() > tmpCurrentPosition[0]) ? 0.001f : -0.001f;
                        if(l>=1 || l <= 0) break;
                        if(event.getX() >= tmpCurrentPosition[0] - precision && event.getX() <= tmpCurrentPosition[0] + precision){
                            break;
                        }
                    }
                    // The dot takes the last sampled position, so it stays on the curve however
                    // far the finger is from it vertically.
                    dot.set((int) tmpCurrentPosition[0], (int) tmpCurrentPosition[1]);
                    callbackIfPointChange();
                }
                break;
            // On release the dot snaps onto the nearest reading, the listener is told, and the
            // view redraws.
            case MotionEvent.ACTION_UP:
                invalidateDotAfterUserDrag();
                invalidate();
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Returns the segment whose x span contains x, e.g. with points at 16, 56 and 96, x = 70 gives
     * 1. Left of the first point gives 0, right of the last gives n - 2, and any exception also
     * gives 0.
     */
    private int determinPathIndexWithGivenX(float x){
        try{
            for (int i = 0; i < coordinator.length - 1; i++) {
                if (x >= coordinator[i].x && x < coordinator[i + 1].x) {
                    return i;
                }
            }
            if(x > coordinator[coordinator.length - 1].x){
                return coordinator.length - 2;
            }
            if(x < coordinator[0].x){
                return 0;
            }
            return 0;
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Its dotColor update reaches dotPaint only when invalidate() re-runs init.
     */
    private void callbackIfPointChange() {
        int pointIndex = determineDotIsWhichValue();
        // Listeners hear only index changes. setup puts currentIndex on the middle point, where
        // the dot starts.
        if (pointIndex != currentIndex) {
            currentIndex = pointIndex;
            dotColor = source[pointIndex].colorInt();
            if (listener != null) {
                listener.onPointDragging(pointIndex);
            }
        }
    }

    /**
     * Moves the dot onto the nearest reading's exact coordinates and reports that index through
     * onPointSelected.
     */
    private void invalidateDotAfterUserDrag() {
        int pointIndex = determineDotIsWhichValue();
        dot.x = coordinator[pointIndex].x;
        dot.y = coordinator[pointIndex].y;
        if (listener != null) {
            listener.onPointSelected(pointIndex);
        }
    }

    /**
     * Picks the reading nearest the dot by x, using the midpoint of each gap. E.g. neighbours at
     * 100 and 140 split at 120, so dot.x 125 gives i + 1 and 115 gives i. Positions beyond either
     * end clamp to the first or last index.
     */
    private int determineDotIsWhichValue() {
        for (int i = 0; i < source.length - 1; i++) {
            float leftMedian = (coordinator[i].x + coordinator[i + 1].x) / 2;
            if (dot.x >= leftMedian && dot.x < coordinator[i + 1].x) {
                return i + 1;
            } else if (dot.x >= coordinator[i].x && dot.x < leftMedian) {
                return i;
            }
        }
        if(dot.x < coordinator[0].x)
            return 0;
        if(dot.x > coordinator[coordinator.length-1].x)
            return coordinator.length-1;
        return 0;
    }
}
