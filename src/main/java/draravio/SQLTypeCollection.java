/*
 * Typed list of SQLType entries that a Schema holds as its type names.
 */
package draravio;

import java.util.ArrayList;

public class SQLTypeCollection extends ArrayList<SQLType> {

}
