/*
 * Sizes one track tile from design units and, on each call, passes graphics.a the tile's back, a
 * pulsing highlight, a name badge and star slots, then handles touches that start a race. Each
 * mode has its own pair of methods. layoutCareer or layoutChallenge stores the tile rectangle,
 * touch area, page and level index, and must run before the first drawCareer or drawChallenge,
 * because that first draw fetches the name badge for the stored level. The draw methods read
 * unlock flags, star counts and highlight flags from LevelState, and they share GameState fields
 * with other tiles: lastMenuName, the page numbers, fadeTime, buttonTouched and touchAction. A
 * touch that passes isTouchOnButton rewrites lastMenuName, so the mode checks of later calls fail.
 */
package com.selnevia.screen;

import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;
import com.threed.jpct.az;
import com.threed.jpct.p;

public final class TrackHud extends ButtonWidget {
    /**
     * Compared with == against state.lastMenuName. Java shares equal string literals, so a
     * lastMenuName set from a "career" literal elsewhere matches, but the same text built at run
     * time does not.
     */
    String careerMode;

    /**
     * Same reference check, for "challenge".
     */
    String challengeMode;

    /**
     * Also serves as the fetch-once flag. drawCareer and drawChallenge both fetch all six textures
     * while it is null, so whichever of them runs first on this tile fixes the badge.
     */
    az starIcon;

    az unstarIcon;

    az trackBackEmpty;

    az trackBackFilled;

    az trackBackLocked;

    /**
     * Fetched once from state.trackNameIds at the stored level index. A later layout call with
     * another track does not change it.
     */
    az levelBadge;

    /**
     * Extra width and height of the highlight, in the same units as screenWidth. It grows in steps
     * of 2 and goes back to 0 at pulseLimit.
     */
    int pulseSize;

    int pulseLimit;

    /**
     * Set to 0, 1 or 2 by layoutCareer. Only a tile whose page equals state.careerPage takes part
     * in drawing and touches.
     */
    int careerPage;

    int careerLevel;

    int challengePage;

    int challengeLevel;

    /**
     * True while a pulse interval is being timed from pulseStartMs.
     */
    boolean pulseTiming;

    long pulseStartMs;

    long pulseNowMs;

    /**
     * Minimum number of milliseconds between size steps. The long difference is widened to float
     * for the comparison.
     */
    float pulseDelayMs;

    public TrackHud() {
        this.careerMode = "career";
        this.challengeMode = "challenge";
        this.starIcon = null;
        this.unstarIcon = null;
        this.trackBackEmpty = null;
        this.trackBackFilled = null;
        this.trackBackLocked = null;
        this.levelBadge = null;
        this.pulseSize = 0;
        // This starting value lasts only until the first draw of a seen track, which recomputes
        // pulseLimit on every call.
        this.pulseLimit = 20;
        this.careerPage = 0;
        this.careerLevel = 0;
        this.challengePage = 0;
        this.challengeLevel = 0;
        this.pulseTiming = false;
        this.pulseStartMs = 0L;
        this.pulseNowMs = 0L;
        this.pulseDelayMs = 100.0F;
    }

    /**
     * Maps track in 0..29 to pages of ten; for example, 14 gives page 1. A value outside that
     * range leaves careerPage unchanged but is still stored as careerLevel, which indexes the level
     * arrays when drawing.
     */
    public final void layoutCareer(int designX, int designY, int track, GameState state) {
        if (track >= 0 && track <= 9) {
            this.careerPage = 0;
        }
        if (track >= 10 && track <= 19) {
            this.careerPage = 1;
        }
        if (track >= 20 && track <= 29) {
            this.careerPage = 2;
        }
        // The tile size is fixed at 100 by 60 design units. For example, displayWidth 1280 with
        // designWidth 640, and displayHeight 720 with designHeight 360, give a 200 by 120 tile.
        this.screenX = state.displayWidth * designX / this.designWidth;
        this.screenY = state.displayHeight * designY / this.designHeight;
        this.screenWidth = state.displayWidth * 100 / this.designWidth;
        this.screenHeight = state.displayHeight * 60 / this.designHeight;
        // The touch rectangle is the tile at its normal size, even while a touched tile is passed
        // with the larger rectangle.
        this.hitLeft = this.screenX;
        this.hitWidth = this.screenWidth;
        this.hitTop = this.screenY;
        this.hitHeight = this.screenHeight;
        this.careerLevel = track;
        // hitRadius is the sum of the tile's height and width, which is 320 for the 200 by 120
        // example.
        this.hitRadius = this.hitHeight + this.hitWidth;
    }

    /**
     * Draws only while state.lastMenuName is "career" and careerPage equals state.careerPage. It then
     * advances the pre-race countdown and handles touches.
     */
    public final void drawCareer(p graphics, String menuName, GameState state, LevelState levels) {
        // Runs while starIcon is null, which includes each call where the fetch for public_star
        // returns null. state.trackNameIds[careerLevel] throws ArrayIndexOutOfBoundsException if
        // careerLevel is outside that array.
        if (this.starIcon == null) {
            this.starIcon = state.textureManager.c("public_star");
            this.unstarIcon = state.textureManager.c("public_unstar");
            this.trackBackEmpty = state.textureManager.c("career_tracknowback");
            this.trackBackFilled = state.textureManager.c("career_trackhaveback");
            this.trackBackLocked = state.textureManager.c("career_trackunhaveback");
            this.levelBadge = state.textureManager.c(state.trackNameIds[this.careerLevel]);
            if (this.starIcon != null) this.starIcon.a(false);
            if (this.unstarIcon != null) this.unstarIcon.a(false);
            if (this.trackBackEmpty != null) this.trackBackEmpty.a(false);
            if (this.trackBackFilled != null) this.trackBackFilled.a(false);
            if (this.trackBackLocked != null) this.trackBackLocked.a(false);
            if (this.levelBadge != null) this.levelBadge.a(false);
        }
        // All three conditions must hold: a star texture was found, the mode matches by reference,
        // and this tile is on the current career page.
        if (this.starIcon != null &&
                this.careerMode == state.lastMenuName &&
                this.careerPage == state.careerPage) {
            // In career mode only an unlocked tile gets the three empty star slots. A locked one
            // gets only the locked back.
            if (levels.careerUnlocked[this.careerLevel]) {
                if (this.isTouched) {
                    // A touched tile grows by 10 design units on each side. Both axes use displayWidth
                    // / designWidth, so the growth is equal in both directions. For example,
                    // displayWidth 1280 and designWidth 640 give 20 px per side, 40 px larger in total.
                    graphics.a(this.trackBackFilled, 0, this.screenX - state.displayWidth * 10 / this.designWidth, this.screenY - state
                                    .displayWidth * 10 / this.designWidth, 64, 64, this.screenWidth + state.displayWidth * 20 / this.designWidth, this.screenHeight + state
                                    .displayWidth * 20 / this.designWidth, 100);
                }
                if (!this.isTouched) {
                    graphics.a(this.trackBackFilled, 0, this.screenX, this.screenY, 64, 64, this.screenWidth, this.screenHeight,
                            100);
                }
                // The slots sit 95, 125 and 155 design units right of the tile, 30 apart, at a y
                // offset of 20 units, and each is 28 units square. At the 1280/640 and 720/360
                // scale they land at screenX + 190, 250 and 310, each 56 by 56.
                graphics.a(this.unstarIcon, 0, this.screenX + state.displayWidth * 95 / this.designWidth, this.screenY + state
                                .displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight,
                        100);
                graphics.a(this.unstarIcon, 0, this.screenX + state.displayWidth * 125 / this.designWidth, this.screenY + state
                                .displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight,
                        100);
                graphics.a(this.unstarIcon, 0, this.screenX + state.displayWidth * 155 / this.designWidth, this.screenY + state
                                .displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight,
                        100);
            }
            if (!levels.careerUnlocked[this.careerLevel]) {
                graphics.a(this.trackBackLocked, 0, this.screenX, this.screenY, 64, 64, this.screenWidth, this.screenHeight, 100);
            }
            // careerHalos is checked separately from careerUnlocked, so a locked tile can get the
            // highlight too.
            if (levels.careerHalos[this.careerLevel]) {
                // Pulsing highlight: grows by 2 every pulseDelayMs and restarts at pulseLimit
                this.pulseLimit = state.displayWidth * 65 / 1280;
                // Once an interval ends, the timer restarts only on the next call, so each step
                // lasts at least pulseDelayMs plus the gap between calls.
                if (!this.pulseTiming) {
                    this.pulseStartMs = System.currentTimeMillis();
                    this.pulseTiming = true;
                }
                if (this.pulseTiming) {
                    this.pulseNowMs = System.currentTimeMillis();
                    if (this.pulseNowMs - this.pulseStartMs >= this.pulseDelayMs) {
                        this.pulseTiming = false;
                        this.pulseSize += 2;
                    }
                }
                // At size 0 nothing is drawn. Shifting by half the growth keeps the highlight
                // centred on the tile.
                if (this.pulseSize < this.pulseLimit && this.pulseSize > 0) {
                    // For example, at pulseSize 10 the rectangle starts 5 px earlier on both axes
                    // and is 10 px wider and taller than the tile.
                    graphics.a(this.trackBackEmpty, 0, this.screenX - this.pulseSize / 2, this.screenY - this.pulseSize / 2, 64, 64, this.screenWidth + this.pulseSize, this.screenHeight + this.pulseSize, 100);
                }
                // The reset happens in the same call as the step that reaches the limit, so a size
                // of pulseLimit or more is never passed on. With displayWidth 1280 the limit is
                // 65: sizes 2 to 64 are passed, 66 resets to 0, and one cycle takes 33 steps, at
                // least 3.3 s at 100 ms each.
                if (this.pulseSize >= this.pulseLimit) {
                    this.pulseSize = 0;
                }
            }
            // Every tile gets the badge, locked or not. It sits 80 design units right of the tile
            // with a y offset of -5 units (scaled by width), and its size is 12/10 of the tile
            // width and 4/10 of its height, which is 240 by 48 for a 200 by 120 tile.
            graphics.a(this.levelBadge, 0, this.screenX + state.displayWidth * 80 / this.designWidth, this.screenY - state.displayWidth * 5 / this.designWidth, 128, 32, this.screenWidth * 12 / 10, this.screenHeight * 4 / 10, 100);
            // The number of stars comes from careerStars, 1 to 3; any other value draws none.
            if (levels.careerStars[this.careerLevel] == 1) {
                graphics.a(this.starIcon, 0, this.screenX + state.displayWidth * 95 / this.designWidth, this.screenY + state.displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight, 100);
            }
            // Stars use the same positions as the slots and come after them. On a locked tile the
            // stars appear without slots.
            if (levels.careerStars[this.careerLevel] == 2) {
                graphics.a(this.starIcon, 0, this.screenX + state.displayWidth * 95 / this.designWidth, this.screenY + state.displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight, 100);
                graphics.a(this.starIcon, 0, this.screenX + state.displayWidth * 125 / this.designWidth, this.screenY + state.displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight, 100);
            }
            if (levels.careerStars[this.careerLevel] == 3) {
                graphics.a(this.starIcon, 0, this.screenX + state.displayWidth * 95 / this.designWidth, this.screenY + state.displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight, 100);
                graphics.a(this.starIcon, 0, this.screenX + state.displayWidth * 125 / this.designWidth, this.screenY + state.displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight, 100);
                graphics.a(this.starIcon, 0, this.screenX + state.displayWidth * 155 / this.designWidth, this.screenY + state.displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight, 100);
            }
        }
        // fadeTime counts up by one per call. At 2 it sets buttonTouched, and at 300 it clears buttonTouched
        // and jumps to -45, which stops the count because the guard needs a positive value. It
        // counts calls, not frames, so several tiles drawn in one frame advance it several times.
        if (state.lastMenuName == "preracecareer" && state.fadeTime > 0) {
            // This block runs before the touch block below, so the call that sets fadeTime to 1
            // does not count it, and the next call makes it 2. It runs whatever page or level this
            // tile has.
            state.fadeTime++;
            if (state.fadeTime == 2)
                state.buttonTouched = true;
            if (state.fadeTime == 300) {
                state.buttonTouched = false;
                state.fadeTime = -45;
            }
        }
        // Checked against the menuName argument, not careerMode. After a race starts, lastMenuName
        // is "preracecareer", so with a "career" argument this block stops too.
        if (menuName == state.lastMenuName && this.careerPage == state.careerPage) {
            // A touch is armed only on cleared tracks and only while touchAction is not 4.
            if (isTouchInRadius(state) && state.touchAction != 4 &&
                    levels.careerUnlocked[this.careerLevel])
                this.isTouched = true;
            // On the pass where touchAction is 4, the touch is disarmed whether or not
            // isTouchOnButton succeeds. A new race needs a fresh touch.
            if (this.isTouched && state.touchAction == 4) {
                // On success, buttonTouched false and fadeTime 1 start the countdown above from
                // the next call, and trackIndex takes this tile's level.
                if (isTouchOnButton(state)) {
                    state.buttonTouched = false;
                    state.fadeTime = 1;
                    state.lastMenuName = "preracecareer";
                    state.trackIndex = this.careerLevel;
                    state.careerSelected = false;
                }
                this.isTouched = false;
            }
        }
    }

    /**
     * Same geometry as layoutCareer. The page is later compared with state.challengePage instead of
     * state.careerPage.
     */
    public final void layoutChallenge(int designX, int designY, int track, GameState state) {
        // For example, track 25 gives challengePage 2. Track -1 or 30 leaves challengePage at its
        // previous value, which is 0 for a new tile.
        if (track >= 0 && track <= 9) {
            this.challengePage = 0;
        }
        if (track >= 10 && track <= 19) {
            this.challengePage = 1;
        }
        if (track >= 20 && track <= 29) {
            this.challengePage = 2;
        }
        this.screenX = state.displayWidth * designX / this.designWidth;
        this.screenY = state.displayHeight * designY / this.designHeight;
        this.screenWidth = state.displayWidth * 100 / this.designWidth;
        this.screenHeight = state.displayHeight * 60 / this.designHeight;
        this.hitLeft = this.screenX;
        this.hitWidth = this.screenWidth;
        this.hitTop = this.screenY;
        this.hitHeight = this.screenHeight;
        // drawChallenge uses challengeLevel as its index into trackNameIds and into the three
        // challenge arrays of LevelState.
        this.challengeLevel = track;
        this.hitRadius = this.hitHeight + this.hitWidth;
    }

    /**
     * Works like drawCareer with these differences: a true challengeUnlocked entry gets the filled back
     * and is the only case that accepts touches; every tile gets empty star slots; stars come from
     * levels.challengeStars and the highlight from levels.challengeHalos; and starting a race sets
     * buttonTouched immediately.
     */
    public final void drawChallenge(p graphics, String menuName, GameState state, LevelState levels) {
        // This is the same fetch-once block as in drawCareer, but the badge comes from
        // challengeLevel. If drawCareer ran first on this tile, its badge is kept.
        if (this.starIcon == null) {
            this.starIcon = state.textureManager.c("public_star");
            this.unstarIcon = state.textureManager.c("public_unstar");
            this.trackBackEmpty = state.textureManager.c("career_tracknowback");
            this.trackBackFilled = state.textureManager.c("career_trackhaveback");
            this.trackBackLocked = state.textureManager.c("career_trackunhaveback");
            this.levelBadge = state.textureManager.c(state.trackNameIds[this.challengeLevel]);
            if (this.starIcon != null) this.starIcon.a(false);
            if (this.unstarIcon != null) this.unstarIcon.a(false);
            if (this.trackBackEmpty != null) this.trackBackEmpty.a(false);
            if (this.trackBackFilled != null) this.trackBackFilled.a(false);
            if (this.trackBackLocked != null) this.trackBackLocked.a(false);
            if (this.levelBadge != null) this.levelBadge.a(false);
        }
        // Uses challengeMode and state.challengePage. careerPage has no effect here.
        if (this.starIcon != null &&
                this.challengeMode == state.lastMenuName &&
                this.challengePage == state.challengePage) {
            if (levels.challengeUnlocked[this.challengeLevel]) {
                if (this.isTouched) {
                    graphics.a(this.trackBackFilled, 0, this.screenX - state.displayWidth * 10 / this.designWidth, this.screenY - state
                                    .displayWidth * 10 / this.designWidth, 64, 64, this.screenWidth + state.displayWidth * 20 / this.designWidth, this.screenHeight + state
                                    .displayWidth * 20 / this.designWidth, 100);
                }
                if (!this.isTouched) {
                    graphics.a(this.trackBackFilled, 0, this.screenX, this.screenY, 64, 64, this.screenWidth, this.screenHeight,
                            100);
                }
            }
            // A false challengeUnlocked entry gets the locked back, and the touch block below skips it
            // entirely.
            if (!levels.challengeUnlocked[this.challengeLevel])
                graphics.a(this.trackBackLocked, 0, this.screenX, this.screenY, 64, 64, this.screenWidth, this.screenHeight, 100);
            // Shares pulseSize, pulseTiming and pulseStartMs with drawCareer, so a tile used in
            // both modes carries its pulse phase across.
            if (levels.challengeHalos[this.challengeLevel]) {
                // Pulsing highlight: grows by 2 every pulseDelayMs and restarts at pulseLimit
                this.pulseLimit = state.displayWidth * 65 / 1280;
                if (!this.pulseTiming) {
                    this.pulseStartMs = System.currentTimeMillis();
                    this.pulseTiming = true;
                }
                if (this.pulseTiming) {
                    this.pulseNowMs = System.currentTimeMillis();
                    if (this.pulseNowMs - this.pulseStartMs >= this.pulseDelayMs) {
                        this.pulseTiming = false;
                        this.pulseSize += 2;
                    }
                }
                if (this.pulseSize < this.pulseLimit && this.pulseSize > 0) {
                    graphics.a(this.trackBackEmpty, 0, this.screenX - this.pulseSize / 2, this.screenY - this.pulseSize / 2, 64, 64, this.screenWidth + this.pulseSize, this.screenHeight + this.pulseSize, 100);
                }
                if (this.pulseSize >= this.pulseLimit) {
                    this.pulseSize = 0;
                }
            }
            // Unlike career mode, the three empty star slots come next for every tile, locked or
            // not, with the same offsets and sizes.
            graphics.a(this.levelBadge, 0, this.screenX + state.displayWidth * 80 / this.designWidth, this.screenY - state.displayWidth * 5 / this.designWidth, 128, 32, this.screenWidth * 12 / 10, this.screenHeight * 4 / 10, 100);
            graphics.a(this.unstarIcon, 0, this.screenX + state.displayWidth * 95 / this.designWidth, this.screenY + state.displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight, 100);
            graphics.a(this.unstarIcon, 0, this.screenX + state.displayWidth * 125 / this.designWidth, this.screenY + state.displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight, 100);
            graphics.a(this.unstarIcon, 0, this.screenX + state.displayWidth * 155 / this.designWidth, this.screenY + state.displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight, 100);
            // Then 1, 2 or 3 stars from challengeStars go at those slot positions. Other values
            // add none.
            if (levels.challengeStars[this.challengeLevel] == 1) {
                graphics.a(this.starIcon, 0, this.screenX + state.displayWidth * 95 / this.designWidth, this.screenY + state.displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight, 100);
            }
            if (levels.challengeStars[this.challengeLevel] == 2) {
                graphics.a(this.starIcon, 0, this.screenX + state.displayWidth * 95 / this.designWidth, this.screenY + state.displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight, 100);
                graphics.a(this.starIcon, 0, this.screenX + state.displayWidth * 125 / this.designWidth, this.screenY + state.displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight, 100);
            }
            if (levels.challengeStars[this.challengeLevel] == 3) {
                graphics.a(this.starIcon, 0, this.screenX + state.displayWidth * 95 / this.designWidth, this.screenY + state.displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight, 100);
                graphics.a(this.starIcon, 0, this.screenX + state.displayWidth * 125 / this.designWidth, this.screenY + state.displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight, 100);
                graphics.a(this.starIcon, 0, this.screenX + state.displayWidth * 155 / this.designWidth, this.screenY + state.displayHeight * 20 / this.designHeight, 32, 32, state.displayWidth * 28 / this.designWidth, state.displayHeight * 28 / this.designHeight, 100);
            }
        }
        // Same countdown as in career, keyed to "preracechallenge". buttonTouched is already true from
        // the touch, so step 2 sets it again.
        if (state.lastMenuName == "preracechallenge" && state.fadeTime > 0) {
            // As in career mode, this runs before the touch block, whatever this tile's page or
            // unlock state.
            state.fadeTime++;
            if (state.fadeTime == 2)
                state.buttonTouched = true;
            if (state.fadeTime == 300) {
                state.buttonTouched = false;
                state.fadeTime = -45;
            }
        }
        // Unlike career mode, the unlock check guards the whole block, so a locked tile neither
        // arms nor disarms isTouched.
        if (menuName == state.lastMenuName && this.challengePage == state.challengePage && levels
                .challengeUnlocked[this.challengeLevel]) {
            if (isTouchInRadius(state) && state.touchAction != 4)
                this.isTouched = true;
            if (this.isTouched && state.touchAction == 4) {
                // Here isTouched is cleared before isTouchOnButton runs, the reverse of
                // drawCareer. Either order leaves it false after this pass.
                this.isTouched = false;
                if (isTouchOnButton(state)) {
                    // buttonTouched is set now rather than at fadeTime 2, and the level goes to
                    // state.trackLevel, not trackIndex.
                    state.buttonTouched = true;
                    state.fadeTime = 1;
                    state.lastMenuName = "preracechallenge";
                    state.trackLevel = this.challengeLevel;
                    state.carUnlocked = false;
                }
            }
        }
    }
}
