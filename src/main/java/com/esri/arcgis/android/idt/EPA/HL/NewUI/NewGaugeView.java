/*
 * Draws a circular gauge: an arc split into coloured value bands, two end labels, and centred text
 * for a reading, a title, a station name and an observation time. initResources loads the pointer
 * drawable and seeds one 0–500 band. onDraw then recomputes every size, paint and the pointer
 * bitmap from the current view size on each pass, so no layout values need setting first. Callers
 * supply data through the public fields and setters; only some setters request a redraw, and the
 * rest show on the next one.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI;

import android.content.Context;
import android.content.res.Resources;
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
import com.mobile.app.client.core.common.shared.model.GaugeSpace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewGaugeView extends View {
	public Bitmap gaugeBitmap;
	public RectF arcRect;
	public Paint valuePaint=null;
	public Paint labelPaint=null;
	public Paint inTextPaint=null,valueTextPaint=null,titlePaint;
	public boolean showRpiValue=true,showTitle=true;
	public int pointerWidth=0,pointerHeight=0,bitmapHeight=0,bitmapWidth=0;
	/**
	 * Bands are drawn back to back in list order, so the list must be sorted by start and
	 * contiguous; the first band's start and the last band's end fix the gauge range.
	 */
	public List<GaugeSpace> gaugeSpaces = new ArrayList<GaugeSpace>();
	public double gaugeValue=50;
	public Paint glowPaint;
	public Drawable pointerDrawable;
	//color
	public int labelColor=Color.WHITE,inTextColor=Color.WHITE;
	//Gauge
	public int viewWidth=0,viewHeight=0,
			centerX=0,centerY=0,
			arcLeft=0,arcTop=0,arcDiameter=0,
			strokeWidth=0;
	/**
	 * Angles follow Canvas.drawArc, in degrees clockwise from three o'clock: 125 to 415 gives a
	 * 290-degree sweep with a 70-degree gap centred on the bottom.
	 */
	public int sweepAngle,startAngle=125,endAngle=415;
	public String rpiValue="", stationName="",obsDateTime="";
	public NewGaugeView(Context context) {
		super(context);
		initResources();
	}

	public NewGaugeView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		initResources();
	}

	public NewGaugeView(Context context,AttributeSet attrs) {
		super(context,attrs);
		initResources();
	}
	
	/**
	 * Runs from every constructor. In the layout editor the pointer drawable is skipped and its
	 * size stays 0. sweepAngle is derived here once, so changing startAngle or endAngle later also
	 * needs sweepAngle recomputed.
	 */
	public final void initResources() {
		if (!this.isInEditMode()) {
			Resources resource = this.getContext().getResources();
			pointerDrawable = resource.getDrawable(R.drawable.pointer);
			pointerWidth=pointerDrawable.getIntrinsicWidth();
			pointerHeight=pointerDrawable.getIntrinsicHeight();
		}
		gaugeSpaces.clear();

		gaugeSpaces.add(new GaugeSpace(0, 500, Color.rgb(230,230,230)));
		
		Collections.sort(gaugeSpaces, new GaugeSpaceComparator());
		sweepAngle=endAngle-startAngle;

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		/* Get the data */
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		/* Find the center point of the view */
		centerX=viewWidth/2;
		centerY=viewHeight/2;
		int largestSquareSideLength=viewWidth;
		if (viewWidth > viewHeight) {
			largestSquareSideLength = viewHeight;
		}
		// Sizes scale from the shorter side. For a 340×400 view: side 340, stroke 20, diameter
		// 340−30=310, so the arc box spans x 15..325 and y 45..355; the 1.5-stroke cut leaves 0.75
		// stroke per side, enough for the half stroke drawArc paints outside the path.
		strokeWidth = largestSquareSideLength / 17;
		arcDiameter = (int) (largestSquareSideLength - 1.5 * strokeWidth);
		
		//Get x y
		arcLeft=centerX-(arcDiameter/2);
		arcTop=centerY-(arcDiameter/2);
		arcRect=new RectF(arcLeft, arcTop, arcLeft+arcDiameter, arcTop+arcDiameter);
		//Inner circle bounds
		final int innerCircleTop,innerCircleLeft,innerCircleMargin,innerCircleSize;
		innerCircleMargin=arcDiameter/ 10;
		innerCircleLeft=arcLeft+(innerCircleMargin/2);
		innerCircleTop=arcTop+(innerCircleMargin/2);
		innerCircleSize=arcDiameter-innerCircleMargin;
		@SuppressWarnings("unused")
		final RectF innerCircleRect=new RectF(innerCircleLeft,innerCircleTop, innerCircleLeft+innerCircleSize, innerCircleTop+innerCircleSize);
		
		//Prepare pointer bitmap
		if (gaugeBitmap != null) {
			gaugeBitmap.recycle();
			gaugeBitmap = null;
			System.gc();
		}
		// The pointer image is half the arc diameter tall, with width scaled to the drawable's
		// aspect ratio: diameter 310 and a 40×200 drawable give 155 tall by 31 wide.
		bitmapHeight=(int)(arcDiameter*(0.50));
		bitmapWidth=(int)((bitmapHeight/(double)pointerHeight)*(double)pointerWidth);
		if (!this.isInEditMode()) {
			gaugeBitmap=Bitmap.createBitmap(bitmapWidth,bitmapHeight, Bitmap.Config.ARGB_8888);
			Canvas drawCanvas = new Canvas(gaugeBitmap);
			pointerDrawable.setBounds(0, 0, drawCanvas.getWidth(),
					drawCanvas.getHeight());
			pointerDrawable.draw(drawCanvas);
		}
		valuePaint=new Paint();
		valuePaint.setAntiAlias(true);			
		valuePaint.setColor(Color.GREEN);
		valuePaint.setStyle(Paint.Style.STROKE);
		valuePaint.setStrokeWidth(strokeWidth);
		//Text in arc		
		inTextPaint=new Paint();
		inTextPaint.setAntiAlias(true);
		inTextPaint.setTextSize(strokeWidth*1.1f);		
		inTextPaint.setColor(inTextColor);
		inTextPaint.setTextAlign(Paint.Align.LEFT);
		
		labelPaint=new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setTextSize(strokeWidth*1.1f);
		labelPaint.setColor(labelColor);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		
		// Paints are rebuilt on each draw because their text sizes and stroke widths all derive
		// from strokeWidth, which follows the view size.
		BlurMaskFilter blurMaskFilter=new BlurMaskFilter(strokeWidth/2, BlurMaskFilter.Blur.SOLID);
		
		glowPaint=new Paint();
		glowPaint.setAntiAlias(true);
		glowPaint.setColor(-1);
		glowPaint.setStyle(Paint.Style.STROKE);
		glowPaint.setStrokeWidth(strokeWidth);
		glowPaint.setMaskFilter(blurMaskFilter);
		
		valueTextPaint=new Paint();
		valueTextPaint.setAntiAlias(true);
		valueTextPaint.setTextSize(strokeWidth*6);
		valueTextPaint.setStrokeWidth(strokeWidth*0.5f);
		valueTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		valueTextPaint.setColor(inTextColor);
		
		titlePaint=new Paint();
		titlePaint.setAntiAlias(true);
		titlePaint.setTextSize(strokeWidth*1.2f);
		titlePaint.setColor(inTextColor);
		if (gaugeSpaces.size() > 0) {
			float minTemp = gaugeSpaces.get(0).start;
			float maxTemp = gaugeSpaces.get(gaugeSpaces.size() - 1).end;
			float processedStartAngle=startAngle;
			// Degrees per unit of value: with the default 0–500 band, 290/500 = 0.58, so that
			// single band fills the whole 290 degrees.
			float degreePerTemp = sweepAngle / (maxTemp - minTemp);
			// A white blurred arc over the full sweep goes down first so the coloured bands are
			// drawn over its glow.
			if (!this.isInEditMode())
				canvas.drawArc(arcRect, processedStartAngle, sweepAngle, false, glowPaint);
			for (int i = 0; i < gaugeSpaces.size(); i++) {
				GaugeSpace currentGaugeSpace = gaugeSpaces.get(i);
				valuePaint.setColor(currentGaugeSpace.color);	
				float sweepDegree=degreePerTemp * (currentGaugeSpace.end-currentGaugeSpace.start);
				canvas.drawArc(arcRect, processedStartAngle, sweepDegree, false, valuePaint);
				//Text in arc		
				float miniLableX=(float)(viewWidth*0.2),miniLableY=(float)(arcDiameter+17);
				float maxLabelX=(float)(viewWidth*0.75),maxLabelY=(float)(arcDiameter+17);
				if(showTitle){
					canvas.drawText("0", miniLableX, miniLableY, inTextPaint);
					canvas.drawText("10", maxLabelX, maxLabelY, inTextPaint);
				}else{
					canvas.drawText("0", miniLableX, miniLableY, inTextPaint);
					canvas.drawText("500", maxLabelX, maxLabelY, inTextPaint);
				}
				// Moving the start angle on makes the next band begin exactly where this one
				// ended.
				processedStartAngle += sweepDegree;
			}
		}

		//Draw RPI value
		Rect rpiBounds = new Rect();
		valueTextPaint.getTextBounds(rpiValue, 0, rpiValue.length(),
				rpiBounds);
		int rpiValueHeight = (rpiBounds.bottom - rpiBounds.top) / 2;
		int rpiValueWidth= (rpiBounds.right - rpiBounds.left) / 2;
		if(showRpiValue)
			canvas.drawText(rpiValue, centerX - rpiBounds.centerX(),centerY-rpiBounds.centerY(), valueTextPaint);
		else
			canvas.drawText("-", centerX - valueTextPaint.measureText("-")/2,centerY-rpiBounds.centerY(), valueTextPaint);
		
		//Draw title
		Rect titleBounds = new Rect();
		String title=this.getContext().getString(R.string.fragment_index_RPIGaugeTitle);
		titlePaint.getTextBounds(title, 0, title.length(),
				titleBounds);
		int titleValueHeight = (titleBounds.bottom - titleBounds.top) / 2;
		int titleValueWidth= (titleBounds.right - titleBounds.left) / 2;
		if(showTitle)
			canvas.drawText(title, centerX - titleValueWidth,centerY-rpiValueWidth, titlePaint);
		//Draw station name
		Rect stationBounds = new Rect();
		titlePaint.getTextBounds(stationName, 0, stationName.length(),
				stationBounds);
		int stationValueHeight = (stationBounds.bottom - stationBounds.top) / 2;
		int stationValueWidth= (stationBounds.right - stationBounds.left) / 2;
		if(showTitle)
			canvas.drawText(stationName, centerX - stationValueWidth,centerY+stationValueHeight+rpiValueWidth, titlePaint);
		else{
			// Without the title the name drops 20 pixels and a small "3" follows its right edge.
			// The smaller size set here stays on titlePaint for the observation time below until
			// the next onDraw rebuilds the paint.
			canvas.drawText(stationName, centerX - stationValueWidth,centerY+stationValueHeight+rpiValueWidth+20, titlePaint);
			titlePaint.setTextSize(strokeWidth*1.0f);
			canvas.drawText("3", centerX + stationValueWidth+5, centerY+stationValueHeight+rpiValueWidth+10, titlePaint);
		}
		//Draw observation time
		Rect datetimeBounds = new Rect();
		titlePaint.getTextBounds(obsDateTime, 0, obsDateTime.length(),
				datetimeBounds);
		int datetimeValueHeight = (datetimeBounds.bottom - datetimeBounds.top) / 2;
		int datetimeValueWidth= (datetimeBounds.right - datetimeBounds.left) / 2;
		// The observation time sits below the station name, offset by the name's full height plus
		// 10 pixels.
		canvas.drawText(obsDateTime, centerX - datetimeValueWidth,centerY+datetimeValueHeight+rpiValueWidth+stationValueHeight*2+10, titlePaint);
	}

	public void setIsShowTitle(boolean isShowTitle){
		this.showTitle=isShowTitle;
	}
	
	/**
	 * Orders bands by ascending start so the arc runs from the lowest value; equal starts compare
	 * as 0.
	 */
	public class GaugeSpaceComparator implements Comparator {
		@Override
		public int compare(Object gs1, Object gs2) {
			float a1 = ((GaugeSpace) gs1).start;
			float a2 = ((GaugeSpace) gs2).start;
			if (a1 > a2)
				return +1;
			else if (a1 < a2)
				return -1;
			else
				return 0;
		}
	}

	/**
	 * Returns the field itself, so edits made through it show only after a redraw.
	 */
	public List<GaugeSpace> getGaugeSpaceList() {
		return gaugeSpaces;
	}
	
	public double getGaugeValue() {
		return gaugeValue;
	}

	public int getLabelColor() {
		return labelColor;
	}

	public String getObsDateTime() {
		return obsDateTime;
	}

	public String getRpiValue() {
		return rpiValue;
	}

	public String getStationName() {
		return stationName;
	}

	/**
	 * The list is stored as given, without sorting, so callers must pass bands already in
	 * ascending order.
	 */
	public void setGaugeSpaceList(List<GaugeSpace> gaugeSpaces) {
		this.gaugeSpaces = gaugeSpaces;
		this.postInvalidate();
	}

	public void setGaugeValue(double gaugeValue) {
		this.gaugeValue = gaugeValue;
		this.postInvalidate();
	}

	public void setInTextColor(int inTextColor) {
		this.inTextColor = inTextColor;
	}
	
	public void setLabelColor(int textColor) { 
    	this.labelColor = textColor;   
    	this.postInvalidate();
	} 

	public void setNeedShowLastLabel(boolean isNeedShowLastLabel) {		
    	this.postInvalidate();		
	}

	/**
	 * Like setStationName and setInTextColor, this requests no redraw; the new text appears on the
	 * next invalidate or redrawing setter.
	 */
	public void setObsDateTime(String obsDateTime) {
		this.obsDateTime = obsDateTime;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
}
