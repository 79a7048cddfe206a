// Stand-in for the AIR runtime's Java API (not served).
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
}
