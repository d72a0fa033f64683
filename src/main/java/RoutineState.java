/*
 * Steps through a sequence of slots, each with a sound id and two display flags, alongside its
 * routines and mode-keyed requirements. read fills everything from a stream. advance restarts a
 * run at the first slot or a random one, and process is then called once per tick. A pending mode,
 * either set by setMode or derived when idle, does one of two things. Mode 20 steps to the next
 * slot; any other mode is tested against the requirements, and the first hit's successValue goes
 * into matchedIndex.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class RoutineState
{
    public int slotCount;

    public boolean[] slotEnabled;

    public int[] slotIds;

    public boolean[] slotFlags;

    /** Whether the slot is picked at random instead of stepping through the slots in order.
     *  Read as a single byte: non-zero = true. */
    public boolean looping;

    public int currentSlot;

    public Routine[] routines;

    public int routineCount;

    public Requirement[] conditions;

    public int conditionCount;

    /**
     * 23 means no mode is pending; process consumes any other value once.
     */
    public byte mode = 23;

    public boolean done;

    public int skipCount = 0;

    public int hiddenCount = 0;

    /**
     * Static and shared by all instances: the successValue of the last requirement that passed in
     * process.
     */
    public static int matchedIndex = -1;

    public RoutineState()
    {
        skipCount = 0;
        hiddenCount = 0;
        mode = 23;
        currentSlot = 0;
        conditionCount = 0;
        routineCount = 0;
        conditions = null;
        looping = false;
        done = false;
        slotCount = 0;
    }

    public final void read(DataInputStream dataInput)
    {
        try
        {
            // Stream order: six header bytes, slotCount slot ids, the requirement records, the
            // routine records, then skipCount and hiddenCount slot indices, each of which must be
            // below slotCount.
            slotCount = dataInput.readByte();
            currentSlot = 0;
            conditionCount = dataInput.readByte();
            routineCount = dataInput.readByte();
            skipCount = dataInput.readByte();
            hiddenCount = dataInput.readByte();
            looping = dataInput.readByte() != 0;

            // With slotCount 0, slotIds stays null while slotEnabled and slotFlags get length 0.
            if(slotCount != 0)
            {
                slotIds = new int[slotCount];

                for(int i = 0; i < slotCount; ++i)
                {
                    slotIds[i] = dataInput.readByte();
                }
            }

            if(conditionCount != 0)
            {
                conditions = new Requirement[conditionCount];

                for(int i = 0; i < conditionCount; ++i)
                {
                    conditions[i] = new Requirement();
                    conditions[i].read(dataInput);
                }
            }

            if(routineCount != 0)
            {
                routines = new Routine[routineCount];

                for(int i = 0; i < routineCount; ++i)
                {
                    routines[i] = new Routine();
                    routines[i].load(dataInput);
                }
            }

            // Every slot starts enabled and shown; the two index lists read next turn single slots
            // off.
            slotEnabled = new boolean[slotCount];

            int slot;
            for(slot = 0; slot < slotCount; ++slot)
            {
                slotEnabled[slot] = true;
            }

            int i;
            if(skipCount != 0)
            {
                for(i = 0; i < skipCount; ++i)
                {
                    slot = dataInput.readByte();
                    slotEnabled[slot] = false;
                }
            }

            slotFlags = new boolean[slotCount];

            for(i = 0; i < slotCount; ++i)
            {
                slotFlags[i] = true;
            }

            if(hiddenCount != 0)
            {
                for(i = 0; i < hiddenCount; ++i)
                {
                    slot = dataInput.readByte();
                    slotFlags[slot] = false;
                }
            }
        }
        catch(IOException e)
        {
            System.out.println(e);
        }

    }

    public final void advance()
    {
        done = false;
        // A random start is used only when looping with more than one slot; otherwise the run
        // starts at slot 0.
        currentSlot = looping && slotCount > 1 ? RandomUtil.next(slotCount) : 0;
        mode = 23;

        int i;
        for(i = 0; i < routineCount; ++i)
        {
            routines[i].attach(this);
        }

        if(slotCount > 0)
        {
            Display.slotEnabled = slotEnabled[currentSlot];
            Display.slotShown = slotFlags[currentSlot];
            Sound.play(slotIds[currentSlot]);
        }

    }

    public final void setMode(byte value)
    {
        // While the player is ready, modes 2 and 3 are both treated as 4.
        if((value == 2 || value == 3) && Game.player.isReady())
        {
            value = 4;
        }

        int i;
        // A mode is accepted only if some requirement has that type; otherwise the call changes
        // nothing, e.g. setMode(7) with no type-7 requirement.
        for(i = 0; i < conditionCount && conditions[i].type != value; ++i)
        {
            ;
        }

        if(i < conditionCount)
        {
            mode = value;
        }

    }

    public final boolean process(int tick)
    {
        boolean matched = false;

        int i;
        for(i = 0; i < routineCount; ++i)
        {
            routines[i].update(tick);
        }

        if(!done)
        {
            byte current;
            // When idle and not muted, a mode is derived: 21 on the last slot or when looping,
            // else 20. With three slots and no looping, slots 0 and 1 yield 20 and slot 2 yields
            // 21. When muted, current stays 23 and the tick does nothing more.
            if((current = mode) == 23 && !Sound.muted)
            {
                int next = (currentSlot >= slotCount - 1 || looping) ? 21 : 20;

                if(done)
                {
                    mode = 21;
                    return false;
                }

                current = (byte)next;
            }

            if(current != 23)
            {
                if(current != 20)
                {
                    // Only the first passing requirement counts. Because test includes a random
                    // draw, the same mode can fail on one tick and pass on a later one.
                    for(i = 0; i < conditionCount; ++i)
                    {
                        if(conditions[i].test(current))
                        {
                            matchedIndex = Requirement.lastResult;
                            matched = true;
                            break;
                        }
                    }
                }
                else
                {
                    // Mode 20 moves on a slot: a single slot stays at 0 and a looping run keeps
                    // its slot. The display flags, the restored Display buffers and the sound then
                    // follow the new slot.
                    if(slotCount == 1)
                    {
                        currentSlot = 0;
                    }
                    else if(!looping)
                    {
                        ++currentSlot;
                    }

                    Display.slotEnabled = slotEnabled[currentSlot];
                    Display.slotShown = slotFlags[currentSlot];
                    System.arraycopy(Display.savedA, 0, Display.bufferA, 0, Display.bufferA.length);
                    System.arraycopy(Display.savedB, 0, Display.bufferB, 0, Display.bufferB.length);
                    Sound.play(slotIds[currentSlot]);
                }

                // A mode set through setMode equals mode here and is cleared after one use. A
                // derived mode leaves mode at 23, so it is derived again on the next idle tick.
                if(current == mode)
                {
                    mode = 23;
                }
            }

            return matched;
        }
        else
        {
            return false;
        }
    }
}
