/*
 * Checks Util's numbered record stores, its seeded random numbers and its sine and cosine tables.
 */
package jp.ixrono.cyberlords.gp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hg.j2me.J2MEActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void recordStoreKeepsWhatWasWrittenUntilDeleted() throws Exception {
		Robolectric.buildActivity(J2MEActivity.class).create();
		// Deleting first means the test starts with no store 5, whatever an earlier run left
		// behind.
		Util.deleteRecordStore(5);
		assertFalse(Util.doesRecordStoreExist(5));
		DataOutputStream out = Util.writeRecordStore(5);
		out.writeInt(1234);
		out.writeUTF("slot");
		// The exists check and the read that follow both come after this flush.
		Util.flushRecordStore();
		assertTrue(Util.doesRecordStoreExist(5));
		DataInputStream in = Util.readRecordStore(5);
		assertEquals(1234, in.readInt());
		assertEquals("slot", in.readUTF());
		// -1 shows that the store holds only what was written.
		assertEquals(-1, in.read());
		Util.deleteRecordStore(5);
		assertFalse(Util.doesRecordStoreExist(5));
		// Deleting a store that no longer exists must not throw.
		Util.deleteRecordStore(5);
		assertNull(Util.getResourceAsStream("/no-such-file"));
	}

	@Test
	public void theSameSeedGivesTheSameNumbers() {
		int[] first = new int[20], second = new int[20];
		Util.setSeed(77);
		for (int i = 0; i < 20; i++) first[i] = Util.random(1000);
		Util.setSeed(77);
		for (int i = 0; i < 20; i++) second[i] = Util.random(1000);
		assertArrayEquals(first, second);
		for (int v : first) assertTrue(v >= 0 && v < 1000);
		// A bound of 0 gives 0 rather than failing.
		assertEquals(0, Util.random(0));
	}

	@Test
	public void sineAndCosineAtTheQuarterPoints() {
		assertEquals(0, Util.sinLook(0));
		// A full turn is 512 steps, so 128 is a quarter turn, and results are scaled by 65536, so
		// 65536 stands for 1.
		assertEquals(65536, Util.sinLook(128));
		assertEquals(0, Util.sinLook(256));
		assertEquals(-65536, Util.sinLook(384));
		assertEquals(65536, Util.cosLook(0));
		assertEquals(-65536, Util.cosLook(256));
		// Angles wrap both ways: −128 reads as 384, and 517 reads as 5.
		assertEquals(Util.sinLook(384), Util.sinLook(-128));
		assertEquals(Util.cosLook(5), Util.cosLook(512 + 5));
	}
}
