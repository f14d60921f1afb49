package unnamed;

import java.util.Arrays;
import java.util.List;

import kotlin.KotlinNullPointerException;

public class NullChecksKt {
    private NullChecksKt() { }

    @SuppressWarnings("deprecation")
    public static void throwNpe() {
        throw sanitizeStackTrace(new KotlinNullPointerException());
    }

    /**
     * Check that a value is not null. If it is null, throws an IllegalStateException with an associated message.
     *
     * @param value  The value to be checked for nullity
     * @param message The description of checked value
     */
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw sanitizeStackTrace(new IllegalStateException(message + " must not be null"));
        }
    }

    /**
     * Checks that value, which is a function parameter, is not null.
     * If it is null, throw IllegalArgumentException with name of
     * the parameter.
     */
    public static void checkParameterIsNotNull(Object value, String paramName) {
        if (value == null) {
            // The caller is the frame after this method's. Frames before it differ by runtime: the
            // JVM puts only getStackTrace there, Android also the VM's own frame.
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            int i = 0;
            while (!trace[i].getClassName().equals(NullChecksKt.class.getName())) {
                i++;
            }
            StackTraceElement element = trace[i + 1];
            String callerClass = element.getClassName();
            String caller = element.getMethodName();
            throw sanitizeStackTrace(new IllegalArgumentException("Parameter specified as non-null is null: " +
                    "method " + callerClass + "." + caller + ", parameter " + paramName));
        }
    }

    /**
     * Checks that two values are equal, according to {@code equals}.
     */
    public static boolean areEqual(Object first, Object second) {
        // Two nulls count as equal. A null first value never calls equals.
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Drops the frames of this class, and all frames above them, from the stack trace.
     */
    private static <T extends Throwable> T sanitizeStackTrace(T throwable) {
        // Keeps only the frames after the last frame of this class. For example,
        // [NullChecksKt.checkNotNull, Foo.bar, Main.main] becomes [Foo.bar, Main.main]. With no
        // match, lastIndex stays -1 and the whole trace is kept.
        String className = NullChecksKt.class.getName();
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int size = stackTrace.length;
        int lastIndex = -1;
        for (int i = 0; i < size; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                lastIndex = i;
            }
        }
        List<StackTraceElement> list = Arrays.asList(stackTrace).subList(lastIndex + 1, size);
        throwable.setStackTrace(list.toArray(new StackTraceElement[list.size()]));
        return throwable;
    }
}
