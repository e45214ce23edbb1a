package com.selnevia;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;

/**
 * 游戏保存-读取类
 *
 */
public final class GameSaver {
    /**
     * Must be assigned before save or load is called. Both methods open the "my_save" preferences
     * file through it in private mode, so only this app reads or writes these keys. Save and load
     * use the same file name and the same key strings, and a key renamed on one side alone no
     * longer round-trips.
     */
    public Context context;
    /**
     * 保存游戏信息到SharedPreferences
     * @param level 存档数据
     * @param state 状态标志
     */
    public final void save(LevelState level, GameState state) {
        // The save runs only while tutorialShown is true, and the flag is cleared at once. One
        // raised flag therefore produces at most one write, and later calls do nothing until some
        // other code sets the flag again.
        if (state.tutorialShown == true) {
            // The flag is cleared before any value is put. If a later line throws, for example on
            // a short array or a null board, the flag is already false and commit is never
            // reached. Nothing is written, and the save is not repeated on the next call.
            state.tutorialShown = false;
            // The editor collects every put below, and nothing reaches storage until commit at the
            // end. Keys not put in this pass keep whatever value the file already held.
            SharedPreferences.Editor editor = context.getSharedPreferences("my_save", Context.MODE_PRIVATE).edit();
            // load treats any non-null value under this key as "a save exists". Only its presence
            // is checked, never the text.
            editor.putString("havesave", "yes");
            // The field-to-key pairing here must mirror load exactly: low_phone holds level.active
            // and first_play0 holds level.paused.
            editor.putBoolean("low_phone", level.active);
            editor.putBoolean("first_play0", level.paused);
            // static_date is written only by a save that follows a finished race. On other saves
            // the key keeps its earlier stored value, or stays absent, in which case load falls
            // back to 100000.
            if (state.raceFinished == true) {
                // The flag is cleared inside the save branch, so only the first save after a
                // finished race copies stage into level.
                state.raceFinished = false;
                // level.level is overwritten with level.stage before it is written. The in-memory
                // object changes as well as the file, so callers see the new value after save
                // returns.
                level.level = level.stage;
                editor.putInt("static_date", level.level);
            }
            // The key count follows the array length, with no zero padding: index 3 gives "day3"
            // and index 12 gives "day12". load loops over its own array length, so both arrays
            // need the same size for every entry to round-trip. If the array becomes shorter, the
            // higher keys stay in the file unread.
            for (int i = 0; i < level.occupied.length; i++) {
                editor.putBoolean("day" + i, level.occupied[i]);
            }
            // configs needs at least 10 non-null entries. Keys use a two-digit index, so
            // configs[7] maps to "car07_...". These values are stored with putFloat and read back
            // with getFloat. Changing the put type for an existing key makes the matching get
            // throw ClassCastException on a device that already has the old value stored.
            editor.putFloat("car00_maxspeed_now", level.configs[0].maxSpeedNow);
            editor.putFloat("car01_maxspeed_now", level.configs[1].maxSpeedNow);
            editor.putFloat("car02_maxspeed_now", level.configs[2].maxSpeedNow);
            editor.putFloat("car03_maxspeed_now", level.configs[3].maxSpeedNow);
            editor.putFloat("car04_maxspeed_now", level.configs[4].maxSpeedNow);
            editor.putFloat("car05_maxspeed_now", level.configs[5].maxSpeedNow);
            editor.putFloat("car06_maxspeed_now", level.configs[6].maxSpeedNow);
            editor.putFloat("car07_maxspeed_now", level.configs[7].maxSpeedNow);
            editor.putFloat("car08_maxspeed_now", level.configs[8].maxSpeedNow);
            editor.putFloat("car09_maxspeed_now", level.configs[9].maxSpeedNow);

            editor.putFloat("car00_minspeed_now", level.configs[0].minSpeedNow);
            editor.putFloat("car01_minspeed_now", level.configs[1].minSpeedNow);
            editor.putFloat("car02_minspeed_now", level.configs[2].minSpeedNow);
            editor.putFloat("car03_minspeed_now", level.configs[3].minSpeedNow);
            editor.putFloat("car04_minspeed_now", level.configs[4].minSpeedNow);
            editor.putFloat("car05_minspeed_now", level.configs[5].minSpeedNow);
            editor.putFloat("car06_minspeed_now", level.configs[6].minSpeedNow);
            editor.putFloat("car07_minspeed_now", level.configs[7].minSpeedNow);
            editor.putFloat("car08_minspeed_now", level.configs[8].minSpeedNow);
            editor.putFloat("car09_minspeed_now", level.configs[9].minSpeedNow);

            // Car levels are stored as ints and default to 0 in load. The order of puts and gets
            // does not matter, because each key is independent.
            editor.putInt("car00_lv", level.configs[0].level);
            editor.putInt("car01_lv", level.configs[1].level);
            editor.putInt("car02_lv", level.configs[2].level);
            editor.putInt("car03_lv", level.configs[3].level);
            editor.putInt("car04_lv", level.configs[4].level);
            editor.putInt("car05_lv", level.configs[5].level);
            editor.putInt("car06_lv", level.configs[6].level);
            editor.putInt("car07_lv", level.configs[7].level);
            editor.putInt("car08_lv", level.configs[8].level);
            editor.putInt("car09_lv", level.configs[9].level);

            // Several keys here don't match their field names. The pairing itself is the stored
            // format, so the mapping in load has to stay identical line by line.
            editor.putInt("goldcoin", level.timeLimit);//保存总金币
            editor.putInt("gold_month", level.score);
            editor.putInt("all_chip", level.firstLevel);
            editor.putInt("speed_chip", level.speedChips);
            // Each *_chip key holds the chip count of the same name; load uses the same pairing,
            // so changing one side alone swaps values on the next load.
            editor.putInt("shield_chip", level.shieldChips);
            editor.putInt("missile_chip", level.missileChips);
            editor.putInt("mine_chip", level.mineChips);
            // The four *_sum keys map to speedCount, shieldCount, maxHealth and mineCount in that order.
            // load restores each with a default of 3.
            editor.putInt("speed_sum", level.speedCount);
            editor.putInt("shield_sum", level.shieldCount);
            editor.putInt("missile_sum", level.maxHealth);
            editor.putInt("mine_sum", level.mineCount);
            // unlockedWeapons needs at least 10 entries, stored under have_car00 to have_car09.
            editor.putBoolean("have_car00", level.unlockedWeapons[0]);
            editor.putBoolean("have_car01", level.unlockedWeapons[1]);
            editor.putBoolean("have_car02", level.unlockedWeapons[2]);
            editor.putBoolean("have_car03", level.unlockedWeapons[3]);
            editor.putBoolean("have_car04", level.unlockedWeapons[4]);
            editor.putBoolean("have_car05", level.unlockedWeapons[5]);
            editor.putBoolean("have_car06", level.unlockedWeapons[6]);
            editor.putBoolean("have_car07", level.unlockedWeapons[7]);
            editor.putBoolean("have_car08", level.unlockedWeapons[8]);
            editor.putBoolean("have_car09", level.unlockedWeapons[9]);

            // unlockedSkills needs at least 4 entries.
            editor.putBoolean("have_beauty00", level.unlockedSkills[0]);
            editor.putBoolean("have_beauty01", level.unlockedSkills[1]);
            editor.putBoolean("have_beauty02", level.unlockedSkills[2]);
            editor.putBoolean("have_beauty03", level.unlockedSkills[3]);

            // Each of the six career and challenge blocks below writes indices 0 to 29. indices,
            // seenFlags, clearedFlags, pendingIds, selectedFlags and lockedFlags therefore each
            // need at least 30 entries. The suffix is always two digits: index 17 maps to "17" and
            // index 4 to "04".
            editor.putInt("career_trackgetstar00", level.indices[0]);
            editor.putInt("career_trackgetstar01", level.indices[1]);
            editor.putInt("career_trackgetstar02", level.indices[2]);
            editor.putInt("career_trackgetstar03", level.indices[3]);
            editor.putInt("career_trackgetstar04", level.indices[4]);
            editor.putInt("career_trackgetstar05", level.indices[5]);
            editor.putInt("career_trackgetstar06", level.indices[6]);
            editor.putInt("career_trackgetstar07", level.indices[7]);
            editor.putInt("career_trackgetstar08", level.indices[8]);
            editor.putInt("career_trackgetstar09", level.indices[9]);
            editor.putInt("career_trackgetstar10", level.indices[10]);
            editor.putInt("career_trackgetstar11", level.indices[11]);
            editor.putInt("career_trackgetstar12", level.indices[12]);
            editor.putInt("career_trackgetstar13", level.indices[13]);
            editor.putInt("career_trackgetstar14", level.indices[14]);
            editor.putInt("career_trackgetstar15", level.indices[15]);
            editor.putInt("career_trackgetstar16", level.indices[16]);
            editor.putInt("career_trackgetstar17", level.indices[17]);
            editor.putInt("career_trackgetstar18", level.indices[18]);
            editor.putInt("career_trackgetstar19", level.indices[19]);
            editor.putInt("career_trackgetstar20", level.indices[20]);
            editor.putInt("career_trackgetstar21", level.indices[21]);
            editor.putInt("career_trackgetstar22", level.indices[22]);
            editor.putInt("career_trackgetstar23", level.indices[23]);
            editor.putInt("career_trackgetstar24", level.indices[24]);
            editor.putInt("career_trackgetstar25", level.indices[25]);
            editor.putInt("career_trackgetstar26", level.indices[26]);
            editor.putInt("career_trackgetstar27", level.indices[27]);
            editor.putInt("career_trackgetstar28", level.indices[28]);
            editor.putInt("career_trackgetstar29", level.indices[29]);

            editor.putBoolean("career_trackhalo00", level.seenFlags[0]);
            editor.putBoolean("career_trackhalo01", level.seenFlags[1]);
            editor.putBoolean("career_trackhalo02", level.seenFlags[2]);
            editor.putBoolean("career_trackhalo03", level.seenFlags[3]);
            editor.putBoolean("career_trackhalo04", level.seenFlags[4]);
            editor.putBoolean("career_trackhalo05", level.seenFlags[5]);
            editor.putBoolean("career_trackhalo06", level.seenFlags[6]);
            editor.putBoolean("career_trackhalo07", level.seenFlags[7]);
            editor.putBoolean("career_trackhalo08", level.seenFlags[8]);
            editor.putBoolean("career_trackhalo09", level.seenFlags[9]);
            editor.putBoolean("career_trackhalo10", level.seenFlags[10]);
            editor.putBoolean("career_trackhalo11", level.seenFlags[11]);
            editor.putBoolean("career_trackhalo12", level.seenFlags[12]);
            editor.putBoolean("career_trackhalo13", level.seenFlags[13]);
            editor.putBoolean("career_trackhalo14", level.seenFlags[14]);
            editor.putBoolean("career_trackhalo15", level.seenFlags[15]);
            editor.putBoolean("career_trackhalo16", level.seenFlags[16]);
            editor.putBoolean("career_trackhalo17", level.seenFlags[17]);
            editor.putBoolean("career_trackhalo18", level.seenFlags[18]);
            editor.putBoolean("career_trackhalo19", level.seenFlags[19]);
            editor.putBoolean("career_trackhalo20", level.seenFlags[20]);
            editor.putBoolean("career_trackhalo21", level.seenFlags[21]);
            editor.putBoolean("career_trackhalo22", level.seenFlags[22]);
            editor.putBoolean("career_trackhalo23", level.seenFlags[23]);
            editor.putBoolean("career_trackhalo24", level.seenFlags[24]);
            editor.putBoolean("career_trackhalo25", level.seenFlags[25]);
            editor.putBoolean("career_trackhalo26", level.seenFlags[26]);
            editor.putBoolean("career_trackhalo27", level.seenFlags[27]);
            editor.putBoolean("career_trackhalo28", level.seenFlags[28]);
            editor.putBoolean("career_trackhalo29", level.seenFlags[29]);

            editor.putBoolean("careertrack_have00", level.clearedFlags[0]);
            editor.putBoolean("careertrack_have01", level.clearedFlags[1]);
            editor.putBoolean("careertrack_have02", level.clearedFlags[2]);
            editor.putBoolean("careertrack_have03", level.clearedFlags[3]);
            editor.putBoolean("careertrack_have04", level.clearedFlags[4]);
            editor.putBoolean("careertrack_have05", level.clearedFlags[5]);
            editor.putBoolean("careertrack_have06", level.clearedFlags[6]);
            editor.putBoolean("careertrack_have07", level.clearedFlags[7]);
            editor.putBoolean("careertrack_have08", level.clearedFlags[8]);
            editor.putBoolean("careertrack_have09", level.clearedFlags[9]);
            editor.putBoolean("careertrack_have10", level.clearedFlags[10]);
            editor.putBoolean("careertrack_have11", level.clearedFlags[11]);
            editor.putBoolean("careertrack_have12", level.clearedFlags[12]);
            editor.putBoolean("careertrack_have13", level.clearedFlags[13]);
            editor.putBoolean("careertrack_have14", level.clearedFlags[14]);
            editor.putBoolean("careertrack_have15", level.clearedFlags[15]);
            editor.putBoolean("careertrack_have16", level.clearedFlags[16]);
            editor.putBoolean("careertrack_have17", level.clearedFlags[17]);
            editor.putBoolean("careertrack_have18", level.clearedFlags[18]);
            editor.putBoolean("careertrack_have19", level.clearedFlags[19]);
            editor.putBoolean("careertrack_have20", level.clearedFlags[20]);
            editor.putBoolean("careertrack_have21", level.clearedFlags[21]);
            editor.putBoolean("careertrack_have22", level.clearedFlags[22]);
            editor.putBoolean("careertrack_have23", level.clearedFlags[23]);
            editor.putBoolean("careertrack_have24", level.clearedFlags[24]);
            editor.putBoolean("careertrack_have25", level.clearedFlags[25]);
            editor.putBoolean("careertrack_have26", level.clearedFlags[26]);
            editor.putBoolean("careertrack_have27", level.clearedFlags[27]);
            editor.putBoolean("careertrack_have28", level.clearedFlags[28]);
            editor.putBoolean("careertrack_have29", level.clearedFlags[29]);

            editor.putInt("challenge_trackgetstar00", level.pendingIds[0]);
            editor.putInt("challenge_trackgetstar01", level.pendingIds[1]);
            editor.putInt("challenge_trackgetstar02", level.pendingIds[2]);
            editor.putInt("challenge_trackgetstar03", level.pendingIds[3]);
            editor.putInt("challenge_trackgetstar04", level.pendingIds[4]);
            editor.putInt("challenge_trackgetstar05", level.pendingIds[5]);
            editor.putInt("challenge_trackgetstar06", level.pendingIds[6]);
            editor.putInt("challenge_trackgetstar07", level.pendingIds[7]);
            editor.putInt("challenge_trackgetstar08", level.pendingIds[8]);
            editor.putInt("challenge_trackgetstar09", level.pendingIds[9]);
            editor.putInt("challenge_trackgetstar10", level.pendingIds[10]);
            editor.putInt("challenge_trackgetstar11", level.pendingIds[11]);
            editor.putInt("challenge_trackgetstar12", level.pendingIds[12]);
            editor.putInt("challenge_trackgetstar13", level.pendingIds[13]);
            editor.putInt("challenge_trackgetstar14", level.pendingIds[14]);
            editor.putInt("challenge_trackgetstar15", level.pendingIds[15]);
            editor.putInt("challenge_trackgetstar16", level.pendingIds[16]);
            editor.putInt("challenge_trackgetstar17", level.pendingIds[17]);
            editor.putInt("challenge_trackgetstar18", level.pendingIds[18]);
            editor.putInt("challenge_trackgetstar19", level.pendingIds[19]);
            editor.putInt("challenge_trackgetstar20", level.pendingIds[20]);
            editor.putInt("challenge_trackgetstar21", level.pendingIds[21]);
            editor.putInt("challenge_trackgetstar22", level.pendingIds[22]);
            editor.putInt("challenge_trackgetstar23", level.pendingIds[23]);
            editor.putInt("challenge_trackgetstar24", level.pendingIds[24]);
            editor.putInt("challenge_trackgetstar25", level.pendingIds[25]);
            editor.putInt("challenge_trackgetstar26", level.pendingIds[26]);
            editor.putInt("challenge_trackgetstar27", level.pendingIds[27]);
            editor.putInt("challenge_trackgetstar28", level.pendingIds[28]);
            editor.putInt("challenge_trackgetstar29", level.pendingIds[29]);

            editor.putBoolean("challenge_trackhalo00", level.selectedFlags[0]);
            editor.putBoolean("challenge_trackhalo01", level.selectedFlags[1]);
            editor.putBoolean("challenge_trackhalo02", level.selectedFlags[2]);
            editor.putBoolean("challenge_trackhalo03", level.selectedFlags[3]);
            editor.putBoolean("challenge_trackhalo04", level.selectedFlags[4]);
            editor.putBoolean("challenge_trackhalo05", level.selectedFlags[5]);
            editor.putBoolean("challenge_trackhalo06", level.selectedFlags[6]);
            editor.putBoolean("challenge_trackhalo07", level.selectedFlags[7]);
            editor.putBoolean("challenge_trackhalo08", level.selectedFlags[8]);
            editor.putBoolean("challenge_trackhalo09", level.selectedFlags[9]);
            editor.putBoolean("challenge_trackhalo10", level.selectedFlags[10]);
            editor.putBoolean("challenge_trackhalo11", level.selectedFlags[11]);
            editor.putBoolean("challenge_trackhalo12", level.selectedFlags[12]);
            editor.putBoolean("challenge_trackhalo13", level.selectedFlags[13]);
            editor.putBoolean("challenge_trackhalo14", level.selectedFlags[14]);
            editor.putBoolean("challenge_trackhalo15", level.selectedFlags[15]);
            editor.putBoolean("challenge_trackhalo16", level.selectedFlags[16]);
            editor.putBoolean("challenge_trackhalo17", level.selectedFlags[17]);
            editor.putBoolean("challenge_trackhalo18", level.selectedFlags[18]);
            editor.putBoolean("challenge_trackhalo19", level.selectedFlags[19]);
            editor.putBoolean("challenge_trackhalo20", level.selectedFlags[20]);
            editor.putBoolean("challenge_trackhalo21", level.selectedFlags[21]);
            editor.putBoolean("challenge_trackhalo22", level.selectedFlags[22]);
            editor.putBoolean("challenge_trackhalo23", level.selectedFlags[23]);
            editor.putBoolean("challenge_trackhalo24", level.selectedFlags[24]);
            editor.putBoolean("challenge_trackhalo25", level.selectedFlags[25]);
            editor.putBoolean("challenge_trackhalo26", level.selectedFlags[26]);
            editor.putBoolean("challenge_trackhalo27", level.selectedFlags[27]);
            editor.putBoolean("challenge_trackhalo28", level.selectedFlags[28]);
            editor.putBoolean("challenge_trackhalo29", level.selectedFlags[29]);

            editor.putBoolean("challengetrack_have00", level.lockedFlags[0]);
            editor.putBoolean("challengetrack_have01", level.lockedFlags[1]);
            editor.putBoolean("challengetrack_have02", level.lockedFlags[2]);
            editor.putBoolean("challengetrack_have03", level.lockedFlags[3]);
            editor.putBoolean("challengetrack_have04", level.lockedFlags[4]);
            editor.putBoolean("challengetrack_have05", level.lockedFlags[5]);
            editor.putBoolean("challengetrack_have06", level.lockedFlags[6]);
            editor.putBoolean("challengetrack_have07", level.lockedFlags[7]);
            editor.putBoolean("challengetrack_have08", level.lockedFlags[8]);
            editor.putBoolean("challengetrack_have09", level.lockedFlags[9]);
            editor.putBoolean("challengetrack_have10", level.lockedFlags[10]);
            editor.putBoolean("challengetrack_have11", level.lockedFlags[11]);
            editor.putBoolean("challengetrack_have12", level.lockedFlags[12]);
            editor.putBoolean("challengetrack_have13", level.lockedFlags[13]);
            editor.putBoolean("challengetrack_have14", level.lockedFlags[14]);
            editor.putBoolean("challengetrack_have15", level.lockedFlags[15]);
            editor.putBoolean("challengetrack_have16", level.lockedFlags[16]);
            editor.putBoolean("challengetrack_have17", level.lockedFlags[17]);
            editor.putBoolean("challengetrack_have18", level.lockedFlags[18]);
            editor.putBoolean("challengetrack_have19", level.lockedFlags[19]);
            editor.putBoolean("challengetrack_have20", level.lockedFlags[20]);
            editor.putBoolean("challengetrack_have21", level.lockedFlags[21]);
            editor.putBoolean("challengetrack_have22", level.lockedFlags[22]);
            editor.putBoolean("challengetrack_have23", level.lockedFlags[23]);
            editor.putBoolean("challengetrack_have24", level.lockedFlags[24]);
            editor.putBoolean("challengetrack_have25", level.lockedFlags[25]);
            editor.putBoolean("challengetrack_have26", level.lockedFlags[26]);
            editor.putBoolean("challengetrack_have27", level.lockedFlags[27]);
            editor.putBoolean("challengetrack_have28", level.lockedFlags[28]);
            editor.putBoolean("challengetrack_have29", level.lockedFlags[29]);

            // Board keys use the prefix "beautu" followed by a two-digit board number, and load
            // reads the same spellings, so any change must be made on both sides. firstBoard
            // writes only speed, secondBoard adds shield, thirdBoard adds missile and fourthBoard
            // adds missile and mine. Each board and each sub-object used here must be non-null.
            editor.putInt("beautu00_speedaddtimelv", level.firstBoard.speed.addTimeLevel);
            editor.putInt("beautu00_speedaddpowerlv", level.firstBoard.speed.addPowerLevel);
            editor.putInt("beautu00_speeddectimelv", level.firstBoard.speed.decTimeLevel);

            editor.putInt("beautu01_speedaddtimelv", level.secondBoard.speed.addTimeLevel);
            editor.putInt("beautu01_speedaddpowerlv", level.secondBoard.speed.addPowerLevel);
            editor.putInt("beautu01_speeddectimelv", level.secondBoard.speed.decTimeLevel);

            editor.putInt("beautu01_shieldaddtimelv", level.secondBoard.shield.addTimeLevel);
            editor.putInt("beautu01_shieldaddpowerlv", level.secondBoard.shield.addPowerLevel);
            editor.putInt("beautu01_shielddectimelv", level.secondBoard.shield.decTimeLevel);

            editor.putInt("beautu02_speedaddtimelv", level.thirdBoard.speed.addTimeLevel);
            editor.putInt("beautu02_speedaddpowerlv", level.thirdBoard.speed.addPowerLevel);
            editor.putInt("beautu02_speeddectimelv", level.thirdBoard.speed.decTimeLevel);

            editor.putInt("beautu02_shieldaddtimelv", level.thirdBoard.shield.addTimeLevel);
            editor.putInt("beautu02_shieldaddpowerlv", level.thirdBoard.shield.addPowerLevel);
            editor.putInt("beautu02_shielddectimelv", level.thirdBoard.shield.decTimeLevel);

            editor.putInt("beautu02_missileaddtimelv", level.thirdBoard.missile.addTimeLevel);
            editor.putInt("beautu02_missileaddpowerlv", level.thirdBoard.missile.addPowerLevel);
            editor.putInt("beautu02_missiledectimelv", level.thirdBoard.missile.decTimeLevel);

            editor.putInt("beautu03_speedaddtimelv", level.fourthBoard.speed.addTimeLevel);
            editor.putInt("beautu03_speedaddpowerlv", level.fourthBoard.speed.addPowerLevel);
            editor.putInt("beautu03_speeddectimelv", level.fourthBoard.speed.decTimeLevel);

            editor.putInt("beautu03_shieldaddtimelv", level.fourthBoard.shield.addTimeLevel);
            editor.putInt("beautu03_shieldaddpowerlv", level.fourthBoard.shield.addPowerLevel);
            editor.putInt("beautu03_shielddectimelv", level.fourthBoard.shield.decTimeLevel);

            editor.putInt("beautu03_missileaddtimelv", level.fourthBoard.missile.addTimeLevel);
            editor.putInt("beautu03_missileaddpowerlv", level.fourthBoard.missile.addPowerLevel);
            editor.putInt("beautu03_missiledectimelv", level.fourthBoard.missile.decTimeLevel);

            editor.putInt("beautu03_mineaddtimelv", level.fourthBoard.mine.addTimeLevel);
            editor.putInt("beautu03_mineaddpowerlv", level.fourthBoard.mine.addPowerLevel);
            editor.putInt("beautu03_minedectimelv", level.fourthBoard.mine.decTimeLevel);

            // commit writes synchronously before returning, so this call blocks the calling thread
            // on file I/O. All puts above reach the file together as one update.
            editor.commit();
        }
    }

    /**
     * 读取游戏信息到变量
     * @param level 存档数据
     * @param state 状态标志
     */
    public final void load(LevelState level, GameState state) {
        // Loading runs only while raceStarted is true, and the flag is cleared at once, so one
        // raised flag restores the save at most once.
        if (state.raceStarted == true) {
            state.raceStarted = false;
            SharedPreferences prefs = context.getSharedPreferences("my_save", Context.MODE_PRIVATE);
            // This value is read before the save check, so level.paused is set even on a fresh
            // install with no save, where it defaults to true.
            level.paused = prefs.getBoolean("first_play0", true);
            // The first play's race stands still behind the tutorial tips; the last tip clears both.
            state.missilePower = level.paused;
            // With no marker the method returns here. Every other field keeps its in-memory value,
            // and soundOn is left untouched.
            if (prefs.getString("havesave", null) == null) {
                // 没有存档
                return;
            }
            //读取数据
            level.active = prefs.getBoolean("low_phone", false);
            // The defaults from here on apply only when the marker exists but a single key is
            // missing, because a file without the marker has already returned above. static_date
            // is such a key: a save made before any finished race has no static_date, so
            // level.level becomes 100000.
            level.level = prefs.getInt("static_date", 100000);
            for (int i = 0; i < level.occupied.length; i++) {
                level.occupied[i] = prefs.getBoolean("day" + i, false);
            }
            // For a save missing these keys, the starting values are 1000 for goldcoin, 0 for
            // gold_month, 10 for each *_chip key and 3 for each *_sum key.
            level.timeLimit = prefs.getInt("goldcoin", 1000);//读取总金币
            level.score = prefs.getInt("gold_month", 0);
            level.firstLevel = prefs.getInt("all_chip", 10);
            level.speedChips = prefs.getInt("speed_chip", 10);
            level.shieldChips = prefs.getInt("shield_chip", 10);
            level.missileChips = prefs.getInt("missile_chip", 10);
            level.mineChips = prefs.getInt("mine_chip", 10);
            level.speedCount = prefs.getInt("speed_sum", 3);
            level.shieldCount = prefs.getInt("shield_sum", 3);
            level.maxHealth = prefs.getInt("missile_sum", 3);
            level.mineCount = prefs.getInt("mine_sum", 3);

            // have_car00 defaults to true and the others to false. A save that lacks the car keys
            // still leaves car 0 unlocked.
            level.unlockedWeapons[0] = prefs.getBoolean("have_car00", true);
            level.unlockedWeapons[1] = prefs.getBoolean("have_car01", false);
            level.unlockedWeapons[2] = prefs.getBoolean("have_car02", false);
            level.unlockedWeapons[3] = prefs.getBoolean("have_car03", false);
            level.unlockedWeapons[4] = prefs.getBoolean("have_car04", false);
            level.unlockedWeapons[5] = prefs.getBoolean("have_car05", false);
            level.unlockedWeapons[6] = prefs.getBoolean("have_car06", false);
            level.unlockedWeapons[7] = prefs.getBoolean("have_car07", false);
            level.unlockedWeapons[8] = prefs.getBoolean("have_car08", false);
            level.unlockedWeapons[9] = prefs.getBoolean("have_car09", false);

            //美女
            level.unlockedSkills[0] = prefs.getBoolean("have_beauty00", false);
            level.unlockedSkills[1] = prefs.getBoolean("have_beauty01", false);
            level.unlockedSkills[2] = prefs.getBoolean("have_beauty02", false);
            level.unlockedSkills[3] = prefs.getBoolean("have_beauty03", false);

            // Progress values default to 0 and flags to false when their keys are absent. Each of
            // the six arrays read here needs at least 30 slots, matching save.
            level.indices[0] = prefs.getInt("career_trackgetstar00", 0);
            level.indices[1] = prefs.getInt("career_trackgetstar01", 0);
            level.indices[2] = prefs.getInt("career_trackgetstar02", 0);
            level.indices[3] = prefs.getInt("career_trackgetstar03", 0);
            level.indices[4] = prefs.getInt("career_trackgetstar04", 0);
            level.indices[5] = prefs.getInt("career_trackgetstar05", 0);
            level.indices[6] = prefs.getInt("career_trackgetstar06", 0);
            level.indices[7] = prefs.getInt("career_trackgetstar07", 0);
            level.indices[8] = prefs.getInt("career_trackgetstar08", 0);
            level.indices[9] = prefs.getInt("career_trackgetstar09", 0);
            level.indices[10] = prefs.getInt("career_trackgetstar10", 0);
            level.indices[11] = prefs.getInt("career_trackgetstar11", 0);
            level.indices[12] = prefs.getInt("career_trackgetstar12", 0);
            level.indices[13] = prefs.getInt("career_trackgetstar13", 0);
            level.indices[14] = prefs.getInt("career_trackgetstar14", 0);
            level.indices[15] = prefs.getInt("career_trackgetstar15", 0);
            level.indices[16] = prefs.getInt("career_trackgetstar16", 0);
            level.indices[17] = prefs.getInt("career_trackgetstar17", 0);
            level.indices[18] = prefs.getInt("career_trackgetstar18", 0);
            level.indices[19] = prefs.getInt("career_trackgetstar19", 0);
            level.indices[20] = prefs.getInt("career_trackgetstar20", 0);
            level.indices[21] = prefs.getInt("career_trackgetstar21", 0);
            level.indices[22] = prefs.getInt("career_trackgetstar22", 0);
            level.indices[23] = prefs.getInt("career_trackgetstar23", 0);
            level.indices[24] = prefs.getInt("career_trackgetstar24", 0);
            level.indices[25] = prefs.getInt("career_trackgetstar25", 0);
            level.indices[26] = prefs.getInt("career_trackgetstar26", 0);
            level.indices[27] = prefs.getInt("career_trackgetstar27", 0);
            level.indices[28] = prefs.getInt("career_trackgetstar28", 0);
            level.indices[29] = prefs.getInt("career_trackgetstar29", 0);

            level.seenFlags[0] = prefs.getBoolean("career_trackhalo00", false);
            level.seenFlags[1] = prefs.getBoolean("career_trackhalo01", false);
            level.seenFlags[2] = prefs.getBoolean("career_trackhalo02", false);
            level.seenFlags[3] = prefs.getBoolean("career_trackhalo03", false);
            level.seenFlags[4] = prefs.getBoolean("career_trackhalo04", false);
            level.seenFlags[5] = prefs.getBoolean("career_trackhalo05", false);
            level.seenFlags[6] = prefs.getBoolean("career_trackhalo06", false);
            level.seenFlags[7] = prefs.getBoolean("career_trackhalo07", false);
            level.seenFlags[8] = prefs.getBoolean("career_trackhalo08", false);
            level.seenFlags[9] = prefs.getBoolean("career_trackhalo09", false);
            level.seenFlags[10] = prefs.getBoolean("career_trackhalo10", false);
            level.seenFlags[11] = prefs.getBoolean("career_trackhalo11", false);
            level.seenFlags[12] = prefs.getBoolean("career_trackhalo12", false);
            level.seenFlags[13] = prefs.getBoolean("career_trackhalo13", false);
            level.seenFlags[14] = prefs.getBoolean("career_trackhalo14", false);
            level.seenFlags[15] = prefs.getBoolean("career_trackhalo15", false);
            level.seenFlags[16] = prefs.getBoolean("career_trackhalo16", false);
            level.seenFlags[17] = prefs.getBoolean("career_trackhalo17", false);
            level.seenFlags[18] = prefs.getBoolean("career_trackhalo18", false);
            level.seenFlags[19] = prefs.getBoolean("career_trackhalo19", false);
            level.seenFlags[20] = prefs.getBoolean("career_trackhalo20", false);
            level.seenFlags[21] = prefs.getBoolean("career_trackhalo21", false);
            level.seenFlags[22] = prefs.getBoolean("career_trackhalo22", false);
            level.seenFlags[23] = prefs.getBoolean("career_trackhalo23", false);
            level.seenFlags[24] = prefs.getBoolean("career_trackhalo24", false);
            level.seenFlags[25] = prefs.getBoolean("career_trackhalo25", false);
            level.seenFlags[26] = prefs.getBoolean("career_trackhalo26", false);
            level.seenFlags[27] = prefs.getBoolean("career_trackhalo27", false);
            level.seenFlags[28] = prefs.getBoolean("career_trackhalo28", false);
            level.seenFlags[29] = prefs.getBoolean("career_trackhalo29", false);

            level.clearedFlags[0] = prefs.getBoolean("careertrack_have00", false);
            level.clearedFlags[1] = prefs.getBoolean("careertrack_have01", false);
            level.clearedFlags[2] = prefs.getBoolean("careertrack_have02", false);
            level.clearedFlags[3] = prefs.getBoolean("careertrack_have03", false);
            level.clearedFlags[4] = prefs.getBoolean("careertrack_have04", false);
            level.clearedFlags[5] = prefs.getBoolean("careertrack_have05", false);
            level.clearedFlags[6] = prefs.getBoolean("careertrack_have06", false);
            level.clearedFlags[7] = prefs.getBoolean("careertrack_have07", false);
            level.clearedFlags[8] = prefs.getBoolean("careertrack_have08", false);
            level.clearedFlags[9] = prefs.getBoolean("careertrack_have09", false);
            level.clearedFlags[10] = prefs.getBoolean("careertrack_have10", false);
            level.clearedFlags[11] = prefs.getBoolean("careertrack_have11", false);
            level.clearedFlags[12] = prefs.getBoolean("careertrack_have12", false);
            level.clearedFlags[13] = prefs.getBoolean("careertrack_have13", false);
            level.clearedFlags[14] = prefs.getBoolean("careertrack_have14", false);
            level.clearedFlags[15] = prefs.getBoolean("careertrack_have15", false);
            level.clearedFlags[16] = prefs.getBoolean("careertrack_have16", false);
            level.clearedFlags[17] = prefs.getBoolean("careertrack_have17", false);
            level.clearedFlags[18] = prefs.getBoolean("careertrack_have18", false);
            level.clearedFlags[19] = prefs.getBoolean("careertrack_have19", false);
            level.clearedFlags[20] = prefs.getBoolean("careertrack_have20", false);
            level.clearedFlags[21] = prefs.getBoolean("careertrack_have21", false);
            level.clearedFlags[22] = prefs.getBoolean("careertrack_have22", false);
            level.clearedFlags[23] = prefs.getBoolean("careertrack_have23", false);
            level.clearedFlags[24] = prefs.getBoolean("careertrack_have24", false);
            level.clearedFlags[25] = prefs.getBoolean("careertrack_have25", false);
            level.clearedFlags[26] = prefs.getBoolean("careertrack_have26", false);
            level.clearedFlags[27] = prefs.getBoolean("careertrack_have27", false);
            level.clearedFlags[28] = prefs.getBoolean("careertrack_have28", false);
            level.clearedFlags[29] = prefs.getBoolean("careertrack_have29", false);

            level.pendingIds[0] = prefs.getInt("challenge_trackgetstar00", 0);
            level.pendingIds[1] = prefs.getInt("challenge_trackgetstar01", 0);
            level.pendingIds[2] = prefs.getInt("challenge_trackgetstar02", 0);
            level.pendingIds[3] = prefs.getInt("challenge_trackgetstar03", 0);
            level.pendingIds[4] = prefs.getInt("challenge_trackgetstar04", 0);
            level.pendingIds[5] = prefs.getInt("challenge_trackgetstar05", 0);
            level.pendingIds[6] = prefs.getInt("challenge_trackgetstar06", 0);
            level.pendingIds[7] = prefs.getInt("challenge_trackgetstar07", 0);
            level.pendingIds[8] = prefs.getInt("challenge_trackgetstar08", 0);
            level.pendingIds[9] = prefs.getInt("challenge_trackgetstar09", 0);
            level.pendingIds[10] = prefs.getInt("challenge_trackgetstar10", 0);
            level.pendingIds[11] = prefs.getInt("challenge_trackgetstar11", 0);
            level.pendingIds[12] = prefs.getInt("challenge_trackgetstar12", 0);
            level.pendingIds[13] = prefs.getInt("challenge_trackgetstar13", 0);
            level.pendingIds[14] = prefs.getInt("challenge_trackgetstar14", 0);
            level.pendingIds[15] = prefs.getInt("challenge_trackgetstar15", 0);
            level.pendingIds[16] = prefs.getInt("challenge_trackgetstar16", 0);
            level.pendingIds[17] = prefs.getInt("challenge_trackgetstar17", 0);
            level.pendingIds[18] = prefs.getInt("challenge_trackgetstar18", 0);
            level.pendingIds[19] = prefs.getInt("challenge_trackgetstar19", 0);
            level.pendingIds[20] = prefs.getInt("challenge_trackgetstar20", 0);
            level.pendingIds[21] = prefs.getInt("challenge_trackgetstar21", 0);
            level.pendingIds[22] = prefs.getInt("challenge_trackgetstar22", 0);
            level.pendingIds[23] = prefs.getInt("challenge_trackgetstar23", 0);
            level.pendingIds[24] = prefs.getInt("challenge_trackgetstar24", 0);
            level.pendingIds[25] = prefs.getInt("challenge_trackgetstar25", 0);
            level.pendingIds[26] = prefs.getInt("challenge_trackgetstar26", 0);
            level.pendingIds[27] = prefs.getInt("challenge_trackgetstar27", 0);
            level.pendingIds[28] = prefs.getInt("challenge_trackgetstar28", 0);
            level.pendingIds[29] = prefs.getInt("challenge_trackgetstar29", 0);

            level.selectedFlags[0] = prefs.getBoolean("challenge_trackhalo00", false);
            level.selectedFlags[1] = prefs.getBoolean("challenge_trackhalo01", false);
            level.selectedFlags[2] = prefs.getBoolean("challenge_trackhalo02", false);
            level.selectedFlags[3] = prefs.getBoolean("challenge_trackhalo03", false);
            level.selectedFlags[4] = prefs.getBoolean("challenge_trackhalo04", false);
            level.selectedFlags[5] = prefs.getBoolean("challenge_trackhalo05", false);
            level.selectedFlags[6] = prefs.getBoolean("challenge_trackhalo06", false);
            level.selectedFlags[7] = prefs.getBoolean("challenge_trackhalo07", false);
            level.selectedFlags[8] = prefs.getBoolean("challenge_trackhalo08", false);
            level.selectedFlags[9] = prefs.getBoolean("challenge_trackhalo09", false);
            level.selectedFlags[10] = prefs.getBoolean("challenge_trackhalo10", false);
            level.selectedFlags[11] = prefs.getBoolean("challenge_trackhalo11", false);
            level.selectedFlags[12] = prefs.getBoolean("challenge_trackhalo12", false);
            level.selectedFlags[13] = prefs.getBoolean("challenge_trackhalo13", false);
            level.selectedFlags[14] = prefs.getBoolean("challenge_trackhalo14", false);
            level.selectedFlags[15] = prefs.getBoolean("challenge_trackhalo15", false);
            level.selectedFlags[16] = prefs.getBoolean("challenge_trackhalo16", false);
            level.selectedFlags[17] = prefs.getBoolean("challenge_trackhalo17", false);
            level.selectedFlags[18] = prefs.getBoolean("challenge_trackhalo18", false);
            level.selectedFlags[19] = prefs.getBoolean("challenge_trackhalo19", false);
            level.selectedFlags[20] = prefs.getBoolean("challenge_trackhalo20", false);
            level.selectedFlags[21] = prefs.getBoolean("challenge_trackhalo21", false);
            level.selectedFlags[22] = prefs.getBoolean("challenge_trackhalo22", false);
            level.selectedFlags[23] = prefs.getBoolean("challenge_trackhalo23", false);
            level.selectedFlags[24] = prefs.getBoolean("challenge_trackhalo24", false);
            level.selectedFlags[25] = prefs.getBoolean("challenge_trackhalo25", false);
            level.selectedFlags[26] = prefs.getBoolean("challenge_trackhalo26", false);
            level.selectedFlags[27] = prefs.getBoolean("challenge_trackhalo27", false);
            level.selectedFlags[28] = prefs.getBoolean("challenge_trackhalo28", false);
            level.selectedFlags[29] = prefs.getBoolean("challenge_trackhalo29", false);

            level.lockedFlags[0] = prefs.getBoolean("challengetrack_have00", false);
            level.lockedFlags[1] = prefs.getBoolean("challengetrack_have01", false);
            level.lockedFlags[2] = prefs.getBoolean("challengetrack_have02", false);
            level.lockedFlags[3] = prefs.getBoolean("challengetrack_have03", false);
            level.lockedFlags[4] = prefs.getBoolean("challengetrack_have04", false);
            level.lockedFlags[5] = prefs.getBoolean("challengetrack_have05", false);
            level.lockedFlags[6] = prefs.getBoolean("challengetrack_have06", false);
            level.lockedFlags[7] = prefs.getBoolean("challengetrack_have07", false);
            level.lockedFlags[8] = prefs.getBoolean("challengetrack_have08", false);
            level.lockedFlags[9] = prefs.getBoolean("challengetrack_have09", false);
            level.lockedFlags[10] = prefs.getBoolean("challengetrack_have10", false);
            level.lockedFlags[11] = prefs.getBoolean("challengetrack_have11", false);
            level.lockedFlags[12] = prefs.getBoolean("challengetrack_have12", false);
            level.lockedFlags[13] = prefs.getBoolean("challengetrack_have13", false);
            level.lockedFlags[14] = prefs.getBoolean("challengetrack_have14", false);
            level.lockedFlags[15] = prefs.getBoolean("challengetrack_have15", false);
            level.lockedFlags[16] = prefs.getBoolean("challengetrack_have16", false);
            level.lockedFlags[17] = prefs.getBoolean("challengetrack_have17", false);
            level.lockedFlags[18] = prefs.getBoolean("challengetrack_have18", false);
            level.lockedFlags[19] = prefs.getBoolean("challengetrack_have19", false);
            level.lockedFlags[20] = prefs.getBoolean("challengetrack_have20", false);
            level.lockedFlags[21] = prefs.getBoolean("challengetrack_have21", false);
            level.lockedFlags[22] = prefs.getBoolean("challengetrack_have22", false);
            level.lockedFlags[23] = prefs.getBoolean("challengetrack_have23", false);
            level.lockedFlags[24] = prefs.getBoolean("challengetrack_have24", false);
            level.lockedFlags[25] = prefs.getBoolean("challengetrack_have25", false);
            level.lockedFlags[26] = prefs.getBoolean("challengetrack_have26", false);
            level.lockedFlags[27] = prefs.getBoolean("challengetrack_have27", false);
            level.lockedFlags[28] = prefs.getBoolean("challengetrack_have28", false);
            level.lockedFlags[29] = prefs.getBoolean("challengetrack_have29", false);

            level.firstBoard.speed.addTimeLevel = prefs.getInt("beautu00_speedaddtimelv", 0);
            level.firstBoard.speed.addPowerLevel = prefs.getInt("beautu00_speedaddpowerlv", 0);
            level.firstBoard.speed.decTimeLevel = prefs.getInt("beautu00_speeddectimelv", 0);

            level.secondBoard.speed.addTimeLevel = prefs.getInt("beautu01_speedaddtimelv", 0);
            level.secondBoard.speed.addPowerLevel = prefs.getInt("beautu01_speedaddpowerlv", 0);
            level.secondBoard.speed.decTimeLevel = prefs.getInt("beautu01_speeddectimelv", 0);

            level.secondBoard.shield.addTimeLevel = prefs.getInt("beautu01_shieldaddtimelv", 0);
            level.secondBoard.shield.addPowerLevel = prefs.getInt("beautu01_shieldaddpowerlv", 0);
            level.secondBoard.shield.decTimeLevel = prefs.getInt("beautu01_shielddectimelv", 0);

            level.thirdBoard.speed.addTimeLevel = prefs.getInt("beautu02_speedaddtimelv", 0);
            level.thirdBoard.speed.addPowerLevel = prefs.getInt("beautu02_speedaddpowerlv", 0);
            level.thirdBoard.speed.decTimeLevel = prefs.getInt("beautu02_speeddectimelv", 0);

            level.thirdBoard.shield.addTimeLevel = prefs.getInt("beautu02_shieldaddtimelv", 0);
            level.thirdBoard.shield.addPowerLevel = prefs.getInt("beautu02_shieldaddpowerlv", 0);
            level.thirdBoard.shield.decTimeLevel = prefs.getInt("beautu02_shielddectimelv", 0);

            level.thirdBoard.missile.addTimeLevel = prefs.getInt("beautu02_missileaddtimelv", 0);
            level.thirdBoard.missile.addPowerLevel = prefs.getInt("beautu02_missileaddpowerlv", 0);
            level.thirdBoard.missile.decTimeLevel = prefs.getInt("beautu02_missiledectimelv", 0);

            level.fourthBoard.speed.addTimeLevel = prefs.getInt("beautu03_speedaddtimelv", 0);
            level.fourthBoard.speed.addPowerLevel = prefs.getInt("beautu03_speedaddpowerlv", 0);
            level.fourthBoard.speed.decTimeLevel = prefs.getInt("beautu03_speeddectimelv", 0);

            level.fourthBoard.shield.addTimeLevel = prefs.getInt("beautu03_shieldaddtimelv", 0);
            level.fourthBoard.shield.addPowerLevel = prefs.getInt("beautu03_shieldaddpowerlv", 0);
            level.fourthBoard.shield.decTimeLevel = prefs.getInt("beautu03_shielddectimelv", 0);

            level.fourthBoard.missile.addTimeLevel = prefs.getInt("beautu03_missileaddtimelv", 0);
            level.fourthBoard.missile.addPowerLevel = prefs.getInt("beautu03_missileaddpowerlv", 0);
            level.fourthBoard.missile.decTimeLevel = prefs.getInt("beautu03_missiledectimelv", 0);

            level.fourthBoard.mine.addTimeLevel = prefs.getInt("beautu03_mineaddtimelv", 0);
            level.fourthBoard.mine.addPowerLevel = prefs.getInt("beautu03_mineaddpowerlv", 0);
            level.fourthBoard.mine.decTimeLevel = prefs.getInt("beautu03_minedectimelv", 0);

            //cars
            level.configs[0].maxSpeedNow = prefs.getFloat("car00_maxspeed_now", 0.0f);
            level.configs[1].maxSpeedNow = prefs.getFloat("car01_maxspeed_now", 0.0f);
            level.configs[2].maxSpeedNow = prefs.getFloat("car02_maxspeed_now", 0.0f);
            level.configs[3].maxSpeedNow = prefs.getFloat("car03_maxspeed_now", 0.0f);
            level.configs[4].maxSpeedNow = prefs.getFloat("car04_maxspeed_now", 0.0f);
            level.configs[5].maxSpeedNow = prefs.getFloat("car05_maxspeed_now", 0.0f);
            level.configs[6].maxSpeedNow = prefs.getFloat("car06_maxspeed_now", 0.0f);
            level.configs[7].maxSpeedNow = prefs.getFloat("car07_maxspeed_now", 0.0f);
            level.configs[8].maxSpeedNow = prefs.getFloat("car08_maxspeed_now", 0.0f);
            level.configs[9].maxSpeedNow = prefs.getFloat("car09_maxspeed_now", 0.0f);

            // Speeds default to 0.0f and car levels to 0 when their keys are absent. configs needs
            // at least 10 non-null entries here, as in save.
            level.configs[0].minSpeedNow = prefs.getFloat("car00_minspeed_now", 0.0f);
            level.configs[1].minSpeedNow = prefs.getFloat("car01_minspeed_now", 0.0f);
            level.configs[2].minSpeedNow = prefs.getFloat("car02_minspeed_now", 0.0f);
            level.configs[3].minSpeedNow = prefs.getFloat("car03_minspeed_now", 0.0f);
            level.configs[4].minSpeedNow = prefs.getFloat("car04_minspeed_now", 0.0f);
            level.configs[5].minSpeedNow = prefs.getFloat("car05_minspeed_now", 0.0f);
            level.configs[6].minSpeedNow = prefs.getFloat("car06_minspeed_now", 0.0f);
            level.configs[7].minSpeedNow = prefs.getFloat("car07_minspeed_now", 0.0f);
            level.configs[8].minSpeedNow = prefs.getFloat("car08_minspeed_now", 0.0f);
            level.configs[9].minSpeedNow = prefs.getFloat("car09_minspeed_now", 0.0f);

            level.configs[0].level = prefs.getInt("car00_lv", 0);
            level.configs[1].level = prefs.getInt("car01_lv", 0);
            level.configs[2].level = prefs.getInt("car02_lv", 0);
            level.configs[3].level = prefs.getInt("car03_lv", 0);
            level.configs[4].level = prefs.getInt("car04_lv", 0);
            level.configs[5].level = prefs.getInt("car05_lv", 0);
            level.configs[6].level = prefs.getInt("car06_lv", 0);
            level.configs[7].level = prefs.getInt("car07_lv", 0);
            level.configs[8].level = prefs.getInt("car08_lv", 0);
            level.configs[9].level = prefs.getInt("car09_lv", 0);

            // This line is reached only when a save was found, so sound is switched off only after
            // a successful load. The early return above leaves soundOn as it was.
            state.soundOn = false;
        }
    }
}
