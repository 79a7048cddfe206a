// Stand-in for the AIR runtime's Java API (not served): an ActionScript value, here a String or a boolean.
package com.adobe.fre;

/**
 * Lacks the getAsBool, getAsInt and number values of AIR's FREObject.
 */
public class FREObject {

    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (!(value instanceof String)) {
            throw new FRETypeMismatchException();
        }
        return (String) value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
