/*
 * Lists the coffee table columns as a projection whose order fixes the cursor indexes; createdate
 * is left out, so varietal sits at index 8.
 */
package alex.cofferoaster;

import android.provider.BaseColumns;

// Columns of the coffee table.
public interface CoffeeColumns {
	public static final String[] columns = new String[] { BaseColumns._ID,
														"sort",
														"country",
														"processing",
														"cropyear",
														"boughtfrom",
														"ainfo",
														"purchasedate",
														"varietal" };
}
