/*
 * Plots one or two series of roast measurements as temperature against time on a custom View.
 * onCreate parses the "mpoints" extra and an optional "mpoints2" extra into sorted RoastEntryList
 * objects. computeRanges then sets the axis minimums, spans and steps, either from preferences or
 * from the data, and ChartView.onDraw turns each entry into pixels from those shared fields. Each
 * series is drawn as a polyline for its main temperature plus a thinner line for any nonzero
 * second temperature. The lastX/lastY fields carry the previous point between drawSeries calls.
 */
package alex.cofferoaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;

public class Chart extends Activity{
	private View chartView;
	private int width;
	private int height;
	/**
	 * xRange is in seconds, because preference mode multiplies the minute span by 60 and fit mode
	 * uses an entry time. yRange is in degrees.
	 */
	private int xRange;
	private int yRange;
	/**
	 * In preference mode xMin is in minutes, and drawSeries multiplies it by 60 to compare with
	 * entry times.
	 */
	private int xMin;
	private int yMin;
	private double xScale;
	private double yScale;
	private double leftMargin;
	private double bottomY;
	private String name;
	private String secondName;
	private int xStep;
	private int yStep;
	private RoastEntryList points;
	private RoastEntryList secondPoints;
	/**
	 * Pixel position of the previous point of the main and second-temperature lines; -99 means
	 * there is no previous point yet.
	 */
	private double lastX;
	private double lastY;
	private double lastX2;
	private double lastY2;
	boolean noPoints;
	private Bundle extras;
	boolean showText = false;
	boolean fitToData = false;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent i = getIntent();
		this.noPoints = false;
		// Kept so the add-chart menu item can pass the same extras on to RoastLst.
		extras = getIntent().getExtras();
		// A points string counts as data only if it contains ';'. Otherwise noPoints is set, the
		// ranges are skipped and the chart view shows its empty message.
		if(!i.hasExtra("mpoints") || i.getExtras().getString("mpoints") == null || !i.getExtras().getString("mpoints").contains(";")){
			noPoints = true;
		} else {
	        this.points = new RoastEntryList(i.getExtras().getString("mpoints"));
	        if(i.hasExtra("name")) this.name = i.getExtras().getString("name");
	        if(i.hasExtra("mpoints2") && i.getExtras().getString("mpoints2") != null && i.getExtras().getString("mpoints2").contains(";")){
	        	this.secondPoints = new RoastEntryList(i.getExtras().getString("mpoints2"));
	    		// Sorting by RoastEntry's natural order fixes the order in which consecutive
	    		// entries are joined into line segments.
	    		Collections.sort(secondPoints);
	        	this.secondName = i.getExtras().getString("name2");
	        }
	        Collections.sort(points);	        
		// Must run before the first draw, because onDraw divides by xRange and yRange.
		computeRanges(fitToData);
		}
		chartView = new ChartView(this);
		setContentView(chartView);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = new MenuInflater(getApplication());
		inflater.inflate(R.menu.chartmenu, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			// Toggling only changes what onDraw renders, so invalidate is enough to show it.
			case R.id.menuShowText:
				if (showText) showText = false;
				else showText = true;
				chartView.invalidate();
    				break;
 			case R.id.menuFit:
 				if (fitToData) fitToData = false;
 				else fitToData = true;
 				// The ranges are recomputed before invalidate so the redraw uses the new scales;
 				// without points there are none to fit.
 				if (!noPoints) computeRanges(fitToData);
    				chartView.invalidate();
    				break;
			case R.id.menuAddChart:
	    			Intent i = new Intent(this, RoastLst.class);
	    			i.putExtras(extras);
	    			startActivity(i);
	    			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	class ChartView extends View {
		
		public ChartView(Context context) {
			super(context);
		}

		public void onDraw(Canvas canvas) {
			width = getWidth();
			height = getHeight();
			// 90% of the view spans each range. Example: width 800 and xRange 1200 s give 0.6 px
			// per second.
			xScale = width * 0.9 / xRange;
			yScale = height * 0.9 / yRange;
			// 5% margins on the left and bottom, with the y axis growing upward from bottomY.
			leftMargin = width * 0.05;
			bottomY = height * 0.95;
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStrokeWidth(2);
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setAntiAlias(true);
			
			if(noPoints){
				 drawEmptyMessage(canvas, paint);
			} else {
				drawXAxis(canvas, paint); //Horizontal
				drawYAxis(canvas, paint); //Vertical
				//Draw main series
				if (showText) drawLabel(name, (float) (height*0.45), canvas, paint);
				// The -99 sentinels are reset before each series, so a series' first entry draws
				// no connecting line from the previous series.
				lastX = -99;
				lastY = -99;
				lastX2 = -99;
				lastY2 = -99;
				for ( int i=0; i < points.size(); i++){
					drawSeries(points.get(i), canvas, paint);
				}
				
				//Draw secondary series
				paint.setColor(Color.DKGRAY);
				if(secondPoints != null){
					if (showText) drawLabel(secondName, (float) (height*0.55), canvas, paint);
					lastX = -99;
					lastY = -99;
					lastX2 = -99;
					lastY2 = -99;
					for ( int i=0; i < secondPoints.size(); i++){
						drawSeries(secondPoints.get(i), canvas, paint);
					}	
				}
			}
		}
		
		private void drawLabel(String name, float f, Canvas canvas, Paint paint) {
			paint.setStrokeWidth(1);		
			canvas.drawText(name, (float) (width*0.6), f, paint);
			paint.setStrokeWidth(2);
		}

		private void drawSeries(RoastEntry r, Canvas canvas, Paint paint) {
			// Example: leftMargin 40, time 300 s, xMin 0 and xScale 0.6 give x = 220; temp 150,
			// yMin 0, yScale 1.5 and bottomY 570 give y = 345.
			paint.setStrokeWidth(3);
			//Draw temp series
			float x = (float) (leftMargin + ((r.getTimeSeconds() - xMin*60)) * xScale);
			float y = (float) (bottomY - (r.getTemp() - yMin) * yScale);
			if(lastX != -99 && lastY != -99){
				canvas.drawLine((float)lastX, (float) lastY, x, y, paint);
			}
			lastX = x;
			lastY = y;
			//Draw temp series 2
			if(r.getSecondTemp() != 0){
				paint.setStrokeWidth(1);
				float x2 = (float) (leftMargin + ((r.getTimeSeconds() - xMin*60)) * xScale);
				float y2 = (float) (bottomY - (r.getSecondTemp() - yMin) * yScale);
				if(lastX2 != -99 && lastY2 != -99){
					canvas.drawLine((float)lastX2, (float) lastY2, x2, y2, paint);
				}
				lastX2 = x2;
				lastY2 = y2;
			}
			if (showText) {
				paint.setStrokeWidth(1);
				// The note is drawn 2% of the view height above its point.
				canvas.drawText(r.getNote(), x, (float) (y-height*0.02), paint);
			}
			paint.setStrokeWidth(2);
		}

		private void drawXAxis(Canvas canvas, Paint paint){
			NumberFormat f;
			// Whole-minute labels when the step is a multiple of 60, otherwise one decimal.
			if(xStep % 60 == 0){
				f = new DecimalFormat("0");
			} else {
				f = new DecimalFormat("0.0");
			}
			// The axis ends at 95% of the width, matching the 5% margin plus the 90% plot span.
			canvas.drawLine((float) leftMargin, (float) bottomY, width*19/20, height*19/20, paint); //Horizontal
			int j = 0;
			// i counts seconds from xMin minutes and j is its offset from there, so each tick lands
			// at leftMargin + j * xScale.
			for(int i = xMin*60; i < xRange+xMin*60; i+= xStep){
				canvas.drawLine((float) (leftMargin + j*xScale), (float) (bottomY-height*0.02), (float) (leftMargin + j*xScale), (float) (bottomY+height*0.02), paint);
				paint.setStrokeWidth(1);
				// The label is shifted left by 20% of the tick spacing so it sits roughly under
				// its tick.
				canvas.drawText("" + f.format(i/60.0f), (float) ((leftMargin + j*xScale) - xStep*xScale*0.2), (float) (bottomY+height*0.04), paint);
				paint.setStrokeWidth(2);
				j+=xStep;
			}
		}
		
		private void drawYAxis(Canvas canvas, Paint paint) {
			int j = 0;
			// The vertical axis runs from bottomY up to height/30.
			canvas.drawLine((float) leftMargin, (float) bottomY, (float) leftMargin, height/30, paint); //Vertical
			for(int i = yMin; i < yRange+yMin; i+= yStep){
				canvas.drawLine((float) (leftMargin-height*0.02), (float) (bottomY-j*yScale), (float) (leftMargin+height*0.02), (float) (bottomY-j*yScale), paint);
				paint.setStrokeWidth(1);
				// Ticks are labelled in degrees from yMin upward, one every yStep.
				canvas.drawText(i+"\u00B0", (float) (leftMargin-height*0.05), (float) (bottomY-j*yScale), paint);
				paint.setStrokeWidth(2);
				j+=yStep;
			}
		}
		
		private void drawEmptyMessage(Canvas canvas, Paint paint) {
			 paint.setStrokeWidth(1);
			 canvas.drawText(getResources().getString(R.string.warningNoMeasurePoints), (float) (width*0.2), (float) (height*0.5), paint);
			 paint.setStrokeWidth(2);
		}
	}
	
	private void computeRanges(boolean fitToData){
		if(!fitToData){
			// Preferences store these as strings; a non-numeric entry makes parseInt throw
			// NumberFormatException.
			this.xMin = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("xmin", "0"));
			this.yMin = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("ymin", "0")); 
			this.xStep = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("xstep", "60"));
			this.yStep = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("ystep", "20"));
			// With the defaults, xRange = (25 - 0) * 60 = 1500 and yRange = 275 - 0 = 275.
			this.xRange = (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("xmax", "25"))-xMin)*60;
			this.yRange = (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("ymax", "275"))-yMin);
		} else {
			// yMin starts at 300 and yMax at 0, so any reading between them replaces them. Second
			// temperatures of 0 are ignored in both series.
			int yMax = 0;
			this.yMin = 300;
			for(int i=0; i<points.size(); i++){
				RoastEntry r = points.get(i);
				if(r.getTemp() < yMin) yMin = r.getTemp();
				if(r.getSecondTemp() != 0 && r.getSecondTemp() < yMin) yMin = r.getSecondTemp();
				if(r.getTemp() > yMax) yMax = r.getTemp();
				if(r.getSecondTemp() != 0 && r.getSecondTemp() > yMax) yMax = r.getSecondTemp();
			}
			if(this.secondPoints != null){
				for(int i=0; i<secondPoints.size(); i++){
					RoastEntry r = secondPoints.get(i);
					if(r.getTemp() < yMin) yMin = r.getTemp();
					if(r.getSecondTemp() != 0 && r.getSecondTemp() < yMin) yMin = r.getSecondTemp();
					if(r.getTemp() > yMax) yMax = r.getTemp();
					if(r.getSecondTemp() != 0 && r.getSecondTemp() > yMax) yMax = r.getSecondTemp();
				}
			}
			// The compound assignment truncates back to int. Example: yMax 230 becomes 241 and
			// yMin 80 becomes 76.
			yMax*= 1.05;
			yMin*= 0.95;	
			this.xMin = 0;
			// Fit mode starts at 0 and takes the last entry's time as the x span, widened if the
			// second series' last entry is later. This needs at least one entry in points.
			this.xRange = points.get(points.size()-1).getTimeSeconds(); 
			if(secondPoints != null && !secondPoints.isEmpty() && secondPoints.get(secondPoints.size()-1).getTimeSeconds() > xRange) xRange = secondPoints.get(secondPoints.size()-1).getTimeSeconds();
			this.yRange = (yMax - yMin); 
			// Even in fit mode the tick steps still come from preferences.
			this.xStep = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("xstep", "60"));
			this.yStep = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("ystep", "20"));
		}
	}
}
