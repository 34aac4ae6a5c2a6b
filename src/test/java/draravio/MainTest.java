/*
 * Runs the program end to end against real H2 database files and checks its XML output. Each test
 * builds a fresh database from SQL statements, starts draravio.Main in a child JVM with JDBC
 * options and extra arguments, and captures its standard output. run stores the exit code and
 * output bytes in fields, and schema() reads them afterwards, so schema() is only meaningful after
 * a run call. The cases cover SQL type listing, table and column lookup, catalog- and
 * schema-qualified table names, and failure exit codes.
 */
package draravio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

public class MainTest {

    /**
     * Filled by run and read by schema() and the exit-code test; each run overwrites both.
     */
    private int exitCode;
    private byte[] output;

    /** Makes a new H2 database file target/NAME.mv.db and returns its URL. */
    private static String database(String name, String... sql) throws Exception {
        // Removes any file left by an earlier run so the SQL starts from an empty database; a
        // missing file is fine because the result is ignored.
        new File("target/" + name + ".mv.db").delete();
        String url = "jdbc:h2:./target/" + name;
        try (Connection connection = DriverManager.getConnection(url, "sa", "");
                Statement stmt = connection.createStatement()) {
            for (String s : sql) {
                stmt.execute(s);
            }
        }
        return url;
    }

    /** Runs draravio.Main in a child JVM, as its users do. */
    private void run(String driverName, String jdbcUrl, String... args) throws Exception {
        // Reuses this JVM's java binary and class path so the child finds both Main and the H2
        // driver.
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "draravio.Main", "--drivername", driverName, "--jdbcurl", jdbcUrl, "--jdbcuser", "sa", "--jdbcpass", ""));
        command.addAll(Arrays.asList(args));
        // Standard error is discarded so only standard output is decoded. Reading all output
        // before waitFor keeps the child from blocking on a full pipe.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        output = process.getInputStream().readAllBytes();
        exitCode = process.waitFor();
    }

    private Schema schema() {
        assertEquals(0, exitCode);
        try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(output))) {
            return (Schema) decoder.readObject();
        }
    }

    @Test
    public void sqlTypesComeInNameOrderOrEmptyWithoutSysTypes() throws Exception {
        // Rows go in as int, bit, varchar, so the expected bit, int, varchar order shows the
        // output is sorted by name.
        run("org.h2.Driver", database("types", "CREATE SCHEMA SYS", "CREATE TABLE SYS.TYPES(NAME VARCHAR(128))",
                "INSERT INTO SYS.TYPES VALUES ('int'), ('bit'), ('varchar')"), "--sqltypes");
        List<String> names = new ArrayList<>();
        for (SQLType sqlType : schema().getSqlTypes()) {
            names.add(sqlType.getName());
        }
        assertEquals(Arrays.asList("bit", "int", "varchar"), names);

        // Without a SYS.TYPES table the run must still exit 0 and give an empty list.
        run("org.h2.Driver", database("notypes"), "--sqltypes");
        assertTrue(schema().getSqlTypes().isEmpty());
    }

    @Test
    public void tablesComeWithTheirColumnsOrEmptyWhenUnknown() throws Exception {
        // NOPE does not exist but still gets an entry, flagged as not existing, in the order
        // given.
        run("org.h2.Driver", database("tables", "CREATE TABLE CUSTOMER(ID INT, NAME VARCHAR(40))"),
                "--table", "CUSTOMER", "--table", "NOPE");
        TableCollection tables = schema().getTables();
        assertEquals(2, tables.size());
        Table customer = tables.get(0);
        assertEquals("CUSTOMER", customer.getName());
        assertTrue(customer.isExists());
        assertEquals(2, customer.getColumns().size());
        Column id = customer.getColumns().get(0);
        assertEquals("ID", id.getName());
        assertEquals("INTEGER", id.getType());
        // H2 reports INTEGER with precision 32.
        assertEquals(32, id.getPrecision());
        assertEquals(1, id.getOrdinalPosition());
        Column name = customer.getColumns().get(1);
        assertEquals("NAME", name.getName());
        assertEquals("CHARACTER VARYING", name.getType());
        assertEquals(2, name.getOrdinalPosition());
        Table nope = tables.get(1);
        assertEquals("NOPE", nope.getName());
        assertFalse(nope.isExists());
        assertTrue(nope.getColumns().isEmpty());
    }

    @Test
    public void catalogAndSchemaFilterTheTables() throws Exception {
        String url = database("catalog", "CREATE TABLE CUSTOMER(ID INT)",
                "CREATE SCHEMA SALES", "CREATE TABLE SALES.CUSTOMER(CODE INT)");
        // The database file is named catalog, so its catalog is CATALOG; OTHER matches nothing.
        run("org.h2.Driver", url, "--table", "OTHER.PUBLIC.CUSTOMER");
        assertFalse(schema().getTables().get(0).isExists());

        // Two parts read as schema.table and three as catalog.schema.table, so each name picks a
        // different CUSTOMER.
        run("org.h2.Driver", url, "--table", "SALES.CUSTOMER", "--table", "CATALOG.PUBLIC.CUSTOMER");
        TableCollection tables = schema().getTables();
        assertEquals(1, tables.get(0).getColumns().size());
        assertEquals("CODE", tables.get(0).getColumns().get(0).getName());
        assertEquals(1, tables.get(1).getColumns().size());
        assertEquals("ID", tables.get(1).getColumns().get(0).getName());

        run("org.h2.Driver", url + ";IGNORE_UNKNOWN_SETTINGS=TRUE", "--database", "CATALOG", "--table", "CUSTOMER");
        assertTrue(schema().getTables().get(0).isExists());
    }

    @Test
    public void exitCodesTellHowItWent() throws Exception {
        run("no.such.Driver", "jdbc:h2:./target/none", "--sqltypes");
        // Process exit codes keep only their low 8 bits, so 1000 arrives as 232; a driver class
        // that cannot be loaded must produce this code and no output.
        assertEquals(1000 & 0xFF, exitCode);
        assertEquals(0, output.length);

        // Nothing listens on port 1, so connecting fails and 1001 arrives as 233.
        run("org.h2.Driver", "jdbc:h2:tcp://localhost:1/none", "--sqltypes");
        assertEquals(1001 & 0xFF, exitCode);
        assertEquals(0, output.length);
    }

}
