/*
 * Holds one condition record, read from a binary stream and later checked against a mode value.
 * test passes only if the mode equals type, a random draw falls below weight, and every
 * sub-condition holds. Each sub-condition picks a live game value through its ops entry and
 * compares it with its operand. A pass also copies successValue into the static lastResult, which
 * callers read right after a true result.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class Requirement
{
    /** Requirement type byte. */
    public int type;

    /** Chance in percent that a matching test goes on to the sub-conditions. */
    public int weight;

    /** Sub-condition count. */
    public int count;

    /** Values to compare against, parsed from decimal digit strings. */
    public int[] operands;

    /** Comparison kind per sub-condition (0–5). */
    public byte[] comparators;

    /** Operand selector (0–5). */
    public byte[] ops;

    /**
     * Value stored in lastResult on success.
     */
    public int successValue;

    /**
     * Shared by all instances: holds the successValue of whichever requirement passed most
     * recently, and -1 until one does.
     */
    public static int lastResult;

    static
    {
        lastResult = -1;
    }

    public Requirement()
    {
        // With weight 0 the chance check rejects any draw of 0 or more, and type 23 matches the
        // value RoutineState uses for no pending mode.
        weight = 0;
        successValue = -1;
        type = 23;
    }

    /**
     * e.g. {0x31,0x31,0x31} → 111.
     */
    public static int parseDecimal(byte[] bytes, int length)
    {
        int exp = 0;
        int sum = 0;

        // Walks from the last byte to the first, weighting each digit by 10^exp built up through
        // repeated multiplication; e.g. "42" gives 2*1 + 4*10 = 42. Each byte minus '0' is taken
        // as its digit, and length 0 returns 0.
        for(int n = length - 1; n >= 0; --n)
        {
            int multi = 1;

            for(int exp2 = 0; exp2 < exp; ++exp2)
            {
                multi *= 10;
            }

            sum += (bytes[n] - 48) * multi;

            ++exp;
        }

        return sum;
    }

    public final void read(DataInputStream dataInput)
    {
        try
        {
            // Layout: type, weight, successValue and count bytes, then per sub-condition an op
            // byte, a comparator byte, a length byte and that many ASCII digits. readByte is
            // signed, and at most five sub-conditions are kept.
            type = dataInput.readByte();
            weight = dataInput.readByte();
            successValue = dataInput.readByte();
            count = dataInput.readByte();

            if(count > 5)
            {
                count = 5;
            }

            ops = new byte[count];
            comparators = new byte[count];
            operands = new int[count];

            for(int n = 0; n < count; n++)
            {
                ops[n] = dataInput.readByte();
                comparators[n] = dataInput.readByte();

                byte[] b = new byte[dataInput.readByte()];
                for(int n2 = 0; n2 < b.length; n2++)
                {
                    b[n2] = dataInput.readByte();
                }

                operands[n] = parseDecimal(b, b.length);
            }
        }
        catch(IOException e)
        {
            // On a read error the exception is only printed, and the fields keep whatever was
            // filled so far.
            System.out.println(e);
        }
    }

    /**
     * Evaluates whether this requirement is satisfied.
     *
     * @param value mode byte to test against
     * @return {@code true} if all sub-conditions pass
     */
    public final boolean test(int value)
    {
        if(value != type)
        {
            return false;
        }
        else if(RandomUtil.next(100) >= weight)
        {
            // Reached when the draw is at or above weight, so weight 30 lets only draws 0..29 go
            // on to the sub-conditions.
            return false;
        }
        else
        {
            for(int n = 0; n < count; ++n)
            {
                int side;
                int actual;
                switch(ops[n])
                {
                    case 0:
                        actual = Counters.value;
                        break;
                    case 1:
                        // A negative counters[1] falls back to counters[0].
                        if(Game.player.counters[1] < 0)
                        {
                            actual = Game.player.counters[0];
                        }
                        else
                        {
                            actual = Game.player.counters[1];
                        }
                        break;
                    case 2:
                        // Truncated integer percentage of maxValue: score 30 with maxValue 120
                        // gives 25.
                        actual = Game.player.score * 100 / Constants.maxValue;
                        break;
                    case 3:
                    case 4:
                        // Ops 3 and 4 behave alike: side is 0 when speed is 60, else 1, and actual
                        // is 1 only when that counter exceeds Sound.volume(side).
                        side = PlayerProfile.speed == 60 ? 0 : 1;
                        actual = Game.player.counters[side] > Sound.volume(side) ? 1 : 0;
                        break;
                    case 5:
                        actual = 0;
                        break;
                    default:
                        // An unknown op skips this sub-condition, so it counts as passed.
                        continue;
                }

                switch(comparators[n])
                {
                    // Each comparator states what actual must be to pass: 0 greater than the
                    // operand, 1 less, 2 equal, 3 different, 4 at most, 5 at least; any other
                    // comparator passes.
                    case 0:
                        if(operands[n] >= actual)
                        {
                            return false;
                        }
                        break;
                    case 1:
                        if(operands[n] <= actual)
                        {
                            return false;
                        }
                        break;
                    case 2:
                        if(operands[n] != actual)
                        {
                            return false;
                        }
                        break;
                    case 3:
                        if(operands[n] == actual)
                        {
                            return false;
                        }
                        break;
                    case 4:
                        if(operands[n] < actual)
                        {
                            return false;
                        }
                        break;
                    case 5:
                        if(operands[n] > actual)
                        {
                            return false;
                        }
                        break;
                }
            }

            lastResult = successValue;
            return true;
        }
    }
}
