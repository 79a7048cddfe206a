/*
 * FRE function that passes the first ActionScript argument as a message to MainActivity and starts
 * that activity from the AIR host activity. The caller's context and the launch intent are kept in
 * static fields so other classes can reach them later.
 */
package com.milavex.speech;

import android.app.AlertDialog;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class Speech implements FREFunction {

	public static ExtensionContext speechContext;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		speechContext = (ExtensionContext) context;

		String userMessage = "";

		// A conversion error is only printed, so the message keeps its initial value and the
		// activity is still launched.
		try {
			userMessage = args[0].getAsString();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (FRETypeMismatchException e1) {
			e1.printStackTrace();
		} catch (FREInvalidObjectException e1) {
			e1.printStackTrace();
		} catch (FREWrongThreadException e1) {
			e1.printStackTrace();
		}

		MainActivity.message = userMessage;

		ExtensionContext.speechIntent = new Intent(context.getActivity(), MainActivity.class);
		// context.getActivity() is the initial condition to start the new
		// activity
		// MainActivity is the name of the class for new activity

		try {
			context.getActivity().startActivity(ExtensionContext.speechIntent);
		} catch (Exception e) {
			new AlertDialog.Builder(context.getActivity()).setTitle("tag error")
					.setMessage(e.toString()).show();
		}

		return null;
	}

}
