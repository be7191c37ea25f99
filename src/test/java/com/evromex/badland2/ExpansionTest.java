/*
 * Tests expansion-file handling. Main counts the main expansion file as delivered only at one
 * exact byte length. The alarm receiver starts the downloader service, which is expected to stop
 * itself and leave the OBB directory empty.
 */
package com.evromex.badland2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpansionTest {

	@Test
	public void expansionFileCountsOnlyWithItsExactSize() throws Exception {
		// Registers an external storage directory so that the OBB directory resolves under
		// Robolectric.
		ShadowEnvironment.addExternalDir("sdcard");
		Main main = Robolectric.buildActivity(Main.class).create().get();
		assertFalse(main.isExpansionFileDelivered());
		try (RandomAccessFile obb = new RandomAccessFile(
				new File(main.getObbDir(), "main.1." + main.getPackageName() + ".obb"), "rw")) {
			// Nothing is ever written, so the result depends on length alone: the exact size
			// passes and one byte short fails.
			obb.setLength(687801613L);
			assertTrue(main.isExpansionFileDelivered());
			obb.setLength(687801612L);
			assertFalse(main.isExpansionFileDelivered());
		}
	}

	@Test
	public void alarmStartsTheDownloaderWhichStopsWithoutALicence() {
		ShadowEnvironment.addExternalDir("sdcard");
		Application app = RuntimeEnvironment.getApplication();
		// An empty intent is enough to make the receiver start the service.
		new Badland2AlarmReceiver().onReceive(app, new Intent());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(Badland2DownloaderService.class.getName(), started.getComponent().getClassName());

		Badland2DownloaderService service = Robolectric.buildService(Badland2DownloaderService.class, started)
				.create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Nothing may be written into the OBB directory.
		assertEquals(0, app.getObbDir().list().length);
	}
}
