/*
 * Inflates the yinsi layout and wires its agree button to finish(), which hands control back to
 * the activity underneath; nothing records that the player agreed.
 */
package cn.hf189.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.peldalor.badland2.mi.R;

/**
 * The privacy notice that Main opens at every start; agreeing closes it and leaves the game in front.
 */
public class YinsiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yinsi);
		findViewById(R.id.yinsi_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
