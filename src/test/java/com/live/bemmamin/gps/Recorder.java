package com.live.bemmamin.gps;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes server objects (players, worlds, entities) as dynamic proxies that record each call and
 * answer from a table; unanswered calls give null, or false for booleans.
 */
public final class Recorder {

    private final List<String> names = new ArrayList<>();
    private final List<Object[]> arguments = new ArrayList<>();
    private final Map<String, Object> answers = new HashMap<>();

    public Recorder answer(String method, Object value) {
        answers.put(method, value);
        return this;
    }

    public <T> T make(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return type.getSimpleName();
            }
            names.add(method.getName());
            arguments.add(args == null ? new Object[0] : args);
            Object answer = answers.get(method.getName());
            return answer == null && method.getReturnType() == boolean.class ? false : answer;
        }));
    }

    /**
     * The arguments of each call to the method, oldest first.
     */
    public List<Object[]> calls(String method) {
        List<Object[]> calls = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals(method)) calls.add(arguments.get(i));
        }
        return calls;
    }
}
