// Stand-in for the AIR runtime's Java API (not served): the interface of the class that AIR loads for an extension.
package com.adobe.fre;

public interface FREExtension {

    void initialize();

    FREContext createContext(String extensionId);

    void dispose();
}
