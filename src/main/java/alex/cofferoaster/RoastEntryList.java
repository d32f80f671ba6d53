/*
 * Parses a semicolon-separated roast log into RoastEntry items in log order. split drops trailing
 * empty pieces, so a final ';' adds no entry.
 */
package alex.cofferoaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoastEntryList extends ArrayList<RoastEntry> {

	// roastSaveLog = line + ";"
    private List<String> lines;
	
	public RoastEntryList(String roastSaveLog) {
        this.lines = Arrays.asList(roastSaveLog.split(";"));
        
		for (int i=0; i<lines.size(); i++) {
        	this.add(new RoastEntry(lines.get(i)));
        }
	}	
}
