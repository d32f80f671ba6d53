/*
 * File filter that accepts directories and any name containing ".xml" anywhere, for example
 * "a.xml.bak", not only as a suffix.
 */
package alex.cofferoaster;

import java.io.File;
import java.io.FilenameFilter;

class XmlFileFilter implements FilenameFilter {
	final RoastLst roastLst;

	XmlFileFilter(RoastLst roastLst) {
		this.roastLst = roastLst;
	}

	@Override
	public boolean accept(File dir, String filename) {
		File sel = new File(dir, filename);
		return filename.contains(".xml") || sel.isDirectory();
	}
}
