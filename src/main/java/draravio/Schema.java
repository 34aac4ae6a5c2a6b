package draravio;

/**
 * Root object written as XML; both lists start empty, never null, until a setter replaces them.
 */
public class Schema {

    private SQLTypeCollection sqlTypes = new SQLTypeCollection();
    private TableCollection tables = new TableCollection();

    /**
     * @return the sqlTypes
     */
    public SQLTypeCollection getSqlTypes() {
        return sqlTypes;
    }

    /**
     * @param sqlTypes the sqlTypes to set
     */
    public void setSqlTypes(SQLTypeCollection sqlTypes) {
        this.sqlTypes = sqlTypes;
    }

    /**
     * @return the tables
     */
    public TableCollection getTables() {
        return tables;
    }

    /**
     * @param tables the tables to set
     */
    public void setTables(TableCollection tables) {
        this.tables = tables;
    }

}
