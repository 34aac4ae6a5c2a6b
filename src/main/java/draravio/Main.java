/*
 * Exports database metadata as XML. It parses command-line options, loads the named JDBC driver
 * and connects, optionally collects type names from SYS.TYPES, then reads
 * INFORMATION_SCHEMA.COLUMNS for each requested table. Results build up in one Schema, which
 * XMLSerializer writes to standard output. The process exits with a status that records how far it
 * got.
 */
package draravio;

import eu.sysworx.serialization.xml.XMLSerializer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class Main {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {

        // Exit status stays 1000 if driver loading or URL building fails, becomes 1001 once
        // connecting starts, and is 0 only after the connection closes without error.
        int ret = 1000;

        String jdbcUrl = null;
        String jdbcUser = null;
        String jdbcPass = null;
        String database = null;
        String driverName = null;
        boolean sqlTypes = false;

        ArrayList<String> tableNames = new ArrayList<String>();

        // Options match case-insensitively; every option except --sqltypes takes the next argument
        // as its value, --table may repeat, and unrecognised arguments are skipped.
        for (int i = 0; i < args.length; i++) {
            if (args[i].compareToIgnoreCase("--jdbcurl") == 0) {
                i++;
                jdbcUrl = args[i];
            } else if (args[i].compareToIgnoreCase("--jdbcuser") == 0) {
                i++;
                jdbcUser = args[i];
            } else if (args[i].compareToIgnoreCase("--jdbcpass") == 0) {
                i++;
                jdbcPass = args[i];
            } else if (args[i].compareToIgnoreCase("--drivername") == 0) {
                i++;
                driverName = args[i];
            } else if (args[i].compareToIgnoreCase("--database") == 0) {
                i++;
                database = args[i];
            } else if (args[i].compareToIgnoreCase("--sqltypes") == 0) {
                sqlTypes = true;
            } else if (args[i].compareToIgnoreCase("--table") == 0) {
                i++;
                tableNames.add(args[i]);
            }
        }

        try {
            Class.forName(driverName);

            if ((database != null) && (database.length() > 0)) {
                if (!jdbcUrl.endsWith(";")) {
                    jdbcUrl += ";";
                }
                jdbcUrl += "databaseName="+database+";";
            }

            ret = 1001;

            Connection connection = DriverManager.getConnection(jdbcUrl, jdbcUser, jdbcPass);

            Schema schema = null;

            if (sqlTypes) {
                schema = new Schema();
                String[] sqlList = new String[] {
                    "SELECT NAME FROM SYS.TYPES ORDER BY NAME",
                };
                // Queries are tried in order; a SQLException moves on to the next one, and the
                // first that succeeds ends the loop at the break.
                for (int i = 0; i < sqlList.length; i++) {
                    ResultSet rs = null;
                    PreparedStatement stmt = null;

                    try {
                        stmt = connection.prepareStatement(sqlList[i]);
                        rs = stmt.executeQuery();
                        while (rs.next()) {
                            SQLType sqlType = new SQLType();
                            sqlType.setName(rs.getString(1));
                            schema.getSqlTypes().add(sqlType);
                        }
                        break; //exit from loop
                    } catch (SQLException ex) {
                        // try the next query
                    } finally {
                        if (rs != null) rs.close();
                        if (stmt != null) stmt.close();
                    }

                }
            }


            if (tableNames.size() > 0) {
                // Reuses any schema built for --sqltypes, so types and tables end up in one
                // document.
                if (schema == null) {
                    schema = new Schema();
                }
                for (int i = 0; i < tableNames.size(); i++) {
                    // Names split on dots and are read from the right: db.dbo.Orders gives catalog
                    // db, schema dbo, table Orders; dbo.Orders takes its catalog from --database
                    // if given; Orders filters on the table name plus that catalog.
                    String[] parts = tableNames.get(i).split("\\.");

                    ArrayList<String> sqlWhere = new ArrayList<String>();

                    if (parts.length == 3) {
                        sqlWhere.add("TABLE_CATALOG = '" + escapeName(parts[0]) + "'");
                    } else {
                        if (database != null && database.length() > 0) {
                            sqlWhere.add("TABLE_CATALOG = '" + escapeName(database) + "'");
                        }
                    }

                    if (parts.length > 1) {
                        sqlWhere.add("TABLE_SCHEMA = '" + escapeName(parts[parts.length-2]) + "'");
                    }

                    sqlWhere.add("TABLE_NAME = '" + escapeName(parts[parts.length-1]) +"'");

                    String sql = "SELECT * FROM INFORMATION_SCHEMA.COLUMNS WHERE ";
                    // Joins the filters with AND, e.g. TABLE_SCHEMA = 'dbo' AND TABLE_NAME =
                    // 'Orders'.
                    for (int x = 0; x < sqlWhere.size(); x++) {
                        if (x > 0) {
                            sql += " AND ";
                        }
                        sql += sqlWhere.get(x);
                    }

                    ResultSet rs = null;
                    PreparedStatement stmt = null;

                    // The table is added even when no rows match, and then keeps exists false and
                    // an empty column list.
                    Table table = new Table();
                    table.setName(parts[parts.length-1]);

                    try {
                        stmt = connection.prepareStatement(sql);
                        rs = stmt.executeQuery();
                        while (rs.next()) {
                            Column col = new Column();
                            table.setExists(true);
                            col.setName(rs.getString("COLUMN_NAME"));
                            col.setType(rs.getString("DATA_TYPE"));
                            // getInt yields 0 when NUMERIC_PRECISION is SQL NULL, as for
                            // non-numeric types.
                            col.setPrecision(rs.getInt("NUMERIC_PRECISION"));
                            col.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
                            table.getColumns().add(col);
                        }
                    } finally {
                        if (rs != null) rs.close();
                        if (stmt != null) stmt.close();
                    }

                    schema.getTables().add(table);

                }
            }

            // Schema is still null only when neither --sqltypes nor --table was given, and then
            // nothing is printed.
            if (schema != null) {
                XMLSerializer.serialize(schema, System.out);
            }

            connection.close();

            ret = 0;
        } catch(Exception ex) {
            ex.printStackTrace(System.err);
        }

        System.exit(ret);
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Brien
     * becomes O''Brien.
     */
    private static String escapeName(String string) {
        return string.replace("'", "''");
    }

}
