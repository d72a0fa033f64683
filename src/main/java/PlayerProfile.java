/*
 * Holds the player's profile and options in static fields and persists them as one record (store
 * 3, record 1) through RecordStore. save writes every field, plus Settings.settingsFlags, with a
 * DataOutputStream, and load reads them back in the identical order. Any new field must therefore
 * be added at the same position in both methods. reset restores the defaults and saves them at
 * once.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PlayerProfile {
	public static String name = Defaults.defaultName;
	public static int coins;
	public static int wins;
	public static int losses;
	public static int draws;
	public static int bestScore;
	public static int bestTime;
	public static int limit;
	public static int bonus;
	public static byte difficulty;
	public static byte speed;
	public static int hits;
	public static int misses;
	public static int kills;
	public static int deaths;
	public static byte volume;
	public static byte brightness;
	public static int score;
	public static boolean soundOn;
	public static boolean musicOn;
	public static boolean vibrate;
	public static boolean tutorialDone;
	public static boolean hardMode;
	/**
	 * Restores starting values, including 4500 coins with the limit equal to them, then writes
	 * them to storage immediately, replacing the saved record.
	 */
	public  static void reset() {
		name = Defaults.defaultName;
		coins = 4500;
		wins=0;
		losses=0;
		draws=0;
		bestScore=0;
		bestTime=0;
		limit = coins;
		bonus=0;
		difficulty=1;
		speed=0;
		hits=0;
		misses=0;
		kills=0;
		deaths=0;
		volume=-1;
		brightness=-1;
		score=0;
		soundOn=true;
		musicOn=true;
		vibrate=true;
		tutorialDone=true;
		hardMode=false;
		save();
	}

	public static int hitPercent() {
		// Integer percentage; taking the max with 1 avoids division by zero, so 0 hits and 0
		// misses give 0, while 3 hits and 1 miss give 75.
		return hits * 100 / Math.max(hits + misses, 1);
	}

	public static int killPercent() {
		return kills * 100 / Math.max(kills + deaths, 1);
	}

	public static int slotCount() {
		// Difficulty 1 gives 3, 2 gives 4, and any other value gives 6.
		return difficulty == 1 ? 3 : difficulty == 2 ? 4 : 6;
	}

	/**
	 * IOExceptions, including a record too short for the field list, reach the caller, and any
	 * fields already read keep their new values.
	 */
	public static void load() throws IOException {
		byte[] data = RecordStore.read(3, 1);
		ByteArrayInputStream bais=new ByteArrayInputStream(data);
		DataInputStream in=new DataInputStream(bais);
		try {
			name=in.readUTF();
			// The marker written by save stands for whatever Defaults.defaultName holds at load
			// time.
			if (name.equals("%DEFAULT%")) name=Defaults.defaultName;
			coins=in.readInt();
			wins=in.readInt();
			losses=in.readInt();
			draws=in.readInt();
			bestScore=in.readInt();
			bestTime=in.readInt();
			limit=in.readInt();
			bonus=in.readInt();
			difficulty=in.readByte();
			speed=in.readByte();
			hits=in.readInt();
			misses=in.readInt();
			kills=in.readInt();
			deaths=in.readInt();
			volume=in.readByte();
			brightness=in.readByte();
			score=in.readInt();
			soundOn=in.readBoolean();
			musicOn=in.readBoolean();
			vibrate=in.readBoolean();
			tutorialDone=in.readBoolean();
			hardMode=in.readBoolean();
			Settings.settingsFlags=in.readInt();
		} finally {
			Lookup.closeInput(in);
			Lookup.closeInput(bais);
		}
	}

	public static void save() {
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream out=new DataOutputStream(baos);
		try {
			out.writeUTF((name.equals(Defaults.defaultName)) ? "%DEFAULT%" : name);
			out.writeInt(coins);
			out.writeInt(wins);
			out.writeInt(losses);
			out.writeInt(draws);
			out.writeInt(bestScore);
			out.writeInt(bestTime);
			out.writeInt(limit);
			out.writeInt(bonus);
			out.writeByte(difficulty);
			out.writeByte(speed);
			out.writeInt(hits);
			out.writeInt(misses);
			out.writeInt(kills);
			out.writeInt(deaths);
			out.writeByte(volume);
			out.writeByte(brightness);
			out.writeInt(score);
			out.writeBoolean(soundOn);
			out.writeBoolean(musicOn);
			out.writeBoolean(vibrate);
			out.writeBoolean(tutorialDone);
			out.writeBoolean(hardMode);
			out.writeInt(Settings.settingsFlags);
			RecordStore.write(3, 1, baos.toByteArray());
		} catch (IOException e) {
			// If writing into the buffer fails, RecordStore.write is skipped and the error is only
			// printed.
			System.out.println(new StringBuffer().append("Unhandled IO exception storing profile in PlayerProfile.store()").append(e.getMessage()).toString());
		} finally {
			Lookup.closeOutput(out);
			Lookup.closeOutput(baos);
		}
	}
}
