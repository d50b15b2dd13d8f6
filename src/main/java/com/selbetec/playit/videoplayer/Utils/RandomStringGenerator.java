/*
 * Produces random strings of a fixed length drawn from a symbol set, by default 21 characters of
 * capital letters and digits from a SecureRandom.
 */
package com.selbetec.playit.videoplayer.Utils;

import java.security.SecureRandom;
import java.util.Objects;
import java.util.Random;

public class RandomStringGenerator {
    public static final String dAlphanum = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public final Random dRandom;

    public final char[] dSymbols;

    public final char[] dBuf;

    public RandomStringGenerator(int length, Random random, String symbols) {
        // Lengths under 1 and symbol sets of fewer than 2 characters throw
        // IllegalArgumentException, and a null Random throws NullPointerException.
        if (length < 1) throw new IllegalArgumentException();
        if (symbols.length() < 2) throw new IllegalArgumentException();
        this.dRandom = Objects.requireNonNull(random);
        this.dSymbols = symbols.toCharArray();
        this.dBuf = new char[length];
    }

    public RandomStringGenerator(int length, Random random) {
        this(length, random, dAlphanum);
    }

    public RandomStringGenerator(int length) {
        this(length, new SecureRandom());
    }

    public RandomStringGenerator() {
        this(21);
    }

    /**
     * Each call overwrites the one shared buffer with uniformly chosen symbols and returns a new
     * String copied from it.
     */
    public String nextString() {
        for (int idx = 0; idx < dBuf.length; ++idx)
            dBuf[idx] = dSymbols[dRandom.nextInt(dSymbols.length)];
        return new String(dBuf);
    }
}
