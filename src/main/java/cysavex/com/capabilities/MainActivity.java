/*
 * Empty activity: onCreate only runs the superclass setup and sets no content view.
 */
package cysavex.com.capabilities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
