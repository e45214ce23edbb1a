/*
 * Copies a LevelState into the private SharedPreferences file "my_save" and reads it back, with
 * one fixed string key per stored value. save and load each run only when their own GameState
 * request flag is raised, and each lowers that flag before touching any data. Both methods open
 * the file through the public context field, which the caller must assign first. save writes a
 * "havesave" marker. load checks that marker before restoring anything beyond firstPlay and
 * carsFrozen, and it sets soundOn false once a save has been restored.
 */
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
     * Both save and load use this to open "my_save". Nothing in this class assigns it, so the
     * caller must set it before the first call. If it is still null when a request flag is raised,
     * context.getSharedPreferences throws NullPointerException after the flag has already been
     * lowered, so that request is lost.
     */
    public Context context;
    /**
     * 保存游戏信息到SharedPreferences
     * @param level 存档数据
     * @param state 状态标志
     */
    public final void save(LevelState level, GameState state) {
        // The save runs only while saveRequested is true, and the flag is cleared at once. One
        // raised flag therefore produces at most one write, and later calls do nothing until some
        // other code sets the flag again.
        if (state.saveRequested == true) {
            // The flag is lowered before any write. If a later line throws, for example on a null
            // board or an array shorter than the indices used below, save exits with the flag
            // already false and the editor never committed. The file keeps its previous contents,
            // and nothing is written until the flag is raised again.
            state.saveRequested = false;
            // The editor buffers every put below, and none reaches the file until the commit at
            // the end, so the save lands as one batch. Keys not put in this pass keep their
            // committed values, because an editor only replaces the keys it is given. load opens
            // the same name and mode, so the two must stay identical.
            SharedPreferences.Editor editor = context.getSharedPreferences("my_save", Context.MODE_PRIVATE).edit();
            // load only tests whether this key is present, using getString with a null default, so
            // the text "yes" is never compared. Any file committed by this method therefore leads
            // load to restore the remaining fields.
            editor.putString("havesave", "yes");
            // The field-to-key pairing here must mirror load exactly: low_phone holds level.lowPhoneMode
            // and first_play0 holds level.firstPlay.
            editor.putBoolean("low_phone", level.lowPhoneMode);
            // firstPlay is written on every save. load reads it before the marker check, so it is
            // restored even on load's no-save path.
            editor.putBoolean("first_play0", level.firstPlay);
            // raceFinished is only examined while a save is requested, so if it is raised between
            // saves it waits for the next one. Example: a race ends with startDay 12 and
            // raceFinished true. The next save writes static_date 12 and lowers the flag. Later
            // saves skip this block and leave 12 in the file, because that key is not put again.
            if (state.raceFinished == true) {
                // The flag is cleared inside the save branch, so only the first save after a
                // finished race copies startDay into savedDay.
                state.raceFinished = false;
                // level.savedDay is overwritten with level.startDay before it is written. The in-memory
                // object changes as well as the file, so callers see the new value after save
                // returns.
                level.savedDay = level.startDay;
                // When this block is skipped, the file keeps whatever static_date was last
                // committed. If none was ever committed, load falls back to 100000 for savedDay.
                editor.putInt("static_date", level.savedDay);
            }
            // The number of day keys follows the array length at the moment of saving, so a
            // 7-entry array writes day0 to day6. These keys have no zero padding, unlike the
            // others: index 3 is "day3", not "day03". Shrinking the array later leaves any higher
            // day keys already in the file, because nothing here removes keys.
            for (int i = 0; i < level.dayFlags.length; i++) {
                editor.putBoolean("day" + i, level.dayFlags[i]);
            }
            // The ten cars are unrolled by hand, so configs needs at least 10 non-null entries.
            // Adding a car means adding a line here and a matching getFloat in load. Example:
            // configs[7].maxSpeedNow of 12.5f is stored as a float under "car07_maxspeed_now".
            // Each key must be read back with the getter of the same type, because
            // SharedPreferences throws ClassCastException when the stored type differs.
            editor.putFloat("car00_maxspeed_now", level.configs[0].maxSpeedNow);
            editor.putFloat("car01_maxspeed_now", level.configs[1].maxSpeedNow);
            editor.putFloat("car02_maxspeed_now", level.configs[2].maxSpeedNow);
            editor.putFloat("car03_maxspeed_now", level.configs[3].maxSpeedNow);
            editor.putFloat("car04_maxspeed_now", level.configs[4].maxSpeedNow);
            editor.putFloat("car05_maxspeed_now", level.configs[5].maxSpeedNow);
            editor.putFloat("car06_maxspeed_now", level.configs[6].maxSpeedNow);
            editor.putFloat("car07_maxspeed_now", level.configs[7].maxSpeedNow);
            editor.putFloat("car08_maxspeed_now", level.configs[8].maxSpeedNow);
            // Index 9 is the last car written. Any configs entries past index 9 are neither saved
            // here nor restored in load.
            editor.putFloat("car09_maxspeed_now", level.configs[9].maxSpeedNow);

            // minSpeedNow uses the same car index and two-digit suffix as the maximum speeds
            // above. load restores both with a default of 0.0f.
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

            // The per-car level is stored as an int under "car0N_lv", and load reads a missing key
            // back as 0.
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

            // Both gold values are stored as ints. When the marker exists but the key does not,
            // load falls back to 1000 for goldcoin and 0 for gold_month.
            editor.putInt("goldcoin", level.gold);//保存总金币
            editor.putInt("gold_month", level.monthGold);
            // load gives allChips and each of the four typed chip counts below a fallback of 10.
            editor.putInt("all_chip", level.allChips);
            editor.putInt("speed_chip", level.speedChips);
            // Each *_chip key holds the chip count of the same name; load uses the same pairing,
            // so changing one side alone swaps values on the next load.
            editor.putInt("shield_chip", level.shieldChips);
            editor.putInt("missile_chip", level.missileChips);
            editor.putInt("mine_chip", level.mineChips);
            // The four *_sum keys map to speedCount, shieldCount, missileCount and mineCount in that order.
            // load restores each with a default of 3.
            editor.putInt("speed_sum", level.speedCount);
            editor.putInt("shield_sum", level.shieldCount);
            editor.putInt("missile_sum", level.missileCount);
            editor.putInt("mine_sum", level.mineCount);
            // ownedCars needs at least 10 entries, stored under have_car00 to have_car09.
            editor.putBoolean("have_car00", level.ownedCars[0]);
            // No index is treated specially here. In load, however, have_car00 defaults to true
            // and every other car to false, so a file that has the marker but lacks these keys
            // still restores ownedCars[0] as true.
            editor.putBoolean("have_car01", level.ownedCars[1]);
            editor.putBoolean("have_car02", level.ownedCars[2]);
            editor.putBoolean("have_car03", level.ownedCars[3]);
            editor.putBoolean("have_car04", level.ownedCars[4]);
            editor.putBoolean("have_car05", level.ownedCars[5]);
            editor.putBoolean("have_car06", level.ownedCars[6]);
            editor.putBoolean("have_car07", level.ownedCars[7]);
            editor.putBoolean("have_car08", level.ownedCars[8]);
            // Index 9 is the last car flag written. Any ownedCars entries past it are neither
            // saved nor restored and keep their in-memory values across a load.
            editor.putBoolean("have_car09", level.ownedCars[9]);

            // ownedBeauties needs at least 4 entries.
            editor.putBoolean("have_beauty00", level.ownedBeauties[0]);
            // In load, all four beauty flags default to false, index 0 included.
            editor.putBoolean("have_beauty01", level.ownedBeauties[1]);
            editor.putBoolean("have_beauty02", level.ownedBeauties[2]);
            editor.putBoolean("have_beauty03", level.ownedBeauties[3]);

            // Each of the six career and challenge blocks below writes indices 0 to 29. careerStars,
            // careerHalos, careerUnlocked, challengeStars, challengeHalos and challengeUnlocked therefore each
            // need at least 30 entries. The suffix is always two digits: index 17 maps to "17" and
            // index 4 to "04".
            editor.putInt("career_trackgetstar00", level.careerStars[0]);
            editor.putInt("career_trackgetstar01", level.careerStars[1]);
            editor.putInt("career_trackgetstar02", level.careerStars[2]);
            editor.putInt("career_trackgetstar03", level.careerStars[3]);
            editor.putInt("career_trackgetstar04", level.careerStars[4]);
            editor.putInt("career_trackgetstar05", level.careerStars[5]);
            editor.putInt("career_trackgetstar06", level.careerStars[6]);
            editor.putInt("career_trackgetstar07", level.careerStars[7]);
            editor.putInt("career_trackgetstar08", level.careerStars[8]);
            editor.putInt("career_trackgetstar09", level.careerStars[9]);
            editor.putInt("career_trackgetstar10", level.careerStars[10]);
            editor.putInt("career_trackgetstar11", level.careerStars[11]);
            editor.putInt("career_trackgetstar12", level.careerStars[12]);
            editor.putInt("career_trackgetstar13", level.careerStars[13]);
            editor.putInt("career_trackgetstar14", level.careerStars[14]);
            editor.putInt("career_trackgetstar15", level.careerStars[15]);
            editor.putInt("career_trackgetstar16", level.careerStars[16]);
            editor.putInt("career_trackgetstar17", level.careerStars[17]);
            editor.putInt("career_trackgetstar18", level.careerStars[18]);
            editor.putInt("career_trackgetstar19", level.careerStars[19]);
            editor.putInt("career_trackgetstar20", level.careerStars[20]);
            editor.putInt("career_trackgetstar21", level.careerStars[21]);
            editor.putInt("career_trackgetstar22", level.careerStars[22]);
            editor.putInt("career_trackgetstar23", level.careerStars[23]);
            editor.putInt("career_trackgetstar24", level.careerStars[24]);
            editor.putInt("career_trackgetstar25", level.careerStars[25]);
            editor.putInt("career_trackgetstar26", level.careerStars[26]);
            editor.putInt("career_trackgetstar27", level.careerStars[27]);
            editor.putInt("career_trackgetstar28", level.careerStars[28]);
            // Index 29 is the last star count written. If careerStars has more than 30 entries,
            // the extra ones are neither saved nor loaded.
            editor.putInt("career_trackgetstar29", level.careerStars[29]);

            // Halos are booleans while the stars above are ints. load uses getBoolean here and
            // getInt there, and swapping the getter for an existing key would throw
            // ClassCastException.
            editor.putBoolean("career_trackhalo00", level.careerHalos[0]);
            editor.putBoolean("career_trackhalo01", level.careerHalos[1]);
            editor.putBoolean("career_trackhalo02", level.careerHalos[2]);
            editor.putBoolean("career_trackhalo03", level.careerHalos[3]);
            editor.putBoolean("career_trackhalo04", level.careerHalos[4]);
            editor.putBoolean("career_trackhalo05", level.careerHalos[5]);
            editor.putBoolean("career_trackhalo06", level.careerHalos[6]);
            editor.putBoolean("career_trackhalo07", level.careerHalos[7]);
            editor.putBoolean("career_trackhalo08", level.careerHalos[8]);
            editor.putBoolean("career_trackhalo09", level.careerHalos[9]);
            editor.putBoolean("career_trackhalo10", level.careerHalos[10]);
            editor.putBoolean("career_trackhalo11", level.careerHalos[11]);
            editor.putBoolean("career_trackhalo12", level.careerHalos[12]);
            editor.putBoolean("career_trackhalo13", level.careerHalos[13]);
            editor.putBoolean("career_trackhalo14", level.careerHalos[14]);
            editor.putBoolean("career_trackhalo15", level.careerHalos[15]);
            editor.putBoolean("career_trackhalo16", level.careerHalos[16]);
            editor.putBoolean("career_trackhalo17", level.careerHalos[17]);
            editor.putBoolean("career_trackhalo18", level.careerHalos[18]);
            editor.putBoolean("career_trackhalo19", level.careerHalos[19]);
            editor.putBoolean("career_trackhalo20", level.careerHalos[20]);
            editor.putBoolean("career_trackhalo21", level.careerHalos[21]);
            editor.putBoolean("career_trackhalo22", level.careerHalos[22]);
            editor.putBoolean("career_trackhalo23", level.careerHalos[23]);
            editor.putBoolean("career_trackhalo24", level.careerHalos[24]);
            editor.putBoolean("career_trackhalo25", level.careerHalos[25]);
            editor.putBoolean("career_trackhalo26", level.careerHalos[26]);
            editor.putBoolean("career_trackhalo27", level.careerHalos[27]);
            editor.putBoolean("career_trackhalo28", level.careerHalos[28]);
            editor.putBoolean("career_trackhalo29", level.careerHalos[29]);

            // Each key suffix is the array index. Inserting a track in the middle of the arrays
            // would shift which saved value each index receives on the next load.
            editor.putBoolean("careertrack_have00", level.careerUnlocked[0]);
            editor.putBoolean("careertrack_have01", level.careerUnlocked[1]);
            editor.putBoolean("careertrack_have02", level.careerUnlocked[2]);
            editor.putBoolean("careertrack_have03", level.careerUnlocked[3]);
            editor.putBoolean("careertrack_have04", level.careerUnlocked[4]);
            editor.putBoolean("careertrack_have05", level.careerUnlocked[5]);
            editor.putBoolean("careertrack_have06", level.careerUnlocked[6]);
            editor.putBoolean("careertrack_have07", level.careerUnlocked[7]);
            editor.putBoolean("careertrack_have08", level.careerUnlocked[8]);
            editor.putBoolean("careertrack_have09", level.careerUnlocked[9]);
            editor.putBoolean("careertrack_have10", level.careerUnlocked[10]);
            editor.putBoolean("careertrack_have11", level.careerUnlocked[11]);
            editor.putBoolean("careertrack_have12", level.careerUnlocked[12]);
            editor.putBoolean("careertrack_have13", level.careerUnlocked[13]);
            editor.putBoolean("careertrack_have14", level.careerUnlocked[14]);
            editor.putBoolean("careertrack_have15", level.careerUnlocked[15]);
            editor.putBoolean("careertrack_have16", level.careerUnlocked[16]);
            editor.putBoolean("careertrack_have17", level.careerUnlocked[17]);
            editor.putBoolean("careertrack_have18", level.careerUnlocked[18]);
            editor.putBoolean("careertrack_have19", level.careerUnlocked[19]);
            editor.putBoolean("careertrack_have20", level.careerUnlocked[20]);
            editor.putBoolean("careertrack_have21", level.careerUnlocked[21]);
            editor.putBoolean("careertrack_have22", level.careerUnlocked[22]);
            editor.putBoolean("careertrack_have23", level.careerUnlocked[23]);
            editor.putBoolean("careertrack_have24", level.careerUnlocked[24]);
            editor.putBoolean("careertrack_have25", level.careerUnlocked[25]);
            editor.putBoolean("careertrack_have26", level.careerUnlocked[26]);
            editor.putBoolean("careertrack_have27", level.careerUnlocked[27]);
            editor.putBoolean("careertrack_have28", level.careerUnlocked[28]);
            // Index 29 closes the career unlock flags, and the challenge blocks that follow use
            // the same 30-index layout.
            editor.putBoolean("careertrack_have29", level.careerUnlocked[29]);

            // The challenge blocks repeat the career layout. Stars and halos take a "challenge_"
            // prefix and the unlock flags take "challengetrack_have", and any rename must be
            // repeated in the matching block of load.
            editor.putInt("challenge_trackgetstar00", level.challengeStars[0]);
            editor.putInt("challenge_trackgetstar01", level.challengeStars[1]);
            editor.putInt("challenge_trackgetstar02", level.challengeStars[2]);
            editor.putInt("challenge_trackgetstar03", level.challengeStars[3]);
            editor.putInt("challenge_trackgetstar04", level.challengeStars[4]);
            editor.putInt("challenge_trackgetstar05", level.challengeStars[5]);
            editor.putInt("challenge_trackgetstar06", level.challengeStars[6]);
            editor.putInt("challenge_trackgetstar07", level.challengeStars[7]);
            editor.putInt("challenge_trackgetstar08", level.challengeStars[8]);
            editor.putInt("challenge_trackgetstar09", level.challengeStars[9]);
            editor.putInt("challenge_trackgetstar10", level.challengeStars[10]);
            editor.putInt("challenge_trackgetstar11", level.challengeStars[11]);
            editor.putInt("challenge_trackgetstar12", level.challengeStars[12]);
            editor.putInt("challenge_trackgetstar13", level.challengeStars[13]);
            editor.putInt("challenge_trackgetstar14", level.challengeStars[14]);
            editor.putInt("challenge_trackgetstar15", level.challengeStars[15]);
            editor.putInt("challenge_trackgetstar16", level.challengeStars[16]);
            editor.putInt("challenge_trackgetstar17", level.challengeStars[17]);
            editor.putInt("challenge_trackgetstar18", level.challengeStars[18]);
            editor.putInt("challenge_trackgetstar19", level.challengeStars[19]);
            editor.putInt("challenge_trackgetstar20", level.challengeStars[20]);
            editor.putInt("challenge_trackgetstar21", level.challengeStars[21]);
            editor.putInt("challenge_trackgetstar22", level.challengeStars[22]);
            editor.putInt("challenge_trackgetstar23", level.challengeStars[23]);
            editor.putInt("challenge_trackgetstar24", level.challengeStars[24]);
            editor.putInt("challenge_trackgetstar25", level.challengeStars[25]);
            editor.putInt("challenge_trackgetstar26", level.challengeStars[26]);
            editor.putInt("challenge_trackgetstar27", level.challengeStars[27]);
            editor.putInt("challenge_trackgetstar28", level.challengeStars[28]);
            // As with the career stars, only indices 0 to 29 of challengeStars reach the file.
            editor.putInt("challenge_trackgetstar29", level.challengeStars[29]);

            // Challenge halos are booleans and are read back with getBoolean, defaulting to false.
            editor.putBoolean("challenge_trackhalo00", level.challengeHalos[0]);
            editor.putBoolean("challenge_trackhalo01", level.challengeHalos[1]);
            editor.putBoolean("challenge_trackhalo02", level.challengeHalos[2]);
            editor.putBoolean("challenge_trackhalo03", level.challengeHalos[3]);
            editor.putBoolean("challenge_trackhalo04", level.challengeHalos[4]);
            editor.putBoolean("challenge_trackhalo05", level.challengeHalos[5]);
            editor.putBoolean("challenge_trackhalo06", level.challengeHalos[6]);
            editor.putBoolean("challenge_trackhalo07", level.challengeHalos[7]);
            editor.putBoolean("challenge_trackhalo08", level.challengeHalos[8]);
            editor.putBoolean("challenge_trackhalo09", level.challengeHalos[9]);
            editor.putBoolean("challenge_trackhalo10", level.challengeHalos[10]);
            editor.putBoolean("challenge_trackhalo11", level.challengeHalos[11]);
            editor.putBoolean("challenge_trackhalo12", level.challengeHalos[12]);
            editor.putBoolean("challenge_trackhalo13", level.challengeHalos[13]);
            editor.putBoolean("challenge_trackhalo14", level.challengeHalos[14]);
            editor.putBoolean("challenge_trackhalo15", level.challengeHalos[15]);
            editor.putBoolean("challenge_trackhalo16", level.challengeHalos[16]);
            editor.putBoolean("challenge_trackhalo17", level.challengeHalos[17]);
            editor.putBoolean("challenge_trackhalo18", level.challengeHalos[18]);
            editor.putBoolean("challenge_trackhalo19", level.challengeHalos[19]);
            editor.putBoolean("challenge_trackhalo20", level.challengeHalos[20]);
            editor.putBoolean("challenge_trackhalo21", level.challengeHalos[21]);
            editor.putBoolean("challenge_trackhalo22", level.challengeHalos[22]);
            editor.putBoolean("challenge_trackhalo23", level.challengeHalos[23]);
            editor.putBoolean("challenge_trackhalo24", level.challengeHalos[24]);
            editor.putBoolean("challenge_trackhalo25", level.challengeHalos[25]);
            editor.putBoolean("challenge_trackhalo26", level.challengeHalos[26]);
            editor.putBoolean("challenge_trackhalo27", level.challengeHalos[27]);
            editor.putBoolean("challenge_trackhalo28", level.challengeHalos[28]);
            editor.putBoolean("challenge_trackhalo29", level.challengeHalos[29]);

            // Challenge unlock flags are booleans, and load restores them with a default of false
            // for every index.
            editor.putBoolean("challengetrack_have00", level.challengeUnlocked[0]);
            editor.putBoolean("challengetrack_have01", level.challengeUnlocked[1]);
            editor.putBoolean("challengetrack_have02", level.challengeUnlocked[2]);
            editor.putBoolean("challengetrack_have03", level.challengeUnlocked[3]);
            editor.putBoolean("challengetrack_have04", level.challengeUnlocked[4]);
            editor.putBoolean("challengetrack_have05", level.challengeUnlocked[5]);
            editor.putBoolean("challengetrack_have06", level.challengeUnlocked[6]);
            editor.putBoolean("challengetrack_have07", level.challengeUnlocked[7]);
            editor.putBoolean("challengetrack_have08", level.challengeUnlocked[8]);
            editor.putBoolean("challengetrack_have09", level.challengeUnlocked[9]);
            editor.putBoolean("challengetrack_have10", level.challengeUnlocked[10]);
            editor.putBoolean("challengetrack_have11", level.challengeUnlocked[11]);
            editor.putBoolean("challengetrack_have12", level.challengeUnlocked[12]);
            editor.putBoolean("challengetrack_have13", level.challengeUnlocked[13]);
            editor.putBoolean("challengetrack_have14", level.challengeUnlocked[14]);
            editor.putBoolean("challengetrack_have15", level.challengeUnlocked[15]);
            editor.putBoolean("challengetrack_have16", level.challengeUnlocked[16]);
            editor.putBoolean("challengetrack_have17", level.challengeUnlocked[17]);
            editor.putBoolean("challengetrack_have18", level.challengeUnlocked[18]);
            editor.putBoolean("challengetrack_have19", level.challengeUnlocked[19]);
            editor.putBoolean("challengetrack_have20", level.challengeUnlocked[20]);
            editor.putBoolean("challengetrack_have21", level.challengeUnlocked[21]);
            editor.putBoolean("challengetrack_have22", level.challengeUnlocked[22]);
            editor.putBoolean("challengetrack_have23", level.challengeUnlocked[23]);
            editor.putBoolean("challengetrack_have24", level.challengeUnlocked[24]);
            editor.putBoolean("challengetrack_have25", level.challengeUnlocked[25]);
            editor.putBoolean("challengetrack_have26", level.challengeUnlocked[26]);
            editor.putBoolean("challengetrack_have27", level.challengeUnlocked[27]);
            editor.putBoolean("challengetrack_have28", level.challengeUnlocked[28]);
            // Index 29 is the last challenge unlock flag saved. load reads exactly the same 30
            // keys back.
            editor.putBoolean("challengetrack_have29", level.challengeUnlocked[29]);

            // Board keys use the prefix "beautu" followed by a two-digit board number, and load
            // reads the same spellings, so any change must be made on both sides. firstBoard
            // writes only speed, secondBoard adds shield, thirdBoard adds missile and fourthBoard
            // adds missile and mine. Each board and each sub-object used here must be non-null.
            editor.putInt("beautu00_speedaddtimelv", level.firstBoard.speed.addTimeLevel);
            editor.putInt("beautu00_speedaddpowerlv", level.firstBoard.speed.addPowerLevel);
            editor.putInt("beautu00_speeddectimelv", level.firstBoard.speed.decTimeLevel);

            // secondBoard stores speed levels under "beautu01", and the same three level names
            // follow for its shield below.
            editor.putInt("beautu01_speedaddtimelv", level.secondBoard.speed.addTimeLevel);
            editor.putInt("beautu01_speedaddpowerlv", level.secondBoard.speed.addPowerLevel);
            editor.putInt("beautu01_speeddectimelv", level.secondBoard.speed.decTimeLevel);

            // Each sub-object stores three ints: addTimeLevel, addPowerLevel and decTimeLevel,
            // each with its own key suffix.
            editor.putInt("beautu01_shieldaddtimelv", level.secondBoard.shield.addTimeLevel);
            editor.putInt("beautu01_shieldaddpowerlv", level.secondBoard.shield.addPowerLevel);
            editor.putInt("beautu01_shielddectimelv", level.secondBoard.shield.decTimeLevel);

            // thirdBoard uses "beautu02" and stores speed, shield and missile levels, nine keys in
            // all.
            editor.putInt("beautu02_speedaddtimelv", level.thirdBoard.speed.addTimeLevel);
            editor.putInt("beautu02_speedaddpowerlv", level.thirdBoard.speed.addPowerLevel);
            editor.putInt("beautu02_speeddectimelv", level.thirdBoard.speed.decTimeLevel);

            editor.putInt("beautu02_shieldaddtimelv", level.thirdBoard.shield.addTimeLevel);
            editor.putInt("beautu02_shieldaddpowerlv", level.thirdBoard.shield.addPowerLevel);
            editor.putInt("beautu02_shielddectimelv", level.thirdBoard.shield.decTimeLevel);

            // Missile levels appear only under "beautu02" and "beautu03", matching the two boards
            // whose missile sub-object is read here.
            editor.putInt("beautu02_missileaddtimelv", level.thirdBoard.missile.addTimeLevel);
            editor.putInt("beautu02_missileaddpowerlv", level.thirdBoard.missile.addPowerLevel);
            editor.putInt("beautu02_missiledectimelv", level.thirdBoard.missile.decTimeLevel);

            // fourthBoard uses "beautu03" and is the only board here whose mine sub-object is
            // read, so it alone must hold a non-null mine.
            editor.putInt("beautu03_speedaddtimelv", level.fourthBoard.speed.addTimeLevel);
            editor.putInt("beautu03_speedaddpowerlv", level.fourthBoard.speed.addPowerLevel);
            editor.putInt("beautu03_speeddectimelv", level.fourthBoard.speed.decTimeLevel);

            editor.putInt("beautu03_shieldaddtimelv", level.fourthBoard.shield.addTimeLevel);
            editor.putInt("beautu03_shieldaddpowerlv", level.fourthBoard.shield.addPowerLevel);
            editor.putInt("beautu03_shielddectimelv", level.fourthBoard.shield.decTimeLevel);

            editor.putInt("beautu03_missileaddtimelv", level.fourthBoard.missile.addTimeLevel);
            editor.putInt("beautu03_missileaddpowerlv", level.fourthBoard.missile.addPowerLevel);
            editor.putInt("beautu03_missiledectimelv", level.fourthBoard.missile.decTimeLevel);

            // These three mine keys are the last puts before commit, and load reads the same three
            // keys back into fourthBoard.mine.
            editor.putInt("beautu03_mineaddtimelv", level.fourthBoard.mine.addTimeLevel);
            editor.putInt("beautu03_mineaddpowerlv", level.fourthBoard.mine.addPowerLevel);
            editor.putInt("beautu03_minedectimelv", level.fourthBoard.mine.decTimeLevel);

            // commit writes to storage synchronously on the calling thread before save returns,
            // unlike apply. Its boolean result is discarded here.
            editor.commit();
        }
    }

    /**
     * 读取游戏信息到变量
     * @param level 存档数据
     * @param state 状态标志
     */
    public final void load(LevelState level, GameState state) {
        // Loading runs only while loadRequested is true, and the flag is cleared at once, so one
        // raised flag restores the save at most once.
        if (state.loadRequested == true) {
            // As in save, the flag is lowered before any read. An exception further down, for
            // example from a configs array shorter than 10, leaves level partly overwritten and
            // the request already used up.
            state.loadRequested = false;
            // The same file name and mode as save. Reads go directly to this SharedPreferences
            // object, and no editor is needed because load never writes.
            SharedPreferences prefs = context.getSharedPreferences("my_save", Context.MODE_PRIVATE);
            // This value is read before the save check, so level.firstPlay is set even on a fresh
            // install with no save, where it defaults to true.
            level.firstPlay = prefs.getBoolean("first_play0", true);
            // The first play's race stands still behind the tutorial tips; the last tip clears both.
            state.carsFrozen = level.firstPlay;
            // getString returns the null default only when the key is absent, so any committed
            // save passes whatever its marker text. On the no-save path, every level field except
            // firstPlay keeps its in-memory value, and soundOn is left as it was because the
            // assignment at the end is skipped.
            if (prefs.getString("havesave", null) == null) {
                // 没有存档
                return;
            }
            //读取数据
            level.lowPhoneMode = prefs.getBoolean("low_phone", false);
            // The defaults from here on apply only when the marker exists but a single key is
            // missing, because a file without the marker has already returned above. static_date
            // is such a key: a save made before any finished race has no static_date, so
            // level.savedDay becomes 100000.
            level.savedDay = prefs.getInt("static_date", 100000);
            // The loop uses the current array length, not the count that was saved. Example: a
            // file saved from a 5-entry array and loaded into a 7-entry one fills day0 to day4
            // from the file and sets day5 and day6 to false. Loaded into a 3-entry array, day3 and
            // day4 are never read.
            for (int i = 0; i < level.dayFlags.length; i++) {
                level.dayFlags[i] = prefs.getBoolean("day" + i, false);
            }
            // Example: a file with the marker but no goldcoin key sets gold to 1000, even if gold
            // held a different value before load.
            level.gold = prefs.getInt("goldcoin", 1000);//读取总金币
            // monthGold falls back to 0, while gold above falls back to 1000.
            level.monthGold = prefs.getInt("gold_month", 0);
            level.allChips = prefs.getInt("all_chip", 10);
            // Each typed chip count falls back to 10, the same as allChips, and only for a key
            // absent from a file that has the marker.
            level.speedChips = prefs.getInt("speed_chip", 10);
            level.shieldChips = prefs.getInt("shield_chip", 10);
            level.missileChips = prefs.getInt("missile_chip", 10);
            level.mineChips = prefs.getInt("mine_chip", 10);
            level.speedCount = prefs.getInt("speed_sum", 3);
            level.shieldCount = prefs.getInt("shield_sum", 3);
            level.missileCount = prefs.getInt("missile_sum", 3);
            level.mineCount = prefs.getInt("mine_sum", 3);

            // have_car00 is the only ownership key in this method with a true default. The other
            // nine car flags default to false.
            level.ownedCars[0] = prefs.getBoolean("have_car00", true);
            level.ownedCars[1] = prefs.getBoolean("have_car01", false);
            level.ownedCars[2] = prefs.getBoolean("have_car02", false);
            level.ownedCars[3] = prefs.getBoolean("have_car03", false);
            level.ownedCars[4] = prefs.getBoolean("have_car04", false);
            level.ownedCars[5] = prefs.getBoolean("have_car05", false);
            level.ownedCars[6] = prefs.getBoolean("have_car06", false);
            level.ownedCars[7] = prefs.getBoolean("have_car07", false);
            level.ownedCars[8] = prefs.getBoolean("have_car08", false);
            level.ownedCars[9] = prefs.getBoolean("have_car09", false);

            //美女
            level.ownedBeauties[0] = prefs.getBoolean("have_beauty00", false);
            level.ownedBeauties[1] = prefs.getBoolean("have_beauty01", false);
            level.ownedBeauties[2] = prefs.getBoolean("have_beauty02", false);
            level.ownedBeauties[3] = prefs.getBoolean("have_beauty03", false);

            // Each of the six track blocks below reads indices 0 to 29 and overwrites all 30
            // entries. A marker file without these keys leaves every star count at 0 and every
            // halo and unlock flag false.
            level.careerStars[0] = prefs.getInt("career_trackgetstar00", 0);
            level.careerStars[1] = prefs.getInt("career_trackgetstar01", 0);
            level.careerStars[2] = prefs.getInt("career_trackgetstar02", 0);
            level.careerStars[3] = prefs.getInt("career_trackgetstar03", 0);
            level.careerStars[4] = prefs.getInt("career_trackgetstar04", 0);
            level.careerStars[5] = prefs.getInt("career_trackgetstar05", 0);
            level.careerStars[6] = prefs.getInt("career_trackgetstar06", 0);
            level.careerStars[7] = prefs.getInt("career_trackgetstar07", 0);
            level.careerStars[8] = prefs.getInt("career_trackgetstar08", 0);
            level.careerStars[9] = prefs.getInt("career_trackgetstar09", 0);
            level.careerStars[10] = prefs.getInt("career_trackgetstar10", 0);
            level.careerStars[11] = prefs.getInt("career_trackgetstar11", 0);
            level.careerStars[12] = prefs.getInt("career_trackgetstar12", 0);
            level.careerStars[13] = prefs.getInt("career_trackgetstar13", 0);
            level.careerStars[14] = prefs.getInt("career_trackgetstar14", 0);
            level.careerStars[15] = prefs.getInt("career_trackgetstar15", 0);
            level.careerStars[16] = prefs.getInt("career_trackgetstar16", 0);
            level.careerStars[17] = prefs.getInt("career_trackgetstar17", 0);
            level.careerStars[18] = prefs.getInt("career_trackgetstar18", 0);
            level.careerStars[19] = prefs.getInt("career_trackgetstar19", 0);
            level.careerStars[20] = prefs.getInt("career_trackgetstar20", 0);
            level.careerStars[21] = prefs.getInt("career_trackgetstar21", 0);
            level.careerStars[22] = prefs.getInt("career_trackgetstar22", 0);
            level.careerStars[23] = prefs.getInt("career_trackgetstar23", 0);
            level.careerStars[24] = prefs.getInt("career_trackgetstar24", 0);
            level.careerStars[25] = prefs.getInt("career_trackgetstar25", 0);
            level.careerStars[26] = prefs.getInt("career_trackgetstar26", 0);
            level.careerStars[27] = prefs.getInt("career_trackgetstar27", 0);
            level.careerStars[28] = prefs.getInt("career_trackgetstar28", 0);
            level.careerStars[29] = prefs.getInt("career_trackgetstar29", 0);

            // Halo flags are restored with getBoolean to match putBoolean in save, defaulting to
            // false.
            level.careerHalos[0] = prefs.getBoolean("career_trackhalo00", false);
            level.careerHalos[1] = prefs.getBoolean("career_trackhalo01", false);
            level.careerHalos[2] = prefs.getBoolean("career_trackhalo02", false);
            level.careerHalos[3] = prefs.getBoolean("career_trackhalo03", false);
            level.careerHalos[4] = prefs.getBoolean("career_trackhalo04", false);
            level.careerHalos[5] = prefs.getBoolean("career_trackhalo05", false);
            level.careerHalos[6] = prefs.getBoolean("career_trackhalo06", false);
            level.careerHalos[7] = prefs.getBoolean("career_trackhalo07", false);
            level.careerHalos[8] = prefs.getBoolean("career_trackhalo08", false);
            level.careerHalos[9] = prefs.getBoolean("career_trackhalo09", false);
            level.careerHalos[10] = prefs.getBoolean("career_trackhalo10", false);
            level.careerHalos[11] = prefs.getBoolean("career_trackhalo11", false);
            level.careerHalos[12] = prefs.getBoolean("career_trackhalo12", false);
            level.careerHalos[13] = prefs.getBoolean("career_trackhalo13", false);
            level.careerHalos[14] = prefs.getBoolean("career_trackhalo14", false);
            level.careerHalos[15] = prefs.getBoolean("career_trackhalo15", false);
            level.careerHalos[16] = prefs.getBoolean("career_trackhalo16", false);
            level.careerHalos[17] = prefs.getBoolean("career_trackhalo17", false);
            level.careerHalos[18] = prefs.getBoolean("career_trackhalo18", false);
            level.careerHalos[19] = prefs.getBoolean("career_trackhalo19", false);
            level.careerHalos[20] = prefs.getBoolean("career_trackhalo20", false);
            level.careerHalos[21] = prefs.getBoolean("career_trackhalo21", false);
            level.careerHalos[22] = prefs.getBoolean("career_trackhalo22", false);
            level.careerHalos[23] = prefs.getBoolean("career_trackhalo23", false);
            level.careerHalos[24] = prefs.getBoolean("career_trackhalo24", false);
            level.careerHalos[25] = prefs.getBoolean("career_trackhalo25", false);
            level.careerHalos[26] = prefs.getBoolean("career_trackhalo26", false);
            level.careerHalos[27] = prefs.getBoolean("career_trackhalo27", false);
            level.careerHalos[28] = prefs.getBoolean("career_trackhalo28", false);
            level.careerHalos[29] = prefs.getBoolean("career_trackhalo29", false);

            // Index 0 defaults to false like every other index. Unlike ownedCars, no career unlock
            // flag starts true when its key is absent.
            level.careerUnlocked[0] = prefs.getBoolean("careertrack_have00", false);
            level.careerUnlocked[1] = prefs.getBoolean("careertrack_have01", false);
            level.careerUnlocked[2] = prefs.getBoolean("careertrack_have02", false);
            level.careerUnlocked[3] = prefs.getBoolean("careertrack_have03", false);
            level.careerUnlocked[4] = prefs.getBoolean("careertrack_have04", false);
            level.careerUnlocked[5] = prefs.getBoolean("careertrack_have05", false);
            level.careerUnlocked[6] = prefs.getBoolean("careertrack_have06", false);
            level.careerUnlocked[7] = prefs.getBoolean("careertrack_have07", false);
            level.careerUnlocked[8] = prefs.getBoolean("careertrack_have08", false);
            level.careerUnlocked[9] = prefs.getBoolean("careertrack_have09", false);
            level.careerUnlocked[10] = prefs.getBoolean("careertrack_have10", false);
            level.careerUnlocked[11] = prefs.getBoolean("careertrack_have11", false);
            level.careerUnlocked[12] = prefs.getBoolean("careertrack_have12", false);
            level.careerUnlocked[13] = prefs.getBoolean("careertrack_have13", false);
            level.careerUnlocked[14] = prefs.getBoolean("careertrack_have14", false);
            level.careerUnlocked[15] = prefs.getBoolean("careertrack_have15", false);
            level.careerUnlocked[16] = prefs.getBoolean("careertrack_have16", false);
            level.careerUnlocked[17] = prefs.getBoolean("careertrack_have17", false);
            level.careerUnlocked[18] = prefs.getBoolean("careertrack_have18", false);
            level.careerUnlocked[19] = prefs.getBoolean("careertrack_have19", false);
            level.careerUnlocked[20] = prefs.getBoolean("careertrack_have20", false);
            level.careerUnlocked[21] = prefs.getBoolean("careertrack_have21", false);
            level.careerUnlocked[22] = prefs.getBoolean("careertrack_have22", false);
            level.careerUnlocked[23] = prefs.getBoolean("careertrack_have23", false);
            level.careerUnlocked[24] = prefs.getBoolean("careertrack_have24", false);
            level.careerUnlocked[25] = prefs.getBoolean("careertrack_have25", false);
            level.careerUnlocked[26] = prefs.getBoolean("careertrack_have26", false);
            level.careerUnlocked[27] = prefs.getBoolean("careertrack_have27", false);
            level.careerUnlocked[28] = prefs.getBoolean("careertrack_have28", false);
            level.careerUnlocked[29] = prefs.getBoolean("careertrack_have29", false);

            // The challenge blocks follow save's order and spelling exactly. Reading order does
            // not affect the result, but each key string must match its save counterpart character
            // for character.
            level.challengeStars[0] = prefs.getInt("challenge_trackgetstar00", 0);
            level.challengeStars[1] = prefs.getInt("challenge_trackgetstar01", 0);
            level.challengeStars[2] = prefs.getInt("challenge_trackgetstar02", 0);
            level.challengeStars[3] = prefs.getInt("challenge_trackgetstar03", 0);
            level.challengeStars[4] = prefs.getInt("challenge_trackgetstar04", 0);
            level.challengeStars[5] = prefs.getInt("challenge_trackgetstar05", 0);
            level.challengeStars[6] = prefs.getInt("challenge_trackgetstar06", 0);
            level.challengeStars[7] = prefs.getInt("challenge_trackgetstar07", 0);
            level.challengeStars[8] = prefs.getInt("challenge_trackgetstar08", 0);
            level.challengeStars[9] = prefs.getInt("challenge_trackgetstar09", 0);
            level.challengeStars[10] = prefs.getInt("challenge_trackgetstar10", 0);
            level.challengeStars[11] = prefs.getInt("challenge_trackgetstar11", 0);
            level.challengeStars[12] = prefs.getInt("challenge_trackgetstar12", 0);
            level.challengeStars[13] = prefs.getInt("challenge_trackgetstar13", 0);
            level.challengeStars[14] = prefs.getInt("challenge_trackgetstar14", 0);
            level.challengeStars[15] = prefs.getInt("challenge_trackgetstar15", 0);
            level.challengeStars[16] = prefs.getInt("challenge_trackgetstar16", 0);
            level.challengeStars[17] = prefs.getInt("challenge_trackgetstar17", 0);
            level.challengeStars[18] = prefs.getInt("challenge_trackgetstar18", 0);
            level.challengeStars[19] = prefs.getInt("challenge_trackgetstar19", 0);
            level.challengeStars[20] = prefs.getInt("challenge_trackgetstar20", 0);
            level.challengeStars[21] = prefs.getInt("challenge_trackgetstar21", 0);
            level.challengeStars[22] = prefs.getInt("challenge_trackgetstar22", 0);
            level.challengeStars[23] = prefs.getInt("challenge_trackgetstar23", 0);
            level.challengeStars[24] = prefs.getInt("challenge_trackgetstar24", 0);
            level.challengeStars[25] = prefs.getInt("challenge_trackgetstar25", 0);
            level.challengeStars[26] = prefs.getInt("challenge_trackgetstar26", 0);
            level.challengeStars[27] = prefs.getInt("challenge_trackgetstar27", 0);
            level.challengeStars[28] = prefs.getInt("challenge_trackgetstar28", 0);
            level.challengeStars[29] = prefs.getInt("challenge_trackgetstar29", 0);

            level.challengeHalos[0] = prefs.getBoolean("challenge_trackhalo00", false);
            level.challengeHalos[1] = prefs.getBoolean("challenge_trackhalo01", false);
            level.challengeHalos[2] = prefs.getBoolean("challenge_trackhalo02", false);
            level.challengeHalos[3] = prefs.getBoolean("challenge_trackhalo03", false);
            level.challengeHalos[4] = prefs.getBoolean("challenge_trackhalo04", false);
            level.challengeHalos[5] = prefs.getBoolean("challenge_trackhalo05", false);
            level.challengeHalos[6] = prefs.getBoolean("challenge_trackhalo06", false);
            level.challengeHalos[7] = prefs.getBoolean("challenge_trackhalo07", false);
            level.challengeHalos[8] = prefs.getBoolean("challenge_trackhalo08", false);
            level.challengeHalos[9] = prefs.getBoolean("challenge_trackhalo09", false);
            level.challengeHalos[10] = prefs.getBoolean("challenge_trackhalo10", false);
            level.challengeHalos[11] = prefs.getBoolean("challenge_trackhalo11", false);
            level.challengeHalos[12] = prefs.getBoolean("challenge_trackhalo12", false);
            level.challengeHalos[13] = prefs.getBoolean("challenge_trackhalo13", false);
            level.challengeHalos[14] = prefs.getBoolean("challenge_trackhalo14", false);
            level.challengeHalos[15] = prefs.getBoolean("challenge_trackhalo15", false);
            level.challengeHalos[16] = prefs.getBoolean("challenge_trackhalo16", false);
            level.challengeHalos[17] = prefs.getBoolean("challenge_trackhalo17", false);
            level.challengeHalos[18] = prefs.getBoolean("challenge_trackhalo18", false);
            level.challengeHalos[19] = prefs.getBoolean("challenge_trackhalo19", false);
            level.challengeHalos[20] = prefs.getBoolean("challenge_trackhalo20", false);
            level.challengeHalos[21] = prefs.getBoolean("challenge_trackhalo21", false);
            level.challengeHalos[22] = prefs.getBoolean("challenge_trackhalo22", false);
            level.challengeHalos[23] = prefs.getBoolean("challenge_trackhalo23", false);
            level.challengeHalos[24] = prefs.getBoolean("challenge_trackhalo24", false);
            level.challengeHalos[25] = prefs.getBoolean("challenge_trackhalo25", false);
            level.challengeHalos[26] = prefs.getBoolean("challenge_trackhalo26", false);
            level.challengeHalos[27] = prefs.getBoolean("challenge_trackhalo27", false);
            level.challengeHalos[28] = prefs.getBoolean("challenge_trackhalo28", false);
            level.challengeHalos[29] = prefs.getBoolean("challenge_trackhalo29", false);

            // As with the career unlock flags, every challenge unlock flag defaults to false.
            level.challengeUnlocked[0] = prefs.getBoolean("challengetrack_have00", false);
            level.challengeUnlocked[1] = prefs.getBoolean("challengetrack_have01", false);
            level.challengeUnlocked[2] = prefs.getBoolean("challengetrack_have02", false);
            level.challengeUnlocked[3] = prefs.getBoolean("challengetrack_have03", false);
            level.challengeUnlocked[4] = prefs.getBoolean("challengetrack_have04", false);
            level.challengeUnlocked[5] = prefs.getBoolean("challengetrack_have05", false);
            level.challengeUnlocked[6] = prefs.getBoolean("challengetrack_have06", false);
            level.challengeUnlocked[7] = prefs.getBoolean("challengetrack_have07", false);
            level.challengeUnlocked[8] = prefs.getBoolean("challengetrack_have08", false);
            level.challengeUnlocked[9] = prefs.getBoolean("challengetrack_have09", false);
            level.challengeUnlocked[10] = prefs.getBoolean("challengetrack_have10", false);
            level.challengeUnlocked[11] = prefs.getBoolean("challengetrack_have11", false);
            level.challengeUnlocked[12] = prefs.getBoolean("challengetrack_have12", false);
            level.challengeUnlocked[13] = prefs.getBoolean("challengetrack_have13", false);
            level.challengeUnlocked[14] = prefs.getBoolean("challengetrack_have14", false);
            level.challengeUnlocked[15] = prefs.getBoolean("challengetrack_have15", false);
            level.challengeUnlocked[16] = prefs.getBoolean("challengetrack_have16", false);
            level.challengeUnlocked[17] = prefs.getBoolean("challengetrack_have17", false);
            level.challengeUnlocked[18] = prefs.getBoolean("challengetrack_have18", false);
            level.challengeUnlocked[19] = prefs.getBoolean("challengetrack_have19", false);
            level.challengeUnlocked[20] = prefs.getBoolean("challengetrack_have20", false);
            level.challengeUnlocked[21] = prefs.getBoolean("challengetrack_have21", false);
            level.challengeUnlocked[22] = prefs.getBoolean("challengetrack_have22", false);
            level.challengeUnlocked[23] = prefs.getBoolean("challengetrack_have23", false);
            level.challengeUnlocked[24] = prefs.getBoolean("challengetrack_have24", false);
            level.challengeUnlocked[25] = prefs.getBoolean("challengetrack_have25", false);
            level.challengeUnlocked[26] = prefs.getBoolean("challengetrack_have26", false);
            level.challengeUnlocked[27] = prefs.getBoolean("challengetrack_have27", false);
            level.challengeUnlocked[28] = prefs.getBoolean("challengetrack_have28", false);
            level.challengeUnlocked[29] = prefs.getBoolean("challengetrack_have29", false);

            // Each board level defaults to 0, so a marker file without board keys resets every
            // level here to 0. The "beautu" prefix and the two-digit board number must match save.
            level.firstBoard.speed.addTimeLevel = prefs.getInt("beautu00_speedaddtimelv", 0);
            level.firstBoard.speed.addPowerLevel = prefs.getInt("beautu00_speedaddpowerlv", 0);
            level.firstBoard.speed.decTimeLevel = prefs.getInt("beautu00_speeddectimelv", 0);

            // secondBoard restores speed and then shield, the same six keys save writes for it.
            level.secondBoard.speed.addTimeLevel = prefs.getInt("beautu01_speedaddtimelv", 0);
            level.secondBoard.speed.addPowerLevel = prefs.getInt("beautu01_speedaddpowerlv", 0);
            level.secondBoard.speed.decTimeLevel = prefs.getInt("beautu01_speeddectimelv", 0);

            level.secondBoard.shield.addTimeLevel = prefs.getInt("beautu01_shieldaddtimelv", 0);
            level.secondBoard.shield.addPowerLevel = prefs.getInt("beautu01_shieldaddpowerlv", 0);
            level.secondBoard.shield.decTimeLevel = prefs.getInt("beautu01_shielddectimelv", 0);

            // thirdBoard restores nine keys across speed, shield and missile.
            level.thirdBoard.speed.addTimeLevel = prefs.getInt("beautu02_speedaddtimelv", 0);
            level.thirdBoard.speed.addPowerLevel = prefs.getInt("beautu02_speedaddpowerlv", 0);
            level.thirdBoard.speed.decTimeLevel = prefs.getInt("beautu02_speeddectimelv", 0);

            level.thirdBoard.shield.addTimeLevel = prefs.getInt("beautu02_shieldaddtimelv", 0);
            level.thirdBoard.shield.addPowerLevel = prefs.getInt("beautu02_shieldaddpowerlv", 0);
            level.thirdBoard.shield.decTimeLevel = prefs.getInt("beautu02_shielddectimelv", 0);

            level.thirdBoard.missile.addTimeLevel = prefs.getInt("beautu02_missileaddtimelv", 0);
            level.thirdBoard.missile.addPowerLevel = prefs.getInt("beautu02_missileaddpowerlv", 0);
            level.thirdBoard.missile.decTimeLevel = prefs.getInt("beautu02_missiledectimelv", 0);

            // fourthBoard's four sub-objects are read last. An absent key affects only its own
            // value, which becomes 0.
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
            // Car values are read last here although save writes them first. The result does not
            // depend on the order, since each key stands alone, but a configs array shorter than
            // 10 now throws after everything above has been assigned.
            level.configs[1].maxSpeedNow = prefs.getFloat("car01_maxspeed_now", 0.0f);
            level.configs[2].maxSpeedNow = prefs.getFloat("car02_maxspeed_now", 0.0f);
            level.configs[3].maxSpeedNow = prefs.getFloat("car03_maxspeed_now", 0.0f);
            level.configs[4].maxSpeedNow = prefs.getFloat("car04_maxspeed_now", 0.0f);
            level.configs[5].maxSpeedNow = prefs.getFloat("car05_maxspeed_now", 0.0f);
            level.configs[6].maxSpeedNow = prefs.getFloat("car06_maxspeed_now", 0.0f);
            level.configs[7].maxSpeedNow = prefs.getFloat("car07_maxspeed_now", 0.0f);
            level.configs[8].maxSpeedNow = prefs.getFloat("car08_maxspeed_now", 0.0f);
            level.configs[9].maxSpeedNow = prefs.getFloat("car09_maxspeed_now", 0.0f);

            // minSpeedNow also defaults to 0.0f, so a car whose speed keys are all absent ends
            // with both speeds at zero.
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

            // The car level defaults to 0 for each of the ten entries.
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

            // Reached only when a save was found and every read above succeeded. The early return
            // skips this line, so soundOn changes only on the restore path.
            state.soundOn = false;
        }
    }
}
