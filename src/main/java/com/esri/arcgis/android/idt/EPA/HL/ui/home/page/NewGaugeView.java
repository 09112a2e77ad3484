/*
 * Draws a circular gauge as a custom view: a dial arc split into colored value segments, with a
 * large centered reading, a title, a station name and an observation time beneath it. Each onDraw
 * pass first recomputes geometry from the current view size in reSetValue. It then rebuilds every
 * Paint in initPaint, sized from the stroke width just computed, and only after that draws the
 * arcs and the text, so that order must hold. Setters store values that the next pass reads, and
 * only some of them request a redraw themselves.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.esri.arcgis.android.idt.EPA.HL.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewGaugeView extends View {
    /**
     * When false, drawText shows a dash in place of RpiValue; it is set together with the value
     * through setRpiValue.
     */
    private boolean flagValue=true;
    /**
     * Switches between two layouts: true draws the resource title and a 0 to 10 scale, while false
     * hides the title, labels the scale 0 to 500 and adds a small "3" beside the station name.
     */
    private boolean isShowTitle=true;
    private int PointerW = 0;
    private int PointerH = 0;
    private Drawable PointerDrawable;
    private int ChangePointerH = 0;
    private int ChangePointerW = 0;// 他自的长，宽 圖片會用上
    private Bitmap PointerBitmap;
    private double GaugeValue = 50;//顯示的
    private Paint CirclePaint = null;
    private Paint TextPaint = null;
    private Paint LabelPaint = null;
    private Paint LightPaint;
    private Paint main=null;
    private Paint sub=null;
    private int LabelColor = Color.WHITE;

    private int LTextColor = Color.WHITE;

    private int ViewWidth = 0;
    private int ViewHeight = 0;
    private int CenterX = 0;
    private int CenterY = 0;
    private int OriginX = 0;
    private int OriginY = 0;
    private int DrawSize = 0;

    private RectF CircleRect;
    private RectF SpaceRect;
    private int CircleStrokeWidth = 0;

    private int StartAngle = 125;//繪圖從哪裡開始 0在doc是3点钟方向 順时针
    private int EndAngle = 415;
    /**
     * Sweep of the whole dial in degrees, set once in init as EndAngle minus StartAngle: 415 - 125
     * = 290, which leaves a 70-degree gap at the bottom.
     */
    private int AngleRange;

    private String RpiValue = "";
    private String StationName = "";
    private String ObsDateTime="";
    private String test = "";

    /**
     * Drawing takes the range from the first entry's start and the last entry's end, so entries
     * must be in ascending start order; only init sorts, and setGaugeSpaceList stores the list as
     * given.
     */
    private List<NewGaugeSpace> GaugeSpaceList = new ArrayList<NewGaugeSpace>();

    private boolean isNeedShowLastLabel = true;
    private boolean isNeedShowLabel = true;
    public NewGaugeView(Context context) {
        super(context);
        init();
    }

    public NewGaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewGaugeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public List<NewGaugeSpace> getGaugeSpaceList() {
        // Returns the live list, so changes made through it show on the next redraw.
        return GaugeSpaceList;
    }

    public double getGaugeValue() {
        return GaugeValue;
    }

    public int getLabelColor() {
        return LabelColor;
    }

    public String getObsDateTime() {
        return ObsDateTime;
    }

    public String getRpiValue() {
        return RpiValue;
    }
    public String getStationName() {
        return StationName;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run before initPaint, which sizes every paint from the CircleStrokeWidth computed
        // here.
        reSetValue();//賦值
        initPaint();
        drawCircleAndLebal(canvas);
        drawText(canvas);
    }

    public void setGaugeSpaceList(List<NewGaugeSpace> gaugeSpaceList) {
        GaugeSpaceList = gaugeSpaceList;
        postInvalidate();
    }

    public void setGaugeValue(double gaugeValue) {
        GaugeValue = gaugeValue;
        postInvalidate();
    }

    /**
     * Takes effect only at the next redraw, since it does not invalidate; the same holds for
     * setIsShowTitle, setObsDateTime, setRpiValue and setStationName.
     */
    public void setInTextColor(int inTextColor) {
        LTextColor = inTextColor;
    }
    public void setIsShowTitle(boolean IsShowTitle)
    {
        isShowTitle=IsShowTitle;
    }

    public void setLabelColor(int labelColor) {
        LabelColor = labelColor;
        postInvalidate();
    }

    public void setNeedShowLastLabel(boolean isNeedShowLastLabel) {
        this.isNeedShowLastLabel = isNeedShowLastLabel;
        postInvalidate();
    }

    public void setObsDateTime(String obsDateTime) {
        ObsDateTime = obsDateTime;
    }

    public void setRpiValue(String rpiValue,boolean FlagValue) {
        RpiValue = rpiValue;
        flagValue=FlagValue;
    }
    public void setStationName(String stationName) {
        this.StationName = stationName;
    }

    /**
     * Orders segments by start value ascending and returns 0 for equal starts, so Collections.sort
     * keeps their existing order.
     */
    public class GaugeComparator implements Comparator<NewGaugeSpace> {

        @Override
        public int compare(NewGaugeSpace object1, NewGaugeSpace object2) {
            if (object1.getStartValue() > object2.getStartValue()) {
                return 1;
            } else if (object1.getStartValue() < object2.getStartValue()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * 繪製 外圈mask
     *
     * @param canvas
     */
    private void drawCircleAndLebal(Canvas canvas) {
        // An empty list draws nothing, not even the backdrop arc.
        if (GaugeSpaceList.size() > 0) {
            NewGaugeSpace FirstSpace = GaugeSpaceList.get(0);
            NewGaugeSpace LastSpace = GaugeSpaceList.get(GaugeSpaceList
                    .size() - 1);
            float StartValue = FirstSpace.getStartValue();
            float LastValue = LastSpace.getEndValue();
            float ValueRange = LastValue - StartValue;
            float StartAngle = this.StartAngle;
            // Degrees per value unit: with the default single segment 0 to 500 this is 290 / 500 =
            // 0.58, so a segment from 100 to 200 sweeps 58 degrees.
            float AngleDPI = AngleRange / ValueRange;
            if(!isInEditMode()) {
                // White blurred arc over the full sweep, drawn first so the colored segments paint
                // over it.
                canvas.drawArc(CircleRect, StartAngle, AngleRange, false, LightPaint);
            }
            for (int i = 0; i < GaugeSpaceList.size(); i++) {
                NewGaugeSpace MySpace = GaugeSpaceList.get(i);
                CirclePaint.setColor(MySpace.getSpaceColor());
                float MyStartValue = MySpace.getStartValue();
                float MyEndValue = MySpace.getEndValue();
                MySpace.getLabelColor();
                // Sweep length of this segment in degrees, added to StartAngle at the end of the
                // loop so the next segment begins where this one stops.
                float EndAngle = (MyEndValue - MyStartValue) * AngleDPI;
                canvas.drawArc(CircleRect, StartAngle, EndAngle, false,
                        CirclePaint);

                // Scale labels sit at 20% and 75% of the view width, 17 pixels below DrawSize, and
                // are redrawn at the same place on each loop pass.
                float AsideText0X = (float) (ViewWidth * 0.20);
                float AsideText10X = (float) (ViewWidth * 0.75);

                if(isShowTitle) {
                    canvas.drawText("0", AsideText0X, DrawSize + 17, TextPaint);//画笔大小随宽高变
                    canvas.drawText("10", AsideText10X, DrawSize + 17, TextPaint);
                }
                else {
                    canvas.drawText("0", AsideText0X, DrawSize + 17, TextPaint);
                    canvas.drawText("500", AsideText10X, DrawSize + 17, TextPaint);
                }
                StartAngle += EndAngle;
            }
        }
    }

    /**
     * 繪製 文字
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        Rect bound = new Rect();
        // RpiValue must not be null, as its length is read; the same holds for StationName and
        // ObsDateTime below.
        main.getTextBounds(RpiValue, 0, RpiValue.length(), bound);//確定寬高
        // Half the reading's width, reused below as the vertical gap of the title above center and
        // of the station line below it.
        int RpiValueW=(bound.right-bound.left)/2;
        if (flagValue)
            canvas.drawText(RpiValue, CenterX - bound.centerX(), CenterY - bound.centerY(), main);
        else{
            // The dash is offset by a quarter of the reading's width, not by its own width.
            canvas.drawText("-", CenterX -RpiValueW/2, CenterY - bound.centerY(), main);
        }
        Rect bounds2 = new Rect();
        String str2 = getContext().getString(R.string.fragment_index_RPIGaugeTitle);
        sub.getTextBounds(str2, 0, str2.length(), bounds2);//確定寬高
        int Title2W=(bounds2.right-bounds2.left)/2;
        if(isShowTitle)
            canvas.drawText(str2, CenterX-Title2W, CenterY-RpiValueW, sub);

        Rect bounds4 = new Rect();
        String str4 =StationName;
        sub.getTextBounds(str4, 0, str4.length(), bounds4);//確定寬高
        int StationW=(bounds4.right-bounds4.left)/2;// STATION NAME 的寬
        int StationH=(bounds4.bottom-bounds4.top)/2;// STATION NAME 的高
        if(isShowTitle)
            canvas.drawText(str4, CenterX-StationW, CenterY+RpiValueW+StationH,sub);
        else {
            canvas.drawText(str4, CenterX - StationW, CenterY + RpiValueW + StationH + 20, sub);
            // Shrinks sub from 1.2 to 1.0 stroke widths for the rest of this pass, so the
            // observation time below is also drawn smaller in this layout; initPaint restores the
            // size on the next draw.
            sub.setTextSize(CircleStrokeWidth * 1.00f);
            canvas.drawText("3", CenterX+StationW+5, CenterY + RpiValueW + StationH + 10, sub);
        }

        Rect bounds3 = new Rect();
        String str3 = ObsDateTime;
        sub.getTextBounds(str3, 0, str3.length(), bounds3);//確定寬高
        int ObsW=(bounds3.right-bounds3.left)/2;// OBS DATE TIME 的寬
        int ObsH=(bounds3.bottom-bounds3.top)/2;// OBS DATE TIME 的高

        // Placed below the station line by one more station-text height plus 10 pixels.
        canvas.drawText(str3, (CenterX - ObsW), (CenterY+RpiValueW+ObsH+2*StationH+10),sub);
    }

    private void init() {
        if(!isInEditMode()) {
            // Skipped in edit mode, leaving PointerW and PointerH at 0.
            PointerDrawable = getContext().getResources().getDrawable(R.drawable.pointer);
            PointerW = PointerDrawable.getIntrinsicWidth();
            PointerH = PointerDrawable.getIntrinsicHeight();
        }
        GaugeSpaceList.clear();
        // Default: one light-gray segment from 0 to 500, shown until setGaugeSpaceList replaces
        // it.
        GaugeSpaceList.add(new NewGaugeSpace(0, 500, Color.rgb(230, 230, 230)));
        Collections.sort(GaugeSpaceList, new GaugeComparator());
        AngleRange = EndAngle - StartAngle;//該標籤有多少度
    }

    private void initPaint() {
        CirclePaint = new Paint();
        CirclePaint.setAntiAlias(true);//抗锯齿
        CirclePaint.setColor(Color.GREEN);
        CirclePaint.setStyle(Paint.Style.STROKE);
        CirclePaint.setStrokeWidth(CircleStrokeWidth);//顯示的大小 float
        TextPaint = new Paint();
        TextPaint.setAntiAlias(true);
        TextPaint.setTextSize(CircleStrokeWidth * 1.10f);//画笔大小随宽高变
        TextPaint.setColor(LTextColor);
        TextPaint.setTextAlign(Paint.Align.LEFT);

        LabelPaint = new Paint();
        LabelPaint.setAntiAlias(true);
        LabelPaint.setTextSize(CircleStrokeWidth * 1.10f);
        LabelPaint.setColor(LabelColor);
        LabelPaint.setTextAlign(Paint.Align.LEFT);

        // A blur radius of half the stroke width with SOLID style keeps the arc opaque and adds a
        // soft halo outside it.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(CircleStrokeWidth / 2,
                BlurMaskFilter.Blur.SOLID);
        LightPaint = new Paint();
        LightPaint.setAntiAlias(true);
        LightPaint.setColor(Color.WHITE);
        LightPaint.setStyle(Paint.Style.STROKE);
        LightPaint.setStrokeWidth(CircleStrokeWidth);
        LightPaint.setMaskFilter(blurMaskFilter);

        main=new Paint();
        main.setAntiAlias(true);
        // The reading is six stroke widths tall and is stroked as well as filled, which thickens
        // its glyphs.
        main.setTextSize(CircleStrokeWidth*6.0f);//画笔大小随宽高变
        main.setStrokeWidth(CircleStrokeWidth*0.5f);
        main.setStyle(Paint.Style.FILL_AND_STROKE);
        main.setColor(LTextColor);
        sub=new Paint();
        sub.setAntiAlias(true);
        sub.setTextSize(CircleStrokeWidth*1.2f);
        sub.setColor(LTextColor);
    }

    /**
     * var:ViewWidth,ViewHeight assign
     */
    private void reSetValue() {
        ViewWidth = getWidth();
        ViewHeight = getHeight();
        CenterX = ViewWidth / 2;
        CenterY = ViewHeight / 2;
        DrawSize = ViewWidth;
        // Uses the smaller of width and height, so the dial stays square and fits either
        // orientation.
        if (ViewWidth > ViewHeight) {//寬高中以較小的為主
            DrawSize = ViewHeight;
        }
        CircleStrokeWidth = DrawSize / 17;
        // Shrinks the dial by 1.5 stroke widths so the stroke, centered on CircleRect's edge,
        // stays inside the view. Example: a 340 x 400 view gives DrawSize 340 and stroke 20, then
        // DrawSize 310, center (170, 200), origin (15, 45) and CircleRect 15,45 to 325,355.
        DrawSize -= CircleStrokeWidth * 1.5;//仪表盘大小随宽高变
        OriginX = CenterX - DrawSize / 2;
        OriginY = CenterY - DrawSize / 2;
        CircleRect = new RectF(OriginX, OriginY, OriginX + DrawSize, OriginY
                + DrawSize);
        // SpaceRect is a square inset by about a tenth of the dial: with DrawSize 310, SizeX is 31
        // and the rect runs from 30,60 to 309,339.
        int SizeX = DrawSize / 10;
        SpaceRect = new RectF(OriginX + SizeX / 2, OriginY + SizeX / 2,
                OriginX + SizeX / 2 + DrawSize - SizeX, OriginY + SizeX / 2 + DrawSize - SizeX);
        // A new bitmap is built on every draw, so the previous one is freed first.
        if (PointerBitmap != null) {
            PointerBitmap.recycle();
            PointerBitmap = null;
            System.gc();
        }
        // The pointer bitmap is half the dial tall, and its width is scaled to keep the drawable's
        // aspect ratio: for DrawSize 310 and a 40 x 200 drawable it is 155 tall and 31 wide.
        ChangePointerH = (int) (DrawSize * 0.50);//準心
        ChangePointerW = (int) ((double) ChangePointerH / PointerH * PointerW);
        if(!isInEditMode()) {
            PointerBitmap = Bitmap.createBitmap(ChangePointerW, ChangePointerH, Bitmap.Config.ARGB_8888);
            Canvas canvasT = new Canvas(PointerBitmap);//準心上色
            PointerDrawable.setBounds(0, 0, canvasT.getWidth(), canvasT.getHeight());
            PointerDrawable.draw(canvasT);
        }
    }
}
