/*
 * Builds one monitoring-record page with two faces: a detail face listing current readings tinted
 * by status code, and a history face with a line chart. A horizontal flip animation swaps the
 * faces. The constructor inflates and fills the whole layout once. The flip listener loads history
 * the first time the history face opens; after that, the item selector and the 24-hour, 7-day and
 * 30-day buttons reload it. Loading runs on a worker thread through MapApiHelper, using the shared
 * item and days fields as query parameters, and posts the chart update back to the UI thread.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.cems;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.map.MapApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.object.cems.CemsDetailData;
import com.esri.arcgis.android.idt.EPA.HL.object.cems.CemsHistoryData;
import com.esri.arcgis.android.idt.EPA.HL.ui.animation.FlipHorizontalAnimation;
import com.esri.arcgis.android.idt.EPA.HL.ui.animation.FlipHorizontalAnimationListener;
import com.esri.arcgis.android.idt.EPA.HL.ui.animation.FlipHorizontalAnimationType;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers the single-argument Html.fromHtml calls used for the subscripted gas names.
 */
@SuppressWarnings("deprecation")
public class CEMSPage implements View.OnClickListener,FlipHorizontalAnimationListener{

	public CEMSPage(Activity activity,CemsDetailData cems,MapApiHelper mapApiHelper){
		this._Activity = activity;
		this.mLi = LayoutInflater.from(activity);
		this.cems = cems;
		// The field initializers for item, days and isFirstShow run before this body despite being
		// declared lower, so the builder can overwrite item. mApplication and mapApiHelper are
		// assigned only after the layout is built; that is enough because only reloadCEMSHistory
		// uses them, and it runs later from a click or a flip.
		this.contentLayout = createCEMSObjeView();	
		this.mApplication = (HLApplication)_Activity.getApplication();
		this.mapApiHelper = mapApiHelper;
	}

	private Activity _Activity = null;
	private LayoutInflater mLi = null;
	private CemsDetailData cems;	
	private HLApplication mApplication;

	/**
	 * Root of the inflated page, handed out by getContentLayout.
	 */
	private View contentLayout = null;

	private View cems_content_layout;
	private View cems_detail_layout;
	private View cems_history_layout;
	/**
	 * Flips between the detail and history layouts inside the content layout and reports the end
	 * of each flip to animaitonFinish.
	 */
	private FlipHorizontalAnimation animation;
	private MapApiHelper mapApiHelper;	
	/**
	 * 產生CEMPages Layout
	 * 
	 * @return View
	 */
	private View createCEMSObjeView() {

		// The page is inflated without a parent, so layout_ attributes on its root are not applied
		// until it is attached elsewhere.
		View cemsPage = mLi.inflate(R.layout.page_cems, null);
		TextView nameTV = (TextView)cemsPage.findViewById(R.id.cems_name_tv);
		nameTV.setText(cems.getPolNo());
		//Unit Text
		TextView SO2UnitTv = (TextView)cemsPage.findViewById(R.id.SO2_title_tv);
		SO2UnitTv.setText(Html.fromHtml("SO<small><sub>2</sub></small>"),TextView.BufferType.EDITABLE);

		TextView NOxUnitTv = (TextView)cemsPage.findViewById(R.id.NOx_title_tv);
		NOxUnitTv.setText(Html.fromHtml("NO<small><sub>X</sub></small>"),TextView.BufferType.EDITABLE);

		TextView O2UnitTv = (TextView)cemsPage.findViewById(R.id.O2_title_tv);
		O2UnitTv.setText(Html.fromHtml("O<small><sub>2</sub></small>"),TextView.BufferType.EDITABLE);

		TextView CO2UnitTv = (TextView)cemsPage.findViewById(R.id.CO2_title_tv);
		CO2UnitTv.setText(Html.fromHtml("CO<small><sub>2</sub></small>"),TextView.BufferType.EDITABLE);

		//Value Text	
		TextView opValueTv = (TextView)cemsPage.findViewById(R.id.OP_value_tv);	
		TextView so2ValueTV = (TextView)cemsPage.findViewById(R.id.SO2_value_tv);	
		TextView noxValueTV = (TextView)cemsPage.findViewById(R.id.NOx_value_tv);	
		TextView coValueTv = (TextView)cemsPage.findViewById(R.id.CO_value_tv);	
		TextView sValueTv = (TextView)cemsPage.findViewById(R.id.S_value_tv);	
		TextView hclValueTV = (TextView)cemsPage.findViewById(R.id.HCL_value_tv);	
		TextView vocsValueTV = (TextView)cemsPage.findViewById(R.id.VOC_value_tv);	
		TextView O2ValueTv = (TextView)cemsPage.findViewById(R.id.O2_value_tv);	
		TextView Co2ValueTv = (TextView)cemsPage.findViewById(R.id.CO2_value_tv);	
		TextView drValueTv = (TextView)cemsPage.findViewById(R.id.DR_value_tv);
		TextView tempValueTv = (TextView)cemsPage.findViewById(R.id.TEMP_value_tv);


		TextView timeTV = (TextView)cemsPage.findViewById(R.id.lastUpdateTV);

		cems_content_layout = cemsPage.findViewById(R.id.cems_content_layout);
		cems_detail_layout = cemsPage.findViewById(R.id.cems_detail_layout);
		TextView histroyChangeBT = (TextView)cemsPage.findViewById(R.id.cems_history_changeBT);
		cems_history_layout = cemsPage.findViewById(R.id.cems_history_layout);
		TextView detailChangeBT = (TextView)cemsPage.findViewById(R.id.cems_detail_changeBT);

		// userData carries the record so listeners of the animation can reach it.
		animation = new FlipHorizontalAnimation(cems_detail_layout, cems_history_layout, cems_content_layout);
		animation.userData = cems;
		animation.setOnFlipHorizontalAnimationListener(this);
		histroyChangeBT.setOnClickListener(this);
		detailChangeBT.setOnClickListener(this);

		// Every reading follows the same pattern. A non-empty string is shown and tinted by its
		// status code. An empty string hides the whole TableRow plus its divider line. The getter
		// must not return null, since equals is called on it, and the value TextView must sit
		// directly inside a TableRow for the cast to hold.
		if(!cems.getOp().equals("")){
			opValueTv.setText(cems.getOp());
			setCEMSValueBackground(opValueTv, cems.getOpCode());
		}else{
			((TableRow)opValueTv.getParent()).setVisibility(View.GONE);
			cemsPage.findViewById(R.id.line_cems_op).setVisibility(View.GONE);
		}

		if(!cems.getSo2().equals("")){
			so2ValueTV.setText(cems.getSo2());
			setCEMSValueBackground(so2ValueTV, cems.getSo2Code());
		}else{
			((TableRow)so2ValueTV.getParent()).setVisibility(View.GONE);
			cemsPage.findViewById(R.id.line_cems_so2).setVisibility(View.GONE);
		}

		if(!cems.getNox().equals("")){
			noxValueTV.setText(cems.getNox());
			setCEMSValueBackground(noxValueTV, cems.getNoxCode());
		}else{
			((TableRow)noxValueTV.getParent()).setVisibility(View.GONE);
			cemsPage.findViewById(R.id.line_cems_nox).setVisibility(View.GONE);
		}

		if(!cems.getCo().equals("")){
			coValueTv.setText(cems.getCo());
			setCEMSValueBackground(coValueTv, cems.getCoCode());
		}else{
			((TableRow)coValueTv.getParent()).setVisibility(View.GONE);
			cemsPage.findViewById(R.id.line_cems_co).setVisibility(View.GONE);
		}

		if(!cems.getS().equals("")){
			sValueTv.setText(cems.getS());
			setCEMSValueBackground(sValueTv, cems.getSCode());
		}else{
			((TableRow)sValueTv.getParent()).setVisibility(View.GONE);
			cemsPage.findViewById(R.id.line_cems_trs).setVisibility(View.GONE);
		}

		if(!cems.getHcl().equals("")){
			hclValueTV.setText(cems.getHcl());
			setCEMSValueBackground(hclValueTV, cems.getHclCode());
		}else{
			((TableRow)hclValueTV.getParent()).setVisibility(View.GONE);
			cemsPage.findViewById(R.id.line_cems_hcl).setVisibility(View.GONE);
		}

		if(!cems.getVoc().equals("")){
			vocsValueTV.setText(cems.getVoc());
			setCEMSValueBackground(vocsValueTV, cems.getVocCode());
		}else{
			((TableRow)vocsValueTV.getParent()).setVisibility(View.GONE);
			cemsPage.findViewById(R.id.line_cems_vocs).setVisibility(View.GONE);
		}

		if(!cems.getO2().equals("")){
			O2ValueTv.setText(cems.getO2());
			setCEMSValueBackground(O2ValueTv, cems.getO2Code());
		}else{
			((TableRow)O2ValueTv.getParent()).setVisibility(View.GONE);
			cemsPage.findViewById(R.id.line_cems_o2).setVisibility(View.GONE);
		}

		if(!cems.getCo2().equals("")){
			Co2ValueTv.setText(cems.getCo2());
			setCEMSValueBackground(Co2ValueTv, cems.getCo2Code());
		}else{
			((TableRow)Co2ValueTv.getParent()).setVisibility(View.GONE);
			cemsPage.findViewById(R.id.line_co2).setVisibility(View.GONE);
		}

		if(!cems.getDr().equals("")){
			drValueTv.setText(cems.getDr());
			setCEMSValueBackground(drValueTv, cems.getDrCode());
		}else{
			((TableRow)drValueTv.getParent()).setVisibility(View.GONE);
			cemsPage.findViewById(R.id.line_dr).setVisibility(View.GONE);
		}

		// Temperature has no divider line, so only its row is hidden.
		if(!cems.getTemperature().equals("")){
			tempValueTv.setText(cems.getTemperature());
			setCEMSValueBackground(tempValueTv, cems.getTemperatureCode());
		}else{
			((TableRow)tempValueTv.getParent()).setVisibility(View.GONE);
		}		

		timeTV.setText(_Activity.getString(R.string.page_cems_LastUpdateTime_Text)+" "+cems.getTime());

		llHistoryCemsType = (LinearLayout)cemsPage.findViewById(R.id.ll_history_cems_type);
		tvHistoryCemsType = (TextView)cemsPage.findViewById(R.id.tv_cems_type);

		// With no available items, the selector gets no click listener and item keeps its default
		// "OP", which the first history query then uses.
		if(cems.getAvailableItems().size() > 0)
		{
			llHistoryCemsType.setOnClickListener(this);
			item = cems.getAvailableItems().get(0);
			tvHistoryCemsType.setText(item);
		}

		// days starts at "-1", so the 24-hour range is the one queried until another button is
		// tapped.
		Hour24BT = (TextView)cemsPage.findViewById(R.id.Hour24BT);
		Day7BT = (TextView)cemsPage.findViewById(R.id.Day7BT);
		Day30BT = (TextView)cemsPage.findViewById(R.id.Day30BT);
		Hour24BT.setOnClickListener(this);
		Day7BT.setOnClickListener(this);
		Day30BT.setOnClickListener(this);

		ChartView = (LineChart) cemsPage.findViewById(R.id.ChartView); 
		// no description text
		ChartView.setDescription("");
		ChartView.setDrawGridBackground(false);

		// enable         touch gestures
		ChartView.setTouchEnabled(true);

		// enable         scaling and dragging
		ChartView.setDragEnabled(true);
		ChartView.setPinchZoom(true);

		ChartView.getAxisRight().setEnabled(false);

		ChartView.getLegend().setEnabled(false);

		ChartView.setScaleXEnabled(true);
		ChartView.setDrawGridBackground(false);
		ChartView.setDoubleTapToZoomEnabled(false);

		XAxis xl = ChartView.getXAxis();
		xl.setAvoidFirstLastClipping(true);
		xl.setDrawGridLines(false);
		xl.setSpaceBetweenLabels(2);
		xl.setTextColor(Color.WHITE);		
		// Axis text is 30% of the type label's pixel size; for example, a 40 px label gives 12.
		xl.setTextSize(tvHistoryCemsType.getTextSize()*0.3f);

		YAxis leftAxis = ChartView.getAxisLeft();
		leftAxis.setTextColor(Color.WHITE);
		leftAxis.setTextSize(tvHistoryCemsType.getTextSize()*0.3f);

		ChartView.animateX(2500);		

		// post defers the resize until the view is attached and laid out, when the root view's
		// height is known.
		ChartView.post(new Runnable() {
			@Override
			public void run() {				
				adjustChartHeight();
			}
		});

		return cemsPage; 
	}
	private TextView Hour24BT;
	private TextView Day7BT;
	private TextView Day30BT;	
	private LineChart ChartView;	
	private LinearLayout llHistoryCemsType;
	private TextView tvHistoryCemsType;
	/**
	 * Guards the one-time history load on the first flip to the history face.
	 */
	private boolean isFirstShow = true;
	private String item ="OP";
	/**
	 * Range passed to getCEMSHistoryList, kept in step with the highlighted button: "-1", "-7" or
	 * "-30".
	 */
	private String days ="-1";
	private String pCode = "G2";
	public View getContentLayout(){
		return contentLayout;		
	}

	/**
	 * Stretches the chart to the full height of the window's root view.
	 */
	private void adjustChartHeight(){
		ViewGroup.LayoutParams param = ChartView.getLayoutParams();
		param.height = ChartView.getRootView().getHeight();
		ChartView.setLayoutParams(param);
	}

	/**
	 * Shows the progress dialog on the calling UI thread, then queries on a new thread. item and
	 * days are read when that thread runs, not when the method is called. Both the empty and
	 * non-empty branches dismiss the dialog through runOnUiThread, because views may only be
	 * touched on the UI thread.
	 */
	private void reloadCEMSHistory()
	{	
		mApplication.showProgressDialog(_Activity,_Activity.getString(R.string.airphto_Data_Uploading_Text));
		Thread dataThread = new Thread(
				new Runnable() {
					@Override
					public void run() {
						List<CemsHistoryData> datalist = mapApiHelper.getCEMSHistoryList(cems,item,days);		
						//Calculate alert entry
						if(datalist.size() > 0)
						{
							float currentValue=0;

							ArrayList<Entry> lineEntries = new ArrayList<Entry>();
							ArrayList<String> labels = new ArrayList<String>();
							// One color per point: amber for an alert reading, gray otherwise. The
							// array is set as circle colors, so each point's dot shows its own
							// alert state.
							int[] colors = new int[datalist.size()];

							for ( int i = 0; i < datalist.size(); i++) 
							{				
								CemsHistoryData entry = datalist.get(i);
								currentValue = entry.getValue();
								if(entry.isAlert())
								{
									colors[i] = Color.rgb(255,194,0);
								}
								else
								{
									colors[i] = Color.rgb(139,139,140);
								}
								// The x value is the point's index in the list, and labels are
								// matched to points by that same index.
								Entry lineEntry = new Entry(currentValue,i);
								lineEntries.add(lineEntry);
								// Only every fifth point gets a label, e.g. indices 0, 5 and 10;
								// the others get an empty string so the label and entry lists stay
								// the same length. The flag is true only for the first point.
								if(i % 5 == 0)
								labels.add(entry.getCreationDateTime(i==0));
								else
								labels.add("");
							}
							LineDataSet dataSet = new LineDataSet(lineEntries, "");

							ArrayList<Integer> colorList = new ArrayList<Integer>();
							for(int colorItem:colors){
								colorList.add(colorItem);				
							}
							dataSet.setCircleColors(colorList);

							dataSet.setColor(Color.WHITE);
							dataSet.setValueTextSize(10f);
							dataSet.setDrawValues(true);
							
							dataSet.setValueTextColor(Color.WHITE);
							
							ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();						   
							dataSets.add(dataSet); // add the datasets			

							// create a data object with the datasets
							LineData valueData = new LineData(labels,dataSets);									
							
							// fitScreen resets any earlier zoom. setVisibleXRangeMaximum(10) then
							// shows at most 10 indices at once, so longer ranges scroll, and
							// moveViewToX(0) starts the view at the first point.
							_Activity.runOnUiThread(new Runnable() {
								public void run() {
									try {
										mApplication.dismissProgressDialog();
										ChartView.setData(valueData);
										ChartView.fitScreen();
										ChartView.animateX(1000);
										ChartView.invalidate();
										ChartView.setVisibleXRangeMaximum(10);
										ChartView.moveViewToX(0);	
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							});
							
						}
						else
						{
							_Activity.runOnUiThread(new Runnable() {
								public void run() {
									try {								
										mApplication.dismissProgressDialog();
										// An empty result removes the previous range's data rather
										// than leaving a stale chart.
										ChartView.clear();
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							});
						}						
					}
				});
		dataThread.start();
	}

	/**
	 * Code "0" gives white text with no background. Code "1" gives black text on a red shape, and
	 * code "2" gives white text on a gray shape. Any other code leaves the view as inflated. The
	 * cast needs aqi_status_background to inflate to a GradientDrawable.
	 */
	private void setCEMSValueBackground(TextView view,String code){
		if(code.equalsIgnoreCase("0")){				
			view.setBackground(null);
			view.setTextColor(Color.WHITE);
		}else if(code.equalsIgnoreCase("1")){
			view.setTextColor(Color.BLACK);
			view.setBackgroundResource(R.drawable.aqi_status_background);
			GradientDrawable gd2 = (GradientDrawable)view.getBackground();
			gd2.setColor(Color.RED);				
		}else if(code.equalsIgnoreCase("2")){
			view.setTextColor(Color.WHITE);
			view.setBackgroundResource(R.drawable.aqi_status_background);
			GradientDrawable gd2 = (GradientDrawable)view.getBackground();
			gd2.setColor(Color.parseColor("#8B8B8B"));

		}				
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.cems_history_changeBT)
		{
			// History flips forward from 0 to -90 degrees, and the detail button flips back from 0
			// to 90; the first forward flip triggers the initial load in animaitonFinish.
			animation.startAnimation(FlipHorizontalAnimationType.NEXT, 0, -90);
		}
		else if(id == R.id.cems_detail_changeBT)
		{
			animation.startAnimation(FlipHorizontalAnimationType.BACK, 0, 90);
		}
		else if(id == R.id.ll_history_cems_type)
		{
			showCemsTypeSelectDialog();
		}
		else if(id == R.id.Hour24BT)
		{
			// Each range button reloads only when the range actually changes, so tapping 7-day
			// twice queries once. The chosen button is highlighted and the other two cleared.
			if(!days.equalsIgnoreCase("-1"))
			{
				days = "-1";
				Hour24BT.setBackgroundResource(R.drawable.pager_top_white);	
				Day7BT.setBackgroundResource(R.drawable.pager_top_none);
				Day30BT.setBackgroundResource(R.drawable.pager_top_none);
				reloadCEMSHistory();
			}
		}
		else if(id == R.id.Day7BT)
		{
			if(!days.equalsIgnoreCase("-7"))
			{
				days = "-7";
				Hour24BT.setBackgroundResource(R.drawable.pager_top_none);	
				Day7BT.setBackgroundResource(R.drawable.pager_top_white);
				Day30BT.setBackgroundResource(R.drawable.pager_top_none);
				reloadCEMSHistory();
			}
		}
		else if(id == R.id.Day30BT)
		{
			if(!days.equalsIgnoreCase("-30"))
			{
				days = "-30";
				Hour24BT.setBackgroundResource(R.drawable.pager_top_none);	
				Day7BT.setBackgroundResource(R.drawable.pager_top_none);
				Day30BT.setBackgroundResource(R.drawable.pager_top_white);
				reloadCEMSHistory();
			}
		}

	}

	private void showCemsTypeSelectDialog()
	{
		// The adapter wraps the record's own item list, so the index passed to onClick maps
		// straight back into getAvailableItems.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(_Activity, android.R.layout.select_dialog_singlechoice, cems.getAvailableItems());

		new AlertDialog.Builder(_Activity)

		.setAdapter(adapter,

		new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			item = cems.getAvailableItems().get(which); //Comes the selected string from the adapter
			tvHistoryCemsType.setText(item);
			// Reloads even when the already selected item is picked again.
			reloadCEMSHistory();

		}

	}).show();             	
}

@Override
public void animaitonFinish(FlipHorizontalAnimationType type,FlipHorizontalAnimation animation) {				
	// Later flips reuse the loaded chart; only the first forward flip loads history.
	if(type == FlipHorizontalAnimationType.NEXT && isFirstShow)
	{
		isFirstShow = false;
		reloadCEMSHistory();		
	}
}
}
