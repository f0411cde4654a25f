/*
 * IllegalArgumentException whose stack trace drops every frame from ValidationHelper, so the trace
 * starts at the code that asked for validation.
 */
package app.util.observe;

import java.util.ArrayList;
import java.util.List;

public class ValidationException extends IllegalArgumentException {

    /**
     * Frames are compared by exact class name, so frames from nested classes of ValidationHelper,
     * whose names contain "$", are kept.
     */
    public static final String Validator = ValidationHelper.class.getName();

    public ValidationException(String detailMessage) { super(detailMessage); }

    @Override
    public synchronized Throwable fillInStackTrace() {
        super.fillInStackTrace();
        StackTraceElement[] stack = this.getStackTrace();
        List<StackTraceElement> stackList = new ArrayList<StackTraceElement>();
        for (StackTraceElement s : stack) {
            if (!s.getClassName().equals(Validator)) { stackList.add(s); }
        }
        StackTraceElement[] stackFiltered = stackList.toArray(new StackTraceElement[0]);
        this.setStackTrace(stackFiltered);

        return this;
    }
}
