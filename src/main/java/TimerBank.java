/**
 * Five countdown timers, slots 0..4, share static arrays; start makes a one-shot timer and
 * startWithReload a repeating one.
 */
public final class TimerBank
{
    private static boolean[] active;

    private static int[] remaining;

    private static int[] reload;

    static
    {
        active = new boolean[5];
        remaining = new int[5];
        reload = new int[5];
    }

    public static boolean isActive(int slot)
    {
        return active[slot];
    }

    public static void start(int slot, int duration)
    {
        reload[slot] = 0;
        remaining[slot] = duration;
        active[slot] = true;
    }

    public static void startWithReload(int slot, int duration)
    {
        start(slot, duration);
        reload[slot] = duration;
    }

    public static boolean tick(int slot, int elapsed)
    {
        if(active[slot])
        {
            remaining[slot] -= elapsed;
            // On expiry a repeating timer adds its period to the negative overshoot, so remaining
            // 10, period 50 and elapsed 15 give 45; a one-shot timer stops. Either way the call
            // returns true.
            if(remaining[slot] <= 0)
            {
                if(reload[slot] > 0)
                {
                    remaining[slot] += reload[slot];
                }
                else
                {
                    active[slot] = false;
                }

                return true;
            }
        }

        return false;
    }
}
