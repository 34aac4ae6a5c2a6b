/*
 * Typed list of Column objects that a Table holds as its columns.
 */
package draravio;

import java.util.ArrayList;

public class ColumnCollection extends ArrayList<Column> {}
