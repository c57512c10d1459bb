// Stand-in for SQL Server's T-SQL dialect: turns the app's batches into statements H2 (MODE=MSSQLServer)
// runs. It splits a batch into statements and rewrites only what H2 lacks: CONVERT(.., x, 120|121),
// OUTER/CROSS APPLY (SELECT TOP 1 ..), SELECT .. INTO #temp and #temp names, IF OBJECT_ID('tempdb..#t') drop,
// UPDATE t SET .. FROM t, and '' used as a number (SQL Server turns it into 0).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TsqlToH2 {
    /** Numeric column names per table (upper case) and those numeric in every table that has them. */
    private final Map<String, Set<String>> numericColumnsByTable;
    private final Set<String> numericColumnsEverywhere;

    TsqlToH2(Map<String, Set<String>> numericColumnsByTable, Set<String> numericColumnsEverywhere) {
        this.numericColumnsByTable = numericColumnsByTable;
        this.numericColumnsEverywhere = numericColumnsEverywhere;
    }

    // ----------------------------------------------------------------- scanning

    /** End (exclusive) of the literal, quoted name or comment starting at i, or i when none starts there. */
    static int skipQuoted(String s, int i) {
        char c = s.charAt(i);
        if (c == '\'' || c == '"' || c == '[') {
            char close = c == '[' ? ']' : c;
            int j = i + 1;
            while (j < s.length()) {
                if (s.charAt(j) == close) {
                    if (close != ']' && j + 1 < s.length() && s.charAt(j + 1) == close) { j += 2; continue; }
                    return j + 1;
                }
                j++;
            }
            return s.length();
        }
        if (c == '-' && i + 1 < s.length() && s.charAt(i + 1) == '-') {
            int j = s.indexOf('\n', i);
            return j < 0 ? s.length() : j + 1;
        }
        if (c == '/' && i + 1 < s.length() && s.charAt(i + 1) == '*') {
            int j = s.indexOf("*/", i + 2);
            return j < 0 ? s.length() : j + 2;
        }
        return i;
    }

    /** The batch's statements, split on ';' outside literals, names and comments. */
    static List<String> split(String batch) {
        List<String> out = new ArrayList<>();
        int start = 0, i = 0;
        while (i < batch.length()) {
            int j = skipQuoted(batch, i);
            if (j > i) { i = j; continue; }
            if (batch.charAt(i) == ';') {
                if (!batch.substring(start, i).trim().isEmpty()) out.add(batch.substring(start, i).trim());
                start = i + 1;
            }
            i++;
        }
        if (!batch.substring(start).trim().isEmpty()) out.add(batch.substring(start).trim());
        return out;
    }

    /** Index of the matching ')' for the '(' at open, or -1. */
    static int matchParen(String s, int open) {
        int depth = 0;
        for (int i = open; i < s.length(); ) {
            int j = skipQuoted(s, i);
            if (j > i) { i = j; continue; }
            char c = s.charAt(i);
            if (c == '(') depth++;
            else if (c == ')' && --depth == 0) return i;
            i++;
        }
        return -1;
    }

    /** Position of the word (case-insensitive) at parenthesis depth 0 from 'from', outside literals, or -1. */
    static int findTopLevelWord(String s, String word, int from) {
        int depth = 0;
        for (int i = from; i < s.length(); ) {
            int j = skipQuoted(s, i);
            if (j > i) { i = j; continue; }
            char c = s.charAt(i);
            if (c == '(') depth++;
            else if (c == ')') depth--;
            else if (depth == 0 && s.regionMatches(true, i, word, 0, word.length())
                    && (i == 0 || !isWordChar(s.charAt(i - 1)))
                    && (i + word.length() >= s.length() || !isWordChar(s.charAt(i + word.length())))) return i;
            i++;
        }
        return -1;
    }

    /** Position of the word anywhere outside literals, or -1. */
    static int findWord(String s, String word, int from) {
        for (int i = from; i < s.length(); ) {
            int j = skipQuoted(s, i);
            if (j > i) { i = j; continue; }
            if (s.regionMatches(true, i, word, 0, word.length())
                    && (i == 0 || !isWordChar(s.charAt(i - 1)))
                    && (i + word.length() >= s.length() || !isWordChar(s.charAt(i + word.length())))) return i;
            i++;
        }
        return -1;
    }

    static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '#' || c == '@';
    }

    /** Splits on commas at depth 0. */
    static List<String> splitTopLevelCommas(String s) {
        List<String> out = new ArrayList<>();
        int depth = 0, start = 0;
        for (int i = 0; i < s.length(); ) {
            int j = skipQuoted(s, i);
            if (j > i) { i = j; continue; }
            char c = s.charAt(i);
            if (c == '(') depth++;
            else if (c == ')') depth--;
            else if (c == ',' && depth == 0) { out.add(s.substring(start, i)); start = i + 1; }
            i++;
        }
        out.add(s.substring(start));
        return out;
    }

    /** Applies f to the text outside literals and names only. */
    interface CodeRewrite { String apply(String code); }
    static String onCode(String s, CodeRewrite f) {
        StringBuilder out = new StringBuilder();
        int start = 0;
        for (int i = 0; i < s.length(); ) {
            int j = skipQuoted(s, i);
            if (j > i) {
                out.append(f.apply(s.substring(start, i))).append(s, i, j);
                i = start = j;
                continue;
            }
            i++;
        }
        return out.append(f.apply(s.substring(start))).toString();
    }

    // ----------------------------------------------------------------- rewrites

    private static final Pattern DROP_TEMP = Pattern.compile(
            "(?is)^\\s*IF\\s+OBJECT_ID\\s*\\(\\s*'tempdb\\.\\.(#\\w+)'\\s*\\)\\s+IS\\s+NOT\\s+NULL\\s+drop\\s+table\\s+#\\w+\\s*$");
    private static final Pattern SELECT_INTO_TEMP = Pattern.compile("(?U)(?i)\\binto\\s+(#\\w+)\\s*");
    private static final Pattern TEMP_NAME = Pattern.compile("(?U)(?<![\\w\"#])(#\\w+)");

    /** One statement of the app, in H2's words. */
    String rewrite(String sql) {
        Matcher m = DROP_TEMP.matcher(sql);
        if (m.matches()) sql = "DROP TABLE IF EXISTS " + m.group(1);
        if (sql.trim().regionMatches(true, 0, "select", 0, 6)) {
            int into = findTopLevelWord(sql, "into", 0);
            if (into >= 0) {
                Matcher t = SELECT_INTO_TEMP.matcher(sql);
                if (t.find(into) && t.start() == into && t.group(1).startsWith("#"))
                    sql = "CREATE LOCAL TEMPORARY TABLE " + t.group(1) + " AS " + sql.substring(0, into) + sql.substring(t.end());
            }
        }
        sql = onCode(sql, code -> TEMP_NAME.matcher(code).replaceAll("\"$1\""));
        sql = rewriteConvert(sql);
        sql = rewriteApply(sql);
        sql = rewriteUpdateFrom(sql);
        sql = rewriteEmptyAsNumber(sql);
        return sql;
    }

    /** CONVERT(nvarchar(n), x, 120|121) → the same text through FORMATDATETIME. */
    static String rewriteConvert(String s) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (true) {
            int at = findWord(s, "convert", i);
            if (at < 0) break;
            int open = at + 7;
            while (open < s.length() && Character.isWhitespace(s.charAt(open))) open++;
            if (open >= s.length() || s.charAt(open) != '(') { out.append(s, i, at + 7); i = at + 7; continue; }
            int close = matchParen(s, open);
            if (close < 0) break;
            List<String> args = splitTopLevelCommas(s.substring(open + 1, close));
            out.append(s, i, at);
            String style = args.size() == 3 ? args.get(2).trim() : "";
            if (style.equals("120") || style.equals("121")) {
                String format = style.equals("120") ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm:ss.SSS";
                String value = "FORMATDATETIME(CAST(" + rewriteConvert(args.get(1)) + " AS TIMESTAMP), '" + format + "')";
                Matcher n = Pattern.compile("(?U)(?i)\\s*n?varchar\\s*\\(\\s*(\\d+)\\s*\\)\\s*").matcher(args.get(0));
                out.append(n.matches() ? "LEFT(" + value + ", " + n.group(1) + ")" : value);
            } else {
                out.append(s, at, open + 1).append(rewriteConvert(s.substring(open + 1, close))).append(')');
            }
            i = close + 1;
        }
        return out.append(s.substring(i)).toString();
    }

    /**
     * OUTER|CROSS APPLY (SELECT TOP 1 list FROM t a [hints] rest) B → LEFT|INNER JOIN (SELECT a._ROWID_ AS "__rid", list
     * FROM t a) B ON B."__rid" = (SELECT TOP 1 a._ROWID_ FROM t a [hints] rest): every APPLY of the app takes one row of one table.
     */
    static String rewriteApply(String s) {
        while (true) {
            int at = -1;
            String join = null;
            for (String kind : new String[]{"outer", "cross"}) {
                int k = findWord(s, kind, 0);
                while (k >= 0) {
                    int a = k + kind.length();
                    while (a < s.length() && Character.isWhitespace(s.charAt(a))) a++;
                    if (s.regionMatches(true, a, "apply", 0, 5)) { at = k; join = kind.equals("outer") ? "LEFT JOIN" : "INNER JOIN"; break; }
                    k = findWord(s, kind, k + 1);
                }
                if (at >= 0) break;
            }
            if (at < 0) return s;
            int open = s.indexOf('(', at);
            int close = matchParen(s, open);
            String inner = s.substring(open + 1, close).trim();
            Matcher alias = Pattern.compile("(?U)^\\s*(\\w+)").matcher(s.substring(close + 1));
            if (!alias.find()) return s;
            String b = alias.group(1);
            int afterAlias = close + 1 + alias.end();
            Matcher head = Pattern.compile("(?U)(?is)^select\\s+top\\s+1\\s+").matcher(inner);
            int from = findTopLevelWord(inner, "from", 0);
            if (!head.find() || from < 0) return s;
            String list = inner.substring(head.end(), from).trim();
            Matcher tab = Pattern.compile("(?U)(?is)^from\\s+([\\w\\[\\].]+)(?:\\s+(?!with\\b|where\\b|order\\b)(\\w+))?").matcher(inner.substring(from));
            if (!tab.find()) return s;
            String table = tab.group(1), a = tab.group(2) != null ? tab.group(2) : tab.group(1);
            String rest = inner.substring(from + tab.end());
            String replacement = join + " (SELECT " + a + "._ROWID_ AS \"__rid\", " + list + " FROM " + table + " " + a + ") " + b
                    + " ON " + b + ".\"__rid\" = (SELECT TOP 1 " + a + "._ROWID_ FROM " + table + " " + a + rest + ")";
            s = s.substring(0, at) + replacement + s.substring(afterAlias);
        }
    }

    /** UPDATE t SET .. FROM t WHERE .. (the table itself) → without the FROM. */
    static String rewriteUpdateFrom(String s) {
        Matcher m = Pattern.compile("(?U)(?is)^\\s*update\\s+([\\w\\[\\].]+)").matcher(s);
        if (!m.find()) return s;
        int from = findTopLevelWord(s, "from", m.end());
        if (from < 0) return s;
        Matcher t = Pattern.compile("(?U)(?is)^from\\s+([\\w\\[\\].]+)").matcher(s.substring(from));
        if (!t.find() || !bare(t.group(1)).equalsIgnoreCase(bare(m.group(1)))) return s;
        return s.substring(0, from) + s.substring(from + t.end());
    }

    private static String bare(String name) {
        String n = name.replace("[", "").replace("]", "");
        return n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : n;
    }

    private static final Pattern COMPARED_WITH_EMPTY = Pattern.compile("(?U)([\\w\\]\\[.]+)\\s*(=|<>|!=|>=|<=|>|<)\\s*$");

    /** '' compared with or set into a numeric column, or given positionally to one in INSERT .. SELECT|VALUES → 0. */
    String rewriteEmptyAsNumber(String s) {
        if (!s.contains("''")) return s;
        String table = null;
        List<String> insertColumns = null;
        int valuesStart = -1;
        Matcher ins = Pattern.compile("(?U)(?is)^\\s*insert\\s+into\\s+([\\w\\[\\].]+)\\s*\\(").matcher(s);
        if (ins.find()) {
            table = bare(ins.group(1)).toUpperCase();
            int close = matchParen(s, ins.end() - 1);
            insertColumns = new ArrayList<>();
            for (String c : splitTopLevelCommas(s.substring(ins.end(), close))) insertColumns.add(bare(c.trim()).toUpperCase());
            Matcher v = Pattern.compile("(?U)(?is)^\\s*(values\\s*\\(|select\\s+(top\\s+\\d+\\s+)?)").matcher(s.substring(close + 1));
            if (v.find()) valuesStart = close + 1 + v.end();
        } else {
            Matcher upd = Pattern.compile("(?U)(?is)^\\s*update\\s+([\\w\\[\\].]+)").matcher(s);
            if (upd.find()) table = bare(upd.group(1)).toUpperCase();
        }
        StringBuilder out = new StringBuilder();
        int i = 0, last = 0;
        List<Integer> positionalEmpties = new ArrayList<>();
        if (valuesStart >= 0) {
            boolean isValues = s.substring(valuesStart - 1, valuesStart).equals("(");
            int end = isValues ? matchParen(s, valuesStart - 1) : findTopLevelWord(s, "from", valuesStart);
            if (end < 0) end = s.length();
            int pos = valuesStart, index = 0;
            for (String v : splitTopLevelCommas(s.substring(valuesStart, end))) {
                if (v.trim().equals("''") && index < insertColumns.size()
                        && numericColumnsByTable.getOrDefault(table, Set.of()).contains(insertColumns.get(index)))
                    positionalEmpties.add(pos + v.indexOf("''"));
                pos += v.length() + 1;
                index++;
            }
        }
        while (i < s.length()) {
            int j = skipQuoted(s, i);
            if (j == i) { i++; continue; }
            if (j == i + 2 && s.startsWith("''", i)) {
                Matcher m = COMPARED_WITH_EMPTY.matcher(s.substring(Math.max(0, i - 80), i));
                boolean numeric = positionalEmpties.contains(i);
                if (!numeric && m.find()) {
                    String column = bare(m.group(1)).toUpperCase();
                    numeric = numericColumnsEverywhere.contains(column)
                            || (table != null && numericColumnsByTable.getOrDefault(table, Set.of()).contains(column));
                }
                if (numeric) { out.append(s, last, i).append('0'); last = j; }
                // H2 (IGNORECASE) refuses a bare '' compared inside a derived table: VARCHAR_IGNORECASE(0).
                else if (m.reset().find()) { out.append(s, last, i).append("cast('' as varchar)"); last = j; }
            }
            i = j;
        }
        return out.append(s.substring(last)).toString();
    }
}
