package com.tellerix.sdk;

import com.tellerix.external.Controller;

/**
 * The SDK's ad listener; it goes to the controller as it is.
 */
public interface CaramelAdListener extends Controller.Listener {
}
