package alex.cofferoaster;

public class RoastEntry implements Comparable {

	// line
	private String line;
	private int timeSeconds;
	private int temp;
	private String note;
	private int secondTemp;

	@Override
	public int compareTo(Object arg0) {
		return compareTime((RoastEntry) arg0);
	}
	
	public RoastEntry(String line) {
		
		this.line = line;

		int firstTemperatureSymbol = this.line.indexOf("\u00b0");
		int lineLength = this.line.length();

		// Performed actions are written as 00:13 @ 57 \u00b0C Action Text;
		// split the string into the corresponding variables
		timeSeconds = (Integer.parseInt((this.line).substring(0, (this.line.indexOf("@") - 4))) * 60)
				+ Integer.parseInt((this.line).substring(3, (this.line.indexOf("@") - 1)));
		// Corresponding temperature marked between " @ " and the next
		// temperature symbol
		temp = Integer.parseInt((this.line).substring((this.line.indexOf("@") + 2), (this.line.indexOf("\u00b0") - 1)));
		// Corresponding notes after the second temperature
		// section, sometimes after the single temperature, if no second exists
		// A second temperature follows the first's unit as "/ ", so a slash in the note alone
		// leaves the entry with one temperature.
		if (this.line.indexOf("/") != firstTemperatureSymbol + 3) {
			note = ((this.line).substring((this.line.indexOf("\u00b0") + 3 > lineLength) ? lineLength : (this.line.indexOf("\u00b0") + 3), lineLength));
		} else {
			note = (((this.line).substring(
					(this.line.indexOf("\u00b0", (firstTemperatureSymbol + 1)) + 3 > lineLength) ? lineLength : (this.line.indexOf(
							"\u00b0", (firstTemperatureSymbol + 1)) + 3), lineLength)));
			// Corresponding second temperature marked between " / " and the next
			// temperature symbol
			secondTemp = Integer.parseInt((this.line).substring(((this.line.indexOf("/")) + 2),
					(this.line.indexOf("\u00b0", (firstTemperatureSymbol + 1)) - 1)));
		}			
	}

	public int getTimeSeconds() {
		return timeSeconds;
	}

	public int getTemp() {
		return temp;
	}

	public int getSecondTemp() {
		return secondTemp;
	}

	public String getNote() {
		return note;
	}
	
	public int compareTime(RoastEntry roastEntry) {
		return Integer.compare(timeSeconds, roastEntry.getTimeSeconds());
	}
}
