package engine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.hf189.lib.YinsiActivity;

import com.evromex.badland2.Main;
import com.peldalor.badland2.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of the start: launches Main as Android does (create, start, resume), then the
 * activity that Main opened next, and prints the engine log and that screen's text.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() {
		Main main = Robolectric.buildActivity(Main.class).create().start().resume().get();
		System.out.println("Main created, started and resumed. Engine log:");
		for (String call : NativeEngine.log) {
			System.out.println("  " + call);
		}
		Intent next = shadowOf(main).getNextStartedActivity();
		System.out.println("Main opened: " + next.getComponent().getClassName());
		YinsiActivity screen = Robolectric.buildActivity(YinsiActivity.class, next).setup().get();
		System.out.println(((TextView) screen.findViewById(R.id.yinsi_notice)).getText());
		System.out.println("[" + ((TextView) screen.findViewById(R.id.yinsi_agree)).getText() + "]");
	}
}
