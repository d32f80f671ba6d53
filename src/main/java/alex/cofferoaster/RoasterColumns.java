/*
 * Column list for roaster queries; position 0 is _id, which callers read by index.
 */
package alex.cofferoaster;

public interface RoasterColumns {
	public static final String[] roasterColumns = {
			"_id", "name",
			"type",
			"createdate",
			"additionalinfo" };

}
