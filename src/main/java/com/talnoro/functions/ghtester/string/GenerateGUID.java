package com.talnoro.functions.ghtester.string;

import com.talnoro.ghTester.expressions.Function;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;
import java.util.Vector;

public class GenerateGUID extends Function {
	/**
	 * Offset added to the current time in milliseconds
	 */
	private static final long GREGORIAN_OFFSET = 12242015999460L;
	/**
	 * Version number in time-high-and-version
	 */
	private static final short VERSION = 0x1000; // 1<<12;

	/** Variant number octet in clock-seq (hi byte) */
	private static final int VARIANT = 0x80; // 1 << 7;

	private static final String ALL_ZEROS = "000000000000"; // initialisation
															// for padding

	private static Object lockObject = new Object();
	/**
	 * Both values are computed once, when the class loads, and are shared by every GUID.
	 */
	private static final int VM_UNIQUE = getVMUnique();
	private static final long NODE = getNodeIdentifier();
	private static long lastRollover;
	private static int clockSequence = -1;

	private int timeLow; // .32 bit word
	private int timeMid; // .16 bit word
	private int timeHighAndVersion;// .16 bit word, for Version-Variant
	private int localClockSeq;// .16 bit word clock-seq
	private int clockSeqHiAndVariant; // Variant octet in clock-seq (hi byte)
	private int clockSeqLow;// 8 bit clock-seq (low byte)

	public Function create(int size, Vector params) {
		return new GenerateGUID();
	}

	@Override
	public synchronized Object evaluate(Object data) {
		return nextGUID().toString();
	}

	public GenerateGUID nextGUID() {
		// block to ensure atomicity of basic timestamp/rollover/clockSequence
		// handling
		synchronized (lockObject) {

			// The sequence cycles through 0 to 511 (9 bits). After a rollover it waits until the
			// clock has left the millisecond of the previous rollover, so at most 512 values share
			// one millisecond.
			if (++clockSequence > 511) {
				clockSequence = 0;
				// wait for the clock to move on after a rollover
				while (lastRollover == System.currentTimeMillis()) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
					}
				}
			}
			if (clockSequence == 0) {
				lastRollover = System.currentTimeMillis();
			}

			// set here while locked
			localClockSeq = clockSequence; // for clock-seq

		} // end synchronized block

		// Calc time from the millis since 1970.
		long now = System.currentTimeMillis() + GREGORIAN_OFFSET;
		// timeLow takes the low 32 bits of now and timeMid the next 16; bits above 48 are dropped.
		timeLow = (int) (0xFFffFFffL & now);
		timeMid = ((int) (now >> 32)) & 0xFFff;
		// VM_UNIQUE is below 65535, so shifting by 4 leaves at most 12 bits under the version
		// nibble; 0xABCD gives 0x1ABC.
		timeHighAndVersion = VERSION | (VM_UNIQUE >> 4);
		// Bits 1 to 4 come from VM_UNIQUE and bit 0 is the top bit of the 9-bit sequence, so with
		// VARIANT the byte is always 0x80 to 0x9F.
		clockSeqHiAndVariant = VARIANT | (VM_UNIQUE >> 11 & 0x1E) | localClockSeq >> 8;
		clockSeqLow = localClockSeq & 0xFF;
		return this;
	}

	/**
	 * Returns the GUID in the standard (8-4-4-4-12) format
	 */
	@Override
	public String toString() {
		return toString("-");
	}

	/**
	 * Returns the GUID with the given delimiter between the groups.
	 */
	public String toString(final String delimiterChar) {
		final StringBuffer sb = new StringBuffer();
		String delim = delimiterChar;
		if (delim == null)
			delim = "";
		sb.append(toHex(timeLow, 8));

		// time-mid
		sb.append(delim);
		sb.append(toHex(timeMid, 4));

		// time-high-and-version
		sb.append(delim);
		sb.append(toHex(timeHighAndVersion, 4));

		// clockSeqAndReserved
		sb.append(delim);
		sb.append(toHex(clockSeqHiAndVariant, 2)).append(toHex(clockSeqLow, 2));

		// nodeID
		sb.append(delim);
		// A 4-byte address fills at most 8 hex digits, which are zero-padded to 12.
		sb.append(toHex(NODE, 12));

		return sb.toString().toUpperCase();
	}

	private static int getVMUnique() {
		// The seed comes from the identity hash of a fresh object; nextInt(65535) gives 0 to
		// 65534.
		final int identity = System.identityHashCode(new Object());
		final Random uniqueRandom = new Random(identity);
		return uniqueRandom.nextInt(65535);
	}

	private static long getNodeIdentifier() {
		long localNode = 0;
		try {
			// The address bytes are packed big-endian, so bytes {1,2,3,4} give 0x01020304. An
			// unresolvable host leaves the node at 0.
			final byte[] b = InetAddress.getLocalHost().getAddress();
			for (int bIndex = 0; bIndex < b.length; bIndex++) {
				if (bIndex != 0) {
					localNode <<= 8;
				}
				final int c = b[bIndex] & 0xff;
				localNode |= c;
			}
		} catch (final UnknownHostException e) {
			// NO-OP
		}
		return localNode;
	}

	private String toHex(final int value, final int expectedLength) {
		String hexValue = Integer.toHexString(value);
		if (hexValue.length() < expectedLength)
			hexValue = ALL_ZEROS.substring(0, expectedLength - hexValue.length()) + hexValue;
		return hexValue;
	}

	private String toHex(final long value, final int expectedLength) {
		String hexValue = Long.toHexString(value);
		if (hexValue.length() < expectedLength)
			hexValue = ALL_ZEROS.substring(0, expectedLength - hexValue.length()) + hexValue;
		return hexValue;
	}

	public String newUid() {
		return toString();
	}

}
