/*
 * Owns a set of RoutineState items loaded from an archive resource and keeps one of them current.
 * update runs the current item each frame. When process returns true, it switches to
 * RoutineState.matchedIndex and starts a 500 ms cooldown that isReady reports. handleKey forwards
 * modes to the current item.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class ItemMenu {
	public RoutineState[] items;
	public int[] savedIndices;
	public int currentIndex;
	public int itemCount;
	public boolean locked;
	public int cooldown;
	public ItemMenu() {
		this.savedIndices=new int[1];
		this.currentIndex=0;
		this.itemCount=0;
		this.locked=false;
		this.cooldown=0;
	}
	/**
	 * Layout: a count byte and that many skipped bytes, an item count, each item's own data, then
	 * one saved index; any read failure ends the program.
	 */
	public final void load(int resourceId) {
		byte[] raw = Archive.readBytes(resourceId);
		ByteArrayInputStream bis = new ByteArrayInputStream(raw);
		DataInputStream in = new DataInputStream(bis);
		try {
			int skipCount = in.readByte();
			for (int i = 0; i < skipCount; i++) {
				in.readByte();
			}
			this.itemCount = in.readByte();
			if (itemCount != 0) {
				items = new RoutineState[itemCount];
				for (int i = 0; i < itemCount; i++) {
					items[i] = new RoutineState();
					items[i].read(in);
				}
			}
			for (int i = 0; i < 1; i++) {
				savedIndices[i] = in.readByte();
			}
			
		} catch (IOException e) {
			System.out.println(e);
			System.exit(0);
		} finally {
			Lookup.closeInput(in);
			Lookup.closeInput(bis);
			Archive.release(resourceId);
		}
	}
	public final void handleKey(byte keyMode) {
		if (currentIndex == -1) return;
		if (keyMode == 0) locked = true;
		// The first mode from 13 to 18 that arrives before anything has locked the menu is
		// replaced by 0, and that locks it.
		if (keyMode >= 13 && keyMode <= 18) {
			if (!locked) {
				locked =true;
				keyMode = 0;
			}
		}
		items[currentIndex].setMode(keyMode);
	}
	public final boolean isReady() {
		if (cooldown == 0) return true;
		else {
			return false;
		}
	}
	private void setCurrent(int newIndex) {
		cooldown = (currentIndex != newIndex) ? 500 : 0;
		currentIndex = newIndex;
		items[newIndex].advance();
	}
	public final void selectSaved(int slot) {
		if (slot < 0 || slot >= 1) return;
		currentIndex = savedIndices[slot];
		items[currentIndex].advance();
	}
	public final void update(int deltaMs) {
		if (cooldown > 0 ) {
			cooldown -= deltaMs;
			if (cooldown < 0) cooldown = 0;
		}
		if (currentIndex != -1 && items[currentIndex].process(deltaMs)) {
			if (RoutineState.matchedIndex != currentIndex) {
				setCurrent(RoutineState.matchedIndex);
			}
		}
		// Sound is updated on every call, even when there is no current item.
		Sound.update(deltaMs);
	}
}
