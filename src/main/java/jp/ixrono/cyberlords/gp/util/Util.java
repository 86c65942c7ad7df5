package jp.ixrono.cyberlords.gp.util;

import com.hg.j2me.J2MEActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import jp.ixrono.cyberlords.gp.conf.Config;

/**
 * Helpers for the game core: app assets, record stores kept as files, random numbers, sine
 * tables and small integer maths.
 */
public final class Util {

	private static final Random rnd = new Random();

	// 512 steps per circle, 65536 = 1.0
	private static final int[] SIN = new int[512];

	static {
		for (int i = 0; i < 512; i++) {
			SIN[i] = (int) Math.round(65536 * Math.sin(2 * Math.PI * i / 512));
		}
	}

	// the pending record of the last writeRecordStore
	private static int writeId;
	private static ByteArrayOutputStream writeBuffer;

	/**
	 * "/name" opens the app's asset "name"; null when it is missing.
	 */
	public static InputStream getResourceAsStream(String name) {
		try {
			return J2MEActivity.getInstance().getAssets().open(name.startsWith("/") ? name.substring(1) : name);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Record 1 of store "h4hstore"+id: <filesDir>/h4hstore<id>/1, holding the payload length as an
	 * int and then the payload. SaveGameManager.loadWithContext reads the same file.
	 */
	private static File recordFile(int id) {
		return new File(J2MEActivity.getInstance().getFilesDir(), Config.RECORDSTORE_NAME + id + "/1");
	}

	/**
	 * The stream fills a buffer that flushRecordStore writes to store id.
	 */
	public static DataOutputStream writeRecordStore(int id) {
		writeId = id;
		writeBuffer = new ByteArrayOutputStream();
		return new DataOutputStream(writeBuffer);
	}

	public static void flushRecordStore() throws IOException {
		File f = recordFile(writeId);
		f.getParentFile().mkdirs();
		byte[] data = writeBuffer.toByteArray();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
		try {
			out.writeInt(data.length);
			out.write(data);
		} finally {
			out.close();
		}
	}

	public static DataInputStream readRecordStore(int id) throws IOException {
		DataInputStream in = new DataInputStream(new FileInputStream(recordFile(id)));
		try {
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			return new DataInputStream(new ByteArrayInputStream(data));
		} finally {
			in.close();
		}
	}

	public static boolean doesRecordStoreExist(int id) {
		return recordFile(id).exists();
	}

	/**
	 * A missing store is no error.
	 */
	public static void deleteRecordStore(int id) {
		File f = recordFile(id);
		f.delete();
		f.getParentFile().delete();
	}

	/**
	 * 0 <= result < n; 0 for n <= 0.
	 */
	public static int random(int n) {
		return n > 0 ? rnd.nextInt(n) : 0;
	}

	public static void setSeed(long seed) {
		rnd.setSeed(seed);
	}

	public static void setRandomSeed() {
		rnd.setSeed(System.nanoTime());
	}

	/**
	 * Any angle, 512 to the circle; the result is 16.16 fixed point.
	 */
	public static int sinLook(int angle) {
		return SIN[angle & 511];
	}

	public static int cosLook(int angle) {
		return SIN[(angle + 128) & 511];
	}

	/**
	 * Integer square root, rounded down.
	 */
	public static int sqrt(int v) {
		return (int) Math.sqrt(v);
	}

	/**
	 * min wins when max is below min.
	 */
	public static int clip(int v, int min, int max) {
		return Math.max(min, Math.min(v, max));
	}

	public static int makeShort(int hi, int lo) {
		return (hi & 0xFF) << 8 | lo & 0xFF;
	}

	public static int makeLittleEndianShort(int lo, int hi) {
		return makeShort(hi, lo);
	}
}
