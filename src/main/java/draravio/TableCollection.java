/*
 * Typed list of Table objects that a Schema holds as its tables.
 */
package draravio;

import java.util.ArrayList;

public class TableCollection extends ArrayList<Table> {

}
