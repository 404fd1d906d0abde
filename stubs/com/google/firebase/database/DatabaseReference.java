// Part of the in-memory replacement for the Firebase Realtime Database client (see FirebaseDatabase).
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private static int pushCount;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** A new child whose key is unique and sorts after the keys pushed before it. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            // Millis 1234567890123 and count 7 give -1234567890123000007; real push keys are 20
            // characters with a random tail.
            return child(String.format("-%013d%06d", System.currentTimeMillis(), pushCount++));
        }
    }

    /**
     * Stores the value at this path. A plain Java object is stored as the map of its properties,
     * read as the real client reads them: public getters (getX, isX) and public fields.
     */
    public void setValue(Object value) {
        Object stored = value;
        if (value != null && !(value instanceof String || value instanceof Number
                || value instanceof Boolean || value instanceof Map)) {
            stored = properties(value);
        }
        // Stored at once, unlike the real client's asynchronous write.
        synchronized (database.values) {
            database.values.put(path, stored);
        }
        System.out.println("Firebase " + path + " = " + stored);
    }

    private static Map<String, Object> properties(Object value) {
        Map<String, Object> properties = new TreeMap<>();
        try {
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (prefix > 0 && name.length() > prefix && method.getParameterCount() == 0
                        && !Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class) {
                    String property = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
                    properties.put(property, method.invoke(value));
                }
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    properties.put(field.getName(), field.get(value));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read " + value.getClass().getName(), e);
        }
        return properties;
    }
}
