package draravio;

/**
 * One requested table; the name holds only the last dot-separated part, and columns keep the order
 * rows were read.
 */
public class Table {

    private String name;
    private ColumnCollection columns = new ColumnCollection();
    /**
     * True once any column row is found; false means the lookup matched nothing.
     */
    private boolean exists;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the columns
     */
    public ColumnCollection getColumns() {
        return columns;
    }

    /**
     * @param columns the columns to set
     */
    public void setColumns(ColumnCollection columns) {
        this.columns = columns;
    }

    /**
     * @return the exists
     */
    public boolean isExists() {
        return exists;
    }

    /**
     * @param exists the exists to set
     */
    public void setExists(boolean exists) {
        this.exists = exists;
    }


}
