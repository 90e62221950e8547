// Stand-in for the host's API: parses an expression and evaluates it with the functions that plug-ins register.
package com.talnoro.ghTester.expressions;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Name(arg, ...) calls a registered function, "text" is a string constant that keeps its quotes
 * (a doubled "" inside it is one "), and any other text is a constant of its trimmed self.
 */
public class Expression {

    private static final Map<String, Function> s_functions = new HashMap<String, Function>();
    private static final Pattern CALL = Pattern.compile("(?s)([A-Za-z_][A-Za-z0-9_]*)\\s*\\((.*)\\)");

    static {
        for (Function function : ServiceLoader.load(Function.class)) {
            s_functions.put(function.getClass().getSimpleName(), function);
        }
    }

    private final Function m_root;

    public Expression(String text) {
        m_root = X_parse(text.trim());
    }

    public Object evaluate(Object context) {
        return m_root.evaluate(context);
    }

    private static Function X_parse(String text) {
        String inner = EvalUtils.isString(text) ? EvalUtils.getString(text) : null;
        if (inner != null && inner.replace("\"\"", "").indexOf('"') < 0) {
            return new Constant("\"" + inner.replace("\"\"", "\"") + "\"");
        }
        Matcher call = CALL.matcher(text);
        if (!call.matches()) {
            return new Constant(text);
        }
        Function prototype = s_functions.get(call.group(1));
        if (prototype == null) {
            throw new ParseException("Unknown function: " + call.group(1));
        }
        Vector<Function> params = new Vector<Function>();
        String args = call.group(2);
        if (args.trim().length() > 0) {
            int depth = 0;
            int start = 0;
            boolean quoted = false;
            for (int i = 0; i <= args.length(); i++) {
                char c = i < args.length() ? args.charAt(i) : 0;
                if (c == '"') {
                    quoted = !quoted;
                } else if (!quoted && c == '(') {
                    depth++;
                } else if (!quoted && c == ')') {
                    depth--;
                }
                if (i == args.length() || (!quoted && depth == 0 && c == ',')) {
                    params.add(X_parse(args.substring(start, i).trim()));
                    start = i + 1;
                }
            }
        }
        return prototype.create(params.size(), params);
    }
}
