/*
 * Timer that, once attached to a RoutineState, waits a fixed or random delay and then switches the
 * target's mode. Modes 1 and 2 first wait until sound is idle and the target sits on its first or
 * last slot, and they mark the target done. load reads the mode and both delay bounds.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class Routine {
	public int mode;
	public int[] delays;

	private RoutineState target;
	private boolean active;
	private int tick;

	public Routine() {
		this.mode = 3;
		this.delays = new int[2];
		this.delays[0] = this.delays[1] = -1;
		this.target = null;
		this.active = false;
		this.tick = 0;
	}

	public final void load(DataInputStream in) {
		try {
			this.mode = in.readByte();
			for (int i = 0; i < 2; i++) {
				int length = in.readByte();
				byte[] text = new byte[length];
				for (int j = 0; j < length; j++) {
					text[j] = in.readByte();
				}
				this.delays[i] = Requirement.parseDecimal(text, length);
			}
		} catch (IOException e) {
			System.out.println(e);
		}
	}

	public final void update(int delta) {
		if (this.target == null) return;
		if (mode == 2) {
			if (!active && !Sound.playing && target.currentSlot == target.slotCount - 1) {
				active = true;
				target.done = true;
			}
		} else if (mode == 1) {
			if (!active && !Sound.playing && target.currentSlot == 0) {
				active = true;
				target.done = true;
			}
		}
		// Mode 0 re-attaches after firing, so it repeats with a fresh delay; mode 3 counts down to
		// zero and then stays active doing nothing.
		if (active) {
			tick -= delta;
			if (tick <= 0) {
				tick = 0;
				switch(mode) {
					case 0:
						target.setMode((byte) 19);
						attach(target);
						break;
					case 1:
						target.setMode((byte) 20);
						active = false;
						target.done = false;
						break;
					case 2:
						target.setMode((byte) 21);
						active = false;
						target.done = false;
					default:
				}
			}
		}
	}

	public final void attach(RoutineState routineState) {
		this.target = routineState;
		// With delays of 200 and 500 the wait is 200 plus RandomUtil.next(300); equal bounds or
		// only the first bound give a fixed wait, and with neither it fires on the next update.
		if (delays[0] > 0 && delays[1] > 0 && delays[0] != delays[1])
			tick = delays[0] + RandomUtil.next(delays[1] - delays[0]);
		else if (delays[0] > 0) {
			tick = delays[0];
		} else tick = 0;
		active = (mode != 1 && mode != 2);
	}

}
