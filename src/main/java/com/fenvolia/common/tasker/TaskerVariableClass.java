package com.fenvolia.common.tasker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * One variable an edit screen tells the host about, built from a {@link TaskerVariable} getter.
 */
public class TaskerVariableClass {
    private final String name;
    private final String label;
    private final String htmlLabel;

    public TaskerVariableClass(String name, String label, String htmlLabel) {
        this.name = name;
        this.label = label;
        this.htmlLabel = htmlLabel;
    }

    /** The host's form: "%name\nLabel\nHtml label". */
    public String toTaskerString(String prefix) {
        return "%" + prefix + name + "\n" + label + "\n" + htmlLabel;
    }

    /** The annotated getters of a class, by label (labels may start with "0.", "1." to order them). */
    public static ArrayList<TaskerVariableClass> fromClass(Class<?> type) {
        ArrayList<TaskerVariableClass> variables = new ArrayList<>();
        for (Method method : type.getMethods()) {
            TaskerVariable annotation = method.getAnnotation(TaskerVariable.class);
            if (annotation != null)
                variables.add(new TaskerVariableClass(nameOf(method), annotation.Label(), annotation.HtmlLabel()));
        }
        Collections.sort(variables, (a, b) -> a.label.compareTo(b.label));
        return variables;
    }

    /** Name, or the getter's name without "get" with a lower-case first letter. */
    private static String nameOf(Method method) {
        String name = method.getAnnotation(TaskerVariable.class).Name();
        if (!name.isEmpty())
            return name;
        name = method.getName().startsWith("get") ? method.getName().substring(3) : method.getName();
        return name.substring(0, 1).toLowerCase(Locale.ROOT) + name.substring(1);
    }

    /** Puts the value of each annotated getter of source; a getter that fails or gives null is left out. */
    public static void fillValues(Object source, HashMap<String, String> varsAndValues) {
        for (Method method : source.getClass().getMethods()) {
            if (method.getAnnotation(TaskerVariable.class) == null)
                continue;
            try {
                Object value = method.invoke(source);
                if (value != null)
                    varsAndValues.put(nameOf(method), value.toString());
            } catch (Exception ignored) {
                // e.g. date getters without an alarm
            }
        }
    }
}
