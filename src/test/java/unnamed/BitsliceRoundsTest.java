/*
 * Checks four zzbp implementations, each built over a BitsliceState. One zza call must leave both
 * byte arrays unchanged, change at least one long field of the state, and treat each of the 64 bit
 * positions on its own. To show the last point, the test builds one state per bit in which every
 * field is all ones or all zeros, following that bit of the random start. It runs the round on
 * that state and requires each field to equal the same bit of the full run's result, spread across
 * all 64 bits.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbp;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each bitsliced round over a state: the byte arrays stay as they were, and every bit position of
 * the state words is worked on its own.
 */
public class BitsliceRoundsTest {

    /**
     * A round is tied to the state given to its constructor, so every run builds a new round over
     * the state it has to change.
     */
    private interface RoundFactory {
        zzbp over(BitsliceState state);
    }

    private static final RoundFactory[] ROUNDS = {
        new RoundFactory() {
            @Override
            public zzbp over(BitsliceState state) {
                return new CipherRound(state);
            }
        },
        new RoundFactory() {
            @Override
            public zzbp over(BitsliceState state) {
                return new BitsliceRound(state);
            }
        },
        new RoundFactory() {
            @Override
            public zzbp over(BitsliceState state) {
                return new BitsliceTransform(state);
            }
        },
        new RoundFactory() {
            @Override
            public zzbp over(BitsliceState state) {
                return new StateMixer(state);
            }
        },
    };

    /**
     * Every field declared by BitsliceState is read and written by reflection whatever its
     * visibility, so each of them has to accept a long.
     */
    private static final Field[] WORDS = BitsliceState.class.getDeclaredFields();

    static {
        for (Field word : WORDS) {
            word.setAccessible(true);
        }
    }

    @Test
    public void eachRoundLeavesTheArraysAndWorksOnEachBitOnItsOwn() throws Exception {
        // The fixed seed makes the start states and the byte arrays the same on every run.
        Random random = new Random(10);
        for (RoundFactory round : ROUNDS) {
            BitsliceState full = new BitsliceState();
            long[] start = new long[WORDS.length];
            for (int w = 0; w < WORDS.length; w++) {
                start[w] = random.nextLong();
                WORDS[w].setLong(full, start[w]);
            }
            byte[] input = new byte[16];
            byte[] output = new byte[16];
            random.nextBytes(input);
            random.nextBytes(output);
            byte[] inputBefore = input.clone();
            byte[] outputBefore = output.clone();

            zzbp fullRound = round.over(full);
            fullRound.zza(input, output);
            assertArrayEquals(fullRound.getClass().getSimpleName(), inputBefore, input);
            assertArrayEquals(fullRound.getClass().getSimpleName(), outputBefore, output);

            boolean changed = false;
            for (int w = 0; w < WORDS.length; w++) {
                // If a round left the state alone, the per-bit check would pass trivially, so at
                // least one field has to differ from its start.
                changed |= WORDS[w].getLong(full) != start[w];
            }
            assertTrue(fullRound.getClass().getSimpleName() + " changes the state", changed);

            for (int bit = 0; bit < 64; bit++) {
                BitsliceState single = new BitsliceState();
                for (int w = 0; w < WORDS.length; w++) {
                    // For example, when bit 3 of start[w] is 1, the field becomes -1L (all ones),
                    // and otherwise 0L, so every bit of single holds the input that bit 3 of full
                    // had.
                    WORDS[w].setLong(single, ((start[w] >>> bit) & 1) == 0 ? 0L : -1L);
                }
                // Empty arrays are passed, so the per-bit result has to match the full run without
                // the random array contents.
                round.over(single).zza(new byte[0], new byte[0]);
                for (int w = 0; w < WORDS.length; w++) {
                    // The full run's bit at this position, spread to all 64 bits, is what every
                    // bit of single must hold if the round treats bits independently.
                    long expected = ((WORDS[w].getLong(full) >>> bit) & 1) == 0 ? 0L : -1L;
                    assertEquals(fullRound.getClass().getSimpleName() + "." + WORDS[w].getName() + " bit " + bit,
                            expected, WORDS[w].getLong(single));
                }
            }
        }
    }
}
