// Stand-in for the host's API: random texts, handed on to commons-lang.
package com.talnoro.utils;

public final class RandomStringUtils {

    private RandomStringUtils() {
    }

    public static String randomAlphanumeric(int count) {
        return org.apache.commons.lang.RandomStringUtils.randomAlphanumeric(count);
    }
}
