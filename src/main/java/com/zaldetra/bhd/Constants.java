/*
 * Holds shared constants for the conversion: fixed placeholder values, date and time patterns, SQL
 * type names, and several mutable lookup collections. The collections start empty and are filled
 * only when their populate methods run, so callers must invoke those methods before reading them.
 * The maps keep one value per key if populated again. The lists are ArrayLists, so each repeated
 * call adds duplicate entries.
 */
package com.zaldetra.bhd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants {

    /**
     * Private so the class only holds static members and cannot be instantiated.
     */
    private Constants() {

    }

    // Place Holders
    public static final String PLACEHOLDER_START_DATE       = "1010-10-10 00:00:00";
    public static final String PLACEHOLDER_END_DATE         = "1111-11-11 00:00:00";
    public static final String PLACEHOLDER_NUMERIC          = "12345";
    public static final String PLACEHOLDER_VARCHAR          = "param";
    public static final String PLACEHOLDER_NUMERIC_STRING   = "numParam";

    // Constant Strings
    public static final String SQL_QEURY_START_DATE         = "'10/10/1010 12:00:00 AM'";
    /**
     * Together with the line above, holds the same date-times as the PLACEHOLDER dates, rewritten
     * in month/day/year form with a 12-hour clock and quoted for SQL, so midnight becomes 12:00:00
     * AM.
     */
    public static final String SQL_QEURY_END_DATE           = "'11/11/1111 12:00:00 AM'";
    /**
     * Expression text in which the $__from and $__to variables are divided by 1000, kept as
     * literal strings.
     */
    public static final String BHD_START_DATE_VARIABLE      = "$__from/1000";
    public static final String BHD_END_DATE_VARIABLE        = "$__to/1000";
    public static final String DATE_FORMAT                  = "yyyy-MM-dd";
    /**
     * Matches the digit shape of DATE_FORMAT: four digits, hyphen, two digits, hyphen, two digits.
     * It checks only digit counts, so a value such as 9999-99-99 also matches.
     */
    public static final String DATE_REGEX                   = "[0-9]{4}-[0-9]{2}-[0-9]{2}";
    public static final String HYPHEN                       = "-";
    public static final String FORWARD_SLASH                = "/";
    public static final String COLON                        = ":";

    // Data Types
    public static final String TYPE_VARCHAR     = "VARCHAR";
    public static final String TYPE_DECIMAL     = "DECIMAL";
    public static final String TYPE_NUMERIC     = "NUMERIC";
    public static final String TYPE_INTEGER     = "INTEGER";
    public static final String TYPE_DOUBLE      = "DOUBLE";
    public static final String TYPE_TIMESTAMP   = "TIMESTAMP";
    public static final String TYPE_DATE        = "DATE";

    public static final long SHORT_WAIT_TIME    = 60L;
    public static final long LONG_WAIT_TIME     = 180L;
    public static final long PAGE_LOAD_TIME     = 7500L;

    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";


    // Lookup lists and mappings, filled by the populate methods below
    public static final List<String> LIKE_OPERATORS     = new ArrayList<>();
    public static final Map<String, String[]> ARJDBC_FNS= new HashMap<>();
    public static final Map<Integer, String> DAYS_MAPPINGS         = new HashMap<>();
    public static final Map<String, String> ORDER_MAPPINGS         = new HashMap<>();
    public static final List<String> SQL_KEYWORDS       = new ArrayList<>();
    public static final List<String> COLUMN_ALIASES     = new ArrayList<>();

    /**
     * Adds each positive LIKE-style operator followed by its NOT form, eight entries in all,
     * written without spaces.
     */
    public static void populateLIKEOperators() {
        LIKE_OPERATORS.add("CONTAINS");
        LIKE_OPERATORS.add("NOTCONTAINS");
        LIKE_OPERATORS.add("STARTSWITH");
        LIKE_OPERATORS.add("NOTSTARTSWITH");
        LIKE_OPERATORS.add("ENDSWITH");
        LIKE_OPERATORS.add("NOTENDSWITH");
        LIKE_OPERATORS.add("LIKE");
        LIKE_OPERATORS.add("NOTLIKE");
    }

    /**
     * Keys are lowercase names without spaces. Each value is an array of SQL function names,
     * format literals or operator tokens, holding between one and three entries.
     */
    public static void populateARJDBCFuncs() {
        ARJDBC_FNS.put("characterindex/position", new String[] {"CHARINDEX"});
        ARJDBC_FNS.put("convertclobtovarchar(oracle)", new String[] {"STRCONVERT", "CHARACTER4000"});
        ARJDBC_FNS.put("convertntexttovarchar(mssql)", new String[] {"STRCONVERT", "CHARACTER200"});
        ARJDBC_FNS.put("convertstringtonumber", new String[] {"STRCONVERT", "NUMERIC"});
        ARJDBC_FNS.put("datedifference-inseconds", new String[] {"DATEDIFF", "'ss'"});
        ARJDBC_FNS.put("listaggregation", new String[] {"LISTAGG"});
        ARJDBC_FNS.put("monthname", new String[] {"datename", "'mm'"});
        ARJDBC_FNS.put("monthshortname", new String[] {"SubStr", "datename", "'mm'"});
        ARJDBC_FNS.put("percentage", new String[] {"CASE", "* 100"});
        ARJDBC_FNS.put("profit%ofcost", new String[] {"SUM", "-", "/"});
        ARJDBC_FNS.put("ratio", new String[] {"SUM", "/", "!"});
        ARJDBC_FNS.put("ratio(count)", new String[] {"COUNT", "/"});
        ARJDBC_FNS.put("weekdayname", new String[] {"datename", "'wd'"});
    }

    /**
     * Numbers the days from 1 for Monday to 7 for Sunday; a key outside 1 to 7 makes get return
     * null.
     */
    public static void populateDayMappings() {
        DAYS_MAPPINGS.put(1, "Monday");
        DAYS_MAPPINGS.put(2, "Tuesday");
        DAYS_MAPPINGS.put(3, "Wednesday");
        DAYS_MAPPINGS.put(4, "Thursday");
        DAYS_MAPPINGS.put(5, "Friday");
        DAYS_MAPPINGS.put(6, "Saturday");
        DAYS_MAPPINGS.put(7, "Sunday");
    }


    /**
     * Maps the uppercase number words ONE to FIVE, plus LAST, to lowercase ordinal words.
     */
    public static void populateOrderMappings() {
        ORDER_MAPPINGS.put("ONE", "first");
        ORDER_MAPPINGS.put("TWO", "second");
        ORDER_MAPPINGS.put("THREE", "third");
        ORDER_MAPPINGS.put("FOUR", "fourth");
        ORDER_MAPPINGS.put("FIVE", "fifth");
        ORDER_MAPPINGS.put("LAST", "last");
    }

    /**
     * Multi-word clauses are stored with single spaces. The entries [O][N] and [(]CASE use
     * regular-expression bracket classes, where [(] stands for a literal opening parenthesis.
     */
    public static void populateSQLKeywords() {
        SQL_KEYWORDS.add("SELECT");
        SQL_KEYWORDS.add("FROM");
        SQL_KEYWORDS.add("WHERE");
        SQL_KEYWORDS.add("GROUP BY");
        SQL_KEYWORDS.add("ORDER BY");
        SQL_KEYWORDS.add("LEFT OUTER JOIN");
        SQL_KEYWORDS.add("RIGHT OUTER JOIN");
        SQL_KEYWORDS.add("INNER JOIN");
        SQL_KEYWORDS.add("UNION");
        SQL_KEYWORDS.add("[O][N]");
        SQL_KEYWORDS.add("[(]CASE");
        SQL_KEYWORDS.add("WHEN");
        SQL_KEYWORDS.add("ELSE");
    }

    /**
     * Entries use the same bracket-class form as the bracketed SQL_KEYWORDS entries.
     */
    public static void populateColumnAliases() {
        COLUMN_ALIASES.add("[C]");
        COLUMN_ALIASES.add("[C][F]");
        COLUMN_ALIASES.add("[F][N]");
    }
}
