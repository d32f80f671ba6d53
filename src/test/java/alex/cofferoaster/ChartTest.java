/*
 * Drives the Chart activity through Robolectric and inspects what it draws on a 1000 by 1000
 * bitmap canvas. Each test checks pixel positions against the scale stated in the test, the menu
 * items for text, fit and adding a chart, and the empty case. Adding a chart goes through RoastLst
 * with a roast inserted into the test database.
 */
package alex.cofferoaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

public class ChartTest extends AppTest {
	/**
	 * Three points at 0, 480 and 720 seconds, at 20, 196 and 225 °C; each entry ends with a
	 * semicolon.
	 */
	static final String POINTS = "00:00 @ 20 \u00B0C  Roast start;08:00 @ 196 \u00B0C  1st crack start;12:00 @ 225 \u00B0C  Roast end;";

	/* Draws the chart on a 1000 x 1000 canvas and returns what was drawn */
	private static ShadowLegacyCanvas draw(Chart chart) {
		// The first child of the content frame is the chart view. It is laid out by hand because
		// nothing lays out or draws the activity in the test.
		View view = ((ViewGroup) chart.findViewById(android.R.id.content)).getChildAt(0);
		view.layout(0, 0, 1000, 1000);
		Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return (ShadowLegacyCanvas) shadowOf(canvas);
	}

	/* The series' lines: the ones that end on a point of the curve, not on an axis tick */
	private static List<float[]> lines(ShadowLegacyCanvas canvas) {
		List<float[]> lines = new ArrayList<>();
		for (int i = 0; i < canvas.getLinePaintHistoryCount(); i++) {
			ShadowCanvas.LinePaintHistoryEvent l = canvas.getDrawnLine(i);
			// Series lines use stroke width 3, and this is how they are told apart from axes and
			// ticks.
			if (l.paint.getStrokeWidth() == 3) {
				lines.add(new float[] { l.startX, l.startY, l.stopX, l.stopY });
			}
		}
		return lines;
	}

	private static boolean drewText(ShadowLegacyCanvas canvas, String text) {
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
			if (canvas.getDrawnTextEvent(i).text.equals(text)) return true;
		}
		return false;
	}

	@Test
	public void pointsAreDrawnAsTemperatureOverTime() {
		Chart chart = start(Chart.class, new Intent().putExtra("mpoints", POINTS).putExtra("name", "Mocha"));
		List<float[]> lines = lines(draw(chart));
		// Three points are joined by two segments.
		assertEquals(2, lines.size());
		// 25 minutes over 90% of the width, 275 degrees over 90% of the height, from a 5% margin
		float[] toFirstCrack = lines.get(0);
		assertEquals(50, toFirstCrack[0], 0.5);
		assertEquals(950 - 20 * 900 / 275f, toFirstCrack[1], 0.5);
		// 900 px over 1500 s gives 0.6 px per second, so 8:00, which is 480 s, lands at 50 + 288 =
		// 338; at 196 °C the y is 950 - 641.5 = 308.5.
		assertEquals(50 + 480 * 0.6, toFirstCrack[2], 0.5);
		assertEquals(950 - 196 * 900 / 275f, toFirstCrack[3], 0.5);

		shadowOf(chart).clickMenuItem(R.id.menuShowText);
		// The label is drawn with its leading space as it stands in POINTS.
		assertTrue(drewText(draw(chart), " 1st crack start"));

		// fitted, the last point ends the x axis
		shadowOf(chart).clickMenuItem(R.id.menuFit);
		// The second segment ends at the last point, 12:00, which fitting stretches to the right
		// edge at 950.
		assertEquals(950, lines(draw(chart)).get(1)[2], 0.5);
	}

	@Test
	public void aRoastWithoutMeasuringPointsShowsTheMessage() {
		Chart chart = start(Chart.class, new Intent().putExtra("mpoints", "").putExtra("name", "Mocha"));
		ShadowLegacyCanvas canvas = draw(chart);
		// An empty point list draws the warning text instead of a curve.
		assertTrue(drewText(canvas, chart.getString(R.string.warningNoMeasurePoints)));
		// With no data, the text and fit menu items and a redraw must still work without error,
		// and Add chart still opens RoastLst.
		shadowOf(chart).clickMenuItem(R.id.menuShowText);
		shadowOf(chart).clickMenuItem(R.id.menuFit);
		draw(chart);
		shadowOf(chart).clickMenuItem(R.id.menuAddChart);
		follow(chart, RoastLst.class);
	}

	@Test
	public void theTimeAxisStartsAtTheSetMinute() {
		// Saves the axis range as strings, because the preferences hold text.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("xmin", "2").putString("xmax", "12").commit();
		ShadowLegacyCanvas canvas = draw(start(Chart.class, new Intent().putExtra("mpoints", POINTS)));
		// Labels 2 and 11 are drawn but 0 is not, so the time axis no longer starts at minute 0.
		assertTrue(drewText(canvas, "2"));
		assertTrue(drewText(canvas, "11"));
		assertFalse(drewText(canvas, "0"));
	}

	/* Adds the roast of the given id to the chart through the roast list */
	private static Chart addChart(Chart chart, long roastId) {
		shadowOf(chart).clickMenuItem(R.id.menuAddChart);
		RoastLst list = follow(chart, RoastLst.class);
		// Finds the list position of the wanted roast and clicks it with that roast's id.
		for (int i = 0; i < list.getListAdapter().getCount(); i++) {
			if (list.getListAdapter().getItemId(i) == roastId) list.getListView().performItemClick(null, i, roastId);
		}
		return follow(list, Chart.class);
	}

	@Test
	public void addChartDrawsASecondRoastBeside() {
		long kona = insertRoast(insertCoffee("Kona", "USA"), "00:00 @ 30 \u00B0C  Roast start;10:00 @ 210 \u00B0C  Roast end;");
		long empty = insertRoast(insertCoffee("Java", "Indonesia"), "");
		Chart chart = start(Chart.class, new Intent().putExtra("mpoints", POINTS).putExtra("name", "Mocha"));
		List<float[]> lines = lines(draw(addChart(chart, kona)));
		// Kona's single segment joins the two existing ones.
		assertEquals(3, lines.size());
		// Kona ends at 10:00, which is 600 s, so x = 50 + 360 = 410; at 210 °C the y is 950 -
		// 687.3 ≈ 262.7.
		assertEquals(50 + 600 * 0.6, lines.get(2)[2], 0.5);
		assertEquals(950 - 210 * 900 / 275f, lines.get(2)[3], 0.5);

		// a roast without measuring points adds nothing, fitted or not
		Chart alone = addChart(chart, empty);
		// Only Mocha's two segments remain, so the empty roast added no line.
		assertEquals(2, lines(draw(alone)).size());
		shadowOf(alone).clickMenuItem(R.id.menuFit);
		assertEquals(950, lines(draw(alone)).get(1)[2], 0.5);
	}
}
