/*
 * Random helpers: a uniform integer drawn from a range, and a coin flip weighted by a given
 * probability.
 */
package com.cynetor.ad;

import java.util.Random;

public final class RandomUtil {

    /**
     * For non-negative bounds the result runs from min to max minus 1: randomInt(3, 7) is 3 + 4r
     * with r in [0, 1), so 3 to 6.
     */
    public static int randomInt(int min, int max) {
        return (int) (min + (max - min) * Math.random());
    }

    private static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 0 gives false and 1 or more gives true. In between, u^(1/p) > v^(1/(1-p)) holds with chance
     * p; at p 0.5 it reduces to u > v. Calls in the same millisecond share a seed and agree.
     */
    public static boolean randomChance(double probability) {
        if (probability == 0) {
            return false;
        }
        if (probability < 1) {
            Random random = new Random(nowMillis());
            return Math.pow(random.nextDouble(), 1 / probability)
                    > Math.pow(random.nextDouble(), 1 / (1 - probability));
        }
        return true;
    }
}
