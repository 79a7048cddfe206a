/*
 * Checked exception with no message or fields; its type alone signals the failure.
 */
package com.tellerix.networking.exceptions;

public class FailedLinkException extends Exception {
}
