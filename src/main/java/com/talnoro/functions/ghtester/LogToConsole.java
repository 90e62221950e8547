/*
 * Writes a message to the test console at a chosen severity. evaluate works only with a
 * TestContext. It evaluates the role and message expressions and maps the role text to a console
 * event type and a logging role. It then expands tags in the message from the context's tag data
 * store and writes the result through the context's console writer. When the context is a
 * WorkspaceContext with a test task, that task's logging counter for the role is also incremented.
 */
package com.talnoro.functions.ghtester;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.ghTester.expressions.UnsupportedFunctionContextException;
import com.talnoro.ghTester.gui.LoggingActionProperties.Role;
import com.talnoro.ghTester.gui.workspace.WorkspaceContext;
import com.talnoro.ghTester.runtime.ConsoleEventFactory;
import com.talnoro.ghTester.runtime.TestContext;
import com.talnoro.ghTester.system.console.ConsoleEventType;
import com.talnoro.tags.TagDataStoreTagReplacer;
import com.talnoro.utils.PairValue;

import java.util.Vector;

public class LogToConsole extends Function {

    private Function roleParam;
    private Function messageParam;

    public LogToConsole() {
        super();
    }

    protected LogToConsole(Function role, Function message) {
        roleParam = role;
        messageParam = message;
    }

    @Override
    public Object evaluate(Object data) {
        if(data instanceof TestContext) {
            String roleStr = roleParam.evaluateAsString(data);
            if (EvalUtils.isString(roleStr)) {
                roleStr = EvalUtils.getString(roleStr);
            }

            PairValue<ConsoleEventType, Role> role = parseEventType(roleStr);

            String message = messageParam.evaluateAsString(data);
            if (EvalUtils.isString(message)) {
                message = EvalUtils.getString(message);
            }

            return logMessage((TestContext) data, role.getFirst(), role.getSecond(), message);
        } else {
            throw new UnsupportedFunctionContextException(this);
        }

    }

    @Override
    public Function create(int size, Vector params) {
        return new LogToConsole((Function) params.get(0), (Function) params.get(1));
    }

    /**
     * One pair of surrounding double quotes is removed and case is ignored. "warning" and
     * "\"Warning\"" give WARNING, "error" gives ERROR, and null or any other text falls back to
     * INFORMATION.
     */
    private PairValue<ConsoleEventType, Role> parseEventType(String roleStr) {
        if (roleStr != null) {
            if (roleStr.startsWith("\"") && roleStr.endsWith("\"")) {
                roleStr = roleStr.substring(1, roleStr.length() - 1);
            }

            roleStr = roleStr.toUpperCase();
            if (roleStr.equals("ERROR")) {
                return PairValue.of(ConsoleEventType.ERROR, Role.ERROR_ROLE);
            } else if (roleStr.equals("WARNING")) {
                return PairValue.of(ConsoleEventType.WARNING, Role.WARNING_ROLE);
            }

            return PairValue.of(ConsoleEventType.INFORMATION, Role.INFO_ROLE);
        }

        return PairValue.of(ConsoleEventType.INFORMATION, Role.INFO_ROLE);
    }

    private Object logMessage(TestContext tc, ConsoleEventType eventType, Role role, String message){
        TagDataStoreTagReplacer replacer = new TagDataStoreTagReplacer(tc.getTagDataStore());
        // String.valueOf turns a null result from the replacer into the text "null" instead of
        // passing a null message on.
        message = String.valueOf(replacer.processTaggedString(message));
        tc.getConsoleWriter().writeToConsole(ConsoleEventFactory.newInstance(eventType, message));

        // Only workspace contexts that have a test task keep per-role counts; other contexts get
        // the console output alone.
        if(tc instanceof WorkspaceContext) {
            WorkspaceContext wc = (WorkspaceContext)tc;
            if(wc.getTestTask() != null) {
                wc.getTestTask().getLoggingActionCounter().increment(role);
            }
        }

        // TRUE is returned whenever the message has been written.
        return Boolean.TRUE;
    }
}
