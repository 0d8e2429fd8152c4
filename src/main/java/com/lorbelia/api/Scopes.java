/*
 * Keeps a set of scope strings that can be merged, tested for inclusion and printed
 * space-separated. It can also be built from the @Scope annotations on API interfaces, optionally
 * filtered by their @Security level.
 */
package com.lorbelia.api;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

public class Scopes {
    /**
     * A HashSet, so duplicate scopes collapse and iteration order is not fixed.
     */
    private final HashSet<String> mScopes = new HashSet<>();

    public Scopes(String ... _scopes) {
        append(_scopes);
    }

    public void append(Scopes ... _scopes) {
        for (Scopes scopes : _scopes)
            mScopes.addAll(scopes.mScopes);
    }

    public void append(String ... _scopes) {
        for (String scopes : _scopes) {
            // Each string may hold several scopes separated by whitespace, e.g. "alarm.send
            // alarm.manage" adds both.
            String[] elements = scopes.split("\\s");
            mScopes.addAll(Arrays.asList(elements));
        }
    }

    public boolean includes(String _scope) {
        return mScopes.contains(_scope);
    }

    /**
     * Subset test: true only if every scope of other is present, so an empty other returns true.
     */
    public boolean includes(Scopes other) {
        for (String scope : other.mScopes) {
            if (!mScopes.contains(scope))
                return false;
        }

        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Order follows HashSet iteration, so the output string can list scopes in any order.
        for (String scope : mScopes)
            builder.append(scope).append(" ");
        return builder.toString().trim();
    }

    /* get methods scopes from api class */
    static public Scopes  fromClass(Class ... _classes) {
        Scopes result = new Scopes();
        for (Class clazz : _classes) {
                // Only methods declared directly on each class are scanned, and methods without
                // @Scope are skipped.
                for (Method method : clazz.getDeclaredMethods()) {
                    Scope scope = method.getAnnotation(Scope.class);
                    if (scope != null)
                        result.mScopes.add(scope.value());
                }
        }

        return result;
    }
    
    static public Scopes  fromClass(Security.Access _securityAccess, Class ... _classes) {
        Scopes result = new Scopes();
        for(Class clazz : _classes)
	        for (Method method : clazz.getDeclaredMethods()) {
	            Scope scope = method.getAnnotation(Scope.class);
	            if (scope != null) {
		            Security security = method.getAnnotation(Security.class);
		            // Methods without @Security always count; for example, with PIN (level 1) a
		            // method marked PASS (level 2) is left out, while with PASS both are kept.
		            if(security == null || security.value().level <= _securityAccess.level)
		                result.mScopes.add(scope.value());
            	}
            }
        return result;
    }
    
    
}
